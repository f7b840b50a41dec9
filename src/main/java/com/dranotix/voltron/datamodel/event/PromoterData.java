/*
 * Promoter fields as sent; each is a String and null when its key is absent.
 */
package com.dranotix.voltron.datamodel.event;

/**
 * The promoter of an event.
 */
public class PromoterData {
  private String id;
  private String name;
  private String description;

  public String id() { return id; }

  public String name() { return name; }

  public String description() { return description; }
}
