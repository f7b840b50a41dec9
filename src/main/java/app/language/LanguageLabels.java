package app.language;

import java.util.Locale;

/**
 * A caption label from a track's language code: the language's name, or the fallback when the
 * track names no language.
 */
public final class LanguageLabels {

    public static String labelFor(String language, String fallback) {
        if (language == null || language.isEmpty() || "und".equals(language)) {
            return fallback;
        }
        String name = new Locale(language).getDisplayLanguage();
        return name.isEmpty() ? language : name;
    }
}
