package lifecycle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Holds the [SavedStateHandle] instances by their keys.
 */
class SavedStateHandlesViewModel : ViewModel() {
    val handles: MutableMap<String, SavedStateHandle> = mutableMapOf()
}
