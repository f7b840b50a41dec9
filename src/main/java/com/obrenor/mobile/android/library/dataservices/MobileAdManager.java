package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.app.model.MobileAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ads the service gave, by the screen they are for. */
public final class MobileAdManager {
    private static final MobileAdManager INSTANCE = new MobileAdManager();
    private final Map<String, MobileAd> ads = new HashMap<String, MobileAd>();

    private MobileAdManager() {
    }

    public static MobileAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setMobileAds(List<MobileAd> loaded) {
        ads.clear();
        for (MobileAd ad : loaded) {
            ads.put(ad.getScreen(), ad);
        }
    }

    /** The ad for the screen, or null. */
    public synchronized MobileAd getMobileAd(String screen) {
        return ads.get(screen);
    }
}
