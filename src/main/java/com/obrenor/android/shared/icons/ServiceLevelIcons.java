package com.obrenor.android.shared.icons;

import com.obrenor.mobile.android.na.R;

/** The icon of a delivery service level. */
public final class ServiceLevelIcons {
    private ServiceLevelIcons() {
    }

    /** The icon resource, or 0 for a level without one. */
    public static int getIconRes(String serviceLevelType) {
        if ("MOBILE".equals(serviceLevelType)) {
            return R.drawable.tm_icon_mobile;
        }
        if ("ETICKET".equals(serviceLevelType)) {
            return R.drawable.tm_icon_eticket;
        }
        return 0;
    }

    public static int getIcon(String serviceLevelType) {
        return getIconRes(serviceLevelType);
    }
}
