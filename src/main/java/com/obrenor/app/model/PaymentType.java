package com.obrenor.app.model;

/** How a payment method pays, with the code the checkout service uses for it. */
public enum PaymentType {
    CREDIT_CARD("CC"), ACH("ACH");

    private final String paymentCode;

    PaymentType(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    /** The type with this code, or null for an unknown or empty code. */
    public static PaymentType getValue(String code) {
        for (PaymentType type : values()) {
            if (type.paymentCode.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
