/*
 * Serves consent-screen text, links and titles from the ConsentConfig held in profileState, and
 * passes consent saves to the OneTrust headless SDK. Most getters prefer a value under uiConfig
 * and fall back to a top-level ConsentConfig field when that value is null or empty. The nested
 * factory picks which SharedPreferences the view model gets: the default-user file, or a
 * ProfilePreferences built over it when the multi-profile flag is on.
 */
package app.consent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import lifecycle.a_2
import lifecycle.t_2
import java.util.regex.Matcher
import java.util.regex.Pattern
import model.ConsentConfig
import prefs.PreferenceBuilder
import prefs.ProfilePreferences
import util.BoolUtils

class ConsentViewModel(
    application: Application,
    val sdk: OTPublishersHeadlessSDK,
    val preferences: SharedPreferences
) : a_2(application) {

    val profileState = t_2<ConsentConfig>()

    /**
     * Read-only view of profileState for observers; it is the same object, so updates to
     * profileState reach them.
     */
    val profile: LiveData<ConsentConfig> = profileState

    /**
     * For example, a uiConfig link of "" yields policyLink, while a non-empty uiConfig link is
     * returned as is.
     */
    fun getPrivacyPolicyLink(): String? {
        val vendorLink = profileState.f()?.uiConfig?.privacyPolicy?.link

        return if (vendorLink.isNullOrEmpty()) profileState.f()?.policyLink
        else vendorLink
    }

    // Text containing HTML tags is unescaped; bracketed text goes through formatText.
    fun getDescriptionText(): String? {
        // With no config or no description this returns "", never null.
        val description = profileState.f()?.description ?: return ""

        // DOTALL lets ".*" span line breaks, so "line\n<b>x</b>" still counts as containing a tag.
        val p: Pattern = Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL)
        val m: Matcher = p.matcher(profileState.f()?.description ?: "")
        if (m.matches()) {
            var descHtml: String? =
                profileState.f()?.description!!.replace("\\/", "/")
            // Text that neither starts with "[" nor ends with "]" is returned with only the "\/"
            // replacement.
            if (descHtml!!.startsWith("[") || descHtml.endsWith("]")) {
                descHtml = profileState.f()?.formatText(descHtml)
            }

            return descHtml

        } else {
            return profileState.f()?.formatText(description)
        }
    }

    /**
     * Same fallback as the link: an empty or null uiConfig title gives the top-level policyTitle.
     */
    fun getPolicyTitle(): String? {
        val policyTitleFrmDb = profileState.f()?.uiConfig?.policyTitle?.text()
        val policyTitle =
            if (policyTitleFrmDb.isNullOrEmpty()) profileState.f()?.policyTitle else policyTitleFrmDb

        return policyTitle
    }

    fun saveConsent(type: String) {
        sdk.saveConsent(type)
    }

    class ConsentViewModelFactory(val application: Application) :
        ViewModelProvider.Factory {

        /**
         * modelClass is not checked: each call builds a ConsentViewModel and a new SDK instance
         * and casts it unchecked to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            var sharedPreference: SharedPreferences =
                application.getSharedPreferences(
                    "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )

            var profilePreference: ProfilePreferences? = null

            val prefsFileName =
                PreferenceBuilder(application, "OTT_DEFAULT_USER", false)
            val applicationContext = prefsFileName.getPreferences()

            //Check if multi profile is enabled
            val isMultiProfileEnabled = BoolUtils.parseBoolean(
                applicationContext.getString(
                    "OT_ENABLE_MULTI_PROFILE",
                    false.toString()
                ), false
            )
            if (isMultiProfileEnabled) {
                val activeProfileId =
                    sharedPreference.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreference =
                    ProfilePreferences(application, sharedPreference, activeProfileId)
            }
            if (isMultiProfileEnabled) {
                // Swaps out the default-user preferences so the view model reads and writes the
                // active profile's store.
                sharedPreference = profilePreference!!
            }

            val sdk = OTPublishersHeadlessSDK(application)
            return ConsentViewModel(application, sdk, sharedPreference) as T
        }
    }
}
