/*
 * Shows a ticket's detail rows in a RecyclerView. The constructor asks TicketDetailsBuilder for an
 * ordered list of o_2 entries. Each entry's a value becomes the row label, and the runtime type of
 * its b value picks the row layout. getItemViewType maps that b value to one of three type codes,
 * and onCreateViewHolder inflates the matching holder. onBindViewHolder then dispatches on the
 * holder class and casts b back to the type that the view type implied. updateTickets rebuilds the
 * list with the region flag captured at construction.
 */
package com.dranotix.presencesdk.event_tickets.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.PriceBreakdownItemView;
import com.dranotix.presencesdk.event_tickets.TicketDetailsHostUSCAWithGA;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;

import java.util.List;

import androidx.annotation.NonNull;

import w2.o_2;

class TicketDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position in getItemViewType and onBindViewHolder; updateTickets swaps in a new list
     * rather than editing this one.
     */
    private List<o_2<String, ?>> items;
    private final int TYPE_TEXT = 0;
    private final int TYPE_PRICE = 1;
    private final int TYPE_HOST = 2;
    /**
     * Read from ConfigManager once in the constructor and passed to the builder on every rebuild,
     * so a later config change does not reach an existing adapter.
     */
    boolean notNA;

    TicketDetailsAdapter(@NonNull Context context,
                         @NonNull TmxEventTicketsResponseBody.EventTicket ticket) {
        this.notNA = ConfigManager.getInstance(context).isNotNA();
        items = TicketDetailsBuilder.buildDetailItems(notNA,context, ticket);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type is chosen by inspecting b at run time, not by a stored tag. A price list is
        // recognised only when it is non-empty and its first element is a BreakdownPrice.
        Object value = items.get(position).b;
        if (value instanceof String) {
            return TYPE_TEXT;
        } else if (value instanceof List && !((List) value).isEmpty() && ((List) value).get(0) instanceof TmxEventTicketsResponseBody.BreakdownPrice) {
            return TYPE_PRICE;
        }
        else if(value instanceof TicketDetailsHostUSCAWithGA)
        {
            return TYPE_HOST;
        }
        // An unmatched value falls through to -1, and onCreateViewHolder gives -1 the same
        // DetailViewHolder as TYPE_TEXT.
        return -1;
    }

    void updateTickets(@NonNull Context context,
                       @NonNull TmxEventTicketsResponseBody.EventTicket ticket) {
        // Reuses notNA from construction; only the items list changes here.
        items = TicketDetailsBuilder.buildDetailItems(notNA, context, ticket);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        o_2<String, ?> element = items.get(position);

        if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailViewHolder = ((DetailViewHolder) holder);
            detailViewHolder.attributeKey.setText(element.a);
            // A null or empty value hides the value view, so label-only entries such as price
            // codes render as a single line.
            if (!TextUtils.isEmpty((String) element.b)) {
                detailViewHolder.attributeValue.setVisibility(View.VISIBLE);
                detailViewHolder.attributeValue.setText((String) element.b);
            } else {
                detailViewHolder.attributeValue.setVisibility(View.GONE);
            }
        } else if (holder instanceof PriceViewHolder) {
            PriceViewHolder priceHolder = (PriceViewHolder) holder;
            priceHolder.attributeKey.setText(element.a);
            // Holders are recycled, so price rows left from an earlier binding are cleared first;
            // without this, rows would pile up on each rebind.
            if (priceHolder.priceLayout.getChildCount() > 0) {
                priceHolder.priceLayout.removeAllViews();
            }

            List<TmxEventTicketsResponseBody.BreakdownPrice> breakdownPriceItems =
                    (List<TmxEventTicketsResponseBody.BreakdownPrice>) element.b;
            for (int i = 0; i < breakdownPriceItems.size(); i++) {
                TmxEventTicketsResponseBody.BreakdownPrice breakdownPriceItem = breakdownPriceItems.get(i);
                PriceBreakdownItemView pView = new PriceBreakdownItemView(priceHolder.itemView.getContext());
                priceHolder.priceLayout.addView(pView);
                pView.bind(breakdownPriceItem.getDescription(),
                        breakdownPriceItem.getCurrency(),
                        breakdownPriceItem.getAmount());
                // last item contains total price information
                if (i == breakdownPriceItems.size() - 1) {
                    // getPriceItem appends the summed total as the final element, which is why
                    // only that row gets the total style.
                    pView.setTotalStyle();
                }
            }
        }
        else if(holder instanceof SectionViewHolder)
        {
            SectionViewHolder sectionViewHolder = ((SectionViewHolder) holder);
            TicketDetailsHostUSCAWithGA ticketDetailsHostUSCAWithGA = (TicketDetailsHostUSCAWithGA) element.b;
            // Only the section label carried by the host object is shown; the entry's a value is
            // not bound for this row type.
            sectionViewHolder.sectionValue.setText(ticketDetailsHostUSCAWithGA.getSection());

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_PRICE and TYPE_HOST, including -1, gets the plain
        // key/value layout.
        if (viewType == TYPE_PRICE) {
            return new PriceViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.presence_sdk_fragment_ticketdetailsitem_price, parent, false));
        }
        else if(viewType == TYPE_HOST)
         return new SectionViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tickets_fragment_ticketdetailsitem_host_usca_ga, parent, false));

        return new DetailViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.presence_sdk_fragment_ticketdetailsitem, parent, false));
    }

    /**
     * Key/value row; toString appends both text views to the default holder description.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        final AppCompatTextView attributeKey;
        final AppCompatTextView attributeValue;

        DetailViewHolder(View view) {
            super(view);
            itemView = view;
            attributeKey = (AppCompatTextView) view.findViewById(R.id.presence_sdk_ticket_detail_attribute_key);
            attributeValue = (AppCompatTextView) view.findViewById(R.id.presence_sdk_ticket_detail_attribute_value);
        }

        @Override
        @NonNull
        public String toString() {
            return super.toString() + "'" + attributeKey + "' '"
                    + attributeValue + "'";
        }
    }

    /**
     * Holds a label plus a LinearLayout that onBindViewHolder fills with one
     * PriceBreakdownItemView per breakdown entry.
     */
    static class PriceViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout priceLayout;
        final AppCompatTextView attributeKey;

        PriceViewHolder(View view) {
            super(view);
            attributeKey = (AppCompatTextView) view.findViewById(R.id.presence_sdk_ticket_detail_attribute_key);
            priceLayout = (LinearLayout) view.findViewById(R.id.presence_sdk_price_layout);
        }
    }

    /**
     * Row for host general admission tickets; it shows only a section value.
     */
    static  class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView sectionValue;

        SectionViewHolder(View view) {
            super(view);
            sectionValue = (TextView) view.findViewById(R.id.tv_sec_value);
        }
    }


}
