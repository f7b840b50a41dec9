package com.dranotix.presencesdk.entry;

import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * How the member's device enters a venue.
 */
public class PresenceEntry {

    public static final PresenceEntry shared = new PresenceEntry();

    /** The device can show its tickets over NFC. */
    public boolean isNfcSupported(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }
}
