// Stand-in for play-services-cast-framework's SessionManager (not served on Maven Central): starts
// a session when a cast device's route is selected, ends it, and tells the session listeners.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.MediaNotificationManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class SessionManager {
    /** The error a session start gets when its device is not on the network. */
    private static final int NETWORK_ERROR = 7;
    private final CopyOnWriteArrayList<Registration<?>> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CastOptions options;
    private final MediaRouter router;
    private final MediaNotificationManager notification;
    private CastSession currentSession;
    private boolean enabled = true;

    SessionManager(Context context, CastOptions options, MediaRouter router) {
        this.options = options;
        this.router = router;
        this.notification = new MediaNotificationManager(context, options.getCastMediaOptions());
    }

    /** A listener and the kind of session it hears of. */
    private static final class Registration<T extends Session> {
        final SessionManagerListener<T> listener;
        final Class<T> sessionClass;

        Registration(SessionManagerListener<T> listener, Class<T> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        removeSessionManagerListener(listener, sessionClass);
        listeners.add(new Registration<>(listener, sessionClass));
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.removeIf(registration -> registration.listener == listener);
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** While disabled, a selected route starts no session. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Ends the current session; with stopCasting the receiver stops its media. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        tellAll(session, SessionManagerListener::onSessionEnding);
        session.disconnect(stopCasting);
        ended(session, 0);
    }

    /** A cast device's route was selected: a session with it starts, ending the current one. */
    void startSession(CastDevice device) {
        if (!enabled) {
            return;
        }
        endCurrentSession(true);
        CastSession session = new CastSession(this, device);
        currentSession = session;
        tellAll(session, SessionManagerListener::onSessionStarting);
        // the receiver application is launched over the network
        handler.post(() -> {
            if (currentSession != session) {
                return;
            }
            if (!session.connect(options.getReceiverApplicationId())) {
                currentSession = null;
                session.disconnected();
                tellAll(session, (listener, failed) -> listener.onSessionStartFailed(failed, NETWORK_ERROR));
                router.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
                return;
            }
            tellAll(session, (listener, started) -> listener.onSessionStarted(started, started.getSessionId()));
            notification.start(session);
        });
    }

    /** The session's device left the network. */
    void onDeviceLost(CastSession session, int error) {
        if (currentSession == session) {
            session.disconnect(false);
            ended(session, error);
        }
    }

    private void ended(CastSession session, int error) {
        currentSession = null;
        notification.stop();
        tellAll(session, (listener, ended) -> listener.onSessionEnded(ended, error));
        // the route of an ended session is no longer selected
        router.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
    }

    /** Tells the listeners of this kind of session. */
    @SuppressWarnings("unchecked")
    private void tellAll(CastSession session, BiConsumer<SessionManagerListener<Session>, Session> event) {
        for (Registration<?> registration : listeners) {
            if (registration.sessionClass.isInstance(session)) {
                event.accept((SessionManagerListener<Session>) registration.listener, session);
            }
        }
    }
}
