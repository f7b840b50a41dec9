package com.obrenor.app;

/** The kinds of web service request. */
public enum ServiceType {
    GET_MARKET_ID
}
