package sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * The embedded SDKs' side of the host activity: activity results that the host receives are handed to the
 * SDK screens shown in it.
 */
public class SdkComponent {

    private WeakReference<Activity> host = new WeakReference<>(null);

    void setHost(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = host.get();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
