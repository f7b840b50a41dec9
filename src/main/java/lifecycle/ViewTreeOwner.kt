package lifecycle

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * Returns the [LifecycleOwner] that [ViewTreeLifecycleOwner] finds for the given [View],
 * or null if there is none.
 */
val View.lifecycleOwner: LifecycleOwner?
    get() = ViewTreeLifecycleOwner.get(this)
