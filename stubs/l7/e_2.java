// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the device's volume (0 to 1) when the SDK was activated.
package l7;

import android.content.Context;
import android.media.AudioManager;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();
    public float a = 1f;

    private e_2() {
    }

    public static e_2 a() {
        return INSTANCE;
    }

    public void read(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio != null ? audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        a = max > 0 ? (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 1f;
    }
}
