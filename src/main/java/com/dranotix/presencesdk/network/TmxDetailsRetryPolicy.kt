/*
 * Volley retry policy with a 30-second timeout, one retry and no backoff; on a 500 response it
 * also re-adds the same request to TmxNetworkRequestQueue.
 */
package com.dranotix.presencesdk.network

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

class TmxDetailsRetryPolicy(private val context: Context, private val request: StringRequest) :
    DefaultRetryPolicy(
        30000/*timeout in millis*/,
        1/*retry count*/,
        0f/*backoff*/
    ) {

    @Throws(VolleyError::class)
    override fun retry(error: VolleyError?) {
        // super.retry throws once the single retry is used up, so the re-queue below is reached
        // only while a retry remains.
        super.retry(error)
        if (error?.networkResponse?.statusCode == 500) {
            TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
        }
    }
}
