/*
 * Runs the given edits on one editor, then commits synchronously if asked, otherwise applies
 * asynchronously.
 */
package app.extensions

import android.annotation.SuppressLint
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
inline fun SharedPreferences.editPreferences(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
  edit().apply {
    action()
    if (commit) commit() else apply()
  }
}
