package com.obrenor.mobile.android.library.validation;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Recipient;
import com.obrenor.mobile.android.library.transfer.RecipientUtils;

/** Checks the recipient form of a transfer being accepted. */
public final class RecipientValidator {
    private RecipientValidator() {
    }

    /** Named, with a valid email address and the address the tickets go to. */
    public static boolean isValid(Recipient recipient) {
        return recipient != null && !StringUtils.isBlank(recipient.getFname()) && !StringUtils.isBlank(recipient.getLname())
                && StringUtils.isValidEmail(recipient.getEmail()) && !RecipientUtils.isEmpty(recipient);
    }
}
