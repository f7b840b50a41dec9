/*
 * Checks two things of the purchase SDK under Robolectric. Once the test host has initialized the
 * SDK, the purchase builder starts PurchaseActivity and carries each builder value in its own
 * string extra. PurchaseConfig.Builder throws on an empty API key only when debug is set.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dranotix.purchase.ui.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseSdkTest {
  @Test
  public void initializedSdkBuildsThePurchaseScreenIntent() throws Exception {
    TestHost.start(RuntimeEnvironment.getApplication());
    TestHost.await(() -> TestHost.COLLECTOR.hits().stream().anyMatch(h -> "Session Start".equals(h.get("cd"))));
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    PurchaseSdk.getInstance2().createPurchaseBuilder(host, TestHost.EVENT_ID)
        .withToken("promo").withClubId("https://club.example").withUrl("D7").withLocale("Look at this").build3();
    // build3 starts the Activity from the host, and Robolectric records the started intent, which
    // is read back here.
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(TestHost.EVENT_ID, intent.getStringExtra("EVENT_ID"));
    // Each builder value lands under its own key: withToken under CAME_FROM, withClubId under
    // EXTRA_DOMIAN_NAME, withUrl under DID, withLocale under SHARE_MESSAGE.
    assertEquals("promo", intent.getStringExtra("CAME_FROM"));
    assertEquals("https://club.example", intent.getStringExtra("EXTRA_DOMIAN_NAME"));
    assertEquals("D7", intent.getStringExtra("DID"));
    assertEquals("Look at this", intent.getStringExtra("SHARE_MESSAGE"));
  }

  @Test
  public void missingApiKeyIsRefusedInDebugAndOnlyLoggedOtherwise() {
    assertThrows(IllegalStateException.class, () -> new PurchaseConfig.Builder("").setDebug(true).build());
    // Without debug, a null key still builds a config, and getApiKey hands that null back.
    assertEquals(null, new PurchaseConfig.Builder(null).build().getApiKey());
  }
}
