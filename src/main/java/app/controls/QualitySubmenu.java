/*
 * Tracks the quality levels of the current item, the selected level and a display label, and
 * forwards user choices to the QualitySelector by index. Levels come in through onLevels and index
 * changes through onLevelsChanged. Visual-quality events rebuild the label from the auto text
 * fetched on attach. When a new item's levels arrive, onLevels tries to keep the earlier choice,
 * first by label and then by bitrate. If the matched level sits at another track index, it
 * switches the selector. hasItems, exposed as isBusy, is true only when more than one level is
 * known.
 */
package app.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.event2.IndexEvent2;
import app.event2.PlaylistItemEvent;
import app.event2.QualityChangeEvent;
import app.event2.QualityLevelsEvent;
import app.listeners.PlaylistListeners;
import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.QualityEventDispatcher;
import app.playerbridge.QualitySelector;
import player.events2.PlayerUiElement;
import events.PlaylistEvent;
import events.QualityEvent;
import player.QualityControls;
import purchase.strings.StringProvider;
import ui.controls.Displayable;

public final class QualitySubmenu extends SelectableSubmenu<QualityLevel> implements PlaylistListeners.PlaylistSizeListener, PlaylistListeners.PlaylistFullscreenListener, PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistAdBreakListener, QualityControls {
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. The group takes the first run of digits followed by p,
     * so "HD 720P" yields "720P".
     */
    private static final Pattern resolutionPattern = Pattern.compile("([0-9]+p)", 2);
    /**
     * Same flag; matches digits with an optional space before kbps, so "Low 400 kbps" yields "400
     * kbps".
     */
    private static final Pattern bitratePattern = Pattern.compile("([0-9]+ ?kbps)", 2);

    private StringProvider stringProvider;
    private QualityEventDispatcher qualityEvents;
    private PlaylistEventDispatcher playlistEvents;
    /**
     * Used until attachListeners loads the text from the StringProvider.
     */
    public String defaultLabel = "Auto";
    private MutableLiveData<String> label;
    private QualitySelector qualitySelector;

    public QualitySubmenu(@NonNull StringProvider stringProvider, @NonNull QualityEventDispatcher qualityEvents, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull ControlsEventDispatcher controlsEvents, @NonNull Displayable displayable, QualitySelector qualitySelector) {
        super(controlsEvents, PlayerUiElement.SETTINGS_QUALITY_SUBMENU, displayable);
        this.stringProvider = stringProvider;
        this.qualityEvents = qualityEvents;
        this.playlistEvents = playlistEvents;
        this.qualitySelector = qualitySelector;
        this.label = new MutableLiveData<>();
    }

    private boolean hasMultipleQualities() {
        return this.items.getValue() != null && this.items.getValue().size() > 1;
    }

    /**
     * Selects the level at the event's index only when the index lies inside the current list;
     * otherwise the old selection stays and only hasItems is recomputed.
     */
    @Override
    public final void onLevelsChanged(IndexEvent2 event) {
        List<QualityLevel> levels = this.items.getValue();
        int index = event.getIndex();
        if (levels != null && index >= 0 && index < levels.size()) {
            this.selectedItem.setValue(levels.get(index));
        }

        this.hasItems.setValue(this.hasMultipleQualities());
    }

    @Override
    public final void release() {
        super.release();
        this.qualityEvents = null;
        this.playlistEvents = null;
        this.stringProvider = null;
        this.qualitySelector = null;
    }

    /**
     * Starts from the event's selected index. Only when an earlier selection exists is that index
     * replaced, by the track index of a matching new level.
     */
    @Override
    public final void onLevels(QualityLevelsEvent event) {
        int index = event.getSelectedIndex();
        QualityLevel newLevel;
        if (this.selectedItem.getValue() != null) {
            newLevel = this.selectedItem.getValue();
            List<QualityLevel> levels = event.getLevels();
            index = event.getSelectedIndex();
            Iterator<QualityLevel> iterator = levels.iterator();
            boolean found = false;

            // First pass: the first level whose label matches wins. For an old "720p" against new
            // levels "Auto", "1080p" and "HD 720p", the third matches by resolution token.
            while (iterator.hasNext()) {
                QualityLevel qualityOption = iterator.next();
                String oldLabel = qualityOption.getLabel();
                String newLabel = newLevel.getLabel();

                // Labels match when they are equal or share the same resolution or bitrate.
                boolean match;
                if (!oldLabel.equals(newLabel)) {
                    String oldResolution = "";
                    Matcher matcher = resolutionPattern.matcher(oldLabel);
                    if (matcher.find()) {
                        oldResolution = matcher.group(1);
                    }

                    String newResolution = "";
                    matcher = resolutionPattern.matcher(newLabel);
                    if (matcher.find()) {
                        newResolution = matcher.group(1);
                    }

                    // Empty tokens never match, so two labels without a resolution fall through to
                    // the bitrate check.
                    match = !oldResolution.isEmpty() && !newResolution.isEmpty() && oldResolution.equalsIgnoreCase(newResolution);
                    if (!match) {
                        String oldBitrate = "";
                        matcher = bitratePattern.matcher(oldLabel);
                        if (matcher.find()) {
                            oldBitrate = matcher.group(1);
                        }

                        String newBitrate = "";
                        matcher = bitratePattern.matcher(newLabel);
                        if (matcher.find()) {
                            newBitrate = matcher.group(1);
                        }

                        match = !oldBitrate.isEmpty() && !newBitrate.isEmpty() && oldBitrate.equalsIgnoreCase(newBitrate);
                    }
                } else {
                    match = true;
                }

                // The selector is told to switch only when the matched level's track index differs
                // from the old one.
                if (match) {
                    if (newLevel.getTrackIndex() != qualityOption.getTrackIndex()) {
                        this.qualitySelector.setQuality(qualityOption.getTrackIndex());
                    }

                    // This track index is used below as a position in the event's list, so the two
                    // must agree for the right level to be selected.
                    index = qualityOption.getTrackIndex();
                    found = true;
                    break;
                }
            }

            // Second pass when no label matched: the first level with exactly the same numeric
            // bitrate is taken. If there is none, the event's selected index stays.
            if (!found) {
                iterator = levels.iterator();

                while (iterator.hasNext()) {
                    QualityLevel qualityOption = iterator.next();
                    if (qualityOption.getBitrate() == newLevel.getBitrate()) {
                        if (newLevel.getTrackIndex() != qualityOption.getTrackIndex()) {
                            this.qualitySelector.setQuality(qualityOption.getTrackIndex());
                        }

                        index = qualityOption.getTrackIndex();
                        break;
                    }
                }
            }
        }

        // An index outside the list, including -1, leaves selectedItem unchanged.
        List<QualityLevel> levels = event.getLevels();
        if (index >= 0 && index < levels.size()) {
            this.selectedItem.setValue(levels.get(index));
        }

        // The list is published after the selection, so observers of items already see the chosen
        // level.
        this.items.setValue(event.getLevels());
        this.hasItems.setValue(this.hasMultipleQualities());
    }

    @Override
    public final LiveData<Boolean> isBusy() {
        return this.hasItems;
    }

    /**
     * Looks up the level's position in the current list, so items must be non-null here. A level
     * that is not in the list gives -1, and nothing is sent to the selector.
     */
    @Override
    public final void selectQuality(QualityLevel level) {
        super.onItemSelected(level);
        int index = this.items.getValue().indexOf(level);
        if (index >= 0 && index < this.items.getValue().size()) {
            this.qualitySelector.setQuality(index);
        }
    }

    @Override
    @NonNull
    public final LiveData<String> getQualityLabel() {
        return this.label;
    }

    /**
     * super sets items to an empty list. The auto label is fetched before it is published, so the
     * first label shown comes from the StringProvider.
     */
    @Override
    public final void attachListeners(PlayerConfig playerConfig) {
        super.attachListeners(playerConfig);
        this.defaultLabel = this.stringProvider.getAutoQualityLabel();
        this.qualityEvents.addListener(QualityEvent.LEVELS, this);
        this.qualityEvents.addListener(QualityEvent.LEVELS_CHANGED, this);
        this.qualityEvents.addListener(QualityEvent.VISUAL_QUALITY, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.label.setValue(this.defaultLabel);
        this.hasItems.setValue(false);
        this.setReady(false);
    }

    /**
     * The level's label is appended only in auto mode for an auto or initial change, giving for
     * example "Auto - 720p". A manual choice shows the plain default label.
     */
    @Override
    public final void onVisualQuality(QualityChangeEvent event) {
        QualityLevel level = event.getLevel();
        String label = this.defaultLabel;
        boolean isAutoOrInitial = event.getSource() == QualityChangeEvent.QualityChangeSource.AUTO || event.getSource() == QualityChangeEvent.QualityChangeSource.INITIAL;
        if (event.getMode() == QualityChangeEvent.SelectionMode.AUTO && isAutoOrInitial) {
            label = label + " - " + level.getLabel();
        }

        this.label.setValue(label);
        this.hasItems.setValue(this.hasMultipleQualities());
    }

    /**
     * Clears the items and the selection so no stale levels survive a detach; onPlaylistItem, by
     * contrast, keeps the selection.
     */
    @Override
    public final void detachListeners() {
        super.detachListeners();
        this.qualityEvents.removeListener(QualityEvent.LEVELS, this);
        this.qualityEvents.removeListener(QualityEvent.LEVELS_CHANGED, this);
        this.qualityEvents.removeListener(QualityEvent.VISUAL_QUALITY, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.items.setValue(null);
        this.selectedItem.setValue(null);
    }

    @Override
    public final void onItemSelected(QualityLevel item) {
        this.selectQuality(item);
    }

    /**
     * Only the levels are cleared. selectedItem is kept so onLevels can carry the
     * previous choice over to the next item's levels.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.items.setValue(null);
        this.hasItems.setValue(false);
    }
}
