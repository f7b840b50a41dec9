package com.obrenor.mobile.android.library.ui.home;

import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;

/** The app's home ({@code App.getHomeActivityClass}): the tabs screen. */
public class HomeActivity extends TabFragmentActivity {
}
