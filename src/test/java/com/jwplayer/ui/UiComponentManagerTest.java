/*
 * Builds the example player activity and checks which UI components it holds and how two of them
 * behave. The first test maps each PlayerUiElement to the exact class getUiComponent returns, then
 * shows the control bar during play and advances the looper's clock to see it hide on time. The
 * second feeds a firstFrame event, checks the script that asks the page for its cues, and answers
 * through the WebResultHandler interface as the page would.
 */
package com.jwplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jwplayer.pub.api.PlayerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.controls.AudioTracksSubmenu;
import app.controls.CaptionsMenuPresenter;
import app.controls.ClickOverlayViewModel;
import app.controls.ControlsViewModel;
import app.controls.ErrorViewModel;
import app.controls.MetadataViewModel;
import app.controls.NextUpViewModel;
import app.controls.PlaybackRateViewModel;
import app.controls.PlayerViewModel;
import app.controls.QualitySubmenu;
import app.controls.SettingsMenuViewModel;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import player.events2.PlayerUiElement;
import webbridge2.CueResultBridge;

@RunWith(RobolectricTestRunner.class)
public class UiComponentManagerTest {

    @Test
    public void theControlsAreBuiltAndHideAfterTheTimeout() {
        PlayerExampleActivity activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerApi player = activity.player;
        // Each row pairs an element with the exact class expected for it; getClass is compared
        // with equals, so a subclass would fail.
        Object[][] expected = {
                {PlayerUiElement.CONTROLBAR, PlayerViewModel.class},
                {PlayerUiElement.CENTER_CONTROLS, ControlsViewModel.class},
                {PlayerUiElement.NEXT_UP, NextUpViewModel.class},
                {PlayerUiElement.SETTINGS_MENU, SettingsMenuViewModel.class},
                {PlayerUiElement.SETTINGS_CAPTIONS_SUBMENU, CaptionsMenuPresenter.class},
                {PlayerUiElement.SETTINGS_QUALITY_SUBMENU, QualitySubmenu.class},
                {PlayerUiElement.SETTINGS_AUDIOTRACKS_SUBMENU, AudioTracksSubmenu.class},
                {PlayerUiElement.SETTINGS_PLAYBACK_SUBMENU, PlaybackRateViewModel.class},
                {PlayerUiElement.ERROR, ErrorViewModel.class},
                {PlayerUiElement.OVERLAY, MetadataViewModel.class},
                {PlayerUiElement.PLAYER_CONTROLS_CONTAINER, ClickOverlayViewModel.class}};
        for (Object[] pair : expected) {
            // The element's name is the assertion message, so a failure names the element that
            // went wrong.
            assertEquals(pair[0].toString(), pair[1], player.getUiComponent((PlayerUiElement) pair[0]).getClass());
        }

        PlayerViewModel controlbar = (PlayerViewModel) player.getUiComponent(PlayerUiElement.CONTROLBAR);
        ((JavascriptEventBridge<?>) shadowOf(activity.page).getJavascriptInterface("PlaybackEventHandler"))
                .onEvent("play", "{\"oldstate\":\"buffering\"}");
        // Runs the play event's work so the player counts as playing, which the hide timeout
        // needs.
        shadowOf(Looper.getMainLooper()).idle();
        // a tap shows the controls; while playing they hide again after 2 s
        controlbar.toggleControls();
        // The tap makes isReady true, read here as the controls being shown.
        assertTrue(controlbar.isReady().getValue());
        // At 1.9 s, inside the 2 s timeout, the controls are still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(controlbar.isReady().getValue());
        // 200 ms more makes 2.1 s, past the timeout, so they hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Compared with assertEquals because getValue returns an object, not a primitive.
        assertEquals(false, controlbar.isReady().getValue());
    }

    @Test
    public void thePagesCuesReachTheControlBar() {
        PlayerExampleActivity activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerViewModel controlbar = (PlayerViewModel) activity.player.getUiComponent(PlayerUiElement.CONTROLBAR);
        // at the first frame the control bar asks the page for its cues
        ((JavascriptEventBridge<?>) shadowOf(activity.page).getJavascriptInterface("PlaybackEventHandler"))
                .onEvent("firstFrame", "{\"loadTime\":120}");
        // Idling runs the control bar's reaction to the first frame, after which the page's last
        // evaluated script is the request for cues.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));",
                shadowOf(activity.page).getLastEvaluatedJavascript());
        ((CueResultBridge) shadowOf(activity.page).getJavascriptInterface("WebResultHandler"))
                .getCues("[{\"begin\":\"10\",\"text\":\"Intro\",\"cueType\":\"chapters\"}]");
        // Runs any work the answer queued before the control bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        // One chapter cue at 10 s with the text Intro; that text comes back as the uri of the
        // first entry in the control bar's playlist items.
        assertEquals("Intro", controlbar.getPlaylistItems().getValue().get(0).getUri());
    }
}
