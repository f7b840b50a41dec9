/*
 * Launch screen that decides whether the app can start, runs startup loading and hands off to the
 * tabbed main screen. onCreate sends offline users without usable cached data to a no-connectivity
 * screen. Otherwise startInitialization posts this activity as a Runnable and creates a
 * StartupLoader, whose region, location, dialog and date-time callbacks land on the
 * DataServiceCallback methods here. When data is ready, or at once when offline,
 * checkMusicScrapePermission shows the scrape-permission dialog or calls launchTabActivity.
 * onActivityResult routes the results of the tab, location and no-connectivity screens by request
 * code.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.settings.AppStateManager;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.library.dataservices.DataServiceCallback;
import com.obrenor.mobile.android.library.dataservices.StartupLoader;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashScreenActivity extends Activity implements DataServiceCallback, Runnable
{

    private static final String CLEAR_NOTIFICATIONS_FLAG = "CLEAR_NOTIFICATIONS";

    static Logger log = LoggerFactory.getLogger( SplashScreenActivity.class );

    StartupLoader startupLoader;
    /**
     * Set by markDatetimeDiscrepancy and forwarded as NOTIFY_DATETIME_DISCREPANCY to the location
     * and tab screens.
     */
    private boolean datetimeDiscrepancy = false;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        log.debug( "splash onCreate() Toolkit.getInstance()={}", Analytics.getInstance() );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.splash );

        // App-wide initialization runs only when an Analytics instance exists.
        if ( Analytics.getInstance() != null )
        {
            AppInitializer.getInstance().initialize();
        }

        // Starting needs a connection, or offline mode enabled together with cached data. Anything
        // else opens NoConnectivityActivity as request 217, and its return finishes this screen.
        if ( !Analytics.isOnline() && !( AppSettings.getInstance( getApplicationContext() ).isOfflineModeEnabled() &&
            AppUtils.hasCachedData( getApplicationContext() ) ) )
        {
            startActivityForResult( new Intent(
                this, NoConnectivityActivity.class ), 217 );
        }
        else
        {
            boolean doPermissionCheck = AppSettings.getInstance(getApplicationContext()).isMusicScrapeAllowed();
            boolean permissionRequestHasHappened = AppConfig.getInstance(getApplicationContext()).isScrapePermissionRequested();
            // The toast appears only when scraping is allowed and the permission was already
            // requested earlier.
            if( doPermissionCheck && permissionRequestHasHappened )
            {
                showMusicScrapeToast();
            }

            // Defaults to false when AppUtils.isEmpty reports the launch intent empty; otherwise
            // it comes from the CLEAR_NOTIFICATIONS extra.
            boolean clearNotifications = AppUtils.isEmpty( getIntent() ) ? false : getIntent().getBooleanExtra( CLEAR_NOTIFICATIONS_FLAG, false );
            log.debug( "initializeApp with clearNotifications={}", clearNotifications );
            startInitialization( clearNotifications );
        }
    }

    private void startInitialization( boolean clearNotifications )
    {
        // A zero-delay post on the current thread's looper defers run() until this method returns,
        // so startupLoader below is assigned before run() uses it.
        new Handler().postDelayed( this, 0 );

        startupLoader = new StartupLoader();
        startupLoader.setCallback( this );
        startupLoader.setClearNotifications( clearNotifications );
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        ListenerRegistry registry = Analytics.getListenerRegistry();
        if ( registry != null )
        {
            // Registered here and unregistered in onStop, so the listener is attached only while
            // the screen is started.
            registry.register( this );
        }
    }

    @Override
    protected void onRestart()
    {
        log.debug( "splash onRestart()" );
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        log.debug( "splash onRestoreInstanceState()" );
        super.onRestoreInstanceState( savedInstanceState );
    }

    @Override
    protected void onResume()
    {
        log.debug( "splash onResume()" );
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        log.debug( "splash onPause()" );
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        log.debug( "splash onSaveInstanceState()" );
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onStop()
    {
        log.debug( "splash onStop()" );
        super.onStop();

        ListenerRegistry registry = Analytics.getListenerRegistry();
        if ( registry != null )
        {
            registry.unregister( this );
        }

        // App state is saved each time the screen stops.
        AppStateManager.save( getApplicationContext() );
    }

    @Override
    protected void onDestroy()
    {
        log.debug( "splash onDestroy()" );
        super.onDestroy();

        if ( startupLoader != null )
        {
            // Cancels startup loading that is still running when the screen is destroyed.
            startupLoader.cancel();
        }
    }

    @Override
    public void run()
    {
        // Online, the loader starts and reports back through the callbacks below; offline, loading
        // is skipped and the scrape check follows directly.
        if ( Analytics.isOnline() )
        {
            startupLoader.start();
        }
        else
        {
            checkMusicScrapePermission();
        }
    }

    @Override
    public final void onDataReady()
    {
        // The screen is tracked once data is ready, before the scrape check decides what opens
        // next.
        Analytics.getListenerRegistry().track( getClass(), new AnalyticsParams() );
        checkMusicScrapePermission();
    }

    @Override
    public final void openLocationSettings( boolean antennaRequested )
    {
        Intent intent = new Intent( this, LocationSettingActivity.class );
        // antennaRequested travels as OUTSIDE_APP_REGION, and REORDER_TO_FRONT reuses an existing
        // LocationSettingActivity in the task. A 309 result lets the loader proceed, and any other
        // result backs out.
        intent.putExtra( "OUTSIDE_APP_REGION", antennaRequested );
        intent.putExtra( "NOTIFY_DATETIME_DISCREPANCY", datetimeDiscrepancy );
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        startActivityForResult( intent, 213 );
    }

    @Override
    public final void showRetryDialog()
    {
        DialogFactory.createRetryDialog( this, new RetryListener( this ) ).show();
    }

    @Override
    public final void showConfirmDialog()
    {
        DialogFactory.createConfirmDialog( this, new CancelListener( this ) ).show();
    }

    @Override
    public final void markDatetimeDiscrepancy()
    {
        datetimeDiscrepancy = true;
    }

    @Override
    public final void onRegionSelected( Region region )
    {
        // A stored region id above zero means a region is already set, so the user confirms the
        // change in a dialog. Otherwise the id is parsed as an int, where non-numeric ids throw
        // NumberFormatException, and is stored with the name before the loader proceeds.
        if ( AppSettings.getInstance( getApplicationContext() ).getRegionId() > 0 )
        {
            DialogFactory
                .createRegionChangeDialog( this, new RegionChangeListener( this, region ) ).show();
        }
        else
        {
            AppSettings.getInstance( getApplicationContext() ).setRegion(
                Integer.parseInt( region.getId() ), region.getName() );
            if ( startupLoader != null )
            {
                startupLoader.proceed();
            }
        }
    }

    public final void showMusicScrapeToast()
    {
        Toast.makeText( this, getString( R.string.tm_splash_toast_music_scrap ), Toast.LENGTH_LONG ).show();
    }

    private void checkMusicScrapePermission()
    {
        AppConfig config = AppConfig.getInstance( getApplicationContext() );
        // The dialog appears only when scraping is supported, permission has not been requested
        // yet and the resource flag is true; every other case opens the tab screen directly.
        boolean doPermissionCheck = !config.isScrapePermissionRequested() && getResources().getBoolean( R.bool.tm_request_permission_to_scrape_music );
        if ( ! config.isMusicScrapeSupported() || ! doPermissionCheck )
        {
            launchTabActivity();
        }
        else
        {
            DialogFactory.createScrapePermissionDialog( this, new ScrapePermissionListener( this ), new ScrapeCancelListener( this ) ).show();
        }
    }

    final void launchTabActivity()
    {
        String tabGroupId;
        if ( AppUtils.isEmpty( getIntent() ) )
        {
            // The default concerts tab.
            tabGroupId = TabGroup.TAB_CONCERT.getId();
        }
        else
        {
            // The tab group comes from the TAP_GROUP_ID extra and is null when that extra is
            // absent.
            tabGroupId = getIntent().getStringExtra( "TAP_GROUP_ID" );
        }

        Intent intent = new Intent( this, TabFragmentActivity.class );
        // The launch URI is copied so deep-link data reaches the tab screen.
        intent.setData( getIntent().getData() );
        intent.putExtra( "TAP_GROUP_ID", tabGroupId );

        if ( datetimeDiscrepancy )
        {
            intent.putExtra( "NOTIFY_DATETIME_DISCREPANCY", true );
        }

        // Browsable intents, or intents with no categories, count as deep links. They are re-sent
        // as the FORWARD action with the same data and extras in a new, cleared task if some
        // activity resolves it; otherwise the plain tab intent is used.
        if ( getIntent().hasCategory( "android.intent.category.BROWSABLE" ) || getIntent().getCategories() == null )
        {
            log.debug( "found deeplink intent:{}", getIntent() );
            Intent forwardIntent = new Intent( "com.dranotix.mobile.android.na.intent.action.FORWARD" );
            forwardIntent.addCategory( Intent.CATEGORY_DEFAULT );
            forwardIntent.setData( getIntent().getData() );
            forwardIntent.putExtras( getIntent() );

            forwardIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
            List<ResolveInfo> resolvedActivities = getPackageManager().queryIntentActivities( forwardIntent, PackageManager.MATCH_DEFAULT_ONLY );

            if ( !resolvedActivities.isEmpty() )
            {
                startActivityForResult( forwardIntent, 204 );
            }
            else
            {
                startActivityForResult( intent, 204 );
            }
        }
        else
        {
            startActivityForResult( intent, 204 );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        log.debug( "splash onActivityResult({}, {}, data)", requestCode, resultCode );
        super.onActivityResult( requestCode, resultCode, data );
        // Request 204 is the tab screen or the forwarded deep link. 310 reruns initialization
        // without clearing notifications, 315 reopens the tabs on the concert tab, and any other
        // result finishes the splash.
        if ( requestCode == 204 )
        {
            if ( resultCode == 310 )
            {
                startInitialization( false );
            }
            else if ( resultCode == 315 )
            {
                Intent intent = new Intent( this, TabFragmentActivity.class );
                intent.setData( getIntent().getData() );
                intent.putExtra( "TAP_GROUP_ID", TabGroup.TAB_CONCERT.getId() );
                startActivityForResult( intent, 204 );
            }
            else
            {
                finish();
            }
        }
        else if ( requestCode == 217 )
        {
            finish();
        }
        else if ( requestCode == 213 )
        {
            if ( resultCode == 309 )
            {
                if ( startupLoader != null )
                {
                    startupLoader.proceed();
                }
            }
            else
            {
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the search UI from opening on this screen.
        return false;
    }
}
