package com.obrenor.app.model;

/**
 * What a purchased ticket allows or is going through: the actions it is eligible for, the state of
 * a transfer of it, and the state of a resale posting of it.
 */
public enum EligibilityStatus {
    AVAILABLE(Kind.ACTION),
    NOT_AVAILABLE(Kind.ACTION),
    AVAILABLE_RESALE(Kind.ACTION),
    VOIDED(Kind.ACTION),
    PENDING(Kind.TRANSFER),
    ATTEMPT_TO_CANCEL(Kind.TRANSFER),
    PENDING_CANCELED(Kind.TRANSFER),
    COMPLETE(Kind.TRANSFER),
    WAITING_LISTED_FOR_SALE(Kind.RESALE),
    LISTED_FOR_SALE(Kind.RESALE),
    WAITING_EDIT_LISTED_FOR_SALE(Kind.RESALE),
    EDIT_RESALE(Kind.RESALE),
    REMOVE_RESALE(Kind.RESALE),
    PENDING_SOLD(Kind.RESALE),
    SOLD(Kind.RESALE);

    /** Which of a ticket's states a status belongs to. */
    public enum Kind { ACTION, TRANSFER, RESALE }

    private final Kind kind;

    EligibilityStatus(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
