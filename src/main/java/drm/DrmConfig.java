package drm;

/**
 * Held by the ad events that carry it.
 */
public class DrmConfig {
}
