/*
 * Builds an IMA AdsLoader in one call. An ad display container is made from the given view group
 * and video ad player, and the loader is created from the SDK factory with the context and
 * settings. Callers receive the loader with both the error listener and the loaded listener
 * already attached, so they can request ads straight away.
 */
package ima.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import com.jwplayer.ima.ImaVideoAdPlayer;

public final class AdsLoaderFactory {
    public static AdsLoader createAdsLoader(final ImaSdkFactory imaSdkFactory, final ViewGroup adUiContainer, final ImaVideoAdPlayer adPlayer, final Context context, final ImaSdkSettings sdkSettings, final AdErrorEvent.AdErrorListener adErrorListener, final AdsLoader.AdsLoadedListener adLoadedListener) {
        com.google.ads.interactivemedia.v3.api.AdsLoader adsLoader = imaSdkFactory.createAdsLoader(context, sdkSettings, ImaSdkFactory.createAdDisplayContainer(adUiContainer, adPlayer));
        adsLoader.addAdErrorListener(adErrorListener);
        adsLoader.addAdsLoadedListener(adLoadedListener);
        return adsLoader;
    }
}
