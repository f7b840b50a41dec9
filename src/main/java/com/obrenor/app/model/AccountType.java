package com.obrenor.app.model;

/** Kind of bank account behind an ACH payout. */
public enum AccountType {
    checking, savings
}
