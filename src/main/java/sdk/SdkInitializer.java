package sdk;

import android.app.Activity;

import com.obrenor.mobile.android.na.MainApplication;

/**
 * Sets up the embedded SDKs for the activity that hosts them.
 */
public final class SdkInitializer {

    private SdkInitializer() {}

    public static void initialize(Activity activity) {
        MainApplication.getSdkComponent().setHost(activity);
    }
}
