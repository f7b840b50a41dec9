/*
 * Builds the app's React Native instance under Robolectric and checks that exactly one module
 * named RNDeviceInfo is registered. It then checks that DeviceInfoPackage makes a new module on
 * each call and offers no view managers.
 */
package app.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.obrenor.mobile.android.na.MainApplication;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPackageTest {

  @Test
  public void theAppRegistersTheDeviceInfoModuleWithReactNative() {
    // The Robolectric application is the app's MainApplication, so its React Native host and
    // package list are the real ones.
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
    manager.createReactContextInBackground();
    List<String> names = manager.getNativeModules().stream().map(NativeModule::getName).collect(Collectors.toList());
    // A count of exactly 1 catches both a missing registration and a package registered twice.
    assertEquals(1, names.stream().filter("RNDeviceInfo"::equals).count());

    // Each context gets its own module.
    DeviceInfoPackage devicePackage = new DeviceInfoPackage();
    List<NativeModule> first = devicePackage.createNativeModules(manager.getCurrentReactContext());
    // Two calls with the same context return different module objects, so each call creates its
    // own module.
    assertNotSame(first.get(0), devicePackage.createNativeModules(manager.getCurrentReactContext()).get(0));
    assertEquals(0, devicePackage.createViewManagers(manager.getCurrentReactContext()).size());
  }
}
