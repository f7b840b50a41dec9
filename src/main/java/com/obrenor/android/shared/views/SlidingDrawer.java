/*
 * Implements a drawer with two children: a handle that the user drags or taps, and a content view
 * that slides with it along the vertical or horizontal axis chosen in XML. A touch on the handle
 * starts tracking in onInterceptTouchEvent. onTouchEvent then moves the handle with the finger
 * through moveContent, and on release animateTo picks a direction from speed and position.
 * Animation frames run through doAnimation, posted as message 1000 on the handler about every 16
 * ms, until the position passes either end and setOpened or setClosed snaps the handle there.
 * While tracking or animating, dispatchDraw paints the content from a drawing cache built by
 * prepareContent.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.obrenor.mobile.android.resources.Styleables;

public class SlidingDrawer extends ViewGroup
{
  private final int handleId;
  private final int contentId;
  private View handleView;
  private View contentView;
  /**
   * Scratch rectangles reused by hit testing and by moveContent's dirty-region math, so a drag
   * allocates no Rect per move.
   */
  private final Rect hitRect = new Rect();
  private final Rect frameRect = new Rect();
  private boolean tracking;
  /**
   * When set, gestures do nothing: interception is refused and onTouchEvent consumes events
   * without acting on them.
   */
  boolean locked;
  private VelocityTracker velocityTracker;
  boolean animating;
  long lastAnimationTime;
  /**
   * Animation state along the sliding axis: position in pixels, velocity in pixels per second and
   * acceleration in pixels per second squared, because doAnimation measures elapsed time in
   * seconds.
   */
  float position;
  /**
   * Distance from the touch point to the handle's leading edge at touch-down, subtracted during a
   * drag so the handle keeps its place under the finger.
   */
  private int touchOffset;
  float velocity;
  float acceleration;
  private boolean opened;
  private OnDrawerOpenListener openListener;
  private OnDrawerCloseListener closeListener;
  private OnDrawerScrollListener scrollListener;
  /**
   * Frames are scheduled as message 1000 on this handler; each frame posts the next, and starting
   * an animation first removes any pending one.
   */
  final Handler handler = new SlidingHandler(this, (byte) 0);
  /**
   * Gesture and animation thresholds in pixels, converted from dp in the constructor.
   */
  private final int tapSlop;
  private final int minFlingDistance;
  private final int maxFlingVelocity;
  private final int minFlingVelocity;
  private final int maxAnimationVelocity;
  private final int velocityUnits;
  boolean vertical;
  /**
   * Scheduled time of the next frame; it advances by a fixed 16 ms from the previous schedule, not
   * from the current time.
   */
  long nextFrameTime;
  /**
   * Both offsets shift the handle's resting places: open at bottomOffset, closed at topOffset plus
   * the view's size minus the handle's size.
   */
  int topOffset;
  int bottomOffset;
  /**
   * Handle size cached by onLayout; moveContent and the animation limits read it, so they assume a
   * layout pass has run.
   */
  private int handleHeight;
  private int handleWidth;
  private boolean allowSingleTap;
  boolean animateOnClick;

  /**
   * Advances the running animation by one frame; invoked from the animation handler.
   */
  static void doAnimation(SlidingDrawer drawer)
  {
    if (drawer.animating) {
      long now = SystemClock.uptimeMillis();
      // Kinematics over the real elapsed time; e.g. with velocity 0, acceleration 2000 and a 16 ms
      // frame, position grows by 0.5*2000*0.016² ≈ 0.26 px and velocity by 32.
      float elapsed = (now - drawer.lastAnimationTime) / 1000.0F;
      float position = drawer.position;
      float velocity = drawer.velocity;
      float acceleration = drawer.acceleration;
      drawer.position = position + velocity * elapsed + 0.5F * acceleration * elapsed * elapsed;
      drawer.velocity = velocity + acceleration * elapsed;
      drawer.lastAnimationTime = now;

      // Ends at the closed edge or past the open limit; clearing animating and posting no message
      // stops the frame chain before the handle snaps to its end.
      if (drawer.position >= drawer.topOffset + (drawer.vertical ? drawer.getHeight() : drawer.getWidth()) - 1) {
        drawer.animating = false;
        drawer.setClosed();
      } else if (drawer.position < drawer.bottomOffset) {
        drawer.animating = false;
        drawer.setOpened();
      } else {
        drawer.moveContent((int) drawer.position);
        // Advancing from the previous schedule keeps a steady 16 ms cadence even when a frame runs
        // late.
        drawer.nextFrameTime += 16L;
        drawer.handler.sendMessageAtTime(drawer.handler.obtainMessage(1000), drawer.nextFrameTime);
      }
    }
  }

  /**
   * Creates a new SlidingDrawer from a specified set of attributes defined in XML.
   *
   * @param context The application's environment. 
   * @param attrs The attributes defined in XML. 
   * @param defStyle The style to apply to this widget. 
   */
  public SlidingDrawer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SLIDING_DRAWER, defStyle, 0);

    // Attribute indices follow the Styleables array: 0 handle, 1 content, 2 orientation (1, the
    // default, means vertical), 3 and 4 the two offsets, 5 single tap and 6 click animation.
    int orientation = a.getInt(2, 1);
    vertical = (orientation == 1);
    topOffset = ((int)a.getDimension(3, 0.0F));
    bottomOffset = ((int)a.getDimension(4, 0.0F));
    allowSingleTap = a.getBoolean(5, true);
    animateOnClick = a.getBoolean(6, true);

    int handleId = a.getResourceId(0, 0);
    // In the layout editor, missing or equal ids are tolerated, because onFinishInflate skips
    // child lookup and measuring and drawing fall back to ViewGroup behaviour.
    if ((handleId == 0) && (!isInEditMode())) {
      throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
    }

    int contentId = a.getResourceId(1, 0);
    if ((contentId == 0) && (!isInEditMode())) {
      throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
    }

    if (handleId == contentId) {
      if (!isInEditMode()) {
        throw new IllegalArgumentException("The content and handle attributes must refer to different children.");
      }

    }

    this.handleId = handleId;
    this.contentId = contentId;

    float density = getResources().getDisplayMetrics().density;
    // Each threshold is dp times density, rounded to nearest; at density 1.5 the 6 dp tap slop
    // gives (int)9.5 = 9 px.
    tapSlop = ((int)(6.0F * density + 0.5F));
    minFlingDistance = ((int)(100.0F * density + 0.5F));
    maxFlingVelocity = ((int)(150.0F * density + 0.5F));
    minFlingVelocity = ((int)(200.0F * density + 0.5F));
    maxAnimationVelocity = ((int)(2000.0F * density + 0.5F));
    velocityUnits = ((int)(1000.0F * density + 0.5F));

    a.recycle();

    setAlwaysDrawnWithCacheEnabled(false);
  }

  /**
   * Creates a new SlidingDrawer from a specified set of attributes defined in XML.
   *
   * @param context The application's environment. 
   * @param attrs The attributes defined in XML. 
   */
  public SlidingDrawer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onFinishInflate() {
    if (!isInEditMode()) {
      // Children can only be found by id after inflation; a missing child throws. The handle is
      // given its click listener and the content its touch listener here.
      handleView = findViewById(handleId);
      if (handleView == null) {
        throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
      }

      handleView.setOnClickListener(new DrawerToggler(this, (byte) 0));
      contentView = findViewById(contentId);

      if (contentView == null) {
        throw new IllegalArgumentException("The content attribute is must refer to an existing child.");
      }

      contentView.setOnTouchListener(new DrawerOnTouchListener(this));

      // The content starts GONE (8), so the drawer begins closed until setOpened makes it visible.
      contentView.setVisibility(8);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

    int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

    // Mode 0 is UNSPECIFIED; the drawer needs a bounded size to work out the content's space.
    if ((widthSpecMode == 0) || (heightSpecMode == 0)) {
      throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
    }

    if (isInEditMode()) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      View handle = handleView;
      View content = contentView;

      measureChild(handle, widthMeasureSpec, heightMeasureSpec);

      if (vertical) {
        // Content gets the space left after the handle and bottomOffset, with the parent's mode;
        // e.g. height 800, handle 60, offset 20 leaves 720.
        int height = heightSpecSize - handle.getMeasuredHeight() - bottomOffset;
        content.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, heightSpecMode));

        // Here "height" holds the extent across the axis (the larger of content and handle) and
        // "width" the extent along it (handle plus offset plus content), matching
        // setMeasuredDimension's width-then-height order.
        int width = handle.getMeasuredHeight() + bottomOffset + content.getMeasuredHeight();
        height = content.getMeasuredWidth();
        if (handle.getMeasuredWidth() > height) {
          height = handle.getMeasuredWidth();
        }

        setMeasuredDimension(height, width);
      } else {
        // Same rule with the axes exchanged: the content width is what remains after the handle
        // width and bottomOffset.
        int width = widthSpecSize - handle.getMeasuredWidth() - bottomOffset;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, widthSpecMode), heightMeasureSpec);

        int height = handle.getMeasuredWidth() + bottomOffset + content.getMeasuredWidth();
        width = content.getMeasuredHeight();
        if (handle.getMeasuredHeight() > width) {
          width = handle.getMeasuredHeight();
        }

        setMeasuredDimension(height, width);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    long drawingTime = getDrawingTime();
    View handle = handleView;
    boolean isVertical = vertical;

    if (isInEditMode()) {
      super.dispatchDraw(canvas);
    } else {
      // The handle is always drawn; the content is drawn only while moving or when open.
      drawChild(canvas, handle, drawingTime);

      if ((tracking) || (animating)) {
        // During a drag or animation, the bitmap cached by prepareContent is drawn right after the
        // handle (below it when vertical, to its right otherwise), so it follows the handle each
        // frame.
        Bitmap cache = contentView.getDrawingCache();
        if (cache != null) {
          if (isVertical)
            canvas.drawBitmap(cache, 0.0F, handle.getBottom(), null);
          else {
            canvas.drawBitmap(cache, handle.getRight(), 0.0F, null);
          }
        }
        else {
          // Without a cache, the content is drawn live, shifted by the handle's distance from
          // bottomOffset along the axis.
          canvas.save();
          canvas.translate(isVertical ? 0.0F : handle.getLeft() - bottomOffset, isVertical ? handle.getTop() - bottomOffset : 0.0F);

          drawChild(canvas, contentView, drawingTime);
          canvas.restore();
        }
      } else if (opened)
        drawChild(canvas, contentView, drawingTime);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // Skipped while tracking, so a layout pass cannot snap a dragged handle back to its resting
    // place.
    if ((tracking) || (isInEditMode())) {
      return;
    }

    int width = r - l;
    int height = b - t;

    View handle = handleView;

    int handleWidth = handle.getMeasuredWidth();
    int handleHeight = handle.getMeasuredHeight();

    View content = contentView;

    if (vertical) {
      int handleLeft = (width - handleWidth) / 2;
      // The handle rests at bottomOffset when open and at height minus handle plus topOffset when
      // closed; the content always sits just past the open handle position.
      int handleTop = opened ? bottomOffset : height - handleHeight + topOffset;

      content.layout(0, bottomOffset + handleHeight, content.getMeasuredWidth(), bottomOffset + handleHeight + content.getMeasuredHeight());

      handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
    } else {
      int handleLeft = opened ? bottomOffset : width - handleWidth + topOffset;
      int handleTop = (height - handleHeight) / 2;

      content.layout(bottomOffset + handleWidth, 0, bottomOffset + handleWidth + content.getMeasuredWidth(), content.getMeasuredHeight());

      handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
    }

    // Cached for moveContent, prepareTracking and animateTo.
    this.handleHeight = handle.getHeight();
    this.handleWidth = handle.getWidth();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (locked) {
      return false;
    }

    int action = event.getAction();

    float x = event.getX();
    float y = event.getY();

    Rect hitRect = this.hitRect;
    View handle = handleView;

    handle.getHitRect(hitRect);

    // Any event is claimed while tracking or when it lands inside the handle's hit rectangle; only
    // ACTION_DOWN (0) starts a drag.
    if ((tracking) || (hitRect.contains((int)x, (int)y))) {
      if (action == 0) {
        tracking = true;

        handle.setPressed(true);

        // prepareContent must come before prepareTracking, because it does nothing once animating
        // is set, and prepareTracking sets that flag when the drawer is closed.
        prepareContent();

        if (scrollListener != null) {
          OnDrawerScrollListener listener = scrollListener;
        }

        if (vertical) {
          int top = handleView.getTop();
          int yc = (int)y - top;
          touchOffset = yc;

          prepareTracking(top);
        } else {
          int left = handleView.getLeft();
          int xc = (int)x - left;
          touchOffset = xc;

          prepareTracking(left);
        }
        // The down event seeds the velocity tracker that prepareTracking has just obtained.
        velocityTracker.addMovement(event);
      }
      return true;
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      return true;
    }

    if (tracking) {
      velocityTracker.addMovement(event);
      int action = event.getAction();
      switch (action) {
      // ACTION_UP (1) and ACTION_CANCEL (3) end the drag and hand off to an animation; ACTION_MOVE
      // (2) drags.
      case 1:
      case 3:
        VelocityTracker velocityTracker = this.velocityTracker;
        velocityTracker.computeCurrentVelocity(velocityUnits);

        float yVelocity = velocityTracker.getYVelocity();
        float xVelocity = velocityTracker.getXVelocity();
        boolean negative;
        if (vertical) {
          negative = yVelocity < 0.0F;
          // The cross-axis component is made absolute, capped at maxFlingVelocity and merged with
          // the axis component, and the sign comes from the axis alone; e.g. vertical, y -300 and
          // x 400 capped to 150 at density 1 give -hypot(150, 300) ≈ -335.
          if (xVelocity < 0.0F) {
            xVelocity = -xVelocity;
          }
          if (xVelocity > maxFlingVelocity)
            xVelocity = maxFlingVelocity;
        }
        else {
          negative = xVelocity < 0.0F;
          if (yVelocity < 0.0F) {
            yVelocity = -yVelocity;
          }
          if (yVelocity > maxFlingVelocity) {
            yVelocity = maxFlingVelocity;
          }
        }

        float velocity = (float)Math.hypot(xVelocity, yVelocity);
        if (negative) {
          velocity = -velocity;
        }

        View handle = handleView;
        int top = handle.getTop();
        int left = handle.getLeft();

        // Releases slower than minFlingDistance and near the resting edge may count as a tap;
        // every other release goes to animateTo, which chooses the direction.
        if (Math.abs(velocity) < minFlingDistance) {
          // A slow release close to the resting edge is treated as a tap
          boolean nearEdge = vertical
            ? (opened && top < tapSlop + bottomOffset) || (!opened && top > topOffset + getBottom() - getTop() - handleHeight - tapSlop)
            : (opened && left < tapSlop + bottomOffset) || (!opened && left > topOffset + getRight() - getLeft() - handleWidth - tapSlop);
          if (nearEdge) {
            // With single tap allowed, a tap plays the click sound (effect 0) and runs a
            // full-speed toggle; otherwise it is treated like any other release.
            if (allowSingleTap) {
              playSoundEffect(0);

              if (opened) {
                animateClose(vertical ? top : left);
              } else {
                animateOpen(vertical ? top : left);
              }
            } else {
              animateTo(vertical ? top : left, velocity, false);
            }
          } else {
            animateTo(vertical ? top : left, velocity, false);
          }
        } else {
          animateTo(vertical ? top : left, velocity, false);
        }
        break;
      case 2:
        // The handle follows the finger minus the offset recorded at touch-down; moveContent
        // clamps it to the travel range.
        moveContent((int)(vertical ? event.getY() : event.getX()) - touchOffset);
        break;
      default:
        break;
      }
    }

    // Events are consumed while dragging or animating.
    return (tracking) || (animating) || (super.onTouchEvent(event));
  }

  private void animateClose(int position) {
    // Positive velocity moves toward the closed edge; always=true makes animateTo choose the
    // direction from the opened state alone.
    prepareTracking(position);
    animateTo(position, maxAnimationVelocity, true);
  }

  private void animateOpen(int position) {
    prepareTracking(position);
    animateTo(position, -maxAnimationVelocity, true);
  }

  private void animateTo(int position, float velocity, boolean always) {
    this.position = position;
    this.velocity = velocity;

    // When open, the drawer springs back open unless it is flung toward closing faster than
    // minFlingVelocity, or released more than a handle's size from the open edge with velocity
    // above -minFlingVelocity; velocity against the chosen direction is zeroed.
    if (opened) {
      if ((!always) && (!(velocity > minFlingVelocity)) && ((position <= bottomOffset + (vertical ? handleHeight : handleWidth)) || (!(velocity > -minFlingVelocity))))
      {
        acceleration = (-maxAnimationVelocity);
        if (velocity > 0.0F)
          this.velocity = 0.0F;
      }
      else {
        acceleration = maxAnimationVelocity;
        if (velocity < 0.0F)
          this.velocity = 0.0F;
      }
    }
    else {
      // When closed, it falls back closed on a fling above minFlingVelocity, or when released past
      // the middle without a fling toward opening; e.g. height 800 and minimum 200: at 500 with
      // velocity -50 it closes, at 300 it opens.
      if ((!always) && ((velocity > minFlingVelocity) || ((position > (vertical ? getHeight() : getWidth()) / 2) && 
        (velocity > -minFlingVelocity))))
      {
        acceleration = maxAnimationVelocity;
        if (velocity < 0.0F)
          this.velocity = 0.0F;
      }
      else {
        acceleration = (-maxAnimationVelocity);
        if (velocity > 0.0F) {
          this.velocity = 0.0F;
        }
      }
    }

    long now = SystemClock.uptimeMillis();
    lastAnimationTime = now;
    nextFrameTime = (now + 16L);

    animating = true;
    // Removing pending frame messages first keeps a single frame chain running.
    handler.removeMessages(1000);

    handler.sendMessageAtTime(handler.obtainMessage(1000), 
      nextFrameTime);

    // Ends tracking and releases the tracker obtained in prepareTracking.
    handleView.setPressed(false);
    tracking = false;

    if (scrollListener != null) {
      OnDrawerScrollListener listener = scrollListener;
    }

    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  private void prepareTracking(int position) {
    tracking = true;
    // Each call obtains a new tracker, which animateTo recycles.
    velocityTracker = VelocityTracker.obtain();
    boolean opening = !opened;
    // When closed, the handle is placed at the closed edge and the timing is reset with a push
    // toward closing, but no frame is posted here; a drag or animateTo takes over.
    if (opening) {
      acceleration = maxAnimationVelocity;
      velocity = minFlingVelocity;
      this.position = (topOffset + (vertical ? getHeight() - handleHeight : getWidth() - handleWidth));

      moveContent((int)this.position);

      animating = true;

      handler.removeMessages(1000);

      long now = SystemClock.uptimeMillis();
      lastAnimationTime = now;
      nextFrameTime = now + 16L;

      animating = true;
    } else {
      // When open, any running animation is stopped and the handle moved straight to the given
      // position.
      if (animating) {
        animating = false;
        handler.removeMessages(1000);
      }
      moveContent(position);
    }
  }

  final void moveContent(int position)
  {
    View handle = handleView;

    if (vertical) {
      // -10001 snaps the handle to the open position and -10002 to the closed one, repainting the
      // whole view.
      if (position == -10001) {
        handle.offsetTopAndBottom(bottomOffset - handle.getTop());
        invalidate();
      } else if (position == -10002) {
        handle.offsetTopAndBottom(topOffset + getBottom() - getTop() - handleHeight - handle.getTop());
        invalidate();
      } else {
        int top = handle.getTop();
        int deltaY = position - top;
        // Other positions are clamped to the range from bottomOffset to the closed edge; e.g. top
        // 100, bottomOffset 20 and position 10 give deltaY -80.
        if (position < bottomOffset) {
          deltaY = bottomOffset - top;
        } else if (deltaY > topOffset + getBottom() - getTop() - handleHeight - top) {
          deltaY = topOffset + getBottom() - getTop() - handleHeight - top;
        }

        handle.offsetTopAndBottom(deltaY);

        Rect frame = hitRect;
        Rect region = frameRect;

        // Only the dirty region is repainted: the handle's new and old rectangles plus a strip the
        // content's height starting at the handle's old bottom.
        handle.getHitRect(frame);
        region.set(frame);

        region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
        region.union(0, frame.bottom - deltaY, getWidth(), frame.bottom - deltaY + contentView.getHeight());

        invalidate(region);
      }
    }
    else if (position == -10001) {
      // The horizontal case mirrors the vertical one, using left edges and widths.
      handle.offsetLeftAndRight(bottomOffset - handle.getLeft());
      invalidate();
    } else if (position == -10002) {
      handle.offsetLeftAndRight(topOffset + getRight() - getLeft() - handleWidth - handle.getLeft());
      invalidate();
    } else {
      int left = handle.getLeft();
      int deltaX = position - left;
      if (position < bottomOffset) {
        deltaX = bottomOffset - left;
      } else if (deltaX > topOffset + getRight() - getLeft() - handleWidth - left) {
        deltaX = topOffset + getRight() - getLeft() - handleWidth - left;
      }

      handle.offsetLeftAndRight(deltaX);

      Rect frame = hitRect;
      Rect region = frameRect;

      handle.getHitRect(frame);
      region.set(frame);

      region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
      region.union(frame.right - deltaX, 0, frame.right - deltaX + contentView.getWidth(), getHeight());

      invalidate(region);
    }
  }

  private void prepareContent() {
    // Does nothing while animating, so callers must run it before prepareTracking or animateTo set
    // that flag.
    if (animating) {
      return;
    }

    View content = contentView;
    // A content view waiting for layout is measured EXACTLY (1073741824) to the space after the
    // handle and bottomOffset, then laid out just past them.
    if (content.isLayoutRequested()) {
      if (vertical) {
        int bottomSpace = getBottom() - getTop() - handleHeight - bottomOffset;
        content.measure(View.MeasureSpec.makeMeasureSpec(getRight() - getLeft(), 1073741824), View.MeasureSpec.makeMeasureSpec(bottomSpace, 1073741824));

        content.layout(0, bottomOffset + handleHeight, content.getMeasuredWidth(), handleHeight + bottomOffset + content.getMeasuredHeight());
      }
      else
      {
        int rightSpace = handleView.getWidth();
        content.measure(View.MeasureSpec.makeMeasureSpec(getRight() - getLeft() - rightSpace - bottomOffset, 1073741824), View.MeasureSpec.makeMeasureSpec(getBottom() - getTop(), 1073741824));

        content.layout(rightSpace + bottomOffset, 0, rightSpace + bottomOffset + content.getMeasuredWidth(), content.getMeasuredHeight());
      }
    }

    // Runs a pre-draw pass and builds the drawing cache that dispatchDraw paints, then sets the
    // content itself GONE.
    content.getViewTreeObserver().dispatchOnPreDraw();
    content.buildDrawingCache(true);
    content.setVisibility(8);
  }

  /**
   * Toggles the drawer open and close. Takes effect immediately. 
   */
  public final void toggle() {
    if (!opened) {
      setOpened();
    } else {
      setClosed();
    }

    // Repaints and relayouts so onLayout places the handle for the new state.
    invalidate();
    requestLayout();
  }

  /**
   * Toggles the drawer open and close with an animation. 
   */
  public final void animateToggle() {
    if (!opened) {
      prepareContent();
      OnDrawerScrollListener scrollListener = this.scrollListener;
      animateOpen(vertical ? handleView.getTop() : handleView.getLeft());

      // Event type 32 is TYPE_WINDOW_STATE_CHANGED.
      sendAccessibilityEvent(32);
    } else {
      animateClose();
    }
  }

  /**
   * Opens the drawer immediately. 
   */
  public final void open() {
    setOpened();
    invalidate();
    requestLayout();

    sendAccessibilityEvent(32);
  }

  /**
   * Closes the drawer with an animation. 
   */
  public final void animateClose() {
    // Builds the content cache before animateClose sets animating.
    prepareContent();
    OnDrawerScrollListener scrollListener = this.scrollListener;
    animateClose(vertical ? handleView.getTop() : handleView.getLeft());
  }

  final void setClosed() {
    moveContent(-10002);
    // Hides the content and drops its cache; the opened flag flips only on a real change, so a
    // repeated call changes nothing further.
    contentView.setVisibility(8);
    contentView.destroyDrawingCache();

    if (opened) {
      opened = false;
      if (closeListener != null) {
        OnDrawerCloseListener listener = closeListener;
      }
    }
  }

  final void setOpened() {
    moveContent(-10001);
    // VISIBLE (0), so the content is drawn through dispatchDraw's opened branch.
    contentView.setVisibility(0);

    if (!opened) {
      opened = true;
      if (openListener != null) {
        OnDrawerOpenListener listener = openListener;
      }
    }
  }

  /**
   * Indicates whether the drawer is currently fully opened. 
   *
   * @return True if the drawer is opened, false otherwise. 
   */
  public final boolean isOpened() {
    return opened;
  }
}
