/*
 * Shows a seating chart web page during checkout, with an optional countdown row. initContent
 * reads the chart URL and a show-timer flag from the launching intent, sets up and loads the
 * WebView, and registers the activity with CheckoutManager2 so that updateTimer and onTimerExpired
 * receive timer events. When the timer expires the screen closes with result 304. Back closes it
 * without setting a result. The callback is removed again in both onDestroy and releaseResources.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.timer.TimerCallback;
import com.obrenor.mobile.android.na.R;

public class TmSeatingChartActivity extends TmAbstractTitleBarActivity implements TimerCallback {

    private WebView webView;
    private String seatingChartUrl = "";
    LinearLayout timerLayout;
    private TextView timerLabelView;
    private TextView timerView;
    private boolean showTimer = true;

    @Override
    protected final void initContent(final Bundle savedInstanceState) {
        setContentView(R.layout.tm_activity_seating_chart);
        CheckoutManager2.getInstance().addTimerCallback(this);

        // Replaces the empty default. getStringExtra returns null when the caller did not pass
        // this extra.
        seatingChartUrl = getIntent().getStringExtra("KEY_SEATING_CHART_URL");
        // Defaults to true, so the timer row is shown unless the caller explicitly passes false.
        showTimer = getIntent().getBooleanExtra("KEY_SHOW_TIMER", true);

        hideRightButton();
        hideLeftButton();
        setTitle(getString(R.string.tm_seating_chart));

        // look up and configure the web view once, then load the seating chart url
        if (webView == null) {
            webView = (WebView) findViewById(R.id.seatchartview_webimage);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }

        webView.loadUrl(seatingChartUrl);

        // Visibility is decided only on the first lookup of the row. The label and value views
        // inside it are found lazily by their own getters.
        if (timerLayout == null) {
            timerLayout = (LinearLayout) findViewById(R.id.timer_linear_layout);
            timerLayout.setVisibility(showTimer ? View.VISIBLE : View.GONE);
        }
    }

    private TextView getTimerLabelView() {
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
    public final void updateTimer(String timeString) {
        // The label is rewritten on every tick, so after an expired message it would read "time
        // left" again on the next update.
        getTimerLabelView().setText(getString(R.string.tm_timer_time_left));
        getTimerView().setVisibility(View.VISIBLE);
        getTimerView().setText(timeString);
    }

    @Override
    public final void onTimerExpired() {
        getTimerView().setVisibility(View.GONE);
        getTimerLabelView().setText(getString(R.string.tm_timer_purchase_time_expired));
        // 304 is set as the result before finishing, so the caller can tell an expiry apart from a
        // plain Back.
        closeWithResult(304);
    }

    @Override
    public void onBackPressed() {
        closeWithResult(307);
    }

    /**
     * Only 304 records a result. 307 just finishes, so the caller receives RESULT_CANCELED. Any
     * other code does nothing and the screen stays open.
     */
    private void closeWithResult(int resultCode) {
        if (resultCode == 304) {
            setResult(resultCode);
            finish();
        } else if (resultCode == 307) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckoutManager2.getInstance().removeTimerCallback(this);
    }

    @Override
    protected final void releaseResources() {
        CheckoutManager2.getInstance().removeTimerCallback(this);
    }

}
