/*
 * Static accessors forwarding to Interpolators: accelerate gives fast-out-slow-in, decelerate
 * gives linear-out, linear gives fast-out-linear-in.
 */
package cast.framework.impl;

import android.view.animation.Interpolator;

/** A static utility class that generates given motion interpolators. */
public final class InterpolatorFactory {

  public static Interpolator accelerateInterpolator() {
    return Interpolators.getFastOutSlowIn();
  }

  public static Interpolator decelerateInterpolator() {
    return Interpolators.getLinearOut();
  }

  public static Interpolator linearInterpolator() {
    return Interpolators.getFastOutLinearIn();
  }
}
