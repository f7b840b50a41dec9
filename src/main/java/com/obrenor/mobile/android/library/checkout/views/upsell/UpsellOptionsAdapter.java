/*
 * Shows each cart item with a spinner of quantities from 0 to 4 and records the picks in an int
 * array that runs parallel to items. The array starts from each item's current quantity and is
 * updated as the buyer picks. Callers read it back with getQuantities alongside getItems and match
 * the two by index.
 */
package com.obrenor.mobile.android.library.checkout.views.upsell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrenor.app.model.CartItem;
import com.obrenor.app.model.Upsell;

import java.util.ArrayList;
import java.util.List;

/** The add-ons of the cart, each with the quantity the buyer picks (0 to 4). */
public class UpsellOptionsAdapter extends BaseAdapter {
    private final Context context;
    private final List<CartItem> items;
    /**
     * One slot for each item, in the same order. The list is kept as given, so it must not change
     * size after construction, or the indices fall out of step.
     */
    private final int[] quantities;

    public UpsellOptionsAdapter(Context context, List<CartItem> items) {
        this.context = context;
        this.items = items;
        quantities = new int[items.size()];
        for (int i = 0; i < quantities.length; i++) {
            // Each starting quantity must be 0 to 4, because it becomes the spinner position in
            // getView; for example, 2 selects the third entry, "2".
            quantities[i] = items.get(i).getQuantity();
        }
    }

    public List<CartItem> getItems() {
        return items;
    }

    /** The picked quantities, in the order of the items. */
    public int[] getQuantities() {
        // Returns the live array, so the caller sees later picks, and any change the caller makes
        // reaches the adapter.
        return quantities;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds a new row each time without reusing convertView, so each spinner is fresh and
        // bound to this position.
        LinearLayout row = new LinearLayout(context);
        TextView label = new TextView(context);
        CartItem item = items.get(position);
        // An Upsell shows its summary; any other cart item falls back to toString.
        label.setText(item instanceof Upsell ? ((Upsell) item).getSummary() : item.toString());
        // A width of 0 with weight 1 gives the label all the width the spinner leaves.
        label.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Spinner quantity = new Spinner(context);
        List<String> values = new ArrayList<String>();
        // The values run from "0" to "4", so a spinner position equals the quantity it shows.
        for (int i = 0; i <= 4; i++) {
            values.add(String.valueOf(i));
        }
        quantity.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values));
        // Restores the earlier pick, so a redrawn row keeps it.
        quantity.setSelection(quantities[position]);
        quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int picked, long id) {
                // position is final, so each listener writes only to its own row's slot, and the
                // picked position is the quantity itself.
                quantities[position] = picked;
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {
            }
        });
        row.addView(label);
        row.addView(quantity);
        return row;
    }
}
