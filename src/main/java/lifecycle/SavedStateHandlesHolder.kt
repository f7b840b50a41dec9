/*
 * Saves and restores the Bundles of SavedStateHandle instances as a single SavedStateProvider in a
 * SavedStateRegistry. performRestore reads the combined Bundle once, and
 * consumeRestoredStateForKey then hands out each key's part a single time.
 */
package lifecycle

import android.os.Bundle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry

class SavedStateHandlesHolder(
    private val savedStateRegistry: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner
) : SavedStateRegistry.SavedStateProvider {
    private val handles by lazy {
        SavedStateHandleSupport.getSavedStateHandlesVM(viewModelStoreOwner)
    }

    private var restored = false
    private var restoredState: Bundle? = null

    override fun saveState(): Bundle {
        val res = Bundle()
        restoredState?.let {
            res.putAll(it)
        }
        // Restored entries not yet consumed were copied in first, so a handle's current state
        // overwrites its restored value under the same key.
        for ((key, value) in handles.handles) {
            val savedState = value.savedStateProvider()
                .saveState()
            // != compares Bundles by reference here, so only a provider that returns the shared
            // Bundle.EMPTY instance is skipped.
            if (savedState != Bundle.EMPTY) {
                res.putBundle(key, savedState)
            }
        }
        // Lets the next performRestore read from the registry again.
        restored = false
        return res
    }

    fun consumeRestoredStateForKey(key: String): Bundle? {
        performRestore() // trigger initialization if it haven't been triggered thus far
        val res = restoredState?.getBundle(key)
        restoredState?.remove(key)
        // Clears restoredState once its last key is taken; a null restoredState also makes this
        // condition true.
        if (restoredState?.isEmpty != false) {
            restoredState = null
        }
        return res
    }

    fun performRestore() {
        if (!restored) {
            restoredState =
                savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")
            restored = true
            handles // initialize `handles` lazily
        }
    }
}
