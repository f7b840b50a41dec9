package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OK on an error of the acceptance (416 the card was refused, 306 the service refused the
 * request): the review shows the transfer as it is, to be mended and accepted again.
 */
final class PaymentErrorListener implements DialogInterface.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger(PaymentErrorListener.class);
    private final TicketsTransferReviewActivity activity;
    private final int requestCode;

    PaymentErrorListener(TicketsTransferReviewActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LOG.debug("acceptance error {} read", requestCode);
        dialog.dismiss();
        activity.refreshSections();
    }
}
