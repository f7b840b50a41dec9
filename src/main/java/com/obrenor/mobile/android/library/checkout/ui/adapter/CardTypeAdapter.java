/*
 * Backs a spinner of card types and maps a stored card back to its row. Both getCardTypePosition
 * overloads reduce their argument to an issuer code and share one linear search, which falls back
 * to position 0.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obrenor.app.model.CardType;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.ResalePaymentInstrument;

import java.util.List;

/** The accepted card types in a spinner. */
public class CardTypeAdapter extends ArrayAdapter<CardType> {
    public CardTypeAdapter(Context context, List<CardType> types) {
        // Rows use the platform's simple spinner layouts, and ArrayAdapter shows each CardType by
        // its toString.
        super(context, android.R.layout.simple_spinner_item, types);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public int getCardTypePosition(ResalePaymentInstrument instrument) {
        return position(instrument.getType());
    }

    /** Position of the card's issuer, or 0 when it is not listed. */
    public int getCardTypePosition(PaymentMethod method) {
        // A method with no payment card searches for null, which no code equals, so position 0
        // comes back.
        return position(method.getPaymentCard() == null ? null : method.getPaymentCard().getIssuer());
    }

    private int position(String issuer) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getCode().equals(issuer)) {
                return i;
            }
        }
        // No match, including an empty adapter, gives 0, so the spinner shows its first type
        // rather than no selection.
        return 0;
    }
}
