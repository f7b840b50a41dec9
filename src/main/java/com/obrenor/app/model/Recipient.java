package com.obrenor.app.model;

import java.io.Serializable;

/** Who tickets are transferred to. */
public class Recipient implements Serializable {
    private String fname;
    private String lname;
    private String email;
    private Address address;

    public Recipient() {
    }

    public Recipient(String fname, String lname, String email) {
        this.fname = fname;
        this.lname = lname;
        this.email = email;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
