/*
 * Flat transaction summary whose fields are all non-null, unlike the nullable Gson-mapped
 * WebTransaction and Total.
 */
package analytics.commerce

data class Transaction(
    val transactionId: String,
    val totalAmount: Double,
    val tax: Double,
    val shipping: Double,
    val currency: String,
)
