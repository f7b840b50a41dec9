package com.dranotix.purchase.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import core.R;
import core.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
  @Before
  public void setUp() throws Exception {
    TestHost.start(RuntimeEnvironment.getApplication());
  }

  @Test
  public void loadsTheEventPage() throws Exception {
    Intent intent = PurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), TestHost.EVENT_ID, "home");
    ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class, intent).setup();
    PurchaseActivity activity = controller.get();
    PurchaseWebView webView = activity.findViewById(R.id.webview_purchase);
    TestHost.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
    assertEquals("Harbour Lights", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    assertEquals("https://www.events-us.example/event/L100?" + PurchaseWebView.APP_VIEW_QUERY
        + "&brand=obrenor&lang=en-us&camefrom=home", shadowOf(webView).getLastLoadedUrl());
  }
}
