/*
 * Flat product record with plain, unannotated fields and a string map for extra attributes.
 */
package analytics.commerce

data class Product(
    val name: String?,
    val id: String?,
    val variant: String?,
    val category: String?,
    val price: Double,
    val quantity: Int,
    val attributes: Map<String, String>
)
