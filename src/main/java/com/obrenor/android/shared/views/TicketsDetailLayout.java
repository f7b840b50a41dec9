/*
 * A ticket detail panel: a type label header above a list of charge rows. Each addCharge builds a
 * TicketItemLayout from the stored context and appends it to the charges layout, and clearCharges
 * empties that list. Both views are bound in the constructor; getChargesLayout repeats the lookup
 * only if the bound field is null.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TicketsDetailLayout extends LinearLayout
{
  private static Logger logger = org.slf4j.LoggerFactory.getLogger(TicketsDetailLayout.class);
  private TextView typeLabel;
  private LinearLayout chargesLayout;
  private Context context;

  public TicketsDetailLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.tm_view_ticket_detail, this);
    bindViews();
  }

  public TicketsDetailLayout(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.tm_view_ticket_detail, this);
    bindViews();
  }

  private LinearLayout getChargesLayout() {
    if (this.chargesLayout == null) {
      this.chargesLayout = ((LinearLayout)findViewById(R.id.chargesContentlayout));
    }
    return this.chargesLayout;
  }

  public final void clearCharges() {
    getChargesLayout().removeAllViews();
  }

  public final void addCharge(int typeLabel, String price) {
    // A row's type label is a string resource id, which the row resolves itself.
    TicketItemLayout ticket = new TicketItemLayout(this.context);
    ticket.setLabels(typeLabel, price);

    getChargesLayout().addView(ticket);
  }

  public final void addCharge(Spanned typeLabel, String price) {
    TicketItemLayout ticket = new TicketItemLayout(this.context);
    // Spanned overload: the styled type label is passed to the row unchanged.
    ticket.setLabels(typeLabel, price);
    getChargesLayout().addView(ticket);
  }

  public final void setTypeLabel(String typeLabelText) {
    // A null label leaves the current text in place.
    if (typeLabelText != null)
      this.typeLabel.setText(typeLabelText);
  }

  private void bindViews()
  {
    this.typeLabel = ((TextView)findViewById(R.id.ticket_type_label));
    this.chargesLayout = ((LinearLayout)findViewById(R.id.chargesContentlayout));
  }
}
