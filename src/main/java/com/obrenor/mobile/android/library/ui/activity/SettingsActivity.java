/*
 * Shows the app's settings screen and applies its changes. It covers sign-in state, the
 * stay-signed-in and music-scrape toggles, store location, notification and favorite-artist
 * screens, three social-network sign-ins and a privacy-policy link. Each view is found lazily by a
 * getter that caches it in a field and, for clickable views, registers this activity as the click
 * listener. onClick then finds the source of a click by comparing it with those same getters.
 * setupContent builds the screen once, while onResume and onActivityResult re-read state from
 * AppSettings, CheckoutManager and SocialNetworkManager to refresh the labels.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.imagecache.ImageCacheType;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.settings.AppStateManager;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.model.ConfigKey;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.dataservices.UserService;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkAction;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkActivity;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkManager;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkType;
import com.obrenor.mobile.android.library.ui.style.ToggleStyler;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity for allowing the user to configure settings.
 */
public class SettingsActivity extends AbstractTitleBarActivity implements View.OnClickListener
{

    private static Logger log = LoggerFactory.getLogger( SettingsActivity.class );

    private LinearLayout locationLayout;
    private LinearLayout notificationLayout;
    private LinearLayout favoriteArtistLayout;
    private LinearLayout staySignedInLayout;
    private CompoundButton staySignedInToggle;
    Button signUpButton;
    private TextView socialNetworkLabel;
    LinearLayout facebookLayout;
    LinearLayout twitterLayout;
    LinearLayout foursquareLayout;
    WebImageView privacyImageView;
    private TextView signInTextView;
    private LocalBroadcastManager localBroadcastManager;

    private CheckoutManager checkoutManager;
    /**
     * One task is kept for the whole screen; onActivityResult reuses it for every sign-in request
     * and releaseResources cancels it.
     */
    private LoginTask loginTask;
    private TextView storeLocationTextView;
    private LinearLayout allowScrapeLayout;
    private CompoundButton scrapeToggle;

    /**
     * Read from the launching intent in setupContent and copied onto loginTask before each sign-in
     * request it issues.
     */
    boolean notComingFromSettings = false;

    @Override
    protected final void setupContent( Bundle savedInstanceState )
    {
        // The broadcast manager is bound to the Analytics context rather than this activity; it
        // carries USER_SIGNED_IN and USER_SIGNED_OUT to local receivers.
        localBroadcastManager = LocalBroadcastManager.getInstance( Analytics.getContext() );

        setContentView( R.layout.view_settings );

        // hide the cancel button
        hideCancelButton();
        disableCancelButton();
        // hide the action button
        setActionVisibility( View.INVISIBLE );
        // set the title
        setTitleText( getResources().getString( R.string.tm_settings_title ) );


        // Called for its side effect: the first call finds the row and registers the click
        // listener, and the returned view is dropped.
        getLocationLayout();
        AppConfig config = AppConfig.getInstance( getApplicationContext() );
        // The scrape row shows only when the config supports music scraping and the
        // tm_request_permission_to_scrape_music resource is true; its toggle then starts from the
        // stored AppSettings choice.
        if(config.isMusicScrapeSupported() && getResources().getBoolean( R.bool.tm_request_permission_to_scrape_music) )
        {
            getAllowScrapeLayout().setVisibility( View.VISIBLE );
            ToggleStyler.setChecked( getScrapeToggle(), AppSettings.getInstance(getApplicationContext()).isMusicScrapeAllowed() );
        }
        else
        {
            // GONE also removes the row's space from the layout, unlike INVISIBLE.
            getAllowScrapeLayout().setVisibility( View.GONE );
        }
        getNotificationLayout();
        getFavoriteArtistLayout();

        // The label text is set only on the first lookup, because the cached field skips this
        // block afterwards.
        if ( socialNetworkLabel == null )
        {
            socialNetworkLabel = (TextView)findViewById( R.id.socialnetworklabel );
            socialNetworkLabel.setText( getString( R.string.tm_social_network_title_label ) );
        }
        TextView textView = socialNetworkLabel;

        // These getter calls attach click listeners before any click can arrive; the toggle is
        // then checked from the stored stay-signed-in value.
        getStaySignedInToggle();
        getSignUpButton();

        boolean staySignedIn = AppSettings.getInstance( getApplicationContext() ).isStaySignedIn();
        ToggleStyler.setChecked( getStaySignedInToggle(), staySignedIn );

        getPrivacyImageView();
        // checkoutManager must be assigned before refreshSignInStatus, which dereferences it
        // without a null check.
        loginTask = new LoginTask( this );
        checkoutManager = CheckoutManager.getInstance( getApplicationContext() );
        refreshSignInStatus();
        refreshStoreLocation();

        // BUNDLE_BOOLEAN_LOAD_SIGN_IN lets a caller open the sign-in flow at once, as a tap on the
        // sign-up button would while signed out.
        boolean loadSignIn = getIntent().getBooleanExtra( "BUNDLE_BOOLEAN_LOAD_SIGN_IN", false );
        notComingFromSettings = getIntent().getBooleanExtra( "BUNDLE_BOOLEAN_NOT_COMING_FROM_SETTINGS_ACTIVITY", false );
        if ( loadSignIn )
        {
            checkoutManager.startSignIn( this );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The social rows are first looked up here; on the first resume each lookup already
        // refreshes its row, and the refresh calls below repeat this on every later resume.
        getFacebookLayout();
        getTwitterLayout();
        getFoursquareLayout();

        if(AppConfig.getInstance( getApplicationContext() ).isFoursquareHidden())
        {
            // A GONE row cannot be tapped, so the Foursquare branch of onClick is not reached
            // while it is hidden.
            getFoursquareLayout().setVisibility( View.GONE );
        }

        refreshFacebookStatus();
        refreshTwitterStatus();
        refreshFoursquareStatus();
        refreshSignInStatus();
        refreshStoreLocation();

    }

    private void refreshStoreLocation()
    {
        // Whatever AppSettings holds as store location is written straight into the label, which
        // is found once and then cached.
        String city = AppSettings.getInstance( getApplicationContext() ).getStoreLocation();
        if ( storeLocationTextView == null )
        {
            storeLocationTextView = (TextView)findViewById( R.id.storelocationtexview );
        }
        storeLocationTextView.setText( city );
    }

    /**
     * Signed in, the label reads the sign-out text, a space and the user name, the button becomes
     * sign-out and the stay-signed-in row appears. Signed out, both texts switch to sign-in and
     * the row is hidden. The button's visibility is set only in the signed-in branch.
     */
    private void refreshSignInStatus()
    {
        if ( checkoutManager.isSignedIn( getApplicationContext() ) )
        {
            TextView signInText = getSignInTextView();
            signInText.setText( getString( R.string.tm_sign_out_label ) + " " + checkoutManager.getUserName( getApplicationContext() ) );
            getSignUpButton().setVisibility( View.VISIBLE );
            getStaySignedInLayout().setVisibility( View.VISIBLE );
            getSignUpButton().setText( R.string.tm_sign_out_button_label );
        }
        else
        {
            getSignUpButton().setText( R.string.tm_sign_in_button_label );
            getSignInTextView().setText( getString( R.string.tm_sign_in_label ) );
            getStaySignedInLayout().setVisibility( View.GONE );
        }
    }

    private TextView getSignInTextView()
    {
        if ( signInTextView == null )
        {
            signInTextView = (TextView)findViewById( R.id.signin_textview );
        }
        return signInTextView;
    }

    /**
     * The first lookup registers the click listener once; onClick compares clicks against this
     * cached instance.
     */
    private Button getSignUpButton()
    {
        if ( signUpButton == null )
        {
            signUpButton = (Button)findViewById( R.id.signin_button_signup );
            signUpButton.setOnClickListener( this );
        }

        return signUpButton;
    }

    private LinearLayout getStaySignedInLayout()
    {
        if ( staySignedInLayout == null )
        {
            staySignedInLayout = (LinearLayout)findViewById( R.id.staysigninlayout );
        }

        return staySignedInLayout;
    }

    private CompoundButton getStaySignedInToggle()
    {
        if ( staySignedInToggle == null )
        {
            staySignedInToggle = (CompoundButton)findViewById( R.id.staysigninbutton );
            staySignedInToggle.setOnClickListener( this );
        }

        return staySignedInToggle;
    }

    /**
     * Besides registering the click listener, the first lookup fills in the row's text.
     */
    private LinearLayout getFacebookLayout()
    {
        if ( facebookLayout == null )
        {
            facebookLayout = (LinearLayout)findViewById( R.id.facebook_layout );
            facebookLayout.setOnClickListener( this );
            refreshFacebookStatus();
        }
        return facebookLayout;
    }

    private LinearLayout getTwitterLayout()
    {
        if ( twitterLayout == null )
        {
            twitterLayout = (LinearLayout)findViewById( R.id.twitter_layout );
            twitterLayout.setOnClickListener( this );
            refreshTwitterStatus();
        }
        return twitterLayout;
    }

    private LinearLayout getFoursquareLayout()
    {
        if ( foursquareLayout == null )
        {
            foursquareLayout = (LinearLayout)findViewById( R.id.foursquare_layout );
            foursquareLayout.setOnClickListener( this );
            refreshFoursquareStatus();
        }
        return foursquareLayout;
    }

    /**
     * Shows the Facebook user name when SocialNetworkManager reports a session, otherwise the
     * generic sign-in label; the text view is looked up on each call rather than cached.
     */
    private void refreshFacebookStatus()
    {
        TextView textView = (TextView)findViewById( R.id.facebook_textview );
        if ( SocialNetworkManager.isSignedIn( getApplicationContext(), SocialNetworkType.FACEBOOK ) )
        {
            textView.setText( SocialNetworkManager.getUserName( getApplicationContext(), SocialNetworkType.FACEBOOK ) );
        }
        else
        {
            textView.setText( getApplicationContext().getString( R.string.tm_sign_in_button_label_social_network ) );
        }
    }

    private void refreshTwitterStatus()
    {
        TextView textView = (TextView)findViewById( R.id.twitter_textview );
        if ( SocialNetworkManager.isSignedIn( getApplicationContext(), SocialNetworkType.TWITTER ) )
        {
            textView.setText( SocialNetworkManager.getUserName( getApplicationContext(), SocialNetworkType.TWITTER ) );
        }
        else
        {
            textView.setText( getApplicationContext().getString( R.string.tm_sign_in_button_label_social_network ) );
        }
    }

    private void refreshFoursquareStatus()
    {
        TextView textView = (TextView)findViewById( R.id.foursquare_textview );
        if ( SocialNetworkManager.isSignedIn( getApplicationContext(), SocialNetworkType.FOURSQUARE ) )
        {
            textView.setText( SocialNetworkManager.getUserName( getApplicationContext(), SocialNetworkType.FOURSQUARE ) );
        }
        else
        {
            textView.setText( getApplicationContext().getString( R.string.tm_sign_in_button_label_social_network ) );
        }
    }

    /**
     * @return the locationLayout
     */
    private LinearLayout getLocationLayout()
    {
        if ( locationLayout == null )
        {
            locationLayout = (LinearLayout)findViewById( R.id.locationlayoutbtn );
            locationLayout.setOnClickListener( this );
        }
        return locationLayout;
    }

    /**
     * @return the notificationLayout
     */
    private LinearLayout getNotificationLayout()
    {
        if ( notificationLayout == null )
        {
            notificationLayout = (LinearLayout)findViewById( R.id.notificationlayoutbtn );
            notificationLayout.setOnClickListener( this );
        }
        return notificationLayout;
    }

    /**
     * @return the favoriteArtistLayout
     */
    private LinearLayout getFavoriteArtistLayout()
    {
        if ( favoriteArtistLayout == null )
        {
            favoriteArtistLayout = (LinearLayout)findViewById( R.id.favoriteartistlayoutbtn );

            // When favorite artists are disabled in config, only the inner TextView04 is made
            // INVISIBLE, keeping its space, and the row itself stays clickable.
            if ( ! AppConfig.getInstance( Analytics.getContext() ).isEnabled( ConfigKey.favoriteArtists ) )
            {
                favoriteArtistLayout.findViewById( R.id.TextView04 ).setVisibility( View.INVISIBLE );
            }

            favoriteArtistLayout.setOnClickListener( this );
        }
        return favoriteArtistLayout;
    }

    @Override
    public void onClick( View v )
    {
        // A getter used in a comparison here may perform its view's first lookup and register the
        // listener as a side effect.
        if ( v == getStaySignedInToggle() )
        {
            // The new value negates the stored setting rather than reading the toggle, and the
            // toggle is then set to match, so the control ends equal to what was saved.
            boolean staySignedIn = !AppSettings.getInstance( getApplicationContext() ).isStaySignedIn();
            AppSettings.getInstance( getApplicationContext() ).setStaySignedIn( staySignedIn );
            getStaySignedInToggle().setChecked( staySignedIn );
        }
        else if ( v == getSignUpButton() )
        {
            // A present SessionManager user means sign out, refresh the labels and broadcast
            // USER_SIGNED_OUT; otherwise CheckoutManager's sign-in flow starts and its outcome is
            // read in onActivityResult.
            if ( SessionManager.getInstance( getApplicationContext() ).getUser() != null )
            {
                // logout
                SessionManager.getInstance( getApplicationContext() ).signOut();
                // refresh the user info
                refreshSignInStatus();
                // notify the change
                Intent intent = new Intent( "USER_SIGNED_OUT" );
                localBroadcastManager.sendBroadcast( intent );
                log.debug( "SettingsActivity broadcasting message:USER_SIGNED_OUT" );

            }
            else
            {
                checkoutManager.startSignIn( this );
            }
        }
        else if ( v == getLocationLayout() )
        {
            Intent intent = new Intent( getApplicationContext(), LocationSettingActivity.class );
            // Request 213: onActivityResult passes a 309 result from the location screen on to
            // this activity's caller and closes this screen.
            startActivityForResult( intent, 213 );
        }
        else if ( v == getScrapeToggle() )
        {
            boolean scrape = !AppSettings.getInstance( getApplicationContext() ).isMusicScrapeAllowed();
            AppSettings.getInstance( getApplicationContext() ).setMusicScrapeAllowed( scrape );
            getScrapeToggle().setChecked( scrape );
        }
        else if ( v == getFavoriteArtistLayout() )
        {
            Intent intent = new Intent( getApplicationContext(), FavoriteArtistSettingActivity.class );
            startActivityForResult( intent, 211 );
        }
        else if ( v == getNotificationLayout() )
        {
            Intent intent = new Intent( getApplicationContext(), NotificationSettingActivity.class );
            startActivityForResult( intent, 212 );
        }
        else if ( v == getFacebookLayout() )
        {
            Intent intent = new Intent( getApplicationContext(), SocialNetworkActivity.class );
            // SocialNetworkType.FACEBOOK is the shared constant itself, so setAction sets the
            // action on that constant before it goes into the intent. The action is sign-out when
            // already signed in and sign-in otherwise.
            SocialNetworkType socialNetworkType = SocialNetworkType.FACEBOOK;
            if ( SocialNetworkManager.isSignedIn( getApplicationContext(), SocialNetworkType.FACEBOOK ) )
            {
                socialNetworkType.setAction( SocialNetworkAction.SIGN_OUT );
            }
            else
            {
                socialNetworkType.setAction( SocialNetworkAction.SIGN_IN );
            }
            intent.putExtra( "BUNDLE_KEY_SOCIAL_NETWORK_TYPE", socialNetworkType );
            // Request 3007 makes onActivityResult refresh all three social rows, whatever the
            // outcome.
            startActivityForResult( intent, 3007 );
        }
        else if ( v == getTwitterLayout() )
        {
            Intent intent = new Intent( getApplicationContext(), SocialNetworkActivity.class );
            SocialNetworkType socialNetworkType = SocialNetworkType.TWITTER;
            if ( SocialNetworkManager.isSignedIn( getApplicationContext(), SocialNetworkType.TWITTER ) )
            {
                socialNetworkType.setAction( SocialNetworkAction.SIGN_OUT );
            }
            else
            {
                socialNetworkType.setAction( SocialNetworkAction.SIGN_IN );
            }
            intent.putExtra( "BUNDLE_KEY_SOCIAL_NETWORK_TYPE", socialNetworkType );
            startActivityForResult( intent, 3007 );
        }
        else if ( v == getFoursquareLayout() )
        {
            Intent intent = new Intent( getApplicationContext(), SocialNetworkActivity.class );
            SocialNetworkType socialNetworkType = SocialNetworkType.FOURSQUARE;
            if ( SocialNetworkManager.isSignedIn( getApplicationContext(), SocialNetworkType.FOURSQUARE ) )
            {
                socialNetworkType.setAction( SocialNetworkAction.SIGN_OUT );
            }
            else
            {
                socialNetworkType.setAction( SocialNetworkAction.SIGN_IN );
            }
            intent.putExtra( "BUNDLE_KEY_SOCIAL_NETWORK_TYPE", socialNetworkType );
            startActivityForResult( intent, 3007 );
        }
        else if ( v == getPrivacyImageView() )
        {
            Intent intent = new Intent( this, WebViewActivity.class );
            // The privacy-policy URL comes from AppConfig and is shown with an empty page title.
            intent.putExtra( "URL", AppConfig.getInstance( getApplicationContext() ).getPrivacyPolicyUrl() );
            intent.putExtra( "PAGE_TITLE", "" );
            startActivity( intent );
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // App state is saved through AppStateManager each time the screen pauses.
        AppStateManager.save( getApplicationContext() );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // The result code is ignored here; CheckoutManager's signed-in state alone decides the
        // branch.
        if ( requestCode == 210 )
        {
            if ( checkoutManager.isSignedIn( getApplicationContext() ) )
            {
                // propagate the change to the app
                Intent intent = new Intent( "USER_SIGNED_IN" );
                localBroadcastManager.sendBroadcast( intent );
                // the signed-in state has changed
                setResult( RESULT_OK );
                refreshSignInStatus();
                showDialog( 1 );

                // start the sign in request, cancelling any pending one
                User user = SessionManager.getInstance( getApplicationContext() ).getUser();
                // The single LoginTask is reused: a pending request is cancelled before a new
                // UserService.signIn request is assigned. That request is built from the session
                // user's stored email and password.
                LoginTask task = loginTask;
                task.notComingFromSettings = notComingFromSettings;
                if ( task.request != null )
                {
                    task.cancel();
                }
                task.request = UserService.signIn( user.getEmail(), user.getPassword(), task );
            }
            else
            {
                showLoginDialog();
            }

            // Runs on both branches; after a successful sign-in it repeats the refresh done above.
            refreshSignInStatus();
        }
        else if ( requestCode == 213 )
        {
            if ( resultCode == 309 )
            {
                // The 309 result is passed through to the caller, and finish closes this screen.
                setResult( 309 );
                finish();
            }
        }
        else if ( requestCode == 3007 )
        {
            refreshFacebookStatus();
            refreshTwitterStatus();
            refreshFoursquareStatus();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // checkoutManager is assigned only in setupContent, so the check covers destruction before
        // that ran.
        if ( checkoutManager != null )
        {
            checkoutManager.release();
        }
    }

    @Override
    protected final void releaseResources()
    {
        if ( loginTask != null )
        {
            // Cancels any sign-in request still in flight when the base class releases resources.
            loginTask.cancel();
        }
    }

    private WebImageView getPrivacyImageView()
    {
        // Set up once, on first lookup. It keeps its placeholder, uses the PRIVACY cache size, is
        // shown or hidden per AppConfig, and is given the configured image URL even when hidden.
        if ( privacyImageView == null )
        {
            privacyImageView = (WebImageView)findViewById( R.id.webimageview );
            privacyImageView.setKeepPlaceholder( true );
            privacyImageView.setImageSize( ImageCacheType.PRIVACY );
            privacyImageView.setOnClickListener( this );

            if ( AppConfig.getInstance( getApplicationContext() ).isPrivacyImageVisible() )
            {
                privacyImageView.setVisibility( View.VISIBLE );
            }
            else
            {
                privacyImageView.setVisibility( View.GONE );
            }

            privacyImageView.setImageUrl( AppConfig.getInstance( getApplicationContext() ).getPrivacyImageUrl() );

        }

        return privacyImageView;
    }

    private LinearLayout getAllowScrapeLayout()
    {
        if(allowScrapeLayout == null)
        {
            allowScrapeLayout = ( LinearLayout ) findViewById( R.id.allowScrapeLayout );
        }

        return allowScrapeLayout;
    }

    private CompoundButton getScrapeToggle()
    {
        if(scrapeToggle == null)
        {
            // The click listener is registered once here, so onClick can match this toggle.
            scrapeToggle = ( CompoundButton ) findViewById( R.id.togglelayoutbutton );
            scrapeToggle.setOnClickListener( this );
        }

        return scrapeToggle;

    }

    /** The sign-in screen came back with no member signed in. */
    private void showLoginDialog()
    {
        com.obrenor.android.shared.views.DialogFactory.createMessageDialog( this, getString( R.string.tm_sign_in_not_signed_in ) ).show();
    }
}
