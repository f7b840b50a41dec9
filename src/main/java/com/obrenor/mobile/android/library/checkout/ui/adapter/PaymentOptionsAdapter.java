/*
 * Lists the cards held with the resale service as single-choice rows showing type and last four
 * digits, checking the row whose id equals selectedId. The setters only store values and do not
 * notify, so after setItems, setSelectedId or setShowDeleteButtons the caller must call
 * notifyDataSetChanged to redraw. editMode is kept for callers to query and does not affect the
 * rows.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obrenor.app.model.resale.ResalePaymentInstrument;

import java.util.ArrayList;
import java.util.List;

/** The cards stored with the resale service, the chosen one checked; in edit mode a tap edits. */
public class PaymentOptionsAdapter extends BaseAdapter {
    private final Context context;
    private List<ResalePaymentInstrument> items = new ArrayList<ResalePaymentInstrument>();
    private String selectedId;
    private boolean editMode;
    /**
     * When true, rows end with "  >"; this adapter draws no separate control for it.
     */
    private boolean showDeleteButtons;

    public PaymentOptionsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ResalePaymentInstrument> instruments, String selected) {
        // A null list becomes an empty one, so getCount and getView never see null; a non-null
        // list is kept as given.
        items = instruments == null ? new ArrayList<ResalePaymentInstrument>() : instruments;
        selectedId = selected;
    }

    public void setSelectedId(String id) {
        selectedId = id;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    public void setShowDeleteButtons(boolean show) {
        showDeleteButtons = show;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        ResalePaymentInstrument item = items.get(position);
        // For example, type "A" and last four "1234" give "A **** 1234".
        String text = item.getType() + " **** " + item.getLastFour();
        row.setText(showDeleteButtons ? text + "  >" : text);
        // A null id checks no row, so a null selectedId never matches.
        row.setChecked(item.getId() != null && item.getId().equals(selectedId));
        return row;
    }
}
