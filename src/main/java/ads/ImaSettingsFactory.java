/*
 * Copies the language, redirect limit, player type, player version and PPID from a JW Player IMA
 * config into new IMA SDK settings, with ad breaks set to play automatically.
 */
package ads;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import com.jwplayer.api.configuration.ads.ima.ImaConfig;

public final class ImaSettingsFactory {

    public static ImaSdkSettings createSettings(ImaSdkFactory fact, ImaConfig config) {
        // A null config gives back null rather than default settings, so callers must handle that
        // case.
        if (config == null) {
            return null;
        }

        ImaSdkSettings settings = fact.createImaSdkSettings();

        settings.setAutoPlayAdBreaks(true);
        settings.setLanguage(config.language);
        settings.setMaxRedirects(config.maxRedirects);
        settings.setPlayerType(config.playerType);
        settings.setPlayerVersion(config.playerVersion);
        settings.setPpid(config.ppid);

        return settings;
    }
}
