package com.obrenor.mobile.android.library.ui.adapter;

/** A contact of the device with an email address: who tickets can be transferred to. */
public class ContactInfo {
    public final String firstName;
    public final String lastName;
    public final String email;

    public ContactInfo(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    /** Has a first name, a last name and an email, so a transfer can go to it as it is. */
    public boolean isComplete() {
        return firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty() && email != null
                && !email.isEmpty();
    }

    @Override
    public String toString() {
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName) + " <" + email + ">";
    }
}
