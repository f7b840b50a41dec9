package com.obrenor.android.shared.core;

import com.obrenor.app.AppConfig;

/** The configuration of this build: everything comes from its resources. */
public class AppConfigImpl implements AppConfig {
}
