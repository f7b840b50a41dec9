package com.obrenor.app;

/** An error answer of the checkout service, with the service's error code and message. */
public class ApiException extends Exception {
    private final String errorCode;

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
