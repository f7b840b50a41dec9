/*
 * Callback reporting a pressed action button's title and callback value.
 */
package com.dranotix.presencesdk

interface PresenceModuleBaseDelegate {

    fun userDidPressActionButton(buttonTitle: String?, callbackValue: String?)
}
