package com.obrenor.app.model;

import java.io.Serializable;

/** An invitation that moves tickets to a recipient once accepted; its token names it at the service. */
public class TransferRequest implements Serializable {
    private String requestTransferToken;
    private Recipient recipient;

    public String getRequestTransferToken() {
        return requestTransferToken;
    }

    public Recipient getRecipient() {
        return recipient;
    }
}
