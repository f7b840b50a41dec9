/*
 * A titled box that lists notes. Each add method builds a TicketContentNoteLayout from the stored
 * context, fills it and appends it to an inner content layout, and clearContent removes every
 * note. The title and content views are looked up by id on first use and cached.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class TicketNoteLayout extends LinearLayout
{
  TextView title;
  LinearLayout contentLayout;
  Context context;

  public TicketNoteLayout(Context context)
  {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.tm_view_no_ticket, this);
    if (!isInEditMode()) {
      // The code-only constructor uses the odd alternating background and the XML constructor the
      // even one; both skip it in the layout editor.
      setBackgroundResource(R.drawable.tm_bg_alternating_odd);
    }
    // Kept so the add methods can create child note views.
    this.context = context;
  }
  public TicketNoteLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.tm_view_no_ticket, this);
    if (!isInEditMode()) {
      setBackgroundResource(R.drawable.tm_bg_alternating_even);
    }
    this.context = context;
  }

  public final void showTitle(String title) {
    getTitleView().setText(title);
    // VISIBLE (0); the title shows only after a call here.
    getTitleView().setVisibility(0);
  }

  private TextView getTitleView() {
    if (this.title == null) {
      this.title = ((TextView)findViewById(R.id.title));
    }
    return this.title;
  }

  private LinearLayout getContentLayout() { if (this.contentLayout == null) {
      this.contentLayout = ((LinearLayout)findViewById(R.id.contentlayout));
    }
    return this.contentLayout;
  }

  public final void clearContent() {
    getContentLayout().removeAllViews();
  }

  public final void addNote(String title, String content) {
    TicketContentNoteLayout note = new TicketContentNoteLayout(this.context);
    note.setSubtitle(title);
    note.setContent(content);
    // Notes without secondary text hide that view (GONE, 8) so it takes no space.
    note.getSecondaryContentView().setVisibility(8);
    getContentLayout().addView(note);
  }

  public final void addNoteWithSecondary(String title, String content, String secondaryContent) {
    TicketContentNoteLayout note = new TicketContentNoteLayout(this.context);
    note.setSubtitle(title);
    note.setContent(content);
    // The secondary view keeps its default visibility and shows the given text.
    note.setSecondaryContent(secondaryContent);

    getContentLayout().addView(note);
  }

  public final void addTaggedNote(String tag, CharSequence content)
  {
    TicketContentNoteLayout note = new TicketContentNoteLayout(this.context);
    note.setSubtitle(tag);
    // The tag is both shown as the subtitle and attached to the content view; the content is a
    // CharSequence, so any spans, such as links, are kept.
    note.getContentView().setTag(tag);
    note.getContentView().setText(content);
    note.getSecondaryContentView().setVisibility(8);
    getContentLayout().addView(note);
  }
}
