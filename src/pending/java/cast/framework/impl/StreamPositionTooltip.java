/*
 * Shows a time label above a CastSeekBar thumb. Every callback here (c, e, f, g, h) ends in
 * updateTooltip. It shows the container only when a client exists, client.r() is true and i() is
 * false. It then sets the label from the formatter, measures the label against the seek bar's
 * track width and sets its left margin so the label sits over the thumb. Otherwise the container
 * is hidden.
 */
package cast.framework.impl;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import media.cast.g_2;
import mi.c_2;

public final class StreamPositionTooltip extends r0_2 {
   private final RelativeLayout container;
   private final TextView timeView;
   private final CastSeekBar seekBar;
   private final c_2 formatter;

   public StreamPositionTooltip(RelativeLayout container, CastSeekBar seekBar, c_2 formatter) {
      this.container = container;
      this.timeView = (TextView)container.findViewById(ii.l_2.f_2.e0);
      this.seekBar = seekBar;
      this.formatter = formatter;
      TypedArray attributes = this.timeView.getContext().obtainStyledAttributes(null, ii.l_2.k_2.a, ii.l_2.b_2.r, ii.l_2.j_2.a);
      // If the attribute is unset, the id is 0, and getColor(0) throws
      // Resources.NotFoundException.
      int resourceId = attributes.getResourceId(ii.l_2.k_2.x, 0);
      // Recycled once the id is read; a TypedArray must not be used after recycle.
      attributes.recycle();
      int color = this.timeView.getContext().getResources().getColor(resourceId);
      // SRC_IN keeps the background's shape and alpha but replaces its color with the style color.
      this.timeView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
   }

   @Override
   public final void c() {
      this.updateTooltip();
   }

   @Override
   public final void e(ii.e_2 session) {
      super.e(session);
      this.updateTooltip();
   }

   @Override
   public final void f() {
      super.f();
      this.updateTooltip();
   }

   @Override
   public final void g(boolean value) {
      super.g(value);
      this.updateTooltip();
   }

   @Override
   public final void h(long value) {
      this.updateTooltip();
   }

   @androidx.annotation.VisibleForTesting
   final void updateTooltip() {
      g_2 client = this.b();
      if (client != null && client.r() && !this.i()) {
         // 0 is View.VISIBLE.
         this.container.setVisibility(0);
         TextView timeView = this.timeView;
         c_2 formatter = this.formatter;
         // Label text is formatter.l of progress plus formatter.e(); for example, progress 30000
         // with e() 1000 gives l(31000).
         timeView.setText(formatter.l(this.seekBar.getProgress() + formatter.e()));
         // Padding is subtracted so positions are measured along the drawable track only.
         int trackWidth = this.seekBar.getMeasuredWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight();
         // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the label may be at most trackWidth wide;
         // a height spec of mode 0 is UNSPECIFIED.
         int widthSpec = View.MeasureSpec.makeMeasureSpec(trackWidth, Integer.MIN_VALUE);
         int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
         this.timeView.measure(widthSpec, heightSpec);
         // Example: progress 50 of max 100, trackWidth 400 and tooltipWidth 60 give 200 - 30 =
         // 170, which lies within [0, 340]. Progress 0 gives -30, clamped to 0, and progress 100
         // gives 370, clamped to 340. A max of 0 makes the division NaN or infinite; the int cast
         // turns that into 0 or Integer.MAX_VALUE, which lands at one end.
         int tooltipWidth = this.timeView.getMeasuredWidth();
         // Center the tooltip over the thumb while keeping it inside the track.
         int leftMargin = Math.min(
            Math.max(0, (int)((double)this.seekBar.getProgress() / (double)this.seekBar.getMaxProgress() * (double)trackWidth) - tooltipWidth / 2), trackWidth - tooltipWidth
         );
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.timeView.getLayoutParams();
         // setLayoutParams requests a new layout, so the changed margin takes effect.
         layoutParams.leftMargin = leftMargin;
         this.timeView.setLayoutParams(layoutParams);
      } else {
         // 8 is View.GONE, so the hidden container takes no layout space.
         this.container.setVisibility(8);
      }
   }
}
