package analytics

/**
 * An id with its name; either may be missing.
 */
data class IdName(
    val id: String?,
    val name: String?
)
