/*
 * The constructor reads activity, anchor, radius, colors and texts from the builder, falling back
 * to themed attributes when a builder value is zero or empty. With an anchor, it records a circle
 * at the anchor's on-screen center. Each draw fills a bitmap with the background color, cuts the
 * circle out of it, and then draws the inflated title and button on top. show() adds the view to
 * the activity's decor view at most once. remove(), dismiss() and detaching clear the activity
 * reference, after which show() does nothing.
 */
package cast.framework.impl;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A full screen view that overlays all UI elements of the containing
 * {@link Activity} to display a message and (optionally) highlight a view in
 * that activity.
 */
public final class OverlayView extends RelativeLayout implements ii.h_2 {

  /**
   * The attr argument is not used; defStyle picks the themed defaults read through styles.
   */
  public OverlayView(ii.h_2.a_2 builder, AttributeSet attr, int defStyle) {
    super(builder.m(), null, defStyle);

    this.activity = builder.m();

    this.keepOnScreen = builder.r();
    this.listener = builder.o();

    // A null attribute set means only theme and defStyle values are read.
    TypedArray styles = activity.getTheme().obtainStyledAttributes(
        null,
        ii.l_2.k_2.C,
        defStyle,
        ii.l_2.j_2.b);

    // The circle exists only when the builder gives an anchor view.
    if (builder.n() != null) {
      Rect rect = new Rect();
      View anchor = builder.n();
      // Global coordinates of the anchor's visible part; a rect from (100,200) to (300,260)
      // centers the circle at (200,230).
      anchor.getGlobalVisibleRect(rect);

      this.circle = new CircleOverlay(null);
      this.circle.centerX = rect.centerX();
      this.circle.centerY = rect.centerY();

      // MULTIPLY with a source alpha of 0 gives zero alpha and color, so the circle area in the
      // bitmap becomes fully transparent.
      PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
      Paint mPaint = new Paint();
      mPaint.setColor(Color.WHITE);
      mPaint.setAlpha(0);

      mPaint.setXfermode(xfermode);
      mPaint.setAntiAlias(true);
      this.circle.paint = mPaint;
      this.circle.radius = builder.k();

      // A radius of 0 counts as unset and falls back to the themed dimension, whose own default is
      // 0.
      if (this.circle.radius == 0) {
        this.circle.radius = styles.getDimension(ii.l_2.k_2.H, 0.0f);
      }
    } else {
      this.circle = null;
    }

    LayoutInflater inflater = LayoutInflater.from(activity);
    // Inflating into this view must come before the findViewById lookups below.
    inflater.inflate(ii.l_2.h_2.c, this);
    this.backgroundColor = builder.l();

    // A builder color of 0, which is also fully transparent black, counts as unset and falls back
    // to the theme.
    if (this.backgroundColor == 0) {
      this.backgroundColor = styles.getColor(ii.l_2.k_2.D, Color.argb(0, 0, 0, 0));
    }

    TextView titleTextView = (TextView) this.findViewById(ii.l_2.f_2.a0);

    // Title text and its appearance are applied only when the builder text is non-empty.
    if (!TextUtils.isEmpty(builder.q())) {
      titleTextView.setText(builder.q());

      int textAppearanceResId = styles.getResourceId(ii.l_2.k_2.I, 0);

      if (textAppearanceResId != 0) {
        titleTextView.setTextAppearance(activity, textAppearanceResId);
      }
    }

    String buttonText = builder.p();

    // An empty builder label falls back to the themed string.
    if (TextUtils.isEmpty(buttonText)) {
      buttonText = styles.getString(ii.l_2.k_2.F);
    }

    int buttonBackgroundColor = styles.getColor(
        ii.l_2.k_2.E,
        Color.argb(0, 0, 0, 0));

    Button button = (Button) this.findViewById(ii.l_2.f_2.l);
    button.setText(buttonText);
    // Tints the button background by multiplying it with the themed color, which defaults to
    // transparent.
    button.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.MULTIPLY);

    int textAppearanceResId = styles.getResourceId(ii.l_2.k_2.G, 0);

    if (textAppearanceResId != 0) {
      button.setTextAppearance(activity, textAppearanceResId);
    }

    // Clicks are handed to AnimateOnClickListener together with this overlay.
    button.setOnClickListener(new AnimateOnClickListener(this));

    // Every styles lookup must stay above this line, because the TypedArray must not be read after
    // recycle.
    styles.recycle();
    setFitsSystemWindows(true);
  }

  /**
   * Calls ii.k0_2.a with the activity first. The listener's a() then runs once and is cleared, so
   * a second dismiss does not call it again. The view is removed only while the activity is still
   * set.
   */
  static void dismiss(OverlayView view) {
    ii.k0_2.a(view.activity);

    if (view.listener != null) {
      view.listener.a();
      view.listener = null;
    }

    if (view.activity != null) {
      ((ViewGroup) view.activity.getWindow().getDecorView()).removeView(view);
      view.activity = null;
    }

    view.listener = null;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Consumes every touch that reaches the overlay itself, so touches outside its child views do
    // not fall through to the views behind it.
    return true;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Allocates a full-size bitmap on every draw and recycles it once it has been drawn.
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    Bitmap backgroundBitmap =
        Bitmap.createBitmap(this.getWidth(), this.getHeight(), config);

    Canvas c = new Canvas(backgroundBitmap);
    c.drawColor(backgroundColor);

    if (circle != null) {
      c.drawCircle(circle.centerX, circle.centerY, circle.radius, circle.paint);
    }

    // The bitmap is drawn before super.dispatchDraw so the title and button appear above the tint.
    canvas.drawBitmap(backgroundBitmap, 0, 0, null);
    backgroundBitmap.recycle();
    super.dispatchDraw(canvas);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Clearing the activity here makes any later show() return without adding the view.
    if (activity != null) {
      this.activity = null;
    }

    super.onDetachedFromWindow();
  }

  /**
   * Unlike dismiss, this drops the listener without calling it.
   */
  @Override
  public void remove() {
    if (activity != null) {
      ((ViewGroup) activity.getWindow().getDecorView()).removeView(this);
      activity = null;
    }

    listener = null;
  }

  @Override
  public void show() {
    // Returns early once remove, dismiss or a detach has cleared the activity.
    if (activity == null) {
      return;
    }

    if (ActivityUtils.isFinishing(activity)) {
      return;
    }

    // With keepOnScreen set and ii.k0_2.b true, the overlay drops its references and is never
    // added.
    if (keepOnScreen && ii.k0_2.b(activity)) {
      activity = null;
      listener = null;
      return;
    }

    // The shown flag is never reset, so the view is added to the decor view at most once.
    if (!shown) {
      shown = true;
      ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
    }
  }

  /**
   * Null after remove, dismiss or detach; every method that touches the window checks it first.
   */
  private Activity activity;
  private ii.h_2.b_2 listener;
  private int backgroundColor;
  private final boolean keepOnScreen;
  private boolean shown;
  private final CircleOverlay circle;
}
