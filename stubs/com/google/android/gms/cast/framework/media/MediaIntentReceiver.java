// Stand-in for the Cast framework's MediaIntentReceiver (the Cast framework is not served by a
// registry here): carries out the media notification's actions on the current cast session.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import media.cast.RemoteMediaClient;

public class MediaIntentReceiver extends BroadcastReceiver {
  public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";
  public static final String ACTION_SKIP_NEXT = "com.google.android.gms.cast.framework.action.SKIP_NEXT";
  public static final String ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING";

  @Override
  public void onReceive(Context context, Intent intent) {
    SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
    CastSession session = sessionManager.getCurrentCastSession();
    if (session == null || !session.isConnected() || intent.getAction() == null) {
      return;
    }
    RemoteMediaClient client = session.getRemoteMediaClient();
    switch (intent.getAction()) {
      case ACTION_TOGGLE_PLAYBACK:
        client.togglePlayback();
        break;
      case ACTION_SKIP_NEXT:
        client.queueNext(null);
        break;
      case ACTION_STOP_CASTING:
        sessionManager.endCurrentSession(true);
        break;
      // Only these three actions are carried out in this stub; the Cast framework's receiver also
      // acts on skip-previous, forward, rewind and disconnect.
      default:
        break;
    }
  }
}
