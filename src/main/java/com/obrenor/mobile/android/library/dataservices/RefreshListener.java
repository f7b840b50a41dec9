package com.obrenor.mobile.android.library.dataservices;

/** A screen whose tickets were loaded again. */
public interface RefreshListener {
    void refreshTickets();
}
