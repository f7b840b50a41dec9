/*
 * Gson wrapper for a JSON object whose "transaction" key holds a WebTransaction.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class TransactionEvent(
    @SerializedName("transaction")
    val transaction: WebTransaction?,
)
