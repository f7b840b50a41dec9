package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.content.Intent;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

/**
 * What the social network screen does with one network. Posting opens the message screen, and the
 * message written there goes to the network's app (through the share sheet) unless the network's
 * handler posts it to the network itself; checking in shares the place the same way. Signing in
 * and out keep the account on the device; the networks with a sign-in screen of their own open it.
 */
abstract class SocialNetworkHandler {
    /** The message screen's request code. */
    static final int POST_MESSAGE = 3012;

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

    /** Whether the network limits a message's length (it then counts the characters left). */
    boolean limitsText() {
        return false;
    }

    void post(String message, Event event) {
        Intent write = new Intent(activity, PostToWallMessageActivity.class);
        write.putExtra("BUNDLE_KEY_POST_MESSAGE",
                message != null ? message : activity.getString(R.string.tm_social_post_text, event.getTitle()));
        write.putExtra("BUNDLE_KEY_EVENT", event);
        write.putExtra("BUNDLE_KEY_EVENT_TEXT", event.getTitle());
        write.putExtra("BUNDLE_KEY_TITLE", "Post to " + type.getLabel());
        write.putExtra("BUNDLE_KEY_TEXT_LIMIT", limitsText());
        activity.startActivityForResult(write, POST_MESSAGE);
    }

    void checkIn(Event event) {
        share(activity.getString(R.string.tm_social_check_in_text, event == null ? "" : event.getTitle()));
    }

    void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, type.getLabel()));
        activity.finish();
    }

    /** A screen this handler opened is done: a written message is shared, anything else ends the action with its result. */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == POST_MESSAGE && resultCode == Activity.RESULT_OK && data != null) {
            share(data.getStringExtra("BUNDLE_KEY_POST_MESSAGE"));
        } else {
            activity.setResult(resultCode);
            activity.finish();
        }
    }
}
