/*
 * Lists stored payment methods as single-choice rows, checking the row whose id matches
 * selectedId. None of the setters calls notifyDataSetChanged, so after changing the methods, the
 * selection or the flags, the caller must notify for the list to redraw. editMode is only stored
 * for callers to read back, while showEditControls changes the row text.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.app.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/** The member's stored payment methods, the chosen one checked; in edit mode a tap edits. */
public class PaymentMethodAdapter extends BaseAdapter {
    private final Context context;
    private List<PaymentMethod> methods = new ArrayList<PaymentMethod>();
    private String selectedId = "";
    /**
     * Read back through isEditMode; nothing in this class acts on it.
     */
    private boolean editMode;
    /**
     * When true, each row's text ends with a "  >" marker.
     */
    private boolean showEditControls;

    public PaymentMethodAdapter(Context context) {
        this.context = context;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods, String defaultId) {
        // A null list becomes an empty one; a non-null list is kept as given.
        methods = paymentMethods == null ? new ArrayList<PaymentMethod>() : paymentMethods;
        selectedId = defaultId;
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

    public void setShowEditControls(boolean show) {
        showEditControls = show;
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        PaymentMethod method = methods.get(position);
        // A method with no card shows its type through String.valueOf, so a null type reads
        // "null". A method with a card is formatted by AppUtils.formatCard.
        String text = method.getPaymentCard() == null ? String.valueOf(method.getType())
                : AppUtils.formatCard(context, method.getPaymentCard());
        row.setText(showEditControls ? text + "  >" : text);
        // A method with a null id is never checked, even when selectedId is null too.
        row.setChecked(method.getId() != null && method.getId().equals(selectedId));
        return row;
    }
}
