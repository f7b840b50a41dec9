/*
 * Chooses the text shown from an ordered list of metadata keys. On each c() call it reads the
 * remote client's media info. It then writes the value of the first key the metadata has, or an
 * empty string if it has none. Nothing changes when no usable client, media info or metadata is
 * present.
 */
package cast.framework.impl;

import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import media.cast.g_2;

/**
 * Shows in a {@link TextView} the first metadata value of a {@link MediaInfo} found for the given keys.
 */
public final class MediaTitleText extends mi.a_2 {
    /**
     * addAll copies the keys at construction, so later changes to the caller's list are not seen.
     */
    private final List<String> titles = new ArrayList();
    private final TextView textView;

    public MediaTitleText(TextView titleText, List<String> list) {

        this.textView = titleText;
        this.titles.addAll(list);
    }

    @Override
    public final void c() {
        g_2 remoteMediaClient = b();
        // With no client, or when r() is false, the existing text is left untouched.
        if (remoteMediaClient != null && remoteMediaClient.r()) {
            // checkNotNull throws NullPointerException if m() returns null; m2() may still yield
            // null, handled next.
            MediaInfo preloadedMediaInfo = Preconditions.checkNotNull(remoteMediaClient.m()).m2();
            if (preloadedMediaInfo == null) {
                // Leaves the previous text in place rather than clearing it.
                return;
            }
            MediaMetadata metadata = preloadedMediaInfo.k2();
            if (metadata == null) {
                return;
            }

            // Key order decides priority: with keys [A, B] and metadata holding only B, B's value
            // is shown.
            for (String possibleTitle : this.titles) {
                if (metadata.c2(possibleTitle)) {
                    String titleValue = metadata.j2(possibleTitle);
                    textView.setText(titleValue);
                    return;
                }
            }
            // Clears the text only when metadata exists but holds none of the keys.
            textView.setText("");
        }
    }
}
