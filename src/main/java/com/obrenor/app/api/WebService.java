package com.obrenor.app.api;

/** A web service request the app keeps ready for one {@link com.obrenor.app.ServiceType}. */
public interface WebService {
}
