package com.obrenor.android.shared.helper;

import com.obrenor.android.shared.analytics.AnalyticsParams;

/** What a page screen (a web page shown in the app) reports to analytics: its title. */
public class PageHelper extends AnalyticsParams {
}
