package com.obrenor.mobile.android.library.checkout.views.insurance;

/** Opens the pages the insurance offer links to. */
public interface InsuranceChoiceListener {
    void openUrl(String pageTitle, String url);
}
