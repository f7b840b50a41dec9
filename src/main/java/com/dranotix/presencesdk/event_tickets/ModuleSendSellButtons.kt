/*
 * A LinearLayout that inflates the event action-button layout and links its send, sell, experience
 * and more-options buttons to a tickets pager presenter. Every constructor inflates the layout,
 * but the view fields are bound only in setViews, so setViews must run before any other public
 * method. Clicks go to the presenter through small listener classes, and the caller then sets
 * visibility, enabled state and loading spinners through the display and set methods. startResale
 * and startTransfer only pass the event id to a TransferSellHandler and return its Intent.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil
import com.dranotix.presencesdk.util.TypeFaceUtil

internal class ModuleSendSellButtons : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * Uses the theme colour for both the determinate and the indeterminate tint, so the spinner
     * matches the button text colour from setButtonTheme in either mode. It reads the progress bar
     * fields, so it may run only after setViews has bound them.
     */
    private fun applyProgressTint() {
        val theme = PresenceSdkThemeUtil.getTheme(context)
        val tintColor = theme.getColor()
        btnSendProgress.progressTintList = ColorStateList.valueOf(tintColor)
        btnSellProgress.progressTintList = ColorStateList.valueOf(tintColor)
        btnSendProgress.indeterminateTintList = ColorStateList.valueOf(tintColor)
        btnSellProgress.indeterminateTintList = ColorStateList.valueOf(tintColor)
    }

    /**
     * Builds one ColorStateList and shares it across every button passed in. Enabled buttons get
     * the branding colour, and disabled ones get the same colour at 0.5 alpha. Text colour comes
     * from the theme and is the same in both states.
     */
    private fun setButtonTheme(vararg buttons: Button) {
        val btnBackgroundColor: Int = PresenceSdkBrandingColor.getBrandingOrTMColor(context)
        val theme = PresenceSdkThemeUtil.getTheme(context)
        val btnTextColor = theme.getColor()
        val disableBtnBackgroundColor: Int =
            CommonUtils.getColorWithAlpha(btnBackgroundColor, 0.5f)
        // The two entries cover enabled and not-enabled, so every button matches exactly one of
        // them. For example, setSellButtonState(false) picks the half-alpha colour.
        val states = arrayOf<IntArray>(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(btnBackgroundColor, disableBtnBackgroundColor)
        val myList = ColorStateList(states, colors)
        for (b in buttons) {
            b.backgroundTintList = myList
            b.setTextColor(btnTextColor)
        }
    }

    fun displayExperienceActionButton(display: Boolean) {
        flExperienceWrapper.visibility = if (display) View.VISIBLE else View.GONE
    }

    fun displayMoreOptionsButton(display: Boolean) {
        flMoreOptionsWrapper.visibility = if (display) View.VISIBLE else View.GONE
    }

    fun displaySellActionButton(display: Boolean) {
        flSellTicketsWrapper.visibility = if (display) View.VISIBLE else View.GONE
    }

    /**
     * Writes the send button's on-screen x and y into the caller's array. Per the View contract,
     * the array needs at least two elements.
     */
    fun getSendBtnLocationOnScreen(screenPos: IntArray) {
        btnSendTickets.getLocationOnScreen(screenPos)
    }

    fun getSendTicketsButton(): Button {
        return btnSendTickets
    }

    /**
     * Only inflates the layout into this view. Lookups and listeners wait until setViews, which
     * needs the presenter.
     */
    fun init() {
        inflate(context, R.layout.presence_sdk_action_buttons_events, this)
    }

    fun setExperienceButtonState(enabled: Boolean) {
        btnExperience.isEnabled = enabled
    }

    fun setMoreOptionsButtonState(enabled: Boolean) {
        btnMoreOptions.isEnabled = enabled
    }

    /**
     * Clears the label while loading so that only the progress bar shows over the button. When
     * loading ends, the sell string resource comes back, not whatever text was there before.
     */
    fun setResaleButtonProgress(isLoading: Boolean) {
        if (true == isLoading) btnSellTickets.setText("") else btnSellTickets.setText(R.string.presence_sdk_sell_tickets)
        btnSellProgress.visibility = if (true == isLoading) View.VISIBLE else View.GONE
    }

    fun setSellButtonState(enabled: Boolean) {
        btnSellTickets.isEnabled = enabled
    }

    fun setSendTicketsState(enabled: Boolean) {
        btnSendTickets.isEnabled = enabled
    }

    /**
     * Same pattern as setResaleButtonProgress, applied to the send button and its own progress
     * bar.
     */
    fun setTransferButtonProgress(isLoading: Boolean) {
        if (true == isLoading) btnSendTickets.setText("") else btnSendTickets.setText(
            R.string.presence_sdk_send_tickets
        )
        btnSendProgress.visibility = if (true == isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Binds every lateinit field before any theming runs, because setButtonTheme and
     * applyProgressTint read those fields. Each call also replaces all four click listeners with
     * new ones that hold this presenter.
     */
    fun setViews(presenter: TmxTicketsPagerContract.Presenter) {
        btnSendTickets = findViewById(R.id.presence_sdk_btn_send_tickets)
        btnSendTickets.setOnClickListener(SendTicketsClickListener(presenter))
        btnSendProgress = findViewById(R.id.presence_sdk_btn_send_progress)
        flSellTicketsWrapper = findViewById(R.id.presence_sdk_fl_sell_tickets_wrapper)
        btnSellTickets = findViewById(R.id.presence_sdk_btn_sell_tickets)
        btnSellTickets.setOnClickListener(SellTicketsClickListener(presenter))
        btnSellProgress = findViewById(R.id.presence_sdk_btn_sell_progress)
        flExperienceWrapper = findViewById(R.id.presence_sdk_fl_experience_wrapper)
        btnExperience = findViewById(R.id.presence_sdk_btn_experience)
        btnExperience.setOnClickListener(ExperienceClickListener(presenter))
        flMoreOptionsWrapper = findViewById(R.id.presence_sdk_fl_more_options_wrapper)
        btnMoreOptions = findViewById(R.id.presence_sdk_btn_more_options)
        btnMoreOptions.setOnClickListener(MoreOptionsClickListener(presenter))

        setButtonTheme(btnSendTickets, btnSellTickets, btnExperience, btnMoreOptions)

        applyProgressTint()

        // Only the sell, send and experience buttons get the custom typeface here; the
        // more-options button keeps its own.
        val views: MutableList<View> = ArrayList()
        views += btnSellTickets
        views += btnSendTickets
        views += btnExperience
        TypeFaceUtil.setTypeFace(views)
    }

    /**
     * Uses no state of this view, so it can be called before setViews. The returned Intent is
     * whatever the handler's sell call gives for this event id.
     */
    fun startResale(eventId: String, transferSellHandler: TransferSellHandler): Intent {
        return transferSellHandler.sell(eventId)
    }

    fun startTransfer(eventId: String, transferSellHandler: TransferSellHandler): Intent {
        return transferSellHandler.transfer(eventId)
    }

    /**
     * Assigned only in setViews. Reading any of these fields before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnSendTickets: MaterialButton
    private lateinit var btnSendProgress: ProgressBar
    private lateinit var flSellTicketsWrapper: FrameLayout
    private lateinit var btnSellTickets: MaterialButton
    private lateinit var btnSellProgress: ProgressBar
    private lateinit var flExperienceWrapper: FrameLayout
    private lateinit var btnExperience: MaterialButton
    private lateinit var flMoreOptionsWrapper: FrameLayout
    private lateinit var btnMoreOptions: MaterialButton

    /**
     * Declared as nested, not inner, classes, so each listener holds only the presenter and no
     * reference to this layout.
     */
    private class SendTicketsClickListener(private val presenter: TmxTicketsPagerContract.Presenter) : OnClickListener {
        override fun onClick(view: View) {
            presenter.handleTransfer()
        }
    }

    private class SellTicketsClickListener(private val presenter: TmxTicketsPagerContract.Presenter) : OnClickListener {
        override fun onClick(view: View) {
            presenter.handleSell()
        }
    }

    private class ExperienceClickListener(private val presenter: TmxTicketsPagerContract.Presenter) : OnClickListener {
        override fun onClick(view: View) {
            presenter.experienceBtnClick()
        }
    }

    private class MoreOptionsClickListener(private val presenter: TmxTicketsPagerContract.Presenter) : OnClickListener {
        override fun onClick(view: View) {
            presenter.onMoreOptionsTapped()
        }
    }
}
