package readers;

import app.json.AdBreakJson;
import app.json.AdConfigSerializer;
import json.AdPlacementJson;
import app.json.AdvertisingConfigJson;
import app.json.ImaDaiSettingsSerializer;

/**
 * Factory class to create readers for advertising configuration.
 */
public final class ReaderFactory {
    /**
     * Creates a new instance of AdvertisingConfigJson with configured serializers.
     *
     * @return Configured AdvertisingConfigJson instance
     */
    public static AdvertisingConfigJson create() {
        // Each call builds a new instance with new serializers. Nothing is cached or shared
        // between calls.
        return new AdvertisingConfigJson(
                new ImaDaiSettingsSerializer(),
                new AdConfigSerializer(),
                new AdBreakJson(),
                new AdPlacementJson()
        );
    }
}
