package com.obrenor.mobile.android.library.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

/** Offers to tell friends about the event (its name and place) through another app. */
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
        send.setEnabled(details.getBooleanExtra("BUNDLE_KEY_EVENT_EXISTS", false));
        send.setOnClickListener(this);
    }

    private String shareText(Event event) {
        return activity.getString(R.string.tm_share_text, event == null ? "" : event.getTitle(),
                details.getStringExtra("BUNDLE_KEY_ADDRESS"));
    }

    @Override
    public void onClick(View view) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareText((Event) details.getSerializableExtra("BUNDLE_KEY_EVENT")));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.tm_share_title)));
        dismiss();
    }
}
