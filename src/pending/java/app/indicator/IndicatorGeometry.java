/*
 * Computes where indicator items sit and which item a point hits, from an IndicatorState's count,
 * radius, stroke, padding, orientation and animation type. The main axis is x when horizontal and
 * y otherwise; getOffsetX and getOffsetY add left or top padding to either an item's center on the
 * main axis (calcItemPosition) or a fixed cross-axis value (getItemSpacing). hitTest swaps x and y
 * for vertical layouts so hitTestIndex always walks its first coordinate. calcScrollPosition is
 * the only method that writes to the state.
 */
package app.indicator;

import android.util.Pair;

import animation.AnimationType;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import model.IndicatorState;
import model.Orientation;

public class IndicatorGeometry {
    public static int getItemOffset(@Nullable IndicatorState item, int position) {
        if (item == null) {
            return 0;
        }
        return item.getOrientation() == Orientation.HORIZONTAL
                ? getOffsetX(item, position)
                : getOffsetY(item, position);
    }

    // Index of the item that contains the point along the main axis, or -1.
    private static int hitTestIndex(@NonNull IndicatorState item, float x, float y) {
        int itemCount = item.getCount();
        int metrics = item.getRadius();
        int spacing = item.getStroke();
        int gap = item.getPadding();
        int axisLength = item.getOrientation() == Orientation.HORIZONTAL ? item.getHeight() : item.getWidth();
        int offsetX = 0;

        for (int index = 0; index < itemCount; index++) {
            // The first item has half a gap before it and later ones a full gap; with radius 6,
            // stroke 2 and padding 8, item 0 spans 0 to 17 and item 1 spans 17 to 38.
            int step = index > 0 ? gap : gap / 2;
            int nextOffset = offsetX + step + (metrics * 2) + (spacing / 2);

            boolean containsX = x >= offsetX && x <= nextOffset;
            // The second coordinate only has to lie between 0 and the cross-axis size, height when
            // horizontal and width otherwise.
            boolean containsY = y >= 0 && y <= axisLength;
            if (containsX && containsY) {
                return index;
            }

            offsetX = nextOffset;
        }

        return -1;
    }

    // Center of the item at the given index along the main axis.
    private static int calcItemPosition(@NonNull IndicatorState item, int index) {
        int itemCount = item.getCount();
        int metrics = item.getRadius();
        int spacing = item.getStroke();
        int gap = item.getPadding();
        int offsetX = 0;

        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
            // Each step adds radius plus half the stroke to reach a center, then radius, padding
            // and half the stroke to reach the next item; radius 6, stroke 2 and padding 8 give
            // centers 7, 29 and 51.
            offsetX += metrics + (spacing / 2);

            if (index == itemIndex) {
                return offsetX;
            }

            offsetX += metrics + gap + (spacing / 2);
        }

        // An index the loop never matches, negative or at least the count, yields the end of the
        // row, plus two radii for DROP.
        return item.getAnimationType() == AnimationType.DROP
                ? offsetX + (metrics * 2)
                : offsetX;
    }

    public static int hitTest(@Nullable IndicatorState item, float x, float y) {
        if (item == null) {
            return -1;
        }

        if (item.getOrientation() == Orientation.HORIZONTAL) {
            return hitTestIndex(item, x, y);
        }

        return hitTestIndex(item, y, x);
    }

    // Returns the position to move to and the progress toward it, clamped to [0, 1].
    public static Pair<Integer, Float> calcScrollPosition(@NonNull IndicatorState item, int position, float progress, boolean invert) {
        int itemCount = item.getCount();
        int currentPosition = item.getCurrentPosition();
        // With invert the position is mirrored, so count 5 and position 1 give 3, before clamping
        // to the valid range.
        int targetPosition = invert ? (itemCount - 1) - position : position;

        if (targetPosition < 0) {
            targetPosition = 0;
        } else if (targetPosition > itemCount - 1) {
            targetPosition = itemCount - 1;
        }

        // Without invert the stored position moves when the target is ahead or at least two
        // behind; with invert the second test holds whenever the first fails, so the target is
        // always stored.
        if (targetPosition > currentPosition || (invert ? targetPosition - 1 < currentPosition : targetPosition + 1 < currentPosition)) {
            item.setCurrentPosition(targetPosition);
            currentPosition = targetPosition;
        }

        float normalizedProgress = progress;

        // At the target with nonzero progress, the returned position is the next item (previous
        // when inverted) and progress is kept; otherwise progress is flipped, so 0.3 becomes 0.7
        // and 0 becomes 1.
        if (currentPosition == targetPosition && progress != 0.0f) {
            if (invert) {
                targetPosition -= 1;
            } else {
                targetPosition += 1;
            }
        } else {
            normalizedProgress = 1.0f - progress;
        }

        if (normalizedProgress > 1.0f) {
            normalizedProgress = 1.0f;
        } else if (normalizedProgress < 0.0f) {
            normalizedProgress = 0.0f;
        }

        return new Pair<>(targetPosition, normalizedProgress);
    }

    // Position on the cross axis.
    private static int getItemSpacing(@NonNull IndicatorState item) {
        int metrics = item.getRadius();
        // The cross-axis center is one radius in, or three radii for DROP.
        return item.getAnimationType() == AnimationType.DROP
                ? metrics * 3
                : metrics;
    }

    public static int getOffsetX(@Nullable IndicatorState item, int position) {
        if (item == null) {
            return 0;
        }

        int itemPosition = item.getOrientation() == Orientation.HORIZONTAL
                ? calcItemPosition(item, position)
                : getItemSpacing(item);

        return item.getPaddingLeft() + itemPosition;
    }

    public static int getOffsetY(@Nullable IndicatorState item, int position) {
        if (item == null) {
            return 0;
        }

        int itemPosition = item.getOrientation() == Orientation.HORIZONTAL
                ? getItemSpacing(item)
                : calcItemPosition(item, position);

        return item.getPaddingTop() + itemPosition;
    }
}
