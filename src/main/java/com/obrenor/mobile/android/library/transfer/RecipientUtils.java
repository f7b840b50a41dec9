package com.obrenor.mobile.android.library.transfer;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.Recipient;

/** Rules on the recipient of a transfer. */
public final class RecipientUtils {
    private RecipientUtils() {
    }

    /** No recipient, or one without the address the tickets go to (street, city, postcode). */
    public static boolean isEmpty(Recipient recipient) {
        if (recipient == null) {
            return true;
        }
        Address address = recipient.getAddress();
        return StringUtils.isBlank(address.getStreetLine1()) || StringUtils.isBlank(address.getCity())
                || StringUtils.isBlank(address.getPostCode());
    }
}
