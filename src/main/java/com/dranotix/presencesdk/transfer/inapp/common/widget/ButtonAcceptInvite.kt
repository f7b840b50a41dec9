/*
 * A FrameLayout that inflates its own layout holding a text label and a progress bar, then swaps
 * their visibility to show a normal or a loading look. Each of the three view constructors
 * inflates into this view and looks up both children. setLoadingState and setNormalState only
 * toggle visibility. Click listeners are attached to both the label and the container.
 */
package com.dranotix.presencesdk.transfer.inapp.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dranotix.presencesdk.R

class ButtonAcceptInvite : FrameLayout {
    /**
     * Set in every constructor after inflation, and read by the state and listener methods; as a
     * lateinit property, reading it before assignment throws.
     */
    lateinit var textView: TextView
    lateinit var progressBar: ProgressBar

    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated views under this FrameLayout, so the
        // findViewById calls below search that content.
        val view = View.inflate(
            context,
            R.layout.presence_sdk_action_buttons_accept_transfer_invite, this
        )
        if (view != null) {
            textView = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text)
            progressBar = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_loader)
        }
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(
            context, R.layout
                .presence_sdk_action_buttons_accept_transfer_invite, this
        )
        if (view != null) {
            textView = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text)
            progressBar = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_loader)
        }
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = View.inflate(
            context, R.layout
                .presence_sdk_action_buttons_accept_transfer_invite, this
        )
        if (view != null) {
            textView = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text)
            progressBar = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_loader)
        }
    }


    fun setLoadingState() {
        progressBar.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the label taking layout space, so the button need not
        // resize while the spinner shows.
        textView.visibility = View.INVISIBLE
    }

    fun setNormalState() {
        textView.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    /**
     * The same listener goes on the label and the container, so a tap on either reaches it;
     * passing null clears both.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        textView.setOnClickListener(listener)
        super.setOnClickListener(listener)
    }
}
