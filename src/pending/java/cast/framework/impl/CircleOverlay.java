package cast.framework.impl;

import android.graphics.Paint;

/**
 * Stores information needed for rendering a circle overlay.
 */
final class CircleOverlay {
  public int centerX;

  public int centerY;

  public Paint paint;

  public float radius;

  private CircleOverlay() {}

  /**
   * Leaves every field at its default; the caller assigns the center, paint and radius.
   */
  CircleOverlay(CircleOverlayAccess access) {}
}
