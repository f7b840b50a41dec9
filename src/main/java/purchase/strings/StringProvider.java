/*
 * Supplies each text the views show for the current configuration through its own getter;
 * getAutoQualityLabel names the automatic entry that TrackController puts first in its quality
 * levels.
 */
package purchase.strings;

/**
 * The texts the views show, looked up for the current configuration.
 */
public interface StringProvider {
    String getTitle();

    String getSubtitle();

    String getCancelLabel();

    String getConfirmLabel();

    String getErrorMessage();

    String getRetryLabel();

    String getBackLabel();

    String getEmptyMessage();

    String getSeatLabel();

    String getSectionLabel();

    String getDateLabel();

    String getTimeLabel();

    String getLoginPrompt();

    String getLogoutLabel();

    String getLanguageTag();

    String getAutoQualityLabel();

    String getDefaultTitle();

    String getCountdownFormat();
}
