package com.obrenor.app.model.resale;

/** The holder of a bank account for resale payouts, and the account's type ("checking", "savings"). */
public class AchAccountDetails {
    private final String firstName;
    private final String lastName;
    private final String accountType;

    public AchAccountDetails(String firstName, String lastName, String accountType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.accountType = accountType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAccountType() {
        return accountType;
    }
}
