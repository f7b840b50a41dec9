package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.content.Intent;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

/**
 * What the social network screen does with one network. Posting and checking in hand the text to
 * the network's app (through the share sheet); signing in and out keep the account on the device.
 */
abstract class SocialNetworkHandler {
    final Activity activity;
    private final SocialNetworkType type;

    SocialNetworkHandler(Activity activity, SocialNetworkType type) {
        this.activity = activity;
        this.type = type;
    }

    void signIn() {
        SocialNetworkManager.setAccount(activity, type, type.getLabel());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    void signOut() {
        SocialNetworkManager.setAccount(activity, type, null);
        activity.finish();
    }

    void post(String message, Event event) {
        share(message != null ? message : activity.getString(R.string.tm_social_post_text, event.getTitle()));
    }

    void checkIn(Event event) {
        share(activity.getString(R.string.tm_social_check_in_text, event == null ? "" : event.getTitle()));
    }

    private void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, type.getLabel()));
        activity.finish();
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
