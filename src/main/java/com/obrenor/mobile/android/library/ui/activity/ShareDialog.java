package com.obrenor.mobile.android.library.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkAction;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkActivity;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkManager;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkType;
import com.obrenor.mobile.android.na.R;

/**
 * Offers to tell friends about the event (its name and place) through another app, or on a social
 * network: a post for an event that is on, a check-in for an order with tickets. A network the member
 * is signed in to goes on at once; another signs in first (the tickets screen goes on with its result).
 */
final class ShareDialog extends Dialog implements View.OnClickListener {
    private final MyTicketsActivity activity;
    private final Intent details;

    ShareDialog(MyTicketsActivity activity, Intent details) {
        super(activity);
        this.activity = activity;
        this.details = details;
    }

    void setup() {
        setContentView(R.layout.share_dialog);
        setTitle(R.string.tm_share_title);
        Event event = (Event) details.getSerializableExtra("BUNDLE_KEY_EVENT");
        ((TextView) findViewById(R.id.share_text)).setText(shareText(event));
        Button send = (Button) findViewById(R.id.share_send_button);
        boolean exists = details.getBooleanExtra("BUNDLE_KEY_EVENT_EXISTS", false);
        send.setEnabled(exists);
        send.setOnClickListener(this);
        network(R.id.share_facebook_button, SocialNetworkType.FACEBOOK, exists);
        network(R.id.share_twitter_button, SocialNetworkType.TWITTER, exists);
        network(R.id.share_foursquare_button, SocialNetworkType.FOURSQUARE, details.getBooleanExtra("BUNDLE_KEY_HAS_TICKETS", false))
                .setVisibility(AppConfig.getInstance(activity).isFoursquareHidden() ? View.GONE : View.VISIBLE);
    }

    private Button network(int id, SocialNetworkType type, boolean enabled) {
        Button button = (Button) findViewById(id);
        button.setText(type.getLabel());
        button.setTag(type);
        button.setEnabled(enabled);
        button.setOnClickListener(this);
        return button;
    }

    private String shareText(Event event) {
        return activity.getString(R.string.tm_share_text, event == null ? "" : event.getTitle(),
                details.getStringExtra("BUNDLE_KEY_ADDRESS"));
    }

    @Override
    public void onClick(View view) {
        SocialNetworkType type = (SocialNetworkType) view.getTag();
        if (type != null) {
            dismiss();
            if (SocialNetworkManager.isConnected(activity, type)) {
                activity.onSocialConnected(type);
            } else {
                // The sign-in's request code names the network (3008, 3009, 3010 in the enum's order).
                type.setAction(SocialNetworkAction.SIGN_IN);
                activity.startActivityForResult(new Intent(activity, SocialNetworkActivity.class)
                        .putExtra("BUNDLE_KEY_SOCIAL_NETWORK_TYPE", type), 3008 + type.ordinal());
            }
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareText((Event) details.getSerializableExtra("BUNDLE_KEY_EVENT")));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.tm_share_title)));
        dismiss();
    }
}
