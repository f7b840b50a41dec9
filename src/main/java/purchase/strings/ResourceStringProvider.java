/*
 * Serves the labels and messages a StringProvider needs by reading localized strings from the
 * given Context's resources. Nothing is cached: each call does a fresh getString lookup, so
 * results follow the context's current configuration. getLanguageTag instead reads the JVM default
 * Locale, which can differ from the locale the context's resources use.
 */
package purchase.strings;

import android.content.Context;

import common.R;

import java.util.Locale;

public final class ResourceStringProvider implements StringProvider {
    private final Context context;

    public ResourceStringProvider(Context context) {
        // The context is kept for the provider's lifetime, and every getter resolves through it.
        this.context = context;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.sc_event_list_header_title);
    }

    @Override
    public final String getSubtitle() {
        return context.getString(R.string.sc_event_list_header_subtitle);
    }

    @Override
    public final String getCancelLabel() {
        return context.getString(R.string.sc_cancel);
    }

    @Override
    public final String getConfirmLabel() {
        // The confirm label is read from the sc_event_list_player_select string.
        return context.getString(R.string.sc_event_list_player_select);
    }

    @Override
    public final String getErrorMessage() {
        return context.getString(R.string.sc_common_error_body);
    }

    @Override
    public final String getRetryLabel() {
        return context.getString(R.string.sc_try_again);
    }

    @Override
    public final String getBackLabel() {
        // The back label is the string sc_back_arrow.
        return context.getString(R.string.sc_back_arrow);
    }

    @Override
    public final String getEmptyMessage() {
        return context.getString(R.string.sc_event_list_no_events);
    }

    @Override
    public final String getSeatLabel() {
        return context.getString(R.string.sc_event_list_detail_seat_label);
    }

    @Override
    public final String getSectionLabel() {
        return context.getString(R.string.sc_event_list_detail_section_label);
    }

    @Override
    public final String getDateLabel() {
        return context.getString(R.string.sc_event_list_date_label);
    }

    @Override
    public final String getTimeLabel() {
        return context.getString(R.string.sc_event_list_time_label);
    }

    @Override
    public final String getLoginPrompt() {
        return context.getString(R.string.club_user_drawer_menu_user_login_prompt);
    }

    @Override
    public final String getLogoutLabel() {
        return context.getString(R.string.club_user_drawer_menu_user_log_out);
    }

    @Override
    public final String getAutoQualityLabel() {
        return context.getString(R.string.player_quality_auto);
    }

    @Override
    public final String getDefaultTitle() {
        // The default title comes from player_related_title.
        return context.getString(R.string.player_related_title);
    }

    @Override
    public final String getCountdownFormat() {
        // Returns the raw format pattern with no arguments applied, so callers must fill its
        // placeholders themselves.
        return context.getString(R.string.player_related_countdown);
    }

    @Override
    public final String getLanguageTag() {
        // toLanguageTag gives a hyphenated tag, for example "en-US" for Locale.US, and reflects
        // any later Locale.setDefault call.
        return Locale.getDefault().toLanguageTag();
    }
}
