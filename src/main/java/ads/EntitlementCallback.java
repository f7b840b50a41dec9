/*
 * Single-method callback that reports whether ads may be shown.
 */
package ads;

public interface EntitlementCallback {

    public void onResult(boolean mayShowAds);
}
