/*
 * Holds three cubic Bézier interpolators. Each is built once when the class loads, and its getter
 * returns that same shared instance on every call, so callers don't create new interpolators.
 */
package cast.framework.impl;

import android.view.animation.Interpolator;

import animation.CubicBezierInterpolator;

final class Interpolators {
    private static final Interpolator FAST_OUT_LINEAR_IN = CubicBezierInterpolator.create(0.4f, 0.0f, 1.0f, 1.0f);
    private static final Interpolator FAST_OUT_SLOW_IN = CubicBezierInterpolator.create(0.4f, 0.0f, 0.2f, 1.0f);
    private static final Interpolator LINEAR_OUT = CubicBezierInterpolator.create(0.0f, 0.0f, 0.2f, 1.0f);

    static Interpolator getFastOutLinearIn() {
        return FAST_OUT_LINEAR_IN;
    }

    static Interpolator getFastOutSlowIn() {
        return FAST_OUT_SLOW_IN;
    }

    static Interpolator getLinearOut() {
        return LINEAR_OUT;
    }
}
