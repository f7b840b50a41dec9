package com.obrenor.mobile.android.na;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.localytics.androidx.Localytics;
import com.mparticle.MParticle;
import com.obrenor.mobile.android.ObreNorApp;

import java.util.Arrays;
import java.util.List;

import app.inappbrowser.InAppBrowserPackage;
import auth.login.TokenStore;
import sdk.SdkComponent;

/**
 * The app's Application: owns the React Native host with the app's packages, and the SDKs' component; the
 * native screens' part (home, tabs, locale, shared services) comes from {@link ObreNorApp}.
 */
public class MainApplication extends ObreNorApp implements ReactApplication {

    private static MainApplication instance;
    private static final SdkComponent sdkComponent = new SdkComponent();

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new AppReactPackage(), new InAppBrowserPackage(),
                    new app.deviceinfo.DeviceInfoPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Localytics.autoIntegrate(this);
        TokenStore.getInstance().attach(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    /** Starts the analytics SDK for the environment that JavaScript has set. */
    public static void initMParticle() {
        MParticle.start(instance);
    }

    public static SdkComponent getSdkComponent() {
        return sdkComponent;
    }
}
