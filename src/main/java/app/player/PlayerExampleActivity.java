package app.player;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.background.MediaServiceConnection;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import app.event2.PlayerEventType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;

import app.event2.ErrorEvent;
import app.event2.LabelEvent;
import app.event2.PlaylistItemEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.listeners.PlaylistListeners;

import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host app's part: builds a player for a config with a playlist, sets it up once it is
 * ready and shows what the player reports. The intent extra "file" names the media to play,
 * "related" a related feed; with "background" the player plays on in the background.
 * <pre>
 * mvn -B -q test -Dtest=Launcher -Dlaunch.activity=app.player.PlayerExampleActivity -Dlaunch.setup=standin.VideoContentStandIn
 * </pre>
 */
public class PlayerExampleActivity extends AppCompatActivity implements PlayerApi.PluginListener,
        PlaylistListeners.PlaylistRelatedListener, PlaylistListeners.PlaylistFeedListener,
        PlaylistListeners.PlaylistRestartListener, PlaylistListeners.PlaylistSkinListener,
        PlaylistListeners.PlaylistShareListener {
    /**
     * The media played when the intent names none; unset, the resource string's.
     */
    public static String defaultFile;
    public JWPlayerView playerView;
    public PlayerApi player;
    public PlayerConfig config;
    public TextView status;
    public WebView page;
    public MediaServiceConnection background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText(R.string.player_example_loading);
        playerView = new JWPlayerView(this);
        page = new WebView(this);
        playerView.addView(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(playerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(status);
        setContentView(root);

        String file = getIntent().getStringExtra("file");
        if (file == null) {
            file = defaultFile != null ? defaultFile : getString(R.string.player_example_file);
        }
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(new PlaylistItem.Builder().title(getString(R.string.player_example_title)).file(file).build());
        PlayerConfig.Builder builder = new PlayerConfig.Builder().playlist(playlist);
        // the intent extra "related" names a related feed, shown when the playlist ends
        String related = getIntent().getStringExtra("related");
        if (related != null) {
            builder.relatedConfig(new RelatedConfig.Builder().file(related).build());
        }
        config = builder.build();
        PlayerFactory.createPlayer(this, this, playerView, playerView, page, config, this);
    }

    @Override
    public void n0(PlayerApi player) {
        this.player = player;
        playerView.n0(player);
        player.addListeners(this, PlayerEventType.PLAY, PlayerEventType.PAUSE, PlayerEventType.ERROR,
                PlayerEventType.SETUP_ERROR, PlayerEventType.PLAYLIST_ITEM);
        player.setup(config);
    }

    /**
     * With the intent extra "background" set, once the player has an item it is kept playing in
     * the background, with its media session and notification.
     */
    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        if (background == null && getIntent().getBooleanExtra("background", false)) {
            background = new MediaServiceConnection.MediaServiceConnectionBuilder(this, player).build();
            background.bind();
        }
    }

    @Override
    protected void onDestroy() {
        if (background != null) {
            background.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onPlay(ReasonChangeEvent event) {
        status.setText(R.string.player_example_playing);
    }

    @Override
    public void onPause(ReasonEvent event) {
        status.setText(R.string.player_example_paused);
    }

    @Override
    public void onError(ErrorEvent event) {
        status.setText(getString(R.string.player_example_error, event.getCode(), event.getMessage()));
    }

    @Override
    public void onSetupError(LabelEvent event) {
        status.setText(getString(R.string.player_example_setup_error, event.getLabel()));
    }
}
