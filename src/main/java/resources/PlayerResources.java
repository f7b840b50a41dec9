/*
 * Maps the picture-in-picture controls to drawable resource ids: a play image shown while paused,
 * a pause image while playing, rewind, forward, and a buffering image.
 */
package resources;

/**
 * The images of the picture-in-picture buttons.
 */
public final class PlayerResources {

    public static final class Drawables {
        public static final int pipPausedStateIcon = R.drawable.player_pip_play;
        public static final int pipPlayingStateIcon = R.drawable.player_pip_pause;
        public static final int pipRewindIcon = R.drawable.player_pip_rewind;
        public static final int pipForwardIcon = R.drawable.player_pip_forward;
    }

    public static final class Images {
        public static final int pipBufferingStateIcon = R.drawable.player_pip_buffering;
    }
}
