/*
 * Describes a failed call either by a plain message or by a Throwable. Neither constructor sets
 * the URL, HTTP code or server message; they stay null, 0 and null until the setters run, so a
 * code of 0 means none was given.
 */
package com.dranotix.voltron;

/**
 * Why a network call failed: an exception, or the server's answer (URL, HTTP code and message).
 */
public class NetworkFailure {
  private final String message;
  private final Throwable cause;
  private String url;
  private int httpCode;
  private String serverMessage;

  public NetworkFailure(String message) {
    this.message = message;
    this.cause = null;
  }

  public NetworkFailure(Throwable cause) {
    // A null cause throws NullPointerException here, and the copied message may itself be null.
    this.message = cause.getMessage();
    this.cause = cause;
  }

  public String getMessage() {
    return message;
  }

  public Throwable getCause() {
    return cause;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getHttpCode() {
    return httpCode;
  }

  public void setHttpCode(int httpCode) {
    this.httpCode = httpCode;
  }

  public String getServerMessage() {
    return serverMessage;
  }

  public void setServerMessage(String serverMessage) {
    this.serverMessage = serverMessage;
  }
}
