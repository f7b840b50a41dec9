/*
 * A ConstraintLayout that paints itself with a filled rounded rectangle and darkens while pressed.
 * The radius and color come from XML attributes or from setCustomBackground. The init block reads
 * the styled attributes, builds the drawable and attaches one shared touch listener. That listener
 * casts the touched view back to this class, tints its current background on press and clears the
 * tint on release or cancel. setCustomBackground swaps in a new drawable, so a tint on the old
 * drawable is dropped with it.
 */
package com.dranotix.presencesdk.customui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.dranotix.presencesdk.R
import kotlin.jvm.JvmOverloads

/**
 * use ConstraintWithBackground in place of ConstraintLayout to apply a custom background round rect with color to a view
 */

@SuppressLint("ClickableViewAccessibility")
class ConstraintWithBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        setAttributes(context.obtainStyledAttributes(attrs, R.styleable.ConstraintWithBackground))
        setOnTouchListener(TouchFeedbackListener.instance)
    }

    private fun setAttributes(typedArray: TypedArray) {
        // The radius defaults to 8 pixels and the color to black when the attributes are absent.
        // The array is recycled only after both values have been read.
        val rad = typedArray.getDimensionPixelSize(R.styleable.ConstraintWithBackground_cornerRadius, 8)
        var color = R.styleable.ConstraintWithBackground_boxBackgroundColor
        color = typedArray.getColor(color, Color.BLACK)
        typedArray.recycle()
        setCustomBackground(color, rad)
    }

    @JvmOverloads
    fun setCustomBackground(color: Int = Color.BLACK, rad: Int = 8) {
        // The eight radii are x/y pairs for the four corners, all equal here. Null inset and inner
        // radii give a solid shape rather than a ring.
        val drawable =
            ShapeDrawable(
                RoundRectShape(
                    floatArrayOf(
                        rad.toFloat(),
                        rad.toFloat(),
                        rad.toFloat(),
                        rad.toFloat(),
                        rad.toFloat(),
                        rad.toFloat(),
                        rad.toFloat(),
                        rad.toFloat()
                    ), null, null
                )
            )
        drawable.paint.color = color
        background = drawable
    }

    private class TouchFeedbackListener : OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val constraintView = view as ConstraintWithBackground
                    val background = constraintView.background
                    // SRC_ATOP limits the tint to pixels the shape has already drawn, so the
                    // rounded corners stay transparent.
                    background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        0x77000000, BlendModeCompat.SRC_ATOP)
                    constraintView.invalidate()
                }
                // The tint is cleared on UP or CANCEL. Any other action leaves the filter as it is.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val constraintView = view as ConstraintWithBackground
                    val backgroundView = constraintView.background
                    backgroundView.clearColorFilter()
                    constraintView.invalidate()
                }
            }
            // Returning false leaves the event unconsumed, so normal click and press handling
            // still runs after the tint.
            return false
        }

        companion object {
            /**
             * The listener holds no state, so one instance serves every view of this class.
             */
            val instance = TouchFeedbackListener()
        }
    }
}
