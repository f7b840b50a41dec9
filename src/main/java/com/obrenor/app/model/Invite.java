package com.obrenor.app.model;

import java.io.Serializable;

/**
 * A ticket transfer as its recipient gets it: the event with the order of the tickets sent, who
 * they were sent to, and whether the tickets are paperless (entry with a card the recipient names).
 */
public class Invite implements Serializable {
    private String token;
    private Event event;
    private Recipient recipient;
    private boolean creditCardRequired;

    public String getToken() {
        return token;
    }

    public Event getEvent() {
        return event;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public boolean isCreditCardRequired() {
        return creditCardRequired;
    }
}
