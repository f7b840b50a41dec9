/*
 * Dispatches a social-network action. onCreate reads a SocialNetworkType from the intent, creates
 * a FacebookHandler, TwitterHandler or FoursquareHandler for it, and runs the action carried by
 * the type (sign in, sign out, post or check in) through that handler. Sign-out shows an in-page
 * panel with sign-out and cancel buttons; the other actions hand control to the handler at once.
 * Activity results are forwarded to the same cached handler, and onDestroy clears it. For a
 * Facebook sign-in, regaining focus without a valid session closes the screen.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class SocialNetworkActivity extends AbstractSocialNetworkActivity implements View.OnClickListener {
    private static Logger log = org.slf4j.LoggerFactory.getLogger(SocialNetworkActivity.class);
    private SocialNetworkType socialNetworkType;
    private SocialNetworkHandler handler;
    private LinearLayout logoutPanel;
    private Button signOutButton;
    private Button cancelButton;
    private boolean hasTickets = false;
    TextView logoutStatusLabel;

    /**
     * Returns the cached handler or creates one for the current type. With no type, or a type
     * outside the three cases, it calls finish and returns null, so callers that use the result
     * directly rely on a supported type being set.
     */
    private SocialNetworkHandler getHandler() {
        if (handler != null) {
            return handler;
        } else if (socialNetworkType == null) {
            finish();
            return null;
        }
        switch (socialNetworkType) {
            case FACEBOOK:
                handler = new FacebookHandler(this);
                break;
            case TWITTER:
                handler = new TwitterHandler(this);
                break;
            case FOURSQUARE:
                handler = new FoursquareHandler(this);
                break;
            default:
                finish();
                return null;
        }
        return handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log.debug("---SocialNetworkActivity.onActivityResult() - authorizeActivityResultCallback requestCode:" + requestCode + " resultCode:" + resultCode);

        // Results of activities started on the handler's behalf are passed on to that same handler
        // instance.
        this.getHandler().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.socialnetworklayout);

        // This local shadows the field; the field is assigned only in the non-null branch below.
        SocialNetworkType socialNetworkType = (SocialNetworkType) getIntent().getSerializableExtra("BUNDLE_KEY_SOCIAL_NETWORK_TYPE");
        if (socialNetworkType == null) {
            log.debug("----SocialNetworkActivity.onCreate() - socialNetworkType:null");
            // finish does not stop execution; the method ends here only because the rest of the
            // work is in the else branch.
            finish();
        } else {
            log.debug("---SocialNetworkActivity.onCreate() - socialNetworkType:" + socialNetworkType);
            this.socialNetworkType = socialNetworkType;
            // Called to create and cache the handler before any action runs.
            getHandler();
            // The panel is hidden for every action; only SIGN_OUT makes it visible again.
            hideLogoutPanel();
            // The action comes from the type value itself, not from a separate extra.
            SocialNetworkAction action = socialNetworkType.getAction();
            Event event = (Event) getIntent().getSerializableExtra("BUNDLE_KEY_EVENT");
            String postMessage = getIntent().getStringExtra("BUNDLE_KEY_SOCIAL_NETWORK_POST_MESSAGE");
            hasTickets = getIntent().getBooleanExtra("BUNDLE_KEY_HAS_TICKETS", false);

            switch (action) {
                case SIGN_IN:
                    log.debug("---SocialNetworkActivity.doAction() - SIGN_IN");
                    setTitleBarText("Sign in - " + socialNetworkType.getLabel());

                    // The title text is set, but the whole bar is then hidden during sign-in.
                    getTitleBar().setVisibility(View.GONE);

                    getHandler().signIn();


                    break;
                case SIGN_OUT:
                    log.debug("----SocialNetworkActivity.doAction() - SIGN_OUT");
                    setTitleBarText("Sign out - " + socialNetworkType.getLabel());

                    getLogoutPanel().setVisibility(View.VISIBLE);
                    getCancelButton();
                    getSignOutButton().setText(getString(R.string.tm_social_network_logout_log_out_button) + " " + socialNetworkType.getLabel());
                    getSignOutButton();
                    // The label is looked up once and kept in a package-visible field.
                    if (logoutStatusLabel == null) {
                        logoutStatusLabel = (TextView) findViewById(R.id.logout_status_label);
                    }
                    logoutStatusLabel.setText(getString(R.string.tm_social_network_logout_label) + " " + socialNetworkType.getLabel());
                    break;
                case POST:
                    setTitleBarText("Post to " + socialNetworkType.getLabel());
                    log.debug("SocialNetworkActivity.doAction() - POST");
                    // Posting requires an event; without one the screen closes and the handler is
                    // never called.
                    if (event == null) {
                        log.debug("SocialNetworkActivity.doAction() - event is null");
                        finish();
                    } else {
                        getHandler().post(postMessage, event);
                    }
                    break;
                case CHECK_IN:

                    log.debug("----SocialNetworkActivity.doAction() - CHECK_IN");
                    setTitleBarText(getString(R.string.tm_foursquare_check_in_header));

                    // Unlike POST, check-in passes the event through even when the intent carried
                    // none.
                    getHandler().checkIn(event);
                    break;
                default:
                    log.debug("SocialNetworkActivity.doAction() - action is unknown");
                    finish();
                    break;
            }
        }
    }

    private LinearLayout getLogoutPanel() {
        if (logoutPanel == null) {
            logoutPanel = (LinearLayout) findViewById(R.id.logoutpanel);
        }
        return logoutPanel;
    }

    private void hideLogoutPanel() {
        getLogoutPanel().setVisibility(View.GONE);
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (Button) findViewById(R.id.cancelbutton);
            cancelButton.setOnClickListener(this);
        }
        return cancelButton;
    }

    private Button getSignOutButton() {
        if (signOutButton == null) {
            signOutButton = (Button) findViewById(R.id.signout);
            signOutButton.setOnClickListener(this);
        }
        return signOutButton;
    }

    public void onClick(View v) {
        if (v == getCancelButton()) {
            // No result is set, so the caller sees the default RESULT_CANCELED.
            finish();
        } else if (v == getSignOutButton()) {
            // The panel is hidden before signing out, and the screen stays open while the handler
            // works.
            hideLogoutPanel();
            getHandler().signOut();
        }
    }

    @Override
    public void onBackPressed() {
        log.debug("---SocialNetworkActivity.onBackPressed() ");
        super.onBackPressed();

    }

    @Override
    protected void onPostResume() {
        log.debug("---SocialNetworkActivity.onPostResume() isfacebooksignin: ");
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        log.debug("---SocialNetworkActivity.onPostResume() isfacebooksignin:");
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reads the type stored in onCreate.
        SocialNetworkAction action = this.socialNetworkType.getAction();
        SocialNetworkType socialNetworkType = this.socialNetworkType;
        log.debug("-------SocialNetworkActivity.onWindowFocusChanged() - hasFocus:" + hasFocus);

        if (hasFocus && SocialNetworkType.FACEBOOK == socialNetworkType) {
            // For a Facebook sign-in, coming back into focus without a valid session ends this
            // screen.
            if ((action == SocialNetworkAction.SIGN_IN) && (!SessionUtils.isSessionValid(getApplicationContext()))) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        log.debug("SocialNetworkActivity.onDestroy()");
        super.onDestroy();
        // Both fields are cleared after super.onDestroy, dropping the handler that was built with
        // this activity.
        socialNetworkType = null;
        handler = null;
    }
}
