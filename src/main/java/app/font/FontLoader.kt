/*
 * Loads a font from a TypedArray attribute on API 26 and up, in its own non-inlined static method,
 * and throws when the attribute gives no font.
 */
package app.font

import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import androidx.annotation.StyleableRes
import kotlin.jvm.JvmStatic

@RequiresApi(26)
internal object FontLoader {
    @JvmStatic
    @DoNotInline
    fun loadFont(typedArray: TypedArray, @StyleableRes index: Int): Typeface {
        return typedArray.getFont(index)!!
    }
}
