/*
 * A single row that pairs a ticket-type label with a price. The row inflates its layout and binds
 * both text views in the constructor, so setLabels can be called right after construction;
 * TicketsDetailLayout builds one row per charge.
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

public class TicketItemLayout extends LinearLayout
{
  private static Logger logger = org.slf4j.LoggerFactory.getLogger(TicketItemLayout.class);
  private TextView typeLabel;
  private TextView priceLabel;
  private Context context;

  public TicketItemLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.tm_view_ticket_item, this);
    bindViews();
  }

  public TicketItemLayout(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.tm_view_ticket_item, this);
    bindViews();
  }

  /**
   * The type label is a string resource id, resolved through the stored context before it is
   * shown.
   */
  public final void setLabels(int typeLabel, String priceLabel) {
    String ticketTypeText = this.context.getString(typeLabel);
    this.typeLabel.setText(ticketTypeText);
    this.priceLabel.setText(priceLabel);
  }

  /**
   * A Spanned type label is set as is, keeping its styling.
   */
  public final void setLabels(Spanned typeLabel, String priceLabel) {
    this.typeLabel.setText(typeLabel);
    this.priceLabel.setText(priceLabel);
  }

  private void bindViews() {
    // Both lookups assume the inflated layout holds these ids; a missing one leaves a null field,
    // and setLabels would then fail.
    this.typeLabel = ((TextView)findViewById(R.id.ticket_type_label));
    this.priceLabel = ((TextView)findViewById(R.id.ticket_price_label));
  }
}
