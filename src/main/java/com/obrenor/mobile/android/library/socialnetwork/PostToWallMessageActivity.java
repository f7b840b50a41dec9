/*
 * Compose screen for a message to post. It reads a prefilled message, an optional event with its
 * summary text, a title and a text-limit flag from the intent, and shows them. The edited message
 * goes back to the caller through setResult. When the limit is on, TextLimitWatcher is attached,
 * and the label shows the characters remaining or over maxCharacters. Posting is then refused for
 * empty or over-limit text. All view lookups are lazy, so every getter needs setContentView to
 * have run first.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.ui.views.EventSummaryPostMessage;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class PostToWallMessageActivity extends AbstractSocialNetworkActivity implements View.OnClickListener {
    static Logger log = org.slf4j.LoggerFactory.getLogger(PostToWallMessageActivity.class);
    private EditText messageEditText;
    private LinearLayout textLimitLayout;
    private TextView textLimitLabel;
    private Button postButton;
    private Button cancelButton;
    private EventSummaryPostMessage eventSummary;
    private Event event;
    private String eventText = "";
    private String postMessage = "";
    private String title = "";
    private boolean textLimitEnabled = false;
    /**
     * Public and static, so one limit is shared by every instance and by isOverLimit; changing it
     * changes the check on every compose screen.
     */
    public static int maxCharacters = 140;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_message_view);

        // Both calls are here only to register this activity as the click listener on the two
        // buttons.
        getCancelButton();
        getPostButton();

        // getStringExtra returns null for a missing key, so postMessage, eventText and title can
        // become null here despite their "" defaults.
        postMessage = getIntent().getStringExtra("BUNDLE_KEY_POST_MESSAGE");
        event = (Event) getIntent().getSerializableExtra("BUNDLE_KEY_EVENT");
        eventText = getIntent().getStringExtra("BUNDLE_KEY_EVENT_TEXT");
        title = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        textLimitEnabled = getIntent().getBooleanExtra("BUNDLE_KEY_TEXT_LIMIT", false);

        if (textLimitEnabled) {
            getTextLimitLayout().setVisibility(View.VISIBLE);
            // The watcher is attached only when the limit is on; otherwise nothing updates the
            // label and it stays hidden.
            getMessageEditText().addTextChangedListener(new TextLimitWatcher(PostToWallMessageActivity.this));
        } else {
            getTextLimitLayout().setVisibility(View.GONE);
        }

        setTitleBarText(title);

        if (event != null) {
            getEventSummary().setSummary(eventText);
            getEventSummary().setEventImage(event);
            getEventSummary().setVisibility(View.VISIBLE);
        } else {
            getEventSummary().setVisibility(View.GONE);
        }

        getMessageEditText().setText(postMessage);
        // Puts the cursor after the prefilled text, for example at position 12 for a 12-character
        // message.
        getMessageEditText().setSelection(getMessageEditText().getText().length());
    }


    private EditText getMessageEditText() {
        if (messageEditText == null) {
            messageEditText = (EditText) findViewById(R.id.post_message_edittext);
        }
        return messageEditText;
    }

    private LinearLayout getTextLimitLayout() {
        if (textLimitLayout == null) {
            textLimitLayout = (LinearLayout) findViewById(R.id.text_limit_layout);
        }
        return textLimitLayout;
    }

    private TextView getTextLimitLabel() {
        if (textLimitLabel == null) {
            textLimitLabel = (TextView) findViewById(R.id.text_limit_label);
        }
        return textLimitLabel;
    }

    public final void updateCharacterCount(int numberOfCharacters) {
        if (isOverLimit(numberOfCharacters)) {
            // For 150 characters with the 140 limit this asks to remove 10.
            getTextLimitLabel().setText("Your have reached the max characters. Please remove " + (numberOfCharacters - maxCharacters) + " character(s)");
        } else {
            // For 100 characters this shows 40 remaining; at exactly 140 it shows 0, because 140
            // is not over the limit.
            getTextLimitLabel().setText("Characters Remaining:" + (maxCharacters - numberOfCharacters));
        }
    }

    public static boolean isOverLimit(int numberOfCharacters) {
        // The comparison is strict, so a message of exactly maxCharacters passes.
        return numberOfCharacters > maxCharacters;
    }

    private EventSummaryPostMessage getEventSummary() {
        if (eventSummary == null) {
            eventSummary = (EventSummaryPostMessage) findViewById(R.id.eventsummary);
        }
        return eventSummary;
    }

    private Button getPostButton() {
        if (postButton == null) {
            postButton = (Button) findViewById(R.id.post);
            postButton.setOnClickListener(this);
        }
        return postButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (Button) findViewById(R.id.cancel);
            cancelButton.setOnClickListener(this);
        }
        return cancelButton;
    }

    public void onClick(View v) {
        // Identity comparison works because the getters return the same cached button instances
        // that registered this listener.
        if (v == getPostButton()) {
            String postMessage = "";
            if (getMessageEditText().getEditableText() != null) {
                postMessage = getMessageEditText().getEditableText().toString();
            }
            // Both checks apply only when the limit is enabled; without it an empty or long
            // message is returned as it is.
            if (textLimitEnabled && StringUtils.isEmpty(postMessage)) {
                // empty message: stay on this screen
            } else if (textLimitEnabled && isOverLimit(postMessage.length())) {
                // message too long: stay on this screen
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_KEY_EVENT", event);
                bundle.putString("BUNDLE_KEY_EVENT_TEXT", eventText);
                // This local postMessage holds the edited text and shadows the field, which keeps
                // the message from the intent.
                bundle.putString("BUNDLE_KEY_POST_MESSAGE", postMessage);

                Intent resultIntent = new Intent();
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
                // setResult comes before finish so the caller receives the extras in its
                // onActivityResult.
                finish();
            }

        } else if (v == getCancelButton()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
