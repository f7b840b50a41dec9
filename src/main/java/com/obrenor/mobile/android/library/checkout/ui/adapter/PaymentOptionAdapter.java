package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;

import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;

import java.util.Calendar;
import java.util.List;

/**
 * The seller's stored cards offered as the clawback card: the payment method list, with the rules
 * that rule a card out.
 */
public class PaymentOptionAdapter extends PaymentMethodAdapter {
    public PaymentOptionAdapter(Context context) {
        super(context);
    }

    public void setPaymentOptions(List<PaymentMethod> options, String selectedId) {
        setPaymentMethods(options, selectedId);
    }

    public void setShowSelection(boolean show) {
        setShowEditControls(show);
    }

    /** A card whose expiry month is over. */
    public static boolean isExpired(PaymentMethod method) {
        return method.getPaymentCard() != null && expiresBefore(method.getPaymentCard(), Calendar.getInstance());
    }

    /** A card that expires before the month of the event, or no card at all. */
    public static boolean isInvalidClawback(PaymentMethod method, long eventDateMillis) {
        Calendar event = Calendar.getInstance();
        event.setTimeInMillis(eventDateMillis);
        return method.getPaymentCard() == null || expiresBefore(method.getPaymentCard(), event);
    }

    private static boolean expiresBefore(PaymentCard card, Calendar date) {
        int year = date.get(Calendar.YEAR);
        return card.getExpirationYear() < year
                || card.getExpirationYear() == year && card.getExpirationMonth() < date.get(Calendar.MONTH) + 1;
    }
}
