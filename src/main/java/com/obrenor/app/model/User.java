package com.obrenor.app.model;

import java.io.Serializable;

/** The signed-in member. */
public class User implements Serializable {
    private String tapId;
    private String email;
    private String firstName;
    private String lastName;
    private int countryId;
    private String postcode;

    public String getTapId() {
        return tapId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /** The password the member signed in with on this device (never sent by the service). */
    private transient String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastName() {
        return lastName;
    }

    /** The numeric code of the member's country; 0 when not known. */
    public int getCountry() {
        return countryId;
    }

    public String getPostcode() {
        return postcode;
    }
}
