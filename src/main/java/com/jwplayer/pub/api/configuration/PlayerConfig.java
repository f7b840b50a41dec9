/*
 * Holds a player's setup in final fields: callers chain setters on Builder, and build passes the
 * builder to the private constructor, which takes each field as it is. The one value worked out at
 * build time is the UI settings, which fall back to every element shown when none were given.
 * Builder(PlayerConfig) reads the fields back, so a config can be copied, changed in a few fields
 * and built again. Many values are boxed flags and numbers that may be null, so callers must check
 * before unboxing them.
 */
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import player.events2.PlayerUiElement;

/**
 * The setup of a player: its playlist (or a single file), playback flags, related, sharing, advertising and UI settings.
 */
public class PlayerConfig {
    /**
     * Lists and arrays are kept by reference, not copied, so a change to the list or array passed
     * in also shows through every config built from it.
     */
    private final List<PlaylistItem> playlist;
    private final String file;
    private final String image;
    private final String playlistUrl;
    private final Integer playlistIndex;
    private final Boolean mute;
    private final Boolean autostart;
    private final Integer nextUpOffset;
    private final Integer nextUpOffsetPercentage;
    private final Boolean repeat;
    private final Boolean displayTitle;
    private final Boolean displayDescription;
    private final String stretching;
    private final Integer thumbnailPreview;
    private final Boolean preload;
    private final Boolean useTextureView;
    private final Boolean allowCrossProtocolRedirects;
    private final double[] playbackRates;
    /**
     * The sections are optional and stay null unless set; only uiConfig gets a default.
     */
    private final RelatedConfig relatedConfig;
    private final SharingConfig sharingConfig;
    private final AdvertisingConfig advertisingConfig;
    private final UiConfig uiConfig;

    /**
     * Reads the builder's fields at this moment, so later builder changes do not reach this config
     * except through shared list and array objects.
     */
    private PlayerConfig(Builder builder) {
        this.playlist = builder.playlist;
        this.file = builder.file;
        this.image = builder.image;
        this.playlistUrl = builder.playlistUrl;
        this.playlistIndex = builder.playlistIndex;
        this.mute = builder.mute;
        this.autostart = builder.autostart;
        this.nextUpOffset = builder.nextUpOffset;
        this.nextUpOffsetPercentage = builder.nextUpOffsetPercentage;
        this.repeat = builder.repeat;
        this.displayTitle = builder.displayTitle;
        this.displayDescription = builder.displayDescription;
        this.stretching = builder.stretching;
        this.thumbnailPreview = builder.thumbnailPreview;
        this.preload = builder.preload;
        this.useTextureView = builder.useTextureView;
        this.allowCrossProtocolRedirects = builder.allowCrossProtocolRedirects;
        this.playbackRates = builder.playbackRates;
        this.relatedConfig = builder.relatedConfig;
        this.sharingConfig = builder.sharingConfig;
        this.advertisingConfig = builder.advertisingConfig;
        // A null UI setting becomes all elements shown, while a UiConfig that hides everything
        // stays as given. For example, new Builder().build() gives playlistIndex 0, mute false and
        // hasControlbar() true.
        this.uiConfig = builder.uiConfig != null ? builder.uiConfig : allShown();
    }

    /**
     * Without UI settings every element is shown.
     */
    private static UiConfig allShown() {
        UiConfig.Builder builder = new UiConfig.Builder();
        // Walks every enum constant, so an element added to PlayerUiElement later is also shown by
        // default.
        for (PlayerUiElement element : PlayerUiElement.values()) {
            builder.show(element);
        }
        return builder.build();
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public String getFile() {
        return file;
    }

    public String getImage() {
        return image;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }

    public Integer getPlaylistIndex() {
        return playlistIndex;
    }

    /**
     * The Boolean and Integer getters return null where the builder was given null, and unboxing
     * that null throws NullPointerException.
     */
    public Boolean getMute() {
        return mute;
    }

    public Boolean getAutostart() {
        return autostart;
    }

    public Integer getNextUpOffset() {
        return nextUpOffset;
    }

    public Integer getNextUpOffsetPercentage() {
        return nextUpOffsetPercentage;
    }

    public Boolean getRepeat() {
        return repeat;
    }

    public Boolean getDisplayTitle() {
        return displayTitle;
    }

    public Boolean getDisplayDescription() {
        return displayDescription;
    }

    public String getStretching() {
        return stretching;
    }

    public Integer getThumbnailPreview() {
        return thumbnailPreview;
    }

    public Boolean getPreload() {
        return preload;
    }

    public Boolean getUseTextureView() {
        return useTextureView;
    }

    public Boolean getAllowCrossProtocolRedirects() {
        return allowCrossProtocolRedirects;
    }

    /**
     * Returns the same array the builder held, so writing into it changes this config.
     */
    public double[] getPlaybackRates() {
        return playbackRates;
    }

    public RelatedConfig getRelatedConfig() {
        return relatedConfig;
    }

    public SharingConfig getSharingConfig() {
        return sharingConfig;
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    /**
     * Never null, because the constructor puts in the all-shown settings when none were given.
     */
    public UiConfig getUiConfig() {
        return uiConfig;
    }


    /**
     * Unset flags start from the values the controls and the page read when a config says nothing:
     * the first item, not muted, no autostart, no repeat, title and description shown, next-up 10 s
     * before the end.
     */
    public static class Builder {
        /**
         * Fields with no initializer stay null in the built config unless they are set.
         */
        private List<PlaylistItem> playlist;
        private String file;
        private String image;
        private String playlistUrl;
        private Integer playlistIndex = 0;
        private Boolean mute = false;
        private Boolean autostart = false;
        /**
         * Negative by default, while nextUpOffsetPercentage stays null, so without a percentage
         * only the offset is set.
         */
        private Integer nextUpOffset = -10;
        private Integer nextUpOffsetPercentage;
        private Boolean repeat = false;
        private Boolean displayTitle = true;
        private Boolean displayDescription = true;
        private String stretching;
        private Integer thumbnailPreview;
        private Boolean preload;
        private Boolean useTextureView = false;
        private Boolean allowCrossProtocolRedirects;
        /**
         * Field initializers run for each builder, so each new Builder gets its own rates array;
         * the copy constructor shares the config's array instead.
         */
        private double[] playbackRates = {0.5, 1.0, 1.5, 2.0};
        private RelatedConfig relatedConfig;
        private SharingConfig sharingConfig;
        private AdvertisingConfig advertisingConfig;
        private UiConfig uiConfig;

        public Builder() {
        }

        /**
         * Copies every field, including the UI settings already worked out, so a rebuilt config
         * keeps the UI it had instead of falling back to all shown. The defaults of the
         * no-argument builder do not apply here.
         */
        public Builder(PlayerConfig c) {
            this.playlist = c.playlist;
            this.file = c.file;
            this.image = c.image;
            this.playlistUrl = c.playlistUrl;
            this.playlistIndex = c.playlistIndex;
            this.mute = c.mute;
            this.autostart = c.autostart;
            this.nextUpOffset = c.nextUpOffset;
            this.nextUpOffsetPercentage = c.nextUpOffsetPercentage;
            this.repeat = c.repeat;
            this.displayTitle = c.displayTitle;
            this.displayDescription = c.displayDescription;
            this.stretching = c.stretching;
            this.thumbnailPreview = c.thumbnailPreview;
            this.preload = c.preload;
            this.useTextureView = c.useTextureView;
            this.allowCrossProtocolRedirects = c.allowCrossProtocolRedirects;
            this.playbackRates = c.playbackRates;
            this.relatedConfig = c.relatedConfig;
            this.sharingConfig = c.sharingConfig;
            this.advertisingConfig = c.advertisingConfig;
            this.uiConfig = c.uiConfig;
        }

        /**
         * Stored as given; file and playlistUrl are separate fields and none of them clears the
         * others, so a config may carry more than one source.
         */
        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder playlistUrl(String playlistUrl) {
            this.playlistUrl = playlistUrl;
            return this;
        }

        public Builder playlistIndex(Integer playlistIndex) {
            this.playlistIndex = playlistIndex;
            return this;
        }

        /**
         * Setters accept null and store it in place of the default: mute(null) leaves getMute()
         * null after build, not false.
         */
        public Builder mute(Boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder autostart(Boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public Builder nextUpOffset(Integer nextUpOffset) {
            this.nextUpOffset = nextUpOffset;
            return this;
        }

        public Builder nextUpOffsetPercentage(Integer nextUpOffsetPercentage) {
            this.nextUpOffsetPercentage = nextUpOffsetPercentage;
            return this;
        }

        public Builder repeat(Boolean repeat) {
            this.repeat = repeat;
            return this;
        }

        public Builder displayTitle(Boolean displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        public Builder displayDescription(Boolean displayDescription) {
            this.displayDescription = displayDescription;
            return this;
        }

        public Builder stretching(String stretching) {
            this.stretching = stretching;
            return this;
        }

        public Builder thumbnailPreview(Integer thumbnailPreview) {
            this.thumbnailPreview = thumbnailPreview;
            return this;
        }

        public Builder preload(Boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder useTextureView(Boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder allowCrossProtocolRedirects(Boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        /**
         * The array is kept, not copied; an empty or null array is stored as it is.
         */
        public Builder playbackRates(double[] playbackRates) {
            this.playbackRates = playbackRates;
            return this;
        }

        public Builder relatedConfig(RelatedConfig relatedConfig) {
            this.relatedConfig = relatedConfig;
            return this;
        }

        public Builder sharingConfig(SharingConfig sharingConfig) {
            this.sharingConfig = sharingConfig;
            return this;
        }

        public Builder advertisingConfig(AdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }

        /**
         * Passing null here makes build fall back to all elements shown.
         */
        public Builder uiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }


        /**
         * Can be called more than once; each call makes a new config that shares the builder's
         * current list and array references.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
