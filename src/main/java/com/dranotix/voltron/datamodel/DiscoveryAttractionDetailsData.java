/*
 * Plain holder of one attraction: Gson fills the private fields by reflection when an event is
 * read from JSON, matching each key to the field's Java name, and the accessors only return them.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

/**
 * An attraction (artist, team ...) of an event, as the Discovery API sends it.
 */
public class DiscoveryAttractionDetailsData {
  private String id;
  private String legacyId;
  private String name;
  /**
   * Boxed Booleans stay null when the key is absent, so unboxing active, discoverable or test in a
   * condition can throw NullPointerException.
   */
  private Boolean active;
  private Boolean discoverable;
  private Boolean test;
  private String type;
  private String locale;
  private List<DiscoveryImageData> images;
  private List<DiscoveryClassificationData> classification;

  public String id() { return id; }

  public String legacyId() { return legacyId; }

  public String name() { return name; }

  public Boolean active() { return active; }

  public Boolean isDiscoverable() { return discoverable; }

  public Boolean test() { return test; }

  public String type() { return type; }

  public String locale() { return locale; }

  public List<DiscoveryImageData> images() { return images; }

  public List<DiscoveryClassificationData> classification() { return classification; }
}
