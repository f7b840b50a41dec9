/*
 * Shows a quick-login landing screen that starts ModernAccountsLoginActivity, either when the
 * sign-in button is tapped or right away when the config's autoQuickLogin is on. newInstance
 * stores the backend in the fragment arguments. onViewCreated then resolves the theme and branding
 * colors, builds the string reader and localization map, and runs bindViews to fill and color each
 * view. Each text is resolved in two steps: a host or team string resource is read as a key, and
 * localizationMap turns that key into display text. Most texts then have the team display name
 * swapped in by WildCardReplacer.
 */
package com.dranotix.presencesdk.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.localization.LocalizationFacade
import com.dranotix.presencesdk.localization.LocalizationMap
import com.dranotix.presencesdk.localization.WildCardReplacer
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil
import com.dranotix.presencesdk.util.StringReader
import com.dranotix.presencesdk.util.TmxWebUriHelper
import com.dranotix.presencesdk.util.dpToPx

class QuickModernAccountsLoginFragment : Fragment() {
    private val wildCardReplacer = WildCardReplacer()

    /**
     * Both colors stay 0 until onViewCreated sets them, so any styling run before that would paint
     * with a fully transparent color.
     */
    private var themeColor = 0
    private var brandingColor = 0
    private lateinit var stringReader: StringReader
    private lateinit var localizationMap: LocalizationMap

    private fun launchQuickLoginIfEnabled() {
        val shouldAutoLaunch = ConfigManager.getInstance(requireContext()).autoQuickLogin
        if (shouldAutoLaunch) {
            openModernAccountsLogin()
        }
    }

    /**
     * Falls back to HOST when there are no arguments or the stored value is not a BackendName, so
     * the fragment still works when it is created without newInstance.
     */
    private fun getBackendName(): TMLoginApi.BackendName {
        return (arguments?.getSerializable(BACKEND_TYPE_KEY) as? TMLoginApi.BackendName) ?: TMLoginApi.BackendName.HOST
    }

    /**
     * The resource value read here is used as a lookup key into localizationMap by bindInfoBody,
     * not shown directly.
     */
    private fun getQuickLaunchInfoBody(): String {
        return if (getBackendName() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_info_body)
        } else {
            stringReader.read(R.string.team_quick_launch_info_body)
        }
    }

    private fun getQuickLaunchInfoTitle(): String {
        return if (getBackendName() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_info_title)
        } else {
            stringReader.read(R.string.team_quick_launch_info_title)
        }
    }

    private fun replaceTeamName(ql: String): String {
        return wildCardReplacer.replace(ql, getTeamName())
    }

    private fun getQuickLaunchSubtitle(): String {
        return if (getBackendName() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_subtitle)
        } else {
            stringReader.read(R.string.team_quick_launch_subtitle)
        }
    }

    private fun getTeamName(): String {
        return ConfigManager.getInstance(requireContext()).teamDisplayName
    }

    private fun getQuickLaunchTitle(): String {
        return if (getBackendName() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_title)
        } else {
            stringReader.read(R.string.team_quick_launch_title)
        }
    }

    private fun openModernAccountsLogin() {
        // The backend enum travels as a Serializable extra, and the activity is started from the
        // hosting activity's context.
        val myIntent = Intent(requireActivity(), ModernAccountsLoginActivity::class.java)
        myIntent.putExtra("start_modern_accounts", true)
        myIntent.putExtra("backend", getBackendName())
        startActivity(myIntent)
    }

    private fun setParentBackground() {
        view?.findViewById<ConstraintLayout>(R.id.presence_sdk_parent_ql)
            ?.setBackgroundColor(brandingColor)
    }

    private fun styleCustomMessage() {
        view?.findViewById<LinearLayout>(R.id.presence_sdk_custom_msg_ql)
            ?.apply {
                // A pure black or black-pearl branding would draw an invisible outline on its own
                // background, so those two get a fixed dark gray and every other branding color
                // outlines with itself.
                val outlineColor =
                    if (brandingColor == Color.BLACK || brandingColor == ContextCompat.getColor(
                            requireContext(),
                            R.color.presence_sdk_black_pearl
                        )
                    ) {
                        // Gray outline for a black branding color
                        0xff404040.toInt()
                    } else {
                        brandingColor
                    }
                (background as GradientDrawable).apply {
                    setStroke(requireContext().dpToPx(1f).toInt(), outlineColor)
                    // blendARGB at 0.75 toward 0x00000000 keeps 25% of every channel, alpha
                    // included: 0xFF0000FF gives alpha and blue of int(255 × 0.25) = 63, a dim and
                    // mostly see-through tint.
                    setColor(
                        ColorUtils.blendARGB(
                            brandingColor,
                            Color.TRANSPARENT,
                            0.75f
                        )
                    )
                }
            }
    }

    private fun setupSignInButton() {
        val teamName = getTeamName()

        view?.findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql)
            ?.apply {
                // The same formatted string, with the team name filled into the resource's format
                // argument, serves as both the visible label and the accessibility description.
                text = getString(R.string.presence_sdk_sign_in_team_button_modern_accounts, teamName)
                contentDescription = getString(R.string.presence_sdk_sign_in_team_button_modern_accounts, teamName)
                styleSignInButton()
                setOnClickListener {
                    openModernAccountsLogin()
                }
            }

    }

    private fun styleSignInButton() {

        // This uses getBrandingOrTMColor rather than the brandingColor field, so the button can
        // get a color even where the page background does not.
        val brandingOrTMColor = PresenceSdkBrandingColor.getBrandingOrTMColor(requireContext())

        view?.findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql)
            ?.apply {
                setTextColor(themeColor)

                val background =  ContextCompat.getDrawable(requireContext(), R.drawable.presence_sdk_action_buttons_events_selector)?.apply{
                    // SRC_IN replaces the color of every non-transparent pixel of the selector
                    // drawable while keeping its shape and alpha.
                    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(brandingOrTMColor, BlendModeCompat.SRC_IN)
                }

                setBackground(background)

            }

    }

    private fun bindInfoBody() {
        val bodyTextKey = getQuickLaunchInfoBody()

        val localizedString = localizationMap.getString(bodyTextKey)
        // A blank localized body hides the whole custom-message container instead of showing an
        // empty box.
        if (localizedString.isBlank()) {
            view?.findViewById<LinearLayout>(R.id.presence_sdk_custom_msg_ql)?.visibility = View.GONE
        } else {
            // The team name is swapped in before HTML parsing, so markup inside the substituted
            // text is parsed as well.
            val replacedTeamNames = HtmlCompat.fromHtml(replaceTeamName(localizedString), HtmlCompat.FROM_HTML_MODE_LEGACY)

            view?.findViewById<TextView>(R.id.presence_sdk_info_body_ql)
                ?.apply {
                    text = replacedTeamNames
                    // Must run after text is assigned, because handleUrlClicks rewrites the spans
                    // of the current text; each link then opens in the SDK web view.
                    handleUrlClicks { url ->
                        startActivity(TmxWebUriHelper.openWebUriWebView(requireActivity(), url))
                    }
                    setTextColor(themeColor)
                    // Links stay white whatever the theme color is.
                    setLinkTextColor(Color.WHITE)
                }
        }
    }

    private fun bindInfoTitle() {
        val titleKey = getQuickLaunchInfoTitle()

        val quickLaunchTitle = localizationMap.getString(titleKey)
        view?.findViewById<TextView>(R.id.presence_sdk_info_title_ql)?.let {
            it.text = replaceTeamName(quickLaunchTitle)
            it.setTextColor(themeColor)
        }
    }

    private fun styleVersionText() {
        view?.findViewById<TextView>(R.id.presence_sdk_version_powered_by_ql)
            ?.setTextColor(themeColor)
    }

    private fun bindSubtitle() {
        val subtitleKey = getQuickLaunchSubtitle()

        val quickLaunchSubtitle = localizationMap.getString(subtitleKey)
        view?.findViewById<TextView>(R.id.presence_sdk_tv_subtitle_ql)?.apply {
            this.text = replaceTeamName(quickLaunchSubtitle)
            this.setTextColor(themeColor)
        }
    }

    private fun bindTitle() {
        val titleKey = getQuickLaunchTitle()

        val quickLaunchTitle = localizationMap.getString(titleKey)
        view?.findViewById<TextView>(R.id.presence_sdk_tv_title_ql)?.apply {
            // Unlike the other texts, the title is shown as-is, with no team-name substitution.
            this.text = quickLaunchTitle
            this.setTextColor(themeColor)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindVersion() {
        val tv = view?.findViewById<TextView>(R.id.presence_sdk_version_ql)
        // Shows the SDK version with a leading "v", for example 1.2.0 becomes "v1.2.0"; the lint
        // suppression covers this concatenation.
        tv?.text = "v${PresenceSDK.getPresenceSDK(requireContext()).versionNumber}"
        tv?.setTextColor(themeColor)
    }

    /**
     * styleCustomMessage runs before bindInfoBody, so the container is styled even when
     * bindInfoBody then hides it.
     */
    private fun bindViews() {
        bindTitle()
        bindSubtitle()
        setParentBackground()
        styleCustomMessage()
        bindInfoTitle()
        bindInfoBody()
        styleVersionText()
        bindVersion()
        setupSignInButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.presence_sdk_quick_modern_accounts_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The colors and both lateinit fields must be set before bindViews, which reads all of
        // them.
        val theme = PresenceSdkThemeUtil.getTheme(requireContext())
        themeColor = theme.getColor()
        brandingColor = PresenceSdkBrandingColor.getBrandingColor(context)

        stringReader = StringReader(requireContext())
        localizationMap = LocalizationFacade(requireContext()).buildLocalization()

        bindViews()
        // Runs after binding, so the screen behind the launched activity is already filled in.
        launchQuickLoginIfEnabled()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The backend must go through the arguments Bundle so it survives the fragment being
         * recreated by the system.
         */
        fun newInstance(backend: TMLoginApi.BackendName): QuickModernAccountsLoginFragment {
            val instance = QuickModernAccountsLoginFragment()
            val bundle = Bundle()
            bundle.putSerializable(BACKEND_TYPE_KEY, backend)
            instance.arguments = bundle
            return instance
        }
    }
}
