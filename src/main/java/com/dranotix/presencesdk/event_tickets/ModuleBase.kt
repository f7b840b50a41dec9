/*
 * Provides a three-button module view with a swappable header, built on a ConstraintLayout that
 * inflates its own layout and reads branding and theme colors when it is constructed. The text
 * setters show and color each button, and the click setters wrap the caller's callback so the
 * optional delegate first receives the button's text and a position label. The order-selector
 * variants also store their callback, which the read-only properties below return. Every button
 * and header lookup goes through findViewById on the inflated layout.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.dranotix.presencesdk.PresenceModuleBaseDelegate
import com.dranotix.presencesdk.PresenceModuleDelegate
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil

class ModuleBase : ConstraintLayout, PSDKModule {

    /**
     * Every constructor ends in initialize(), so the layout exists before any setter calls
     * findViewById on it.
     */
    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    /**
     * Click handlers use a safe call on this, so a press still reaches the caller's listener when
     * no delegate is set.
     */
    private var delegate: PresenceModuleBaseDelegate? = null
    // Defaults until the branding and theme colors are loaded in initialize()
    @ColorInt
    private var brandingColor: Int = 0xFF026CDF.toInt()
    @ColorInt
    private var textColor: Int = 0xFFFFFFFF.toInt()
    /**
     * Only the WithOrderSelector setters store these. Setting a plain listener later replaces the
     * button's click handler but leaves the stored value as it was.
     */
    private var leftOrderListener: ((ExtraData) -> Unit)? = null
    private var middleOrderListener: ((ExtraData) -> Unit)? = null
    private var rightOrderListener: ((ExtraData) -> Unit)? = null

    /**
     * Attaches the inflated layout to this view as its root.
     */
    private fun inflateLayout() = inflate(context, R.layout.presence_sdk_base_module_layout, this)

    private fun initialize() {
        inflateLayout()
        // The colors are read once here. setButtonTheme uses these stored values every time it
        // styles a button.
        brandingColor = PresenceSdkBrandingColor.getBrandingOrTMColor(context)
        val theme = PresenceSdkThemeUtil.getTheme(context)
        textColor = theme.color
    }

    private fun setButtonTheme(button: MaterialButton) {
        button.setTextColor(textColor)
        button.backgroundTintList = ColorStateList.valueOf(brandingColor)
    }

    private fun getHeaderContainer() =
        findViewById<ConstraintLayout>(R.id.presence_sdk_header_container)

    /**
     * Clearing the container first keeps only one header. The layout resource is then inflated
     * straight into it.
     */
    fun setHeader(@LayoutRes viewId: Int) {
        val container = getHeaderContainer().apply { removeAllViews() }
        View.inflate(container.context, viewId, container)
    }

    fun setHeader(view: View) {
        val container = getHeaderContainer().apply { removeAllViews() }
        container.addView(view)
        // The cast relies on addView having given the view ConstraintLayout params. The three
        // constraints pin the header to the top and center it horizontally.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = container.id
        params.startToStart = container.id
        params.endToEnd = container.id
        view.layoutParams = params
    }

    /**
     * Because overloads are chosen by static type, only views typed as ImageView reach this one.
     * adjustViewBounds lets the image keep its aspect ratio when it is scaled to the width.
     */
    fun setHeader(imageView: ImageView) {
        val container = getHeaderContainer().apply { removeAllViews() }
        container.addView(imageView)
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = container.id
        params.startToStart = container.id
        params.endToEnd = container.id
        imageView.layoutParams = params
        imageView.adjustViewBounds = true
    }

    /**
     * Setting the text is what makes a button visible and applies the branding and text colors to
     * it.
     */
    fun setLeftButtonText(text: String) {
        firstButton.apply {
            setButtonTheme(this)
            visibility = View.VISIBLE
            this.text = text
        }
    }

    fun setLeftClickListenerWithOrderSelector(listener: (ExtraData) -> Unit) {
        leftOrderListener = listener
        firstButton.setOnClickListener{
            // The cast holds because this handler is only attached to a MaterialButton. The
            // delegate gets the label "LeftClick", while the middle button reports "MiddleButton"
            // and the right reports "RightClick".
            delegate?.userDidPressActionButton((it as MaterialButton).text.toString(), "LeftClick")
            // Only the view is passed, so presenceOrder is null in the ExtraData.
            listener(ExtraData(it))
        }
    }

    fun setLeftClickListener(listener: (View) -> Unit) {
        firstButton.setOnClickListener{
            delegate?.userDidPressActionButton((it as MaterialButton).text.toString(), "LeftClick")
            listener(it)
        }
    }

    fun setMiddleClickListenerWithOrderSelector(listener: (ExtraData) -> Unit) {
        middleOrderListener = listener
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn2)
            .setOnClickListener{
                delegate?.userDidPressActionButton((it as MaterialButton).text.toString(), "MiddleButton")
                listener(ExtraData(it))
            }
    }

    fun setMiddleClickListener(listener: (View) -> Unit) {
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn2)
            .setOnClickListener{
                delegate?.userDidPressActionButton((it as MaterialButton).text.toString(), "MiddleButton")
                listener(it)
            }
    }

    fun setMiddleButtonText(text: String) {
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn2).apply {
            setButtonTheme(this)
            visibility = View.VISIBLE
            this.text = text
        }
    }

    fun setRightClickListenerWithOrderSelector(listener: (ExtraData) -> Unit) {
        rightOrderListener = listener
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn3)
            .setOnClickListener{
                delegate?.userDidPressActionButton((it as MaterialButton).text.toString(), "RightClick")
                listener(ExtraData(it))
            }
    }

    fun setRightClickListener(listener: (View) -> Unit) {
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn3)
            .setOnClickListener {
                delegate?.userDidPressActionButton((it as MaterialButton).text.toString(), "RightClick")
                listener(it)
            }
    }

    fun setRightButtonText(text: String) {
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn3).apply {
            setButtonTheme(this)
            visibility = View.VISIBLE
            this.text = text
        }
    }

    /**
     * Pairs the pressed view with an optional order, which is null unless a caller supplies one.
     */
    data class ExtraData(
        val view: View,
        val presenceOrder: PresenceModuleDelegate.PresenceOrder? = null)

    val leftClickListenerForOrderSelector: ((ExtraData) -> Unit)?
        get() = leftOrderListener

    val middleClickListenerForOrderSelector: ((ExtraData) -> Unit)?
        get() = middleOrderListener

    val rightClickListenerForOrderSelector: ((ExtraData) -> Unit)?
        get() = rightOrderListener

    /**
     * Looked up on every access rather than cached.
     */
    val firstButton: MaterialButton
        get() = findViewById(R.id.presence_sdk_module_btn1)

    /**
     * Writes the same field as presenceModuleBaseDelegate, so whichever is called last decides
     * which delegate receives presses.
     */
    fun setListener(listener: PresenceModuleBaseDelegate) {
        delegate = listener
    }

    var presenceModuleBaseDelegate: PresenceModuleBaseDelegate?
        get() = delegate
        set(value) {
            delegate = value
        }
}
