/*
 * Declares the details screen's UI operations: rendering event details, reporting an error message
 * and showing loading.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

interface EventDetailsUIActions {

    fun showDetails(event: EventDetailUIModel)

    fun showError(errorMsg: String)

    fun showLoading()
}
