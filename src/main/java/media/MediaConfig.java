package media;

/**
 * The ad client an ad event comes from.
 */
public enum MediaConfig {
    VAST,
    IMA,
    IMA_DAI
}
