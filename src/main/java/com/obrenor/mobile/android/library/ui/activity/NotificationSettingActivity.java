/*
 * Shows the user's notification preferences in a list and lets each one be opened for toggling.
 * Loading starts on a background thread that only posts an empty message; the real work happens in
 * handleMessage on the handler's thread. handleMessage reconciles each loaded preference with the
 * local AppSettings, refreshes the list through the shared adapter, and starts a preferences fetch
 * through a lazily created PreferencesUpdater. A tap opens NotificationToggleActivity with request
 * code 222. Its result (code 301) is applied to the matching entry, found by type, in the shared
 * preferences list.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.NotificationPreference;
import com.obrenor.app.model.NotificationType;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapter.NotificationSettingAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;

/**
 * This activity displays a list of notification preferences.  The display
 * part uses a custom ListView adapter to dynamically generate the list.
 */
public class NotificationSettingActivity extends AbstractTitleBarActivity
    implements Handler.Callback, AdapterView.OnItemClickListener {

    static Logger logger = org.slf4j.LoggerFactory.getLogger(NotificationSettingActivity.class);

    private ListView listView;
    private TextView emptyResultView;
    private TextView label;

    private NotificationSettingAdapter adapter;

    private PreferencesUpdater settingTask;
    /**
     * Shared by handleMessage, onActivityResult and findPreferenceByType. Its
     * NotificationPreference entries are changed in place and handed to the adapter, so changes
     * show on the next refresh.
     */
    List preferences = null;

    /**
     * Created with the activity, so it is bound to the looper of the constructing thread; messages
     * sent from the loader thread are therefore handled there, where views may be touched.
     */
    Handler handler = new Handler(this);

    /**
     *
     * @see com.obrenor.mobile.android.library.ui.activity.AbstractTitleBarActivity#setupContent(android.os.Bundle)
     */
    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.notifications_settings_layout);
        logger.debug("NotificationSettingActivity onCreate called");

        //Hide Cancel Button
        this.hideCancelButton();
        this.disableCancelButton();
        this.setActionVisibility(View.INVISIBLE);

        this.setTitleText(getString(R.string.tm_notifications_settings));

        showDialog(1);

        // initialize ListView page
        getListView();

        // The label is looked up and filled only once, even if setupContent runs again.
        if (label == null) {
            label = (TextView) findViewById(R.id.notificationLabel);
            label.setText(getString(R.string.tm_notifications_please_notify));
        }
        // The thread only posts message 0, so loading continues in handleMessage.
        new Thread(new PreferencesLoader()).start();
    }

    private void updateAdapter(List preferences) {

        logger.debug("updateAdapter with " + preferences.size() + " results");

        // An empty list shows the empty-result text in place of the list. A non-empty list is
        // pushed to the adapter, and the first row is selected.
        if (StringUtils.isNullOrEmpty(preferences)) {
            logger.debug("listView gone");
            getEmptyResultView().setVisibility(ListView.VISIBLE);
            getEmptyResultView().requestFocus();
            this.getListView().setVisibility(ListView.GONE);
        }
        else {
            getEmptyResultView().setVisibility(ListView.GONE);
            this.getAdapter().setPreferences(preferences);
            logger.debug("listivew visible");
            this.getListView().setVisibility(ListView.VISIBLE);
            this.getListView().requestFocus();
            this.getListView().setSelection(0);
        }
    }

    private TextView getEmptyResultView() {
        if (emptyResultView == null) {
            emptyResultView = (TextView) findViewById(R.id.textview_empty_result);

        }
        return emptyResultView;
    }

    /**
     * Lazily finds the ListView. Wiring the listener and adapter inside the null check ensures
     * they are attached exactly once.
     */
    private ListView getListView() {
        if (listView == null) {
            listView = (ListView) findViewById(R.id.notifications_listview);
            //Click listener
            listView.setOnItemClickListener(this);
            listView.setAdapter(getAdapter());
        }

        return this.listView;
    }

    /**
     * The single adapter shared by getListView, updateAdapter, onItemClick and onActivityResult,
     * created on first use.
     */
    private NotificationSettingAdapter getAdapter() {
        if (adapter == null) {
            adapter = new NotificationSettingAdapter(this);
        }
        return this.adapter;
    }

    @Override
    protected final void releaseResources() {

    }

    //Data Loader thread
    private class PreferencesLoader implements Runnable {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    //Data Loader Handler
    public boolean handleMessage(Message msg) {
        // Each preference is reconciled with local settings before display. When local settings
        // exist, the stored value overrides the loaded one; otherwise the loaded value is saved
        // locally. For example, a tour preference loaded as active while local settings say
        // disabled ends up inactive. Types not listed in the switch keep their loaded value.
        if (preferences != null) {

            //Map with local settings
            for (Object preferenceO : preferences) {
                NotificationPreference preference = (NotificationPreference) preferenceO;
                boolean active = preference.isActive();
                boolean useAndroidComStartFromNA = AppSettings.getInstance(getApplicationContext()).hasLocalNotificationSettings();

                switch (preference.getType()) {
                    case NOTIFICATION_TOUR:
                        if (useAndroidComStartFromNA) {
                            active = AppSettings.getInstance(getApplicationContext()).isTourNotificationEnabled();
                        }
                        else {
                            AppSettings.getInstance(getApplicationContext()).setTourNotificationEnabled(active);
                        }
                        break;

                    case NOTIFICATION_LIVE_RECORDING:
                        if (useAndroidComStartFromNA) {
                            active = AppSettings.getInstance(getApplicationContext()).isLiveRecordingNotificationEnabled();
                        }
                        else {
                            AppSettings.getInstance(getApplicationContext()).setLiveRecordingNotificationEnabled(active);
                        }
                        break;

                    case NOTIFICATION_LAST_MINUTE:
                        if (useAndroidComStartFromNA) {
                            active = AppSettings.getInstance(getApplicationContext()).isLastMinuteNotificationEnabled();
                        }
                        else {
                            AppSettings.getInstance(getApplicationContext()).setLastMinuteNotificationEnabled(active);
                        }
                        break;
                }
                // Written back even when unchanged, so every entry matches the value just decided.
                preference.setActive(active);
            }
            updateAdapter(preferences);
        }
        // Reuses one updater and cancels any fetch still pending, so that at most one
        // fetchPreferences request is tied to it at a time.
        if (settingTask == null) {
            settingTask = new PreferencesUpdater(this);
        }
        PreferencesUpdater preferenceTask = this.settingTask;
        if (preferenceTask.task != null) {
            preferenceTask.task.cancel();
        }
        logger.debug("Start NotificationPreferencesSetting NotificationType: ");
        preferenceTask.task = AuthService.fetchPreferences(preferenceTask);

        // Returning true marks the message as handled.
        return true;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The chosen preference is sent serialized in the extras. The new state comes back only
        // through the result extras, not through this object.
        NotificationPreference preference = (NotificationPreference) this.getAdapter().getItem(position);
        Intent intent = new Intent(this.getApplicationContext(), NotificationToggleActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_NOTIFICATION_PREFERENCE", preference);
        intent.putExtras(bundle);

        this.startActivityForResult(intent,222);
    }
    /**
     * Dealing with the returned intent from toggling the Notification switch
     * Update UI Bases on which switch was toggled
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == 222) {
            // 301 is the result code NotificationToggleActivity sets in finish. The entry is
            // matched by type, and its state falls back to its current value when the extra is
            // missing.
            if (resultCode == 301 && data!=null ) {
                logger.debug("Intent ...reading returned data");
                NotificationType type = (NotificationType) data.getSerializableExtra("BUNDLE_KEY_NOTIFICATION_PREFERENCE_TYPE");
                NotificationPreference preference = findPreferenceByType(type);
                if (preference != null){
                preference.setActive(data.getBooleanExtra("BUNDLE_KEY_NOTIFICATION_PREFERENCE_STATE", preference.isActive()));
                    updateAdapter(preferences);
                }
             }
            // Runs for any result under request 222, including one without data, so the rows
            // always redraw.
            getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * Returns the first entry whose type equals the given enum constant, or null when the list is
     * null or empty, the type is null, or nothing matches.
     */
    private NotificationPreference findPreferenceByType(NotificationType type){
        if(!StringUtils.isNullOrEmpty(preferences) && type != null){
            //Iterate through preferences list
            for(Object preferenceO: preferences){
                NotificationPreference preference = (NotificationPreference) preferenceO;
                if(preference.getType() == type){
                    return preference;
                }
            }
        }
        return null;
    }

}
