/*
 * Applies a SeatLocationStateType to a label/value TextView pair and a general-admission TextView.
 * Each call hides the general-admission view first, then sets label text or hides the pair
 * according to the state. fieldVisible records whether any call has hidden the field, and callers
 * read it through isFieldVisible.
 */
package com.dranotix.presencesdk.event_tickets

import android.view.View
import android.widget.TextView
import com.dranotix.presencesdk.R

/**
 * This class is responsible for setting a seat label (section / row / seat) + value. Depending if the state is Suppressed, GeneralAdmission, Overriden, or Default, want to handle visibility, as well as value of the label
 */

class SeatLocationView(
    private val labelView: TextView,
    private val valueView: TextView,
    private val defaultLabel: String,
    private val generalAdmissionView: TextView
) {
    /**
     * Starts true and is only ever set to false, by a Suppressed or GeneralAdmission state, so a
     * later Default or Overriden call leaves it false.
     */
    private var fieldVisible: Boolean = true

    /**
     * GONE removes both views from layout, whereas hideLabelAndValue's INVISIBLE keeps their
     * space.
     */
    private fun collapseLabelAndValue() {
        labelView.visibility = View.GONE
        valueView.visibility = View.GONE
    }

    private fun hideLabelAndValue() {
        labelView.visibility = View.INVISIBLE
        valueView.visibility = View.INVISIBLE
    }

    operator fun invoke(seatLocationState: SeatLocationStateType) {
        // Reset first so that only a GeneralAdmission state leaves this view shown.
        generalAdmissionView.visibility = View.INVISIBLE

        when (seatLocationState) {
            // Default and Overriden change only the label text; they do not restore views hidden
            // by an earlier call.
            SeatLocationStateType.Default -> {
                labelView.text = defaultLabel
            }
            is SeatLocationStateType.Overriden -> {
                labelView.text = seatLocationState.value.ifBlank { defaultLabel }
            }
            SeatLocationStateType.Suppressed -> {
                fieldVisible = false
                hideLabelAndValue()
            }
            is SeatLocationStateType.GeneralAdmission -> {
                fieldVisible = false
                generalAdmissionView.visibility = View.VISIBLE

                when (seatLocationState.viewState) {
                    SeatLocationStateType.GeneralAdmission.GAViewState.INVISIBLE -> {
                        hideLabelAndValue()
                    }
                    SeatLocationStateType.GeneralAdmission.GAViewState.GONE -> {
                        collapseLabelAndValue()
                    }
                    // Label and value stay visible here, with the label replaced by the
                    // general-admission string while the general-admission view is also shown.
                    SeatLocationStateType.GeneralAdmission.GAViewState.HOST_USCA -> {
                        labelView.text = labelView.resources.getString(R.string.presence_sdk_general_admission_label)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun isFieldVisible(): Boolean {
        return fieldVisible
    }
}
