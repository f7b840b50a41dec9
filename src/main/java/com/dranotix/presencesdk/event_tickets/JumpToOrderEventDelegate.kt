/*
 * Holds one process-wide, replaceable handler through which jump-to-order-or-event results are
 * posted and observed as LiveData.
 */
package com.dranotix.presencesdk.event_tickets

import androidx.lifecycle.LiveData

object JumpToOrderEventDelegate {
    interface HandlerResponse {
        fun sendResponseMessage(result: JumpToOrderOrEventResult)
        val responseMessage: LiveData<JumpToOrderOrEventResult>
    }
    private class DefaultHandlerResponse: HandlerResponse {
        private val responseLiveData: androidx.lifecycle.MutableLiveData<JumpToOrderOrEventResult> = androidx.lifecycle.MutableLiveData<JumpToOrderOrEventResult>()
        override fun sendResponseMessage(result: JumpToOrderOrEventResult) {
            // postValue may be called from any thread and delivers on the main thread; several
            // posts before delivery leave only the last value.
            return responseLiveData.postValue(result)
        }

        override val responseMessage: LiveData<JumpToOrderOrEventResult>
            get() = responseLiveData
    }

    /**
     * Replacing the handler gives later results a new path, so observers must subscribe to the
     * current handler's responseMessage.
     */
    var handler: HandlerResponse = DefaultHandlerResponse()
}
