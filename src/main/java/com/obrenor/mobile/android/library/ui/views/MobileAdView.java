/*
 * Wraps one AlertDialog, built in the constructor, that shows the ad's text with an open button
 * and a close button. Instances come only from create. The open button reads the listener field at
 * tap time, so a listener set any time before the tap is used. With no listener, the tap only
 * closes the dialog, as both buttons do.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obrenor.app.model.MobileAd;
import com.obrenor.mobile.android.na.R;

/** Shows an ad over the screen; its open button goes to the ad's listener. */
public final class MobileAdView {
    /** Hears the user open the ad. */
    public interface OnAdClickListener {
        void onAdClick(MobileAd ad);
    }

    private final AlertDialog dialog;
    private final MobileAd ad;
    /**
     * Not final, so it can be set or replaced after the dialog is built.
     */
    private OnAdClickListener listener;

    private MobileAdView(Context context, MobileAd mobileAd) {
        ad = mobileAd;
        dialog = new AlertDialog.Builder(context).setMessage(ad.getText())
                .setPositiveButton(R.string.tm_ad_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The ad passed is the one the dialog was built for, not one chosen at
                            // tap time.
                            listener.onAdClick(ad);
                        }
                    }
                }).setNegativeButton(R.string.tm_transfer_cancel_close, null).create();
    }

    public static MobileAdView create(Context context, MobileAd ad) {
        return new MobileAdView(context, ad);
    }

    public void setOnAdClickListener(OnAdClickListener adClickListener) {
        listener = adClickListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
