/*
 * Shows the cart's delivery options as a single-choice list, checking the row whose id equals the
 * held selected id. Every setter replaces the list or the id and then calls notifyDataSetChanged,
 * so the list redraws. getView builds each row's text from the option's title, description and
 * grand total.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obrenor.android.shared.format.PriceFormat;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.resale.ResalePaymentInstrument;

import java.util.ArrayList;
import java.util.List;

/** The delivery options of the cart, the chosen one checked. */
public class DeliveryOptionsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty and never becomes null, so getCount works before any setter runs.
     */
    private List<DeliveryOption> options = new ArrayList<DeliveryOption>();
    private String selectedId;

    public DeliveryOptionsAdapter(Context context) {
        this.context = context;
    }

    public void setDeliveryOptions(List<DeliveryOption> deliveryOptions, String selectedDeliveryOptionId) {
        // Keeps the caller's list itself, so later changes to that list show at the next redraw.
        options = deliveryOptions == null ? new ArrayList<DeliveryOption>() : deliveryOptions;
        selectedId = selectedDeliveryOptionId;
        notifyDataSetChanged();
    }

    /** The resale checkout's form: the options and the chosen one (the card does not change the list). */
    public void setItems(List<DeliveryOption> deliveryOptions, DeliveryOption selected, ResalePaymentInstrument instrument) {
        // A null selected option passes a null id, so no row is checked.
        setDeliveryOptions(deliveryOptions, selected == null ? null : selected.getId());
    }

    public void setSelectedId(String id) {
        setSelectedDeliveryOptionId(id);
    }

    public void setSelectedDeliveryOptionId(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an option into a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates the platform
        // single-choice layout, whose root is a CheckedTextView, which the cast relies on.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        DeliveryOption option = options.get(position);
        // An option without totals shows a price of 0.
        double price = option.getTotals() == null ? 0 : option.getTotals().getGrandTotal();
        // For example, title "Standard", description "3-5 days" and grand total 5 give "Standard -
        // 3-5 days (" followed by 5 formatted by PriceFormat.CURRENCY and then ")".
        row.setText(option.getTitle() + " - " + option.getDescription() + " (" + PriceFormat.CURRENCY.format(price) + ")");
        // Every option needs a non-null id here; with a null selectedId, no row is checked.
        row.setChecked(option.getId().equals(selectedId));
        return row;
    }
}
