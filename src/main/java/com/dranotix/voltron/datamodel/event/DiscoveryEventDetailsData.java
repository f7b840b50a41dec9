/*
 * Event details as parsed from the Discovery API JSON, with nested Dates, EventStartData and
 * EventEndData and lists of venues, attractions, images, classifications and sale date ranges.
 * Being Parcelable, it writes itself as one JSON string made by GsonProvider's Gson and is rebuilt
 * from that string, so the parcel format is exactly the Gson mapping of the fields and every field
 * type must be one Gson can write and read back.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.GsonProvider;
import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData;
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

/**
 * The details of one event, as the Discovery API sends them. It travels in a Parcel as its JSON
 * text.
 */
public class DiscoveryEventDetailsData implements Parcelable {
  private String id;
  private String legacyId;
  private String name;
  private String source;
  private String type;
  private String url;
  private String locale;
  private String domain;
  private String info;
  private String pleaseNote;
  private String onSaleStatusCode;
  private Boolean test;
  private Boolean active;
  private Boolean visible;
  private Boolean discoverable;
  private Boolean resaleSoftLanding;
  private Double distance;
  private Dates dates;
  /**
   * Declared as AutoParcel_HostSettingsData yet returned as HostSettingsData, so Gson builds the
   * declared class on reading while callers see only the supertype.
   */
  private AutoParcel_HostSettingsData hostSettings;
  private PublicSalesData visibilityDateRange;
  private PublicSalesData publicOnSaleDateRange;
  private List<PublicSalesData> preSaleDateRangeList;
  private List<PriceRangeData> priceRanges;
  private PromoterData promoter;
  private List<DiscoveryClassificationData> classification;
  private List<DiscoveryImageData> images;
  private List<DiscoveryAttractionDetailsData> attractionDataList;
  private List<DiscoveryVenueDetailsData> venueDataList;

  public String id() { return id; }

  public String legacyId() { return legacyId; }

  public String name() { return name; }

  public String source() { return source; }

  public String type() { return type; }

  public String url() { return url; }

  public String locale() { return locale; }

  public String domain() { return domain; }

  public String info() { return info; }

  public String pleaseNote() { return pleaseNote; }

  public String onSaleStatusCode() { return onSaleStatusCode; }

  public Boolean test() { return test; }

  public Boolean isActive() { return active; }

  public Boolean isVisible() { return visible; }

  public Boolean isDiscoverable() { return discoverable; }

  public Boolean isResaleSoftLanding() { return resaleSoftLanding; }

  public Double distance() { return distance; }

  public Dates dates() { return dates; }

  public HostSettingsData hostSettings() { return hostSettings; }

  public PublicSalesData visibilityDateRange() { return visibilityDateRange; }

  public PublicSalesData publicOnSaleDateRange() { return publicOnSaleDateRange; }

  public List<PublicSalesData> preSaleDateRangeList() { return preSaleDateRangeList; }

  public List<PriceRangeData> priceRanges() { return priceRanges; }

  public PromoterData promoter() { return promoter; }

  public List<DiscoveryClassificationData> classification() { return classification; }

  public List<DiscoveryImageData> images() { return images; }

  public List<DiscoveryAttractionDetailsData> attractionDataList() { return attractionDataList; }

  public List<DiscoveryVenueDetailsData> venueDataList() { return venueDataList; }

  @Override
  public int describeContents() {
    // Only a string is written, never a file descriptor, so the content flags are 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // flags are ignored; default Gson skips null fields and the static CREATOR, so a null name is
    // left out of the string and read back as null.
    dest.writeString(GsonProvider.getGson().toJson(this));
  }

  public static final Creator<DiscoveryEventDetailsData> CREATOR = new Creator<DiscoveryEventDetailsData>() {
    @Override
    public DiscoveryEventDetailsData createFromParcel(Parcel in) {
      // Must read exactly what writeToParcel wrote: one string, taken as the JSON of this class.
      return GsonProvider.getGson().fromJson(in.readString(), DiscoveryEventDetailsData.class);
    }

    @Override
    public DiscoveryEventDetailsData[] newArray(int size) {
      return new DiscoveryEventDetailsData[size];
    }
  };

  /**
   * When the event takes place. Times are UTC, as "yyyy-MM-dd'T'HH:mm:ss'Z'".
   */
  public static class Dates {
    private EventStartData eventStartData;
    private EventEndData eventEndData;
    private String timezone;
    /**
     * spanMultipleDays is a primitive boolean, so an absent key reads as false rather than null,
     * unlike the boxed flags of the event.
     */
    private boolean spanMultipleDays;

    public EventStartData eventStartData() { return eventStartData; }

    public EventEndData eventEndData() { return eventEndData; }

    public String timezone() { return timezone; }

    public boolean spanMultipleDays() { return spanMultipleDays; }
  }

  public static class EventStartData {
    /**
     * dateTime is kept as text in the UTC form given on Dates and is not parsed here.
     */
    private String dateTime;
    /**
     * The four flags are primitive booleans, so a key missing from the JSON reads as false;
     * callers can't tell an absent flag from a false one.
     */
    private boolean dateTBA;
    private boolean dateTBD;
    private boolean timeTBA;
    private boolean noSpecificTime;

    public String dateTime() { return dateTime; }

    public boolean dateTBA() { return dateTBA; }

    public boolean dateTBD() { return dateTBD; }

    public boolean timeTBA() { return timeTBA; }

    public boolean noSpecificTime() { return noSpecificTime; }
  }

  public static class EventEndData {
    private String dateTime;

    public String dateTime() { return dateTime; }
  }
}
