/*
 * Shows a seating chart page, taken from a URL in the launching intent, in a zoomable web view
 * under a title bar with the cancel button and action hidden, plus a timer bar that can be
 * switched off.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obrenor.mobile.android.na.R;

public class SeatingChartActivity extends AbstractTitleBarActivity

{
    private WebView webView;
    private String seatingChartUrl = "";

    LinearLayout timerLayout;
    private boolean showTimer = true;

    @Override
    protected final void setupContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.seatingchartview);
        seatingChartUrl = getIntent().getStringExtra("KEY_SEATING_CHART_URL");
        // A missing extra means the timer is shown.
        showTimer = getIntent().getBooleanExtra("KEY_SHOW_TIMER", true);
        hideCancelButton();
        setActionVisibility(View.INVISIBLE);
        setTitleText(getString(R.string.tm_seating_chart));
        // The web view is configured only on first lookup, while the URL is loaded on every
        // setupContent call.
        if (webView == null)
        {
            webView = (WebView) findViewById(R.id.seatchartview_webimage);
            // Overview mode with a wide viewport fits the page to the screen width, and built-in
            // zoom allows pinch zooming.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }
        webView.loadUrl(seatingChartUrl);
        // find the timerLayout
        if (null == timerLayout)
        {
            timerLayout = (LinearLayout) findViewById(R.id.timer_linear_layout);
            // Visibility is set only when the layout is first found.
            timerLayout.setVisibility(showTimer == true ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected final void releaseResources()
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back simply closes this screen.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
