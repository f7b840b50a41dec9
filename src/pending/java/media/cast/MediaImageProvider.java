/*
 * Adapts an ImageProvider to the MediaImageBase contract. Both image lookups forward their
 * arguments unchanged and return whatever the provider returns, which may be null. The provider
 * can also be handed out in wrapped form.
 */
package media.cast;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.images.WebImage;

import androidx.annotation.Nullable;
import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

final class MediaImageProvider extends MediaImageBase {

    final ImageProvider imageProvider;

    MediaImageProvider(ImageProvider imageProvider2, MediaConstants mediaConstants) {
        super();
        this.imageProvider = imageProvider2;
    }

    @Override
    @Nullable
    public final WebImage getImage(MediaMetadata mediaMetadata, int i) {
        return this.imageProvider.getImage(mediaMetadata, i);
    }

    @Override
    @Nullable
    public final WebImage getImageWithHints(MediaMetadata mediaMetadata, ImageHints imageHints) {
        return this.imageProvider.getImageWithHints(mediaMetadata, imageHints);
    }

    @Override
    public final ObjectWrapper getWrappedProvider() {
        // The delegate provider is wrapped, not this adapter.
        return ObjectWrappers.wrap(this.imageProvider);
    }
}
