package checkout

/**
 * The cart the page reports when tickets are added: its id, name, total and currency.
 */
data class Cart(
    val id: String?,
    val name: String?,
    val total: Double?,
    val currency: String
)
