/*
 * Checks that the application's React Native host exposes a native module named RNInAppBrowser
 * whose open method starts an ACTION_VIEW activity carrying the given URL.
 */
package app.inappbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.obrenor.mobile.android.na.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserPackageTest {
  @Test
  public void appRegistersTheModuleThatOpensACustomTab() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactInstanceManager manager = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    // The React context is created and the host resumed with this activity before the call,
    // because the started intent is read from this activity's shadow.
    manager.createReactContextInBackground();
    manager.onHostResume(activity);
    manager.invokeNativeMethod("RNInAppBrowser", "open", "https://help.example/faq");
    // getNextStartedActivity returns the oldest intent this activity started that the test has not
    // yet read; null here would fail on the next line with a NullPointerException, not an
    // assertion.
    Intent tab = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, tab.getAction());
    assertEquals("https://help.example/faq", tab.getDataString());
  }
}
