/*
 * Lays out a section's text items one under another as TextViews. Items that carry a url are drawn
 * in the link colour and, when tapped, pass their text and url to the InsuranceChoiceListener.
 * setItems replaces everything shown before.
 */
package com.obrenor.mobile.android.library.checkout.views.insurance;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.model.OfferHeader;
import com.obrenor.mobile.android.na.R;

import java.util.List;

/** One section of the insurance offer: its paragraphs; a paragraph with a url opens it when tapped. */
public class OfferSectionView extends LinearLayout {
    private final InsuranceChoiceListener listener;

    public OfferSectionView(Context context, InsuranceChoiceListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    public void setItems(List<OfferHeader> items) {
        removeAllViews();
        // The item is final so that the click listener below can capture it.
        for (final OfferHeader item : items) {
            TextView text = new TextView(getContext());
            text.setText(item.getText());
            // Items without a url stay plain and take no taps.
            if (item.getUrl() != null) {
                text.setTextColor(getResources().getColor(R.color.tm_text_link_color));
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item's own text serves as the title of the page that opens.
                        listener.openUrl(item.getText(), item.getUrl());
                    }
                });
            }
            addView(text);
        }
    }
}
