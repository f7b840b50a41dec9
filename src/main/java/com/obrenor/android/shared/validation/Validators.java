package com.obrenor.android.shared.validation;

/** Checks of what users type. */
public final class Validators {
    private Validators() {
    }

    /** A bank routing number: nine digits whose weighted sum (3, 7, 1 repeated) is a multiple of ten. */
    public static boolean isValidRoutingNumber(String number) {
        if (number == null || !number.matches("\\d{9}")) {
            return false;
        }
        int[] weights = {3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (number.charAt(i) - '0') * weights[i % 3];
        }
        return sum % 10 == 0;
    }
}
