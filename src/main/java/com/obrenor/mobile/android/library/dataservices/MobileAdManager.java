package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.app.model.MobileAd;

/** The ads by the screen they are for. No ad service is rebuilt here, so no screen has one. */
public final class MobileAdManager {
    private static final MobileAdManager INSTANCE = new MobileAdManager();

    private MobileAdManager() {
    }

    public static MobileAdManager getInstance() {
        return INSTANCE;
    }

    /** The ad for the screen, or null. */
    public synchronized MobileAd getMobileAd(String screen) {
        return null;
    }
}
