/*
 * Inflates a note layout into itself and fills its subtitle, main content and secondary content
 * text views. Each view is looked up by id on first use and kept, so later calls skip the lookup.
 * Both content views get a LinkMovementMethod, so link spans in their text respond to taps.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class TicketContentNoteLayout extends LinearLayout
{
  TextView subtitleView;
  TextView contentView;
  TextView secondaryContentView;

  public TicketContentNoteLayout(Context context)
  {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.tm_view_ticket_content_note, this);
  }

  public TicketContentNoteLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.tm_view_ticket_content_note, this);
  }

  public final void setSubtitle(String text) {
    // Looked up once and cached; this assumes the inflated layout contains the subtitle id.
    if (this.subtitleView == null) {
      this.subtitleView = ((TextView)findViewById(R.id.subtitle));
    }
    this.subtitleView.setText(text);
  }

  public final void setContent(String content) {
    getContentView().setText(content);
  }

  public final void setSecondaryContent(String content) {
    getSecondaryContentView().setText(content);
  }

  public final TextView getContentView() {
    if (this.contentView == null) {
      this.contentView = ((TextView)findViewById(R.id.content));
      // The movement method is set only here, on first lookup, so callers that use getContentView
      // directly get it too.
      this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    return this.contentView;
  }

  public final TextView getSecondaryContentView() {
    if (this.secondaryContentView == null) {
      // Same lazy lookup for the second content view; TicketNoteLayout hides this view for notes
      // with no secondary text.
      this.secondaryContentView = ((TextView)findViewById(R.id.content2));
      this.secondaryContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    return this.secondaryContentView;
  }
}
