package com.dranotix.presencesdk.localization;

import android.content.Context;

/**
 * Builds the SDK's localized texts for the context's language.
 */
public class LocalizationFacade {

    private final Context context;

    public LocalizationFacade(Context context) {
        this.context = context;
    }

    public LocalizationMap buildLocalization() {
        return new LocalizationMap(context.getResources(), context.getPackageName());
    }
}
