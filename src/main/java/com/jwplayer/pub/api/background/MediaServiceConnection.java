package com.jwplayer.pub.api.background;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import app.playback.PlayerMediaSessionCallback;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

import session.SessionFactory;

/**
 * The media service connection takes care of binding and unbinding the player to the background
 * {@link MediaService}. Call bind() to bind the service and unbind() when you want to release it.
 */
public class MediaServiceConnection implements ServiceConnection {
    protected PlaybackSessionController sessionController;
    protected PlayerMediaSessionCallback playerHolder;
    protected NotificationHelper notificationHelper;
    protected MediaService service;
    protected AppCompatActivity activity;
    protected Class<? extends MediaService> serviceClass;

    private SessionFactory sessionFactory;
    private boolean bound;

    public static class MediaServiceConnectionBuilder {
        protected NotificationHelper notificationHelper;
        protected PlaybackSessionController sessionController;
        protected PlayerMediaSessionCallback playerHolder;
        protected AppCompatActivity activity;
        private SessionFactory sessionFactory;
        protected Class<? extends MediaService> serviceClass;

        /**
         * Creates a builder with the necessary dependencies. If you do not provide a subclass
         * for the MediaService, this builder uses the default {@link MediaService}.
         *
         * @param activity the owning context of your service binder.
         * @param player the player to attach the controls to.
         */
        public MediaServiceConnectionBuilder(AppCompatActivity activity, PlayerApi player) {
            // Uses a new SessionFactory for each builder made this way.
            this(activity, player, new SessionFactory());
        }

        public MediaServiceConnection build() {
            // The default sessionController was built from the default helper and holder;
            // replacing those with the setters does not rebuild it, so pass a matching controller
            // as well.
            return new MediaServiceConnection(activity, notificationHelper, sessionController, playerHolder, serviceClass, sessionFactory);
        }
        /**
         * Override with your own playback session controller if you need to customize the
         * behavior of the controller.
         */
        public MediaServiceConnectionBuilder setSessionController(PlaybackSessionController sessionController) {
            this.sessionController = sessionController;
            return this;
        }

        public MediaServiceConnectionBuilder setNotificationHelper(NotificationHelper notificationHelper) {
            this.notificationHelper = notificationHelper;
            return this;
        }

        public MediaServiceConnectionBuilder setPlayerHolder(PlayerMediaSessionCallback playerHolder) {
            this.playerHolder = playerHolder;
            return this;
        }

        private MediaServiceConnectionBuilder(AppCompatActivity activity, PlayerApi player, SessionFactory sessionFactory) {
            this.activity = activity;
            this.sessionFactory = sessionFactory;
            // Order matters: the session controller below is built from this helper and the player
            // holder, so both must be set first.
            this.notificationHelper = new NotificationHelper.NotificationHelperBuilder((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).build();
            this.playerHolder = new PlayerMediaSessionCallback(player);
            this.sessionController = new PlaybackSessionController(activity, notificationHelper, playerHolder);
            this.serviceClass = MediaService.class;
        }
    }

    // use the constructors or builder to create a service connection.
    protected MediaServiceConnection(AppCompatActivity activity, NotificationHelper notificationHelper, PlaybackSessionController sessionController, PlayerMediaSessionCallback playerHolder, Class<? extends MediaService> serviceClass, SessionFactory sessionFactory) {
        this.activity = activity;
        this.notificationHelper = notificationHelper;
        this.sessionController = sessionController;
        this.playerHolder = playerHolder;
        this.serviceClass = serviceClass;
        this.sessionFactory = sessionFactory;
    }

    public void bind() {
        // The service is only known once onServiceConnected has run; until then this guard does
        // not stop another bindService call.
        if (service == null) {
            activity.bindService(new Intent(activity, serviceClass), this, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    public void unbind() {
        if (bound) {
            if (service != null) {
                // Background audio is switched off while playerHolder still points at the latest
                // player, before the service is released.
                playerHolder.getPlayer().allowBackgroundAudio(false);
            }
            activity.unbindService(this);
            bound = false;
            service = null;
        }
        // Cleared even when nothing was bound, so this connection cannot bind again after unbind.
        activity = null;
    }

    // only the latest bound player instance will be used for notifications and media session.
    public void updatePlayer(@NonNull PlayerMediaSessionCallback player) {
        // A null player is ignored and the current one is kept. attachPlayer resets the previous
        // session, listeners and notification before taking the new player.
        if (player != null) {
            player.getPlayer().allowBackgroundAudio(true);
            this.playerHolder = player;
            this.sessionController.attachPlayer(player);
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The binder must be a MediaService.ServiceBinder, or this cast fails.
        service = ((MediaService.ServiceBinder) binder).getService();
        service.initialize(sessionController, notificationHelper, playerHolder);
        // Background audio is enabled only after the service has been given the controller, helper
        // and holder.
        playerHolder.getPlayer().allowBackgroundAudio(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Only the reference is dropped; bind() can connect again while activity is still set.
        service = null;
    }
}
