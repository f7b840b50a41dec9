package com.dranotix.presencesdk.event_tickets;

import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * The banner at the foot of the tickets screen that tells the member the tickets can be added to the phone.
 */
public class AddToPhoneBannerView {

    private final ViewGroup root;
    private Snackbar banner;

    public AddToPhoneBannerView(ViewGroup root) {
        this.root = root;
    }

    /** Shows the text; a dismissable banner gets a button that closes it. */
    public void show(String text, boolean dismissable) {
        banner = Snackbar.make(root, text, Snackbar.LENGTH_INDEFINITE);
        if (dismissable) {
            banner.setAction(android.R.string.ok, view -> hide());
        }
        banner.show();
    }

    public void hide() {
        if (banner != null) {
            banner.dismiss();
            banner = null;
        }
    }

    public boolean isShowing() {
        return banner != null && banner.isShownOrQueued();
    }
}
