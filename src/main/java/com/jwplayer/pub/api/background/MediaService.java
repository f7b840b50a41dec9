package com.jwplayer.pub.api.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.media.session.MediaButtonReceiver;

import app.playback.PlayerMediaSessionCallback;

/**
 * The service a {@link MediaServiceConnection} binds while the host wants the player heard in
 * the background. It keeps the session controller, which follows the player with the media
 * session and the notification, and ends them when the service goes away.
 */
public class MediaService extends Service {
    private final IBinder binder = new ServiceBinder();
    protected PlaybackSessionController sessionController;
    protected NotificationHelper notificationHelper;
    protected PlayerMediaSessionCallback playerHolder;

    public class ServiceBinder extends Binder {
        public MediaService getService() {
            return MediaService.this;
        }
    }

    public void initialize(PlaybackSessionController sessionController, NotificationHelper notificationHelper,
                           PlayerMediaSessionCallback playerHolder) {
        this.sessionController = sessionController;
        this.notificationHelper = notificationHelper;
        this.playerHolder = playerHolder;
    }

    /**
     * The notification's buttons arrive here through the media button receiver; the session hands
     * them to its callback.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sessionController != null && sessionController.mediaSession != null) {
            MediaButtonReceiver.handleIntent(sessionController.mediaSession.session, intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sessionController != null) {
            sessionController.reset();
        }
        super.onDestroy();
    }
}
