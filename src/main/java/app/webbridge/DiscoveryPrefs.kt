/*
 * Stores a first-launch flag in private SharedPreferences; reads default to true until
 * setFirstLaunch records a value.
 */
package app.webbridge

import android.content.Context
import android.content.SharedPreferences

class DiscoveryPrefs {
    companion object {
        private val preferencesName = "DISCOVERY_SDK_PREFERENCES"
        private val firstLaunchKey = "IS_FIRST_DISCOVERY_LAUNCH"

        private fun getPreferences(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        }

        private fun getEditor(context: Context?): SharedPreferences.Editor? {
            // The !! makes a null context throw NullPointerException.
            return getPreferences(context)!!.edit()
        }

        // Defaults to true until a launch has been recorded.
        fun isFirstLaunch(context: Context?): Boolean {
            // A null context also throws here, through the !! on the null result.
            return getPreferences(context)?.getBoolean(firstLaunchKey, true)!!
        }

        fun setFirstLaunch(context: Context?, isFirstLaunch: Boolean) {
            val editor = getEditor(context)
            editor?.putBoolean(firstLaunchKey, isFirstLaunch)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in the process see the new value.
            editor?.apply()
        }
    }
}
