/*
 * Holds a customer's reference number and name parts, and builds an uppercase display name from
 * those parts using the default locale.
 */
package com.dranotix.presencesdk.event_tickets

import java.util.Locale

data class TMXCustomerData(
    val customerReferenceNumber: String?,
    val customerDisplayName: CustomerDisplayName?,
) {
    data class CustomerDisplayName(
        val title: String?,
        val name: String?,
        val surname: String?
    ) {
        val displayName: String
        get() {
            val formattedTitle = if (title?.isNotBlank() == true) "${title.uppercase(Locale.getDefault())}. " else ""
            val formattedName = name?.uppercase(Locale.getDefault()) ?: ""
            val formattedSurname = surname?.uppercase(Locale.getDefault()) ?: ""

            // For title "mr", name "Ann" and surname null, this gives "MR. ANN " with a trailing
            // space. A blank or null title adds nothing, and the space between name and surname is
            // always there.
            return "$formattedTitle$formattedName $formattedSurname"
        }
    }
}
