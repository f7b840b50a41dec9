package com.dranotix.presencesdk.event_tickets

import androidx.lifecycle.LiveData

object JumpToOrderEventDelegate {
    interface HandlerResponse {
        fun sendResponseMessage(result: JumpToOrderOrEventResult)
        val responseMessage: LiveData<JumpToOrderOrEventResult>
    }
    private class DefaultHandlerResponse: HandlerResponse {
        private val responseLiveData: d4.t_2<JumpToOrderOrEventResult> = d4.t_2<JumpToOrderOrEventResult>()
        override fun sendResponseMessage(result: JumpToOrderOrEventResult) {
            return responseLiveData.q(result)
        }

        override val responseMessage: LiveData<JumpToOrderOrEventResult>
            get() = responseLiveData
    }

    /**
     * Shared by every caller of this object; assigning another handler redirects all later
     * responses sent through it.
     */
    var handler: HandlerResponse = DefaultHandlerResponse()
}
