/*
 * Gets or creates, in the owner's ViewModelStore, one SavedStateHandlesViewModel kept under a
 * fixed key, so later calls for the same owner get back the same instance.
 */
package lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Finds the [SavedStateHandlesViewModel] that a [ViewModelStoreOwner][androidx.lifecycle.ViewModelStoreOwner] keeps. */
object SavedStateHandleSupport {
    private const val VIEWMODEL_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM"

    fun getSavedStateHandlesVM(owner: androidx.lifecycle.ViewModelStoreOwner): SavedStateHandlesViewModel =
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            // The factory only ever builds SavedStateHandlesViewModel, so the unchecked cast holds
            // for the class requested below.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SavedStateHandlesViewModel() as T
        })[VIEWMODEL_KEY, SavedStateHandlesViewModel::class.java]
}
