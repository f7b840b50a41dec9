/*
 * Generic base for submenus that show a list of items with one selected. It holds both as
 * LiveData, together with a hasItems flag for subclasses. Each submenu reports a fixed
 * PlayerUiElement as its layer. attachListeners resets the list to empty after the base attach.
 * onItemSelected notifies the presenter, and subclasses call it before passing their choice to the
 * player.
 */
package app.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.player.events.ControlsEventDispatcher;
import player.events2.PlayerUiElement;
import ui.controls.Displayable;
import ui.controls.LayerVisibilitySource;

public abstract class SelectableSubmenu<T> extends AbstractMenuPresenter implements LayerVisibilitySource {
    protected MutableLiveData<List<T>> items = new MutableLiveData<>();
    protected MutableLiveData<T> selectedItem = new MutableLiveData<>();
    /**
     * Not written by this class; subclasses decide when to set it.
     */
    protected MutableLiveData<Boolean> hasItems = new MutableLiveData<>();
    private PlayerUiElement menuType;

    @Override
    public final PlayerUiElement getLayer() {
        return this.menuType;
    }

    @Nullable
    public LiveData<List<T>> getTracks() {
        return this.items;
    }

    @Nullable
    public LiveData<T> getSelectedTrack() {
        return this.selectedItem;
    }

    @Override
    public void attachListeners(PlayerConfig playerConfig) {
        super.attachListeners(playerConfig);
        // An empty list rather than null, so readers right after attach see no items without
        // needing a null check.
        this.items.setValue(new ArrayList<>());
    }

    /**
     * Overrides must call this, as CallSuper requires.
     */
    @CallSuper
    public void onItemSelected(T item) {
        this.notifyEnabled();
    }

    public SelectableSubmenu(@NonNull ControlsEventDispatcher controlsEvents, @NonNull PlayerUiElement menuType, @NonNull Displayable displayable) {
        super(controlsEvents, displayable);
        this.menuType = menuType;
    }

}
