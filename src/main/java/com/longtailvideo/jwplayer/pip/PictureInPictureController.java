/*
 * Drives Android picture-in-picture for the player. It enters and leaves PiP on an attached
 * activity, keeps the PiP window's rewind, play-state and fast-forward buttons in step with
 * playback and ad-break events, and turns taps on those buttons back into player commands.
 * attachActivity must first run with a non-null activity, because it supplies the context,
 * registers the broadcast receiver and event listeners, and hooks the center controls; calling it
 * with null undoes all of that. The event callbacks write the shared playerState field, and
 * enterPipMode and the buttons read it, while PipControlReceiver also enters PiP on its own when
 * system dialogs close, PiP is allowed and the activity is not paused.
 */
package com.longtailvideo.jwplayer.pip;

import app.playback.AdPlaybackController;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import bridge.ErrorEventBridge;

import player.events.CloseEvents;

import com.jwplayer.pub.view.JWPlayerView;

import com.jwplayer.ui.UiComponentManager;

import app.controls.ClickOverlayViewModel;
import app.controls.ControlsViewModel;
import app.controls.PluginBase;

import player.events2.PlayerUiElement;

import java.util.ArrayList;

import androidx.annotation.NonNull;

import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;

import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

import app.player.events.AdEventDispatcher;
import app.player.events.PlaybackEventDispatcher;

import app.playerbridge.PlayerControls;

import events.AdEvent2;
import events.PlaybackEvent;

import pictureinpicture.PictureInPictureHandler;

import resources.PlayerResources;

import webbridge.PlaybackStateTracker;

public final class PictureInPictureController implements
        PlayerEventListeners.SeekListener,
        PlayerEventListeners.BufferListener,
        PlaylistListeners.PlaylistFeedListener,
        PlaylistListeners.PlaylistRelatedListener,
        PictureInPictureHandler, AdPlaybackController {
    private final Rational maxAspectRatio;
    private final PlaybackEventDispatcher playerEvents;
    public Activity activity;
    /**
     * These codes travel in the "player_state" extra and index the play-state icons. 0 asks the
     * receiver to pause, 1 to play, 2 shows the buffering icon and matches no command, 3 rewinds
     * and 4 fast-forwards. playingState and resumedState share a value, as do pausedState and
     * idleState.
     */
    private final int playingState = 1;
    private final int pausedState = 0;
    private final int resumedState = 1;
    private final int idleState = 0;
    private final int bufferingState = 2;
    private final int stoppedState = 3;
    private final int completedState = 4;
    private final ErrorEventBridge errorLogger;
    private final PlaybackStateTracker overlayManager;
    private final JWPlayerView playerView;
    private final PlayerControls playbackController;
    private final AdEventDispatcher adEvents;
    private final Rational minAspectRatio;
    /**
     * Registered on the attached activity in attachActivity and unregistered from that same
     * activity on detach; null while no activity is attached.
     */
    private BroadcastReceiver controlReceiver;
    private PictureInPictureParams.Builder paramsBuilder;
    private PipCallback pipCallback;

    private final PrivateLifecycleObserverPhi lifecycleObserver;

    private ControlsViewModel centerControls;

    @NonNull
    private final CloseEvents webBridge;

    private final UiComponentManager uiComponents;
    private ClickOverlayViewModel playerControlsContainer;

    /**
     * Both the button intents and the receiver's filter use this action. attachActivity replaces
     * it with the activity's package name, and because the field is static every instance sees the
     * new value.
     */
    private static String mediaControlAction = "media_control";
    /**
     * Holds the code of the command the play-state button sends, not the current playback state:
     * onPause stores 1 so the button offers play, and onPlay stores 0 so it offers pause.
     */
    private int playerState = playingState;
    /**
     * Changed only through setPipAllowed, and it only gates the automatic entry on the
     * system-dialogs broadcast, not direct enterPipMode calls.
     */
    private boolean pipAllowed = true;
    /**
     * The lifecycle observer keeps this equal to the owner's paused state; while it is true, the
     * system-dialogs broadcast does not start PiP.
     */
    boolean paused = false;
    /**
     * Any successful checkPipPermission turns this on, and only onPipModeChanged turns it off when
     * it handles leaving PiP, so a grant is remembered until that exit.
     */
    private boolean hasPipPermission = false;
    /**
     * Either set by the caller or computed on the first enterPipMode, then reused by later
     * entries.
     */
    private Rational userAspectRatio = null;
    private Rect sourceRectHint = null;
    private ActionBar actionBar;

    public PictureInPictureController(
            @NonNull PlayerControls playerControls,
            @NonNull UiComponentManager uiComponentManager,
            @NonNull PlaybackStateTracker playerOverlayManager,
            @NonNull ErrorEventBridge errorLogger,
            @NonNull PlaybackEventDispatcher playerEvents,
            @NonNull AdEventDispatcher adEvents,
            @NonNull CloseEvents webBridge,
            @NonNull JWPlayerView playerView,
            @NonNull Rational minAspectRatio,
            @NonNull Rational maxAspectRatio,
            @NonNull Lifecycle lifecycleOwner
    ) {
        this.webBridge = webBridge;
        // The observer registers itself with the lifecycle in its own constructor, so nothing more
        // is needed for the paused field to track it.
        this.lifecycleObserver = new PrivateLifecycleObserverPhi(lifecycleOwner, this);
        this.activity = null;
        this.errorLogger = errorLogger;
        this.uiComponents = uiComponentManager;
        this.overlayManager = playerOverlayManager;
        this.playerView = playerView;
        this.playbackController = playerControls;
        this.playerEvents = playerEvents;
        this.adEvents = adEvents;

        // PictureInPictureParams exists only from Android O. Below that the builder stays null,
        // and every method that uses it checks the version first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            this.paramsBuilder = new PictureInPictureParams.Builder();
        }

        this.minAspectRatio = minAspectRatio;
        this.maxAspectRatio = maxAspectRatio;
    }

    /**
     * Rebuilds the three PiP buttons in the order rewind, play-state, fast-forward and pushes them
     * to the activity. It needs an attached activity, because the permission check returns false
     * without one. playerState indexes the icon array, so only 0 to 2 are valid: for example, 2
     * picks the buffering icon and sends extra 2, which the receiver ignores.
     */
    private void updatePipActions(int playerState) {
        boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (isAtLeastOreo && checkPipPermission()) {
            ArrayList<RemoteAction> actions = new ArrayList<>();
            int playStateIcon;
            int[] icons = {
                PlayerResources.Drawables.pipPausedStateIcon,
                PlayerResources.Drawables.pipPlayingStateIcon,
                PlayerResources.Images.pipBufferingStateIcon,
            };
            playStateIcon = icons[playerState];

            Icon playStateRemoteIcon = Icon.createWithResource(activity.getApplicationContext(), playStateIcon);
            Icon rewindRemoteIcon = Icon.createWithResource(activity.getApplicationContext(), PlayerResources.Drawables.pipRewindIcon);
            Icon forwardRemoteIcon = Icon.createWithResource(activity.getApplicationContext(), PlayerResources.Drawables.pipForwardIcon);

            Intent playStateIntent = new Intent(mediaControlAction).putExtra("player_state", playerState);
            Intent rewindIntent = new Intent(mediaControlAction).putExtra("player_state", 3);
            Intent forwardIntent = new Intent(mediaControlAction).putExtra("player_state", 4);

            // Each button gets its own request code (the state 0 to 2, then 3 and 4), because
            // PendingIntents that differ only in their extras are otherwise treated as the same
            // one.
            PendingIntent playStatePendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), playerState, playStateIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent rewindPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 3, rewindIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent forwardPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 4, forwardIntent, PendingIntent.FLAG_IMMUTABLE);

            RemoteAction rewindAction = new RemoteAction(rewindRemoteIcon, "", "", rewindPendingIntent);
            RemoteAction playStateAction = new RemoteAction(playStateRemoteIcon, "", "", playStatePendingIntent);
            RemoteAction forwardAction = new RemoteAction(forwardRemoteIcon, "", "", forwardPendingIntent);

            actions.add(rewindAction);
            actions.add(playStateAction);
            actions.add(forwardAction);

            this.paramsBuilder.setActions(actions);
            // enterPipMode builds from this same builder, so the buttons set here travel with the
            // aspect ratio and source hint set there.
            activity.setPictureInPictureParams(paramsBuilder.build());
        }
    }

    /**
     * Outside PiP only the field changes; enterPipMode later builds the buttons from it. onPlay
     * below works the same way with state 0.
     */
    @Override
    public final void onPause(ReasonEvent e2) {
        playerState = playingState;
        if (isInPipMode()) {
            updatePipActions(playingState);
        }
    }

    @Override
    public final void onPlay(ReasonChangeEvent e2) {
        playerState = pausedState;
        if (isInPipMode()) {
            updatePipActions(pausedState);
        }
    }

    /**
     * The button goes back to offering pause: idleState and pausedState are both 0, so the field
     * and the pushed buttons agree. Unlike onPause, this pushes the buttons even outside PiP
     * whenever permission holds.
     */
    @Override
    public final void onAdBreakEnd(MediaConfigEvent e2) {
        playerState = idleState;
        boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (isAtLeastOreo && checkPipPermission()) {
            updatePipActions(pausedState);
        }
    }

    /**
     * Looks up the center controls and the controls container in the UI component map before
     * branching, so both are refreshed on detach too, and either may be null. A non-null activity
     * wires up the listeners, receiver and PiP callback and keeps the center controls hidden. A
     * null one removes the listeners, unregisters the receiver from the previous activity and
     * clears those hooks.
     */
    @Override
    public final void attachActivity(Activity activity, ActionBar actionBar) {
        PluginBase centerControlsPlugin = uiComponents.components.containsKey(PlayerUiElement.CENTER_CONTROLS) ? uiComponents.components.get(PlayerUiElement.CENTER_CONTROLS) : null;
        this.centerControls = (ControlsViewModel) centerControlsPlugin;
        PluginBase playerControlsPlugin = uiComponents.components.containsKey(PlayerUiElement.PLAYER_CONTROLS_CONTAINER) ? uiComponents.components.get(PlayerUiElement.PLAYER_CONTROLS_CONTAINER) : null;
        this.playerControlsContainer = (ClickOverlayViewModel) playerControlsPlugin;

        if (activity != null) {
            this.activity = activity;
            // The intent filter below and every later button intent read this value, so it must be
            // set before either is built.
            mediaControlAction = this.activity.getPackageName();
            this.playerEvents.addListener(PlaybackEvent.PLAY, this);
            this.playerEvents.addListener(PlaybackEvent.PAUSE, this);
            this.controlReceiver = new PipControlReceiver();

            this.adEvents.addListener(AdEvent2.AD_BREAK_START, this);
            this.adEvents.addListener(AdEvent2.AD_BREAK_END, this);

            this.actionBar = actionBar;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(mediaControlAction);
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            this.activity.registerReceiver(controlReceiver, intentFilter);

            // When the center controls call this callback, it enters PiP directly, and its boolean
            // is enterPipMode's success.
            this.pipCallback = this::enterPipMode;

            if (this.centerControls != null) {
                this.centerControls.keepHidden = true;
                this.centerControls.pipState = this.pipCallback;
            }
        } else {
            this.playerEvents.removeListener(PlaybackEvent.PLAY, this);
            this.playerEvents.removeListener(PlaybackEvent.PAUSE, this);

            this.adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
            this.adEvents.removeListener(AdEvent2.AD_BREAK_END, this);

            // The receiver was registered on the old activity, so it is unregistered there before
            // the field is overwritten with null.
            if (this.activity != null) {
                this.activity.unregisterReceiver(controlReceiver);
            }

            this.activity = activity;
            this.actionBar = null;
            this.controlReceiver = null;
            if (this.centerControls != null) {
                this.centerControls.keepHidden = false;
                this.centerControls.pipState = null;
            }
            this.pipCallback = null;
        }

        // With a null activity the permission check always fails, so a detach also logs this
        // warning.
        final boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (!isAtLeastOreo || !checkPipPermission()) {
            errorLogger.sendWarningWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
        }
    }

    /**
     * For the ad overlay's play toggle: the state the page reported and its playback commands.
     */
    @Override
    public final boolean isAdPlaying() {
        return overlayManager.isAdActive();
    }

    @Override
    public final boolean isPlaying() {
        return overlayManager.getState() == player.events2.PlaybackState.PLAYING;
    }

    @Override
    public final void play() {
        playbackController.play();
    }

    @Override
    public final void pause() {
        playbackController.pause();
    }

    @Override
    public final boolean isPipSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && checkPipPermission();
    }

    /**
     * Clamps the ratio to the configured bounds by comparing float values and stores it for the
     * next enterPipMode; it does not change an active PiP window. For example, 1/4 (0.25) below
     * the minimum is replaced by minAspectRatio itself, while a ratio inside the bounds is stored
     * as given.
     */
    @Override
    public final void setAspectRatio(Rational aspectRatio) {
        float minFloat = this.minAspectRatio.floatValue();
        float maxFloat = this.maxAspectRatio.floatValue();
        float checkFloat = aspectRatio.floatValue();
        if (checkFloat < minFloat) {
            errorLogger.sendWarningWithCode("Error Code: 272104 The provided aspect ratio is too extreme  and must be greater then 0.41. and less than 2.39. It will be replaced with the closest viable ratio", 272104);
            aspectRatio = this.minAspectRatio;
        } else if (checkFloat > maxFloat) {
            errorLogger.sendWarningWithCode("Error Code: 272104 The provided aspect ratio is too extreme  and must be greater then 0.41. and less than 2.39. It will be replaced with the closest viable ratio", 272104);
            aspectRatio = this.maxAspectRatio;
        }
        userAspectRatio = aspectRatio;
    }

    @Override
    public final void setSourceRectHint(Rect sourceRectHint) {
        this.sourceRectHint = sourceRectHint;
    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent e2) {
        playerState = bufferingState;
        boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (isAtLeastOreo && checkPipPermission()) {
            updatePipActions(bufferingState);
        }
    }

    /**
     * Asks AppOpsManager whether the picture-in-picture app-op is allowed for this app's uid and
     * package, and counts only MODE_ALLOWED. It returns false when no activity is attached or
     * below Android O. On success it also sets hasPipPermission, which it never clears.
     */
    public final boolean checkPipPermission() {
        boolean hasPictureInPicture = false;
        if (this.activity != null) {
            AppOpsManager appOpsManager = (AppOpsManager) this.activity.getSystemService("appops");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                final int mode = appOpsManager.checkOpNoThrow(
                        "android:picture_in_picture",
                        this.activity.getApplicationInfo().uid,
                        this.activity.getPackageName());
                hasPictureInPicture = (mode == AppOpsManager.MODE_ALLOWED);
            }
            if (hasPictureInPicture) {
                this.hasPipPermission = true;
            }
        }
        return hasPictureInPicture;
    }

    @Override
    public final void setPipAllowed(boolean allowed) {
        pipAllowed = allowed;
    }

    /**
     * Brings the activity forward by starting its own class with FLAG_ACTIVITY_REORDER_TO_FRONT,
     * which reuses the existing instance, then tells the web bridge that PiP closed. It returns
     * false without a warning when an activity is attached but not in PiP.
     */
    @Override
    public final boolean returnFromPip() {
        final boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (!isAtLeastOreo || !checkPipPermission()) {
            errorLogger.sendWarningWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
            return false;
        }
        if (activity != null && isInPipMode()) {
            if (actionBar != null) {
                actionBar.show();
            }
            final Intent appIntentForeground = new Intent();
            appIntentForeground.setClass(activity, activity.getClass());
            appIntentForeground.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(appIntentForeground);
            webBridge.sendClose();
            return true;
        } else {
            if (activity == null)
                errorLogger.sendWarningWithCode("Error Code: 272102 Activity was not registered for picture in picture", 272102);

            return false;
        }
    }

    /**
     * After the support check it needs an attached activity, a params builder and no active PiP;
     * otherwise it warns 272102 for a missing activity and 272103 in the other cases. It then
     * fills in the aspect ratio and source hint, pushes the buttons and hides the player controls
     * before asking the activity to enter PiP.
     */
    @Override
    public final boolean enterPipMode() {
        final boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (!isAtLeastOreo || !checkPipPermission()) {
            errorLogger.sendWarningWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
            return false;
        } else if (activity != null && paramsBuilder != null && !isInPipMode()) {
            if (userAspectRatio == null) {
                // Defaults to the view's own shape, e.g. a 1920x1080 view gives 16/9. The value
                // still passes through the clamp and is kept for later entries.
                setAspectRatio(new Rational(playerView.getWidth(), playerView.getHeight()));
            }
            paramsBuilder.setAspectRatio(userAspectRatio);
            if (sourceRectHint == null) {
                // Uses the view's on-screen bounds: a view at (0, 200) sized 1080x608 gives
                // Rect(0, 200, 1080, 808). The rectangle is cached, so later entries reuse it even
                // if the view has moved, unless setSourceRectHint replaces it.
                int[] location = new int[2];
                playerView.getLocationOnScreen(location);
                sourceRectHint = new Rect(location[0], location[1], location[0] + playerView.getWidth(), location[1] + playerView.getHeight());
            }
            paramsBuilder.setSourceRectHint(sourceRectHint);
            // Pushes buttons for the stored playerState, so they match playback at the moment of
            // entry.
            updatePipActions(playerState);
            uiComponents.progressTracker.sendControls(false);
            overlayManager.setControlsContainerVisible(false);

            if (playerControlsContainer != null) {
                // Screens with a diagonal of at least seven inches count as tablets
                boolean isTablet = false;
                if (activity instanceof Activity) {
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    // Physical size per axis is pixels divided by dpi. For example, 1200x1920
                    // pixels at 240 dpi gives 5 by 8 inches, a diagonal of about 9.4, so the
                    // overlay stays visible.
                    float hi = (float) dm.heightPixels / dm.ydpi;
                    float wi = (float) dm.widthPixels / dm.xdpi;
                    double screenInches = Math.sqrt(wi * wi + hi * hi);
                    isTablet = screenInches >= 7.0;
                }
                if (!isTablet) {
                    playerControlsContainer.setOverlayVisible(false);
                } else {
                    playerControlsContainer.setOverlayVisible(true);
                }
            }

            if (actionBar != null) {
                actionBar.hide();
            }
            if (activity.enterPictureInPictureMode(paramsBuilder.build())) {
                // Builds the script playerInstance.trigger('open', {}); and sends it over the web
                // bridge to announce that PiP opened.
                String trigger = String.format("trigger('%s', %s);", "open", "{}");
                webBridge.bridge.sendAdEvent(String.format("playerInstance.%s", trigger), true, true);
                return true;
            }
            // The activity refused to enter PiP, so the action bar and controls hidden above are
            // brought back.
            restorePlayerUi();
            return false;
        } else {
            if (activity == null)
                errorLogger.sendWarningWithCode("Error Code: 272102 Activity was not registered for picture in picture", 272102);
            else
                errorLogger.sendWarningWithCode("Error Code: 272103 There was an error entering picture in picture", 272103);
            return false;
        }
    }

    @Override
    public final boolean isInPipMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return activity != null && checkPipPermission() && activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Reacts only to leaving PiP. The permission check in the first condition sets
     * hasPipPermission when permission is granted, so the second branch runs whenever permission
     * is held now or was recorded earlier. It clears the flag, restores the UI and notifies the
     * web bridge; entering PiP does nothing here.
     */
    @Override
    public final void onPipModeChanged(boolean isInPipMode) {
        final boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if ((!isAtLeastOreo || !checkPipPermission()) && !hasPipPermission) {
            errorLogger.sendWarningWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
        } else if (!isInPipMode && hasPipPermission) {
            if (hasPipPermission) {
                hasPipPermission = false;
            }
            restorePlayerUi();
            webBridge.sendClose();
        }
    }

    // Shows the action bar, controls and overlay again once the player is not in PiP.
    private void restorePlayerUi() {
        if (actionBar != null) {
            actionBar.show();
        }
        uiComponents.progressTracker.sendControls(true);
        uiComponents.updateForPlayState();
        overlayManager.setControlsContainerVisible(true);
        if (playerControlsContainer != null) {
            playerControlsContainer.setOverlayVisible(true);
        }
    }

    /**
     * attachActivity implements this with enterPipMode and hands it to the center controls, so
     * calling canEnterPip actually attempts to enter PiP.
     */
    public interface PipCallback {
        boolean canEnterPip();
    }

    public final class PipControlReceiver
            extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }

            // A media-control intent without the extra is ignored. With it, 0 pauses, 1 plays, 3
            // rewinds and 4 fast-forwards, and any other value, such as 2 from the buffering
            // button, does nothing.
            if (mediaControlAction.equals(intent.getAction())) {
                if (intent.hasExtra("player_state")) {
                    int state = pausedState;
                    final BaseBundle extras = intent.getExtras();

                    if (extras != null) {
                        state = extras.getInt("player_state", pausedState);
                    }

                    if (state != pausedState) {
                        if (state == resumedState) {
                            playbackController.play();
                            return;
                        }
                        if (state != stoppedState) {
                            if (state == completedState) {
                                playbackController.fastForward();
                            }
                        } else {
                            playbackController.rewind();
                        }
                    } else {
                        playbackController.pause();
                    }
                }
            } else {
                String action = intent.getAction();
                // Enters PiP automatically when system dialogs close, but only if PiP is allowed,
                // the activity is not paused and PiP is not already active.
                if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS") && pipAllowed && !paused && !isInPipMode()) {
                    enterPipMode();
                }
            }
        }
    }
}
