// Stand-in for the Cast framework's ExpandedControllerActivity (the Cast framework is not served by a
// registry here): the full-screen controller of the media being cast: its title, the device, the
// position, play or pause, and stop casting. Without a connected session it closes at once.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.Locale;

import media.cast.RemoteMediaClient;

public class ExpandedControllerActivity extends AppCompatActivity {
  private SessionManager sessionManager;
  private RemoteMediaClient client;
  private TextView title;
  private TextView position;
  private Button toggle;
  private final RemoteMediaClient.RemoteClientCallback statusCallback = new RemoteMediaClient.RemoteClientCallback() {
    @Override
    public void onStatusUpdated() {
      show();
    }
  };
  private final RemoteMediaClient.ProgressListener progressListener = (progressMs, durationMs) -> showPosition();
  /** The controller closes when its session ends. */
  private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
    @Override
    public void onSessionEnded(CastSession session, int error) {
      finish();
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sessionManager = CastContext.getSharedInstance(this).getSessionManager();
    CastSession session = sessionManager.getCurrentCastSession();
    if (session == null || !session.isConnected()) {
      finish();
      return;
    }
    client = session.getRemoteMediaClient();
    // This stub builds a plain layout of text and buttons; the Cast framework's expanded
    // controller also shows the media's artwork, a seek bar and button slots the app can
    // configure.
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    title = new TextView(this);
    TextView device = new TextView(this);
    device.setText("Casting to " + session.getCastDevice().getFriendlyName());
    position = new TextView(this);
    toggle = new Button(this);
    toggle.setOnClickListener(view -> client.togglePlayback());
    Button stop = new Button(this);
    stop.setText("Stop casting");
    stop.setOnClickListener(view -> sessionManager.endCurrentSession(true));
    root.addView(title);
    root.addView(device);
    root.addView(position);
    root.addView(toggle);
    root.addView(stop);
    setContentView(root);
    client.addCallback(statusCallback);
    client.addProgressListener(progressListener, 1000);
    sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
    show();
  }

  @Override
  protected void onDestroy() {
    if (client != null) {
      client.removeCallback(statusCallback);
      client.removeProgressListener(progressListener);
      sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
    }
    super.onDestroy();
  }

  private void show() {
    MediaInfo media = client.getMediaInfo();
    MediaMetadata metadata = media != null ? media.getMetadata() : null;
    title.setText(metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : null);
    toggle.setText(client.isPlaying() ? "Pause" : "Play");
    toggle.setEnabled(client.hasMediaSession());
    showPosition();
  }

  private void showPosition() {
    long duration = client.getStreamDuration();
    position.setText(time(client.getApproximateStreamPosition()) + (duration >= 0 ? " / " + time(duration) : ""));
  }

  private static String time(long millis) {
    long seconds = millis / 1000;
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }
}
