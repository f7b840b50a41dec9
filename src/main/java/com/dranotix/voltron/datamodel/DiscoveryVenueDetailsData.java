/*
 * Plain holder of one venue, filled by Gson from JSON through the enclosing event, with accessors
 * that only return fields; the nested static classes model the address, market ids, general rules
 * and box office details. Nothing is validated or converted, so any field or list may be null.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

/**
 * A venue of an event, as the Discovery API sends it.
 */
public class DiscoveryVenueDetailsData {
  private String id;
  private String legacyId;
  private String name;
  private Boolean active;
  private Boolean discoverable;
  private Boolean test;
  private Address address;
  private String cityName;
  private String stateCode;
  private String postalCode;
  private String countryCode;
  private String countryName;
  /**
   * Latitude and longitude arrive as Strings; callers must parse them, e.g.
   * Double.parseDouble("40.7"), and handle null or malformed text.
   */
  private String latitude;
  private String longitude;
  private String timezone;
  /**
   * distance is a boxed Double and stays null when the key is absent.
   */
  private Double distance;
  private String type;
  /**
   * markets and dmas share the Market type, which keeps only an id.
   */
  private List<Market> markets;
  private List<Market> dmas;
  private GeneralInfo generalInfo;
  private String parkingDetail;
  private String accessibleSeatingDetail;
  private BoxOfficeInfo boxOfficeInfo;
  /**
   * Named imageList, unlike images in the attraction and event classes; GsonProvider's Gson keys
   * fields by their Java names, so this reads and writes a different key than those classes.
   */
  private List<DiscoveryImageData> imageList;

  public String id() { return id; }

  public String legacyId() { return legacyId; }

  public String name() { return name; }

  public Boolean active() { return active; }

  public Boolean isDiscoverable() { return discoverable; }

  public Boolean test() { return test; }

  public Address address() { return address; }

  public String cityName() { return cityName; }

  public String stateCode() { return stateCode; }

  public String postalCode() { return postalCode; }

  public String countryCode() { return countryCode; }

  public String countryName() { return countryName; }

  public String latitude() { return latitude; }

  public String longitude() { return longitude; }

  public String timezone() { return timezone; }

  public Double distance() { return distance; }

  public String type() { return type; }

  public List<Market> markets() { return markets; }

  public List<Market> dmas() { return dmas; }

  public GeneralInfo generalInfo() { return generalInfo; }

  public String parkingDetail() { return parkingDetail; }

  public String accessibleSeatingDetail() { return accessibleSeatingDetail; }

  public BoxOfficeInfo boxOfficeInfo() { return boxOfficeInfo; }

  public List<DiscoveryImageData> imageList() { return imageList; }

  /**
   * Only two address lines are kept; city, state and postal code are fields of the venue itself.
   */
  public static class Address {
    private String line1;
    private String line2;

    public String line1() { return line1; }

    public String line2() { return line2; }
  }

  /**
   * A market or DMA the venue belongs to.
   */
  public static class Market {
    private String id;

    public String id() { return id; }
  }

  public static class GeneralInfo {
    private String generalRule;
    private String childRule;

    public String generalRule() { return generalRule; }

    public String childRule() { return childRule; }
  }

  public static class BoxOfficeInfo {
    private String boxOfficeHours;
    private String boxOfficePhoneNumber;
    private String boxOfficePaymentDetails;
    private String boxOfficeWillCallDetails;

    public String boxOfficeHours() { return boxOfficeHours; }

    public String boxOfficePhoneNumber() { return boxOfficePhoneNumber; }

    public String boxOfficePaymentDetails() { return boxOfficePaymentDetails; }

    public String boxOfficeWillCallDetails() { return boxOfficeWillCallDetails; }
  }
}
