/*
 * A bar of back, forward and zoom buttons that turns clicks into calls on a
 * WebviewControlListener. The constructor inflates the layout and calls each button getter once.
 * Each getter looks up its button, caches it and registers this panel as its click listener.
 * onClick then compares the clicked view with the cached buttons to choose the listener method.
 * The zoom buttons' container starts invisible, and the caller turns back and forward on or off.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrenor.mobile.android.na.R;

public class WebviewControlPanel extends LinearLayout implements View.OnClickListener {
    private Button zoomInButton, zoomOutButton;

    private LinearLayout zoomLayout;
    private ImageButton backButton;
    private ImageButton forwardButton;

    private WebviewControlListener listener;

    public WebviewControlPanel(Context context,
            AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tm_view_webview_control_panel, this);

        // These getter calls register this panel as click listener on the forward, back and zoom
        // buttons.
        getForwardButton();
        getBackButton();
        getZoomInButton();
        getZoomOutButton();

        if (zoomLayout == null) {
            zoomLayout = (LinearLayout) findViewById(R.id.tm_zoom_layout);
        }

        // INVISIBLE hides the zoom row but keeps its space in the layout.
        zoomLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Clicks that arrive while no listener is set are ignored, because onClick checks for null.
     */
    public final void setListener(WebviewControlListener listener) {
        this.listener = listener;
    }

    /**
     * A disabled forward button also gets a transparent image instead of the arrow, so nothing is
     * drawn while the button keeps its place.
     */
    public final void setForwardEnabled(boolean enabled) {
        getForwardButton().setEnabled(enabled);
        if (enabled) {
            getForwardButton().setImageResource(R.drawable.tm_arrow_forward);
        } else {
            getForwardButton().setImageResource(android.R.color.transparent);
        }
    }

    /**
     * Mirrors setForwardEnabled for the back arrow.
     */
    public final void setBackEnabled(boolean enabled) {
        getBackButton().setEnabled(enabled);
        if (enabled) {
            getBackButton().setImageResource(R.drawable.tm_arrow_backward);
        } else {
            getBackButton().setImageResource(android.R.color.transparent);
        }
    }

    private Button getZoomInButton() {
        if (zoomInButton == null) {
            zoomInButton = (Button) findViewById(R.id.tm_button_zoom_in);
            zoomInButton.setOnClickListener(this);
        }
        return zoomInButton;
    }

    private Button getZoomOutButton() {
        if (zoomOutButton == null) {
            zoomOutButton = (Button) findViewById(R.id.tm_button_zoom_out);
            zoomOutButton.setOnClickListener(this);
        }
        return zoomOutButton;
    }

    private ImageButton getForwardButton() {
        if (forwardButton == null) {
            forwardButton = (ImageButton) findViewById(R.id.tm_button_forward);
            forwardButton.setOnClickListener(this);
        }
        return forwardButton;
    }

    private ImageButton getBackButton() {
        if (backButton == null) {
            backButton = (ImageButton) findViewById(R.id.tm_button_back);
            backButton.setOnClickListener(this);
        }
        return backButton;
    }

    /**
     * GONE takes the whole panel out of layout, unlike the INVISIBLE zoom row.
     */
    public final void hide() {
        setVisibility(View.GONE);
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Buttons are matched by identity against the cached views; a click from any other
            // view makes no call.
            if (view == getForwardButton()) {
                listener.onForward();
            } else if (view == getBackButton()) {
                listener.onBack();
            } else if (view == getZoomInButton()) {
                listener.onZoomIn();
            } else if (view == getZoomOutButton()) {
                listener.onZoomOut();
            }
        }
    }
}
