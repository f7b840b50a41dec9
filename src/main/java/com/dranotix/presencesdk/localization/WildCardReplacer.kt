/*
 * Replaces every literal "%s" in a string with the same replacement text.
 */
package com.dranotix.presencesdk.localization

internal class WildCardReplacer {
    fun replace(string: String, replacement: String) = string.replace("%s", replacement)
}
