/*
 * Each test builds a fresh CastingHost, picks its cast device through the player's cast menu, and
 * hands the clip to the page's cast provider. Every command made through the provider is followed
 * by idle or idleFor, so the device's reply and the script sent to the page are in place before
 * the checks. TIME events from the player are collected in times; their width and height carry
 * position and duration in seconds. stopHost closes the host after every test.
 */
package com.jwplayer.cast;

import static com.jwplayer.cast.CastingHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.cast.MediaStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.event2.PlayerEventType;
import app.event2.ViewSizeEvent;
import app.listeners.PlaylistListeners;

/**
 * Job 2 of the cast issue: the current playlist item is cast and commanded through the page's
 * NativeCastProvider; the device's state and position reach the page and the host's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CastProviderTest {
    private CastingHost host;
    /**
     * Each TIME event the player sends while casting; its width is the position and its height is
     * the duration, both in seconds.
     */
    private final List<ViewSizeEvent> times = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        host = new CastingHost("Living room");
        host.activity.player.addListener(PlayerEventType.TIME,
                (PlaylistListeners.PlaylistControlsListener) times::add);
    }

    @After
    public void stopHost() {
        host.close();
    }

    /**
     * Moves the main looper's clock forward, so the device's playback position moves with it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The media status the cast device currently reports.
     */
    private MediaStatus device() {
        return host.device.getMediaStatus();
    }

    @Test
    public void theCurrentItemIsCastAndCommandedFromThePage() {
        CastProvider provider = host.provider();
        // the clip was playing when the device was picked, so it plays on from 2 s
        host.castToTheDevice(true);
        // Starting 2 s into the 6 s clip; after one more second the position is 3000 ms.
        host.castTheCurrentItem(2);
        assertEquals(host.clip, device().getMediaInfo().getContentId());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device().getPlayerState());
        // The provider reports the duration in milliseconds: 6 s is 6000.
        assertEquals(6000, provider.getDuration());
        assertEquals("playerInstance.play(true);", host.page.getLastEvaluatedJavascript());
        idleFor(1000);
        // 2 s start plus 1000 ms of clock gives 3000 ms.
        assertEquals(3000, provider.getPosition());
        ViewSizeEvent time = times.get(times.size() - 1);
        assertEquals(3.0, time.getWidth(), 0.001);
        assertEquals(6.0, time.getHeight(), 0.001);
        // The page's playlist has the single clip.
        assertEquals(1, provider.getItems());

        provider.pause();
        idle();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, device().getPlayerState());
        assertEquals("playerInstance.plugins.casting.setState('paused');", host.page.getLastEvaluatedJavascript());
        // A volume of 50 is read back as 0.5.
        provider.volume(50);
        provider.mute(true);
        idle();
        assertEquals(0.5, provider.getVolume(), 0.001);
        assertTrue(provider.isMuted());

        // seeks within 100 ms are one; fractions of a second are kept; the seek plays
        provider.seek(1.0);
        provider.seek(4.7);
        idleFor(100);
        // The second seek wins: 4.7 s lands at 4700 ms.
        assertEquals(4700, device().getStreamPosition());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device().getPlayerState());
        assertEquals("playerInstance.plugins.casting.triggerSeeked();", host.page.getLastEvaluatedJavascript());

        // Stopping leaves the device idle with the reason CANCELED.
        provider.stop();
        idle();
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, device().getPlayerState());
        assertEquals(MediaStatus.IDLE_REASON_CANCELED, device().getIdleReason());
    }

    @Test
    public void theEndOfTheLastItemCompletesThePlaylist() {
        host.castToTheDevice(true);
        // Starting at 5 s, one second of clock reaches the clip's 6 s end.
        host.castTheCurrentItem(5);
        idleFor(1000);
        assertEquals(MediaStatus.IDLE_REASON_FINISHED, device().getIdleReason());
        ViewSizeEvent last = times.get(times.size() - 1);
        // The last TIME event reports the full 6 seconds.
        assertEquals(6.0, last.getWidth(), 0.001);
        assertEquals("playerInstance.plugins.casting.triggerPlaylistComplete();", host.page.getLastEvaluatedJavascript());
    }

    @Test
    public void withoutAutoplayTheItemWaitsPausedAndOneThatCannotBeOpenedIsIdle() {
        // the clip was not playing when the device was picked
        host.castToTheDevice(false);
        // Without autoplay the item loads paused, and the page is told the state paused.
        host.castTheCurrentItem(0);
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, device().getPlayerState());
        assertEquals("playerInstance.plugins.casting.setState('paused');", host.page.getLastEvaluatedJavascript());

        // This URL names a clip that was never put on the content server, so the device cannot
        // open it.
        host.provider().setCastMediaItem("{\"file\":\"" + host.content.mediaUrl("gone") + "\"}", 0, 0, false);
        idle();
        assertEquals(MediaStatus.IDLE_REASON_ERROR, device().getIdleReason());
        // The failed load leaves the device idle with ERROR, and the page is told the state idle.
        assertEquals("playerInstance.plugins.casting.setState('idle');", host.page.getLastEvaluatedJavascript());
    }

    @Test
    public void aRateReachesThePageOnlyOnceTheDeviceTookIt() {
        host.castToTheDevice(true);
        host.castTheCurrentItem(0);
        // The rate is set on the host's player, not through the provider.
        host.activity.player.setPlaybackRate(1.5);
        idle();
        // The device takes 1.5, and only then does the page hear that the rate changed.
        assertEquals(1.5, device().getPlaybackRate(), 0.001);
        assertEquals("playerInstance.plugins.casting.triggerPlaybackRateChanged(1.5);", host.page.getLastEvaluatedJavascript());
        // the device refuses a rate beyond 2
        host.activity.player.setPlaybackRate(4);
        idle();
        assertEquals(1.5, device().getPlaybackRate(), 0.001);
        // After the refusal the device stays at 1.5, and the page gets a setPlaybackRate(4.0) call
        // instead of a rate-changed event.
        assertEquals("playerInstance.setPlaybackRate(4.0);", host.page.getLastEvaluatedJavascript());
    }
}
