package com.dranotix.voltron.datamodel.classification;

/**
 * One level of a classification: its id and name.
 */
public class TypeData {
  private String id;
  private String name;

  public String id() { return id; }

  public String name() { return name; }
}
