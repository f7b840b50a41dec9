/*
 * Shows a seating chart web page inside the cart flow, with an optional countdown timer strip.
 * initContent reads the chart URL and a show-timer flag from the launching intent, loads the URL
 * into a WebView set to fit the page and allow zooming, and registers with the CheckoutManager2
 * singleton; releaseResources unregisters it. While registered, the manager's timer callbacks
 * refresh the label and value, and expiry hides the value and raises the leave-cart dialog.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

/**
 * Implementation of TM cart seating chart page.
 */

public class TmCartSeatingChartActivity extends TmAbstractCartActivity {

    private WebView seatingChartView;
    private String seatingChartUrl = "";
    private boolean showTimer = true;
    LinearLayout timerLayout;
    private TextView timerView;
    private TextView timerLabelView;

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.tm_activity_seating_chart);

        CheckoutManager2.getInstance().addListener(this);

        seatingChartUrl = getIntent().getStringExtra("KEY_SEATING_CHART_URL");
        // A missing extra defaults to true, so the timer strip shows unless the caller passes
        // false.
        showTimer = getIntent().getBooleanExtra("KEY_SHOW_TIMER", true);

        hideRightButton();
        hideLeftButton();
        this.setTitle(getString(R.string.tm_seating_chart));

        if (seatingChartView == null) {
            seatingChartView = (WebView) findViewById(R.id.seatchartview_webimage);
            seatingChartView.getSettings().setLoadWithOverviewMode(true);
            seatingChartView.getSettings().setUseWideViewPort(true);
            seatingChartView.getSettings().setBuiltInZoomControls(true);
        }
        seatingChartView.getSettings().setBuiltInZoomControls(true);
        seatingChartView.loadUrl(seatingChartUrl);

        if (timerLayout == null) {
            timerLayout = (LinearLayout) findViewById(R.id.timer_linear_layout);
            // Visibility is applied only on the first lookup, while the field is still null.
            timerLayout.setVisibility(showTimer ? LinearLayout.VISIBLE : LinearLayout.GONE);
        }
    }

    private TextView getLeaveCartDialog() {
        if (timerLabelView == null) {
            timerLabelView = (TextView) findViewById(R.id.checkoutview_textview_timerlabel);
        }
        return timerLabelView;
    }

    private TextView getTimerView() {
        if (timerView == null) {
            timerView = (TextView) findViewById(R.id.checkoutview_textview_timer);
        }
        return timerView;
    }

    @Override
    public final void updateTimer(String timeLeft) {
        // Update timer label and value
        getLeaveCartDialog().setText(getString(R.string.tm_timer_time_left));
        getTimerView().setVisibility(View.VISIBLE);
        getTimerView().setText(timeLeft);
    }

    @Override
    public final void onTimerExpired() {
        // Update timer label and hide timer value
        getTimerView().setVisibility(View.GONE);
        // The value is hidden first, so only the expired label stays visible behind the dialog
        // that the superclass shows.
        getLeaveCartDialog().setText(getString(R.string.tm_timer_purchase_time_expired));
        showLeaveCartDialog();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the superclass back handling, so the back key just
        // closes this page.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void releaseResources() {
        // Stop listening to the shopping cart
        super.releaseResources();
        // Pairs with the addListener call in initContent, so the manager stops calling back into a
        // page that is going away.
        CheckoutManager2.getInstance().removeListener(this);
    }
}
