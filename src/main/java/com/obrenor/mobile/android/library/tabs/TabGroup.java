package com.obrenor.mobile.android.library.tabs;

import com.obrenor.mobile.android.na.R;

/** The tabs of the home screen; the id travels in intents as "TAP_GROUP_ID". */
public enum TabGroup {
    TAB_CONCERT("concert", R.string.tm_tab_concert),
    TAB_ORDERS("orders", R.string.tm_tab_orders),
    TAB_VENUE("venue", R.string.tm_tab_venue),
    TAB_MESSAGE("message", R.string.tm_tab_message);

    private final String id;
    private final int label;

    TabGroup(String id, int label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public int getLabel() {
        return label;
    }

    /** The tab with this id, or null. */
    public static TabGroup fromId(String id) {
        for (TabGroup tab : values()) {
            if (tab.id.equals(id)) {
                return tab;
            }
        }
        return null;
    }
}
