/*
 * Shows one notification preference's title, description and switch, and sends its on/off change
 * to the server while mirroring it in local AppSettings. The preference arrives serialized from
 * the list screen. A click computes the opposite state, cancels any pending request, starts the
 * type-specific AuthService call through a reused ToggleUpdater, and marks the switch as selected.
 * setToggleState applies a confirmed state to the model and clears that mark. finish returns the
 * type and current state with result code 301.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.NotificationPreference;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.style.ToggleStyler;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class NotificationToggleActivity extends AbstractTitleBarActivity
        implements View.OnClickListener{
    static Logger logger = org.slf4j.LoggerFactory.getLogger(NotificationToggleActivity.class);
    private TextView titleView;
    private TextView contentView;
    private CompoundButton toggle;
    /**
     * Deserialized from the launching intent in setupContent. It is reported back in finish, so
     * its active flag decides what the list screen shows.
     */
    NotificationPreference preference;

    private ToggleUpdater toggleTask;
    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.notification_toggle_layout);
        logger.debug("NotificationToggleActivity onCreate called");
        // The following steps dereference this value, so the intent must carry the preference
        // extra.
        this.preference = (NotificationPreference) this.getIntent().getSerializableExtra("BUNDLE_KEY_NOTIFICATION_PREFERENCE");
// Hide Cancel Button
        hideCancelButton();
        disableCancelButton();
        setActionVisibility(View.INVISIBLE);
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.notification_title);
        }
        titleView.setText(this.preference.getHeader());

        if (contentView == null) {
            contentView = (TextView) findViewById(R.id.notification_content);
        }
        contentView.setText(this.preference.getDescription());

        // The switch starts from the state the list screen passed in.
        ToggleStyler.applyState(getToggle(), preference.isActive());
    }

    /**
     * Lazily finds the switch and registers this activity as its click listener once.
     */
    private CompoundButton getToggle() {
        if (toggle == null) {
            toggle = (CompoundButton) findViewById(R.id.toggle_notification);
            toggle.setOnClickListener(this);
        }
        return toggle;
    }
    /**
     * Updates the model and the switch together and clears the selected mark that onClick sets
     * while a request is in flight.
     */
    public final void setToggleState(boolean enabled) {
        preference.setActive(enabled);
        getToggle().setSelected(false);
        getToggle().setChecked(enabled);
    }
    @Override
    protected final void releaseResources() {
        // Cancels any in-flight toggle request when resources are released.
        if (toggleTask != null) {
            toggleTask.cancel();
        }
    }

    /**
     * Each call to finish reports the current type and state with code 301, whether or not
     * anything changed.
     */
    public void finish() {
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_NOTIFICATION_PREFERENCE_TYPE", preference.getType());
        bundle.putBoolean("BUNDLE_KEY_NOTIFICATION_PREFERENCE_STATE", preference.isActive());
        result.putExtras(bundle);
        setResult(301, result);
        super.finish();
    }

    @Override
    public void onClick(View v) {

        if ((v == getToggle()) && (this.preference!=null) ) {
            logger.debug("Toggle onClick() Preference State: " + preference.isActive());
            // The target is the opposite of the model's state. The model itself is left unchanged
            // here; for example, an active preference sends false while isActive still returns
            // true.
            boolean enabled = ! preference.isActive();
            if (toggleTask == null) {
                toggleTask = new ToggleUpdater(this);
            }
            // Only one request per updater: a pending one is cancelled before a new one is
            // started.
            if (toggleTask.task != null) {
                toggleTask.cancel();
            }
            logger.debug("Start NotificationPreferencesSetting NotificationType: "+ preference.getType());
            toggleTask.activity.showDialog(1);

            // Each type has its own server call, and the local setting is saved right away with
            // the same value.
            switch (preference.getType()) {
                case NOTIFICATION_TOUR:
                    toggleTask.task = AuthService.setTourNotification(enabled, toggleTask);
                    AppSettings.getInstance(toggleTask.activity.getApplicationContext()).setTourNotificationEnabled(enabled);
                    break;

                case NOTIFICATION_TOUR_UPDATE:
                    toggleTask.task = AuthService.setTourUpdateNotification(enabled, toggleTask);
                    AppSettings.getInstance(toggleTask.activity.getApplicationContext()).setTourUpdateNotificationEnabled(enabled);
                    break;

                case NOTIFICATION_LIVE_RECORDING:
                    toggleTask.task = AuthService.setLiveRecordingNotification(enabled, toggleTask);
                    AppSettings.getInstance(toggleTask.activity.getApplicationContext()).setLiveRecordingNotificationEnabled(enabled);
                    break;

                case NOTIFICATION_LAST_MINUTE:
                    toggleTask.task = AuthService.setLastMinuteNotification(enabled, toggleTask);
                    AppSettings.getInstance(toggleTask.activity.getApplicationContext()).setLastMinuteNotificationEnabled(enabled);
                    break;
            }
            // Selected marks the switch as waiting for the request. Checked previews the requested
            // state.
            getToggle().setSelected(true);
            getToggle().setChecked(enabled);
        }
    }
}
