/*
 * Holds the related-content settings built through Builder: the private constructor takes the
 * builder's five fields, and Builder(RelatedConfig) reads them back so a config can be changed and
 * built again. Only onComplete and autoplayTimer have defaults; file, onClick and autoplayMessage
 * stay null unless set.
 */
package com.jwplayer.pub.api.configuration;

/**
 * The related-content section of a player config: the feed URL and what happens on completion and on click.
 */
public class RelatedConfig {
    private final String file;
    private final String onComplete;
    private final String onClick;
    /**
     * A boxed number of seconds; it is null only if a caller passed null, since the builder starts
     * at 10.
     */
    private final Integer autoplayTimer;
    private final String autoplayMessage;

    private RelatedConfig(Builder builder) {
        this.file = builder.file;
        this.onComplete = builder.onComplete;
        this.onClick = builder.onClick;
        this.autoplayTimer = builder.autoplayTimer;
        this.autoplayMessage = builder.autoplayMessage;
    }

    public String getFile() {
        return file;
    }

    public String getOnComplete() {
        return onComplete;
    }

    public String getOnClick() {
        return onClick;
    }

    public Integer getAutoplayTimer() {
        return autoplayTimer;
    }

    public String getAutoplayMessage() {
        return autoplayMessage;
    }


    /**
     * Unset, the overlay only shows at the end ("show") and an autoplay counts down 10 s: the
     * values the overlay reads when a config says nothing.
     */
    public static class Builder {
        private String file;
        private String onComplete = "show";
        private String onClick;
        private Integer autoplayTimer = 10;
        private String autoplayMessage;

        public Builder() {
        }

        /**
         * Copies the config's values, so its onComplete and autoplayTimer replace the defaults
         * even when they are null.
         */
        public Builder(RelatedConfig c) {
            this.file = c.file;
            this.onComplete = c.onComplete;
            this.onClick = c.onClick;
            this.autoplayTimer = c.autoplayTimer;
            this.autoplayMessage = c.autoplayMessage;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        /**
         * Any string is stored; the builder does not check it against known values.
         */
        public Builder onComplete(String onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public Builder onClick(String onClick) {
            this.onClick = onClick;
            return this;
        }

        public Builder autoplayTimer(Integer autoplayTimer) {
            this.autoplayTimer = autoplayTimer;
            return this;
        }

        public Builder autoplayMessage(String autoplayMessage) {
            this.autoplayMessage = autoplayMessage;
            return this;
        }


        /**
         * Each call returns a new config, and the builder stays usable afterwards.
         */
        public RelatedConfig build() {
            return new RelatedConfig(this);
        }
    }
}
