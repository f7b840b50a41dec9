/*
 * Keeps an event's resale offers in two lists: offers holds the full set, and shown holds what the
 * list displays. setOffers fills both, and applyPriceFilter rebuilds shown from offers, so each
 * filter starts again from the full set rather than narrowing the last one. The count and the rows
 * come from shown, while the price bounds and getListingCount come from offers.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.android.shared.format.PriceFormat;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.app.model.resale.ResaleOfferAttributes;

import java.util.ArrayList;
import java.util.List;

/** The resale offers of an event for the quantity asked, narrowed to a price range when filtered. */
public class ResaleListAdapter extends BaseAdapter {
    private final Context context;
    private final int quantity;
    private final String eventTapId;
    private List<ResaleOffer> offers = new ArrayList<ResaleOffer>();
    private List<ResaleOffer> shown = new ArrayList<ResaleOffer>();

    public ResaleListAdapter(Context context, int quantity, String eventTapId) {
        this.context = context;
        this.quantity = quantity;
        this.eventTapId = eventTapId;
    }

    public void setOffers(List<ResaleOffer> list) {
        // Both lists are fresh copies, so later changes to the caller's list do not reach the
        // adapter; a null list throws.
        offers = new ArrayList<ResaleOffer>(list);
        shown = new ArrayList<ResaleOffer>(list);
        notifyDataSetChanged();
    }

    private static double price(ResaleOffer offer) {
        // An offer without attributes counts as price 0, which pulls getLowPrice down to 0 and
        // passes any filter whose min is 0 or less.
        return offer.getAttributes() == null ? 0 : offer.getAttributes().getPrice();
    }

    public double getLowPrice() {
        // Starts at the largest double, so the first offer always lowers it.
        double low = Double.MAX_VALUE;
        for (ResaleOffer offer : offers) {
            low = Math.min(low, price(offer));
        }
        // With no offers the starting value would come back, so 0 is returned instead; prices 25.5
        // and 40 give 25.5.
        return offers.isEmpty() ? 0 : low;
    }

    public double getHighPrice() {
        // Starting at 0 means an empty list, or one with only negative prices, gives 0.
        double high = 0;
        for (ResaleOffer offer : offers) {
            high = Math.max(high, price(offer));
        }
        return high;
    }

    /** How many offers there are, filtered or not. */
    public int getListingCount() {
        return offers.size();
    }

    /** Shows only the offers priced from min to max (whole currency units). */
    public void applyPriceFilter(int min, int max) {
        // A new list each time, so the filter always draws on all offers.
        shown = new ArrayList<ResaleOffer>();
        for (ResaleOffer offer : offers) {
            // Both bounds are inclusive, and the int bounds are compared as doubles: with min 20
            // and max 50, offers at 20.0 and 50.0 stay, while 50.01 is dropped.
            if (price(offer) >= min && price(offer) <= max) {
                shown.add(offer);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        ResaleOfferAttributes a = shown.get(position).getAttributes();
        // An offer without attributes shows an empty row. Otherwise section "101", row "F" and
        // price 75 read "Sec 101 Row F  " followed by the formatted price.
        row.setText(a == null ? "" : "Sec " + a.getSection() + " Row " + a.getRow() + "  " + PriceFormat.CURRENCY.format(a.getPrice()));
        return row;
    }
}
