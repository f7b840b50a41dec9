package player;

import androidx.lifecycle.LiveData;

import androidx.annotation.NonNull;

/**
 * Interface for managing metadata (title, description, source) of the currently loaded media item.
 *
 * <p>Also tracks metadata loading status and visibility state.</p>
 */
public interface MetadataControls {

    LiveData<Boolean> isReady();

    @NonNull LiveData<Boolean> isLoaded();
    @NonNull LiveData<String> getTitle();
    @NonNull LiveData<String> getDescription();
    @NonNull LiveData<String> getSource();
    @NonNull LiveData<Boolean> isMetadataVisible();
}
