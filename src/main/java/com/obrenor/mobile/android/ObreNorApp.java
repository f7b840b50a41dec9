/*
 * Configures the App base for this build: HomeActivity as home screen, four tabs, a fixed US
 * locale, SharedServicesImpl as shared services and AppConfigImpl as configuration.
 */
package com.obrenor.mobile.android;

import com.obrenor.android.shared.core.AppConfigImpl;
import com.obrenor.android.shared.SharedServices;
import com.obrenor.app.AppConfig;
import com.obrenor.mobile.android.library.App;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.library.ui.home.HomeActivity;
import com.obrenor.mobile.android.services.SharedServicesImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ObreNorApp extends App {
	SharedServices sharedServices;

	@Override
	public final Class getHomeActivityClass() {
		return HomeActivity.class;
	}

	@Override
	public final List getTabs() {
		// A new list on each call, in display order: concert, orders, venue, message.
		List list = new ArrayList();
		list.add(TabGroup.TAB_CONCERT);
		list.add(TabGroup.TAB_ORDERS);
		list.add(TabGroup.TAB_VENUE);
		list.add(TabGroup.TAB_MESSAGE);
		return list;
	}

	@Override
	public final Locale getLocale() {
		return Locale.US;
	}

	@Override
	public final SharedServices getSharedServices() {
		// Created on the first call; the same instance is returned afterwards.
		if (sharedServices == null) {
			sharedServices = new SharedServicesImpl();
		}
		return sharedServices;
	}

	@Override
	public final AppConfig createConfig() {
		// A new config object on each call.
		return new AppConfigImpl();
	}

}
