package app.extensions

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

/**
 * Returns a handle to the system-level service of class [T].
 *
 * Equivalent to: ContextCompat.getSystemService(this, T::class.java)
 */
inline fun <reified T: Any> Context.getService(): T? = ContextCompat.getSystemService(this, T::class.java)

/**
 * Retrieves the attribute values held by the given style resource, passes them to [block]
 * and recycles them afterwards.
 *
 * Equivalent to [Context.obtainStyledAttributes(resId, attrs)].
 */
fun Context.withResourceStyledAttributes(
    @StyleRes resourceId: Int,
    attrs: IntArray,
    block: TypedArray.() -> Unit) {
  // The TypedArray is recycled as soon as block returns, so block must not keep it.
  obtainStyledAttributes(resourceId, attrs).apply {
    block()
    recycle()
  }
}

/**
 * Retrieve a set of basic attribute values associated with a particular resource style that
 * are stored in the given AttributeSet.
 *
 * Equivalent to [Context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)].
 */
fun Context.withStyledAttributes(
    set: AttributeSet? = null,
    attrs: IntArray,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    block: TypedArray.() -> Unit) {
  // Same contract: read every value inside block, because the array is invalid after recycle.
  obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes).apply {
    block()
    recycle()
  }
}
