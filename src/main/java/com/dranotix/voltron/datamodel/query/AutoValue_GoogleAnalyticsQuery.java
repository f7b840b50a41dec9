/*
 * An immutable query value holding optional screen, app, ecommerce, transaction, event, artist,
 * venue and category attributes for Google Analytics, plus a required map of string query
 * parameters. Values go into the mutable nested Builder through chained setters; autoBuild checks
 * that queryMap is present and passes every pending field to the private constructor. Once built,
 * the query exposes each field through an accessor and takes part in equality and hashing field by
 * field. Builder(GoogleAnalyticsQuery) seeds a new builder from an existing query, so one query
 * can be changed into another without touching the first.
 */
package com.dranotix.voltron.datamodel.query;

import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * Concrete subclass of GoogleAnalyticsQuery. Its constructor is private and is called only from
 * Builder.autoBuild, so every instance has passed the queryMap check. Fields are final, but the
 * list and maps are kept as the references that were passed in. Any later change made through
 * those references shows up in this object, including in equals, hashCode and toString.
 */
final class AutoValue_GoogleAnalyticsQuery extends GoogleAnalyticsQuery {

  /**
   * Every field except queryMap may be null. Null means the value was never set, or was set to
   * null, on the builder.
   */
  private final Boolean isSettingCampaignValues;
  private final String screenName;
  private final String appVersion;
  private final String productAction;
  private final String transactionID;
  private final Double transactionRevenue;
  private final Double baseProductTax;
  private final Double baseProductShippingFee;
  private final String currencyCode;
  private final String transactionAffiliation;
  /**
   * Same list reference that was handed to the builder. It is not wrapped or copied here.
   */
  private final List<GoogleAnalyticsQuery.Product> products;
  /**
   * Integer-keyed map stored by reference, exactly as given to setCustomDimensionsMap.
   */
  private final Map<Integer, String> customDimensionsMap;
  private final Boolean isTestEvent;
  private final String eventID;
  private final String eventName;
  private final String artistIdentifier;
  private final String artistName;
  private final String venueIdentifier;
  private final String venueName;
  private final String startDate;
  private final String majorCategoryName;
  private final String minorCategoryName;
  /**
   * The one required field. autoBuild refuses a null value, which is why equals and hashCode call
   * methods on it without a null check.
   */
  private final Map<String, String> queryMap;

  /**
   * Accessors like this one return the stored field as is. A null result means the property was
   * absent when the query was built.
   */
  @Override
  @Nullable
  Boolean isSettingCampaignValues() {
    return isSettingCampaignValues;
  }

  @Override
  @Nullable
  String screenName() {
    return screenName;
  }

  @Override
  @Nullable
  String appVersion() {
    return appVersion;
  }

  @Override
  @Nullable
  String productAction() {
    return productAction;
  }

  @Override
  @Nullable
  String transactionID() {
    return transactionID;
  }

  @Override
  @Nullable
  Double transactionRevenue() {
    return transactionRevenue;
  }

  @Override
  @Nullable
  Double baseProductTax() {
    return baseProductTax;
  }

  @Override
  @Nullable
  Double baseProductShippingFee() {
    return baseProductShippingFee;
  }

  @Override
  @Nullable
  String currencyCode() {
    return currencyCode;
  }

  @Override
  @Nullable
  String transactionAffiliation() {
    return transactionAffiliation;
  }

  @Override
  @Nullable
  List<GoogleAnalyticsQuery.Product> products() {
    return products;
  }

  @Override
  @Nullable
  Map<Integer, String> customDimensionsMap() {
    return customDimensionsMap;
  }

  @Override
  @Nullable
  Boolean isTestEvent() {
    return isTestEvent;
  }

  @Override
  @Nullable
  String eventID() {
    return eventID;
  }

  @Override
  @Nullable
  String eventName() {
    return eventName;
  }

  @Override
  @Nullable
  String artistIdentifier() {
    return artistIdentifier;
  }

  @Override
  @Nullable
  String artistName() {
    return artistName;
  }

  @Override
  @Nullable
  String venueIdentifier() {
    return venueIdentifier;
  }

  @Override
  @Nullable
  String venueName() {
    return venueName;
  }

  @Override
  @Nullable
  String startDate() {
    return startDate;
  }

  @Override
  @Nullable
  String majorCategoryName() {
    return majorCategoryName;
  }

  @Override
  @Nullable
  String minorCategoryName() {
    return minorCategoryName;
  }

  /**
   * Not annotated nullable, and in fact never null, because autoBuild throws before the
   * constructor can receive a null map.
   */
  @Override
  public Map<String, String> queryMap() {
    return queryMap;
  }

  /**
   * Builds the text by string concatenation, so an unset field prints as the word null. For
   * example, a query with only queryMap set prints "screenName=null" and so on, ending with
   * "queryMap={...}". The list and maps print through their own toString.
   */
  @Override
  public String toString() {
    return "GoogleAnalyticsQuery{"
        + "isSettingCampaignValues=" + isSettingCampaignValues + ", "
        + "screenName=" + screenName + ", "
        + "appVersion=" + appVersion + ", "
        + "productAction=" + productAction + ", "
        + "transactionID=" + transactionID + ", "
        + "transactionRevenue=" + transactionRevenue + ", "
        + "baseProductTax=" + baseProductTax + ", "
        + "baseProductShippingFee=" + baseProductShippingFee + ", "
        + "currencyCode=" + currencyCode + ", "
        + "transactionAffiliation=" + transactionAffiliation + ", "
        + "products=" + products + ", "
        + "customDimensionsMap=" + customDimensionsMap + ", "
        + "isTestEvent=" + isTestEvent + ", "
        + "eventID=" + eventID + ", "
        + "eventName=" + eventName + ", "
        + "artistIdentifier=" + artistIdentifier + ", "
        + "artistName=" + artistName + ", "
        + "venueIdentifier=" + venueIdentifier + ", "
        + "venueName=" + venueName + ", "
        + "startDate=" + startDate + ", "
        + "majorCategoryName=" + majorCategoryName + ", "
        + "minorCategoryName=" + minorCategoryName + ", "
        + "queryMap=" + queryMap
        + "}";
  }

  /**
   * Equal when o is any GoogleAnalyticsQuery, not only this class, whose accessors report the same
   * values. Reading the other side through accessors lets a different subclass compare correctly.
   * Each nullable field matches when both sides are null or when equals holds. The Double fields
   * use Double.equals, so two NaN values count as equal while 0.0 and -0.0 do not.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut; it skips the twenty-three field comparisons when an object is compared
    // with itself.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to return false without an
    // exception.
    if (o instanceof GoogleAnalyticsQuery) {
      GoogleAnalyticsQuery that = (GoogleAnalyticsQuery) o;
      // The chain stops at the first field that differs. queryMap comes last and is compared
      // without a null guard, relying on the invariant that it is never null.
      return (this.isSettingCampaignValues == null ? that.isSettingCampaignValues() == null : this.isSettingCampaignValues.equals(that.isSettingCampaignValues()))
          && (this.screenName == null ? that.screenName() == null : this.screenName.equals(that.screenName()))
          && (this.appVersion == null ? that.appVersion() == null : this.appVersion.equals(that.appVersion()))
          && (this.productAction == null ? that.productAction() == null : this.productAction.equals(that.productAction()))
          && (this.transactionID == null ? that.transactionID() == null : this.transactionID.equals(that.transactionID()))
          && (this.transactionRevenue == null ? that.transactionRevenue() == null : this.transactionRevenue.equals(that.transactionRevenue()))
          && (this.baseProductTax == null ? that.baseProductTax() == null : this.baseProductTax.equals(that.baseProductTax()))
          && (this.baseProductShippingFee == null ? that.baseProductShippingFee() == null : this.baseProductShippingFee.equals(that.baseProductShippingFee()))
          && (this.currencyCode == null ? that.currencyCode() == null : this.currencyCode.equals(that.currencyCode()))
          && (this.transactionAffiliation == null ? that.transactionAffiliation() == null : this.transactionAffiliation.equals(that.transactionAffiliation()))
          && (this.products == null ? that.products() == null : this.products.equals(that.products()))
          && (this.customDimensionsMap == null ? that.customDimensionsMap() == null : this.customDimensionsMap.equals(that.customDimensionsMap()))
          && (this.isTestEvent == null ? that.isTestEvent() == null : this.isTestEvent.equals(that.isTestEvent()))
          && (this.eventID == null ? that.eventID() == null : this.eventID.equals(that.eventID()))
          && (this.eventName == null ? that.eventName() == null : this.eventName.equals(that.eventName()))
          && (this.artistIdentifier == null ? that.artistIdentifier() == null : this.artistIdentifier.equals(that.artistIdentifier()))
          && (this.artistName == null ? that.artistName() == null : this.artistName.equals(that.artistName()))
          && (this.venueIdentifier == null ? that.venueIdentifier() == null : this.venueIdentifier.equals(that.venueIdentifier()))
          && (this.venueName == null ? that.venueName() == null : this.venueName.equals(that.venueName()))
          && (this.startDate == null ? that.startDate() == null : this.startDate.equals(that.startDate()))
          && (this.majorCategoryName == null ? that.majorCategoryName() == null : this.majorCategoryName.equals(that.majorCategoryName()))
          && (this.minorCategoryName == null ? that.minorCategoryName() == null : this.minorCategoryName.equals(that.minorCategoryName()))
          && this.queryMap.equals(that.queryMap());
    }
    // Reached for null and for any object that is not a GoogleAnalyticsQuery.
    return false;
  }

  /**
   * Folds the fields in declaration order: multiply the running value by 1000003, then XOR in the
   * next field's hash, with 0 for a null field. The fields are the same ones equals compares, so
   * equal queries hash alike. Changing the order of these steps changes every hash value.
   */
  @Override
  public int hashCode() {
    // Starting from 1 rather than 0 keeps the first multiplication from producing zero.
    int h$ = 1;
    // Int arithmetic wraps silently. The second multiply, 1000003 × 1000003 = 1000006000009, wraps
    // to -721379959, which is expected and harmless.
    h$ *= 1000003;
    // If isSettingCampaignValues is null, the XOR adds 0 and h$ stays 1000003 after this step.
    h$ ^= (isSettingCampaignValues == null) ? 0 : this.isSettingCampaignValues.hashCode();
    h$ *= 1000003;
    h$ ^= (screenName == null) ? 0 : this.screenName.hashCode();
    h$ *= 1000003;
    h$ ^= (appVersion == null) ? 0 : this.appVersion.hashCode();
    h$ *= 1000003;
    h$ ^= (productAction == null) ? 0 : this.productAction.hashCode();
    h$ *= 1000003;
    h$ ^= (transactionID == null) ? 0 : this.transactionID.hashCode();
    h$ *= 1000003;
    h$ ^= (transactionRevenue == null) ? 0 : this.transactionRevenue.hashCode();
    h$ *= 1000003;
    h$ ^= (baseProductTax == null) ? 0 : this.baseProductTax.hashCode();
    h$ *= 1000003;
    h$ ^= (baseProductShippingFee == null) ? 0 : this.baseProductShippingFee.hashCode();
    h$ *= 1000003;
    h$ ^= (currencyCode == null) ? 0 : this.currencyCode.hashCode();
    h$ *= 1000003;
    h$ ^= (transactionAffiliation == null) ? 0 : this.transactionAffiliation.hashCode();
    h$ *= 1000003;
    h$ ^= (products == null) ? 0 : this.products.hashCode();
    h$ *= 1000003;
    h$ ^= (customDimensionsMap == null) ? 0 : this.customDimensionsMap.hashCode();
    h$ *= 1000003;
    h$ ^= (isTestEvent == null) ? 0 : this.isTestEvent.hashCode();
    h$ *= 1000003;
    h$ ^= (eventID == null) ? 0 : this.eventID.hashCode();
    h$ *= 1000003;
    h$ ^= (eventName == null) ? 0 : this.eventName.hashCode();
    h$ *= 1000003;
    h$ ^= (artistIdentifier == null) ? 0 : this.artistIdentifier.hashCode();
    h$ *= 1000003;
    h$ ^= (artistName == null) ? 0 : this.artistName.hashCode();
    h$ *= 1000003;
    h$ ^= (venueIdentifier == null) ? 0 : this.venueIdentifier.hashCode();
    h$ *= 1000003;
    h$ ^= (venueName == null) ? 0 : this.venueName.hashCode();
    h$ *= 1000003;
    h$ ^= (startDate == null) ? 0 : this.startDate.hashCode();
    h$ *= 1000003;
    h$ ^= (majorCategoryName == null) ? 0 : this.majorCategoryName.hashCode();
    h$ *= 1000003;
    h$ ^= (minorCategoryName == null) ? 0 : this.minorCategoryName.hashCode();
    h$ *= 1000003;
    // queryMap is hashed without a null check, relying on the same invariant that equals relies
    // on.
    h$ ^= this.queryMap.hashCode();
    return h$;
  }

  /**
   * Stores each argument directly, with no validation and no copying. All checking happens in
   * Builder.autoBuild, which is the only caller.
   */
  private AutoValue_GoogleAnalyticsQuery(
      @Nullable Boolean isSettingCampaignValues,
      @Nullable String screenName,
      @Nullable String appVersion,
      @Nullable String productAction,
      @Nullable String transactionID,
      @Nullable Double transactionRevenue,
      @Nullable Double baseProductTax,
      @Nullable Double baseProductShippingFee,
      @Nullable String currencyCode,
      @Nullable String transactionAffiliation,
      @Nullable List<GoogleAnalyticsQuery.Product> products,
      @Nullable Map<Integer, String> customDimensionsMap,
      @Nullable Boolean isTestEvent,
      @Nullable String eventID,
      @Nullable String eventName,
      @Nullable String artistIdentifier,
      @Nullable String artistName,
      @Nullable String venueIdentifier,
      @Nullable String venueName,
      @Nullable String startDate,
      @Nullable String majorCategoryName,
      @Nullable String minorCategoryName,
      Map<String, String> queryMap) {
    this.isSettingCampaignValues = isSettingCampaignValues;
    this.screenName = screenName;
    this.appVersion = appVersion;
    this.productAction = productAction;
    this.transactionID = transactionID;
    this.transactionRevenue = transactionRevenue;
    this.baseProductTax = baseProductTax;
    this.baseProductShippingFee = baseProductShippingFee;
    this.currencyCode = currencyCode;
    this.transactionAffiliation = transactionAffiliation;
    this.products = products;
    this.customDimensionsMap = customDimensionsMap;
    this.isTestEvent = isTestEvent;
    this.eventID = eventID;
    this.eventName = eventName;
    this.artistIdentifier = artistIdentifier;
    this.artistName = artistName;
    this.venueIdentifier = venueIdentifier;
    this.venueName = venueName;
    this.startDate = startDate;
    this.majorCategoryName = majorCategoryName;
    this.minorCategoryName = minorCategoryName;
    this.queryMap = queryMap;
  }

  /**
   * Mutable companion that collects values before they are frozen into a query. Setters return the
   * builder so calls can be chained. The getters let code read a pending value before building,
   * for example to default a field only when it is still null.
   */
  static final class Builder extends GoogleAnalyticsQuery.Builder {
    private Boolean isSettingCampaignValues;
    private String screenName;
    private String appVersion;
    private String productAction;
    private String transactionID;
    private Double transactionRevenue;
    private Double baseProductTax;
    private Double baseProductShippingFee;
    private String currencyCode;
    private String transactionAffiliation;
    private List<GoogleAnalyticsQuery.Product> products;
    private Map<Integer, String> customDimensionsMap;
    private Boolean isTestEvent;
    private String eventID;
    private String eventName;
    private String artistIdentifier;
    private String artistName;
    private String venueIdentifier;
    private String venueName;
    private String startDate;
    private String majorCategoryName;
    private String minorCategoryName;
    private Map<String, String> queryMap;
    /**
     * Starts with every field null, so queryMap must be set before autoBuild will succeed.
     */
    Builder() {
    }
    /**
     * Copies each property through the source's accessors, so any GoogleAnalyticsQuery subclass
     * can be the source. The list and maps are taken by reference, so the new builder and the
     * source share them until a setter replaces one. A null source throws NullPointerException on
     * the first accessor call.
     */
    Builder(GoogleAnalyticsQuery source) {
      this.isSettingCampaignValues = source.isSettingCampaignValues();
      this.screenName = source.screenName();
      this.appVersion = source.appVersion();
      this.productAction = source.productAction();
      this.transactionID = source.transactionID();
      this.transactionRevenue = source.transactionRevenue();
      this.baseProductTax = source.baseProductTax();
      this.baseProductShippingFee = source.baseProductShippingFee();
      this.currencyCode = source.currencyCode();
      this.transactionAffiliation = source.transactionAffiliation();
      this.products = source.products();
      this.customDimensionsMap = source.customDimensionsMap();
      this.isTestEvent = source.isTestEvent();
      this.eventID = source.eventID();
      this.eventName = source.eventName();
      this.artistIdentifier = source.artistIdentifier();
      this.artistName = source.artistName();
      this.venueIdentifier = source.venueIdentifier();
      this.venueName = source.venueName();
      this.startDate = source.startDate();
      this.majorCategoryName = source.majorCategoryName();
      this.minorCategoryName = source.minorCategoryName();
      this.queryMap = source.queryMap();
    }
    /**
     * Returns the pending value, or null if it has not been set yet.
     */
    @Nullable
    @Override
    public Boolean isSettingCampaignValues() {
      return isSettingCampaignValues;
    }
    /**
     * Setters like this accept null, which clears a value set earlier. They return this builder
     * for chaining.
     */
    @Override
    public GoogleAnalyticsQuery.Builder setIsSettingCampaignValues(@Nullable Boolean isSettingCampaignValues) {
      this.isSettingCampaignValues = isSettingCampaignValues;
      return this;
    }
    @Nullable
    @Override
    public String screenName() {
      return screenName;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setScreenName(@Nullable String screenName) {
      this.screenName = screenName;
      return this;
    }
    @Nullable
    @Override
    public String appVersion() {
      return appVersion;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setAppVersion(@Nullable String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    @Nullable
    @Override
    public String productAction() {
      return productAction;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setProductAction(@Nullable String productAction) {
      this.productAction = productAction;
      return this;
    }
    @Nullable
    @Override
    public String transactionID() {
      return transactionID;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setTransactionID(@Nullable String transactionID) {
      this.transactionID = transactionID;
      return this;
    }
    @Nullable
    @Override
    public Double transactionRevenue() {
      return transactionRevenue;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setTransactionRevenue(@Nullable Double transactionRevenue) {
      this.transactionRevenue = transactionRevenue;
      return this;
    }
    @Nullable
    @Override
    public Double baseProductTax() {
      return baseProductTax;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setBaseProductTax(@Nullable Double baseProductTax) {
      this.baseProductTax = baseProductTax;
      return this;
    }
    @Nullable
    @Override
    public Double baseProductShippingFee() {
      return baseProductShippingFee;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setBaseProductShippingFee(@Nullable Double baseProductShippingFee) {
      this.baseProductShippingFee = baseProductShippingFee;
      return this;
    }
    @Nullable
    @Override
    public String currencyCode() {
      return currencyCode;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setCurrencyCode(@Nullable String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }
    @Nullable
    @Override
    public String transactionAffiliation() {
      return transactionAffiliation;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setTransactionAffiliation(@Nullable String transactionAffiliation) {
      this.transactionAffiliation = transactionAffiliation;
      return this;
    }
    @Nullable
    @Override
    public List<GoogleAnalyticsQuery.Product> products() {
      return products;
    }
    /**
     * Keeps the given list reference. Later changes to that list by the caller reach both the
     * builder and any query built from it.
     */
    @Override
    public GoogleAnalyticsQuery.Builder setProducts(@Nullable List<GoogleAnalyticsQuery.Product> products) {
      this.products = products;
      return this;
    }
    @Nullable
    @Override
    public Map<Integer, String> customDimensionsMap() {
      return customDimensionsMap;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setCustomDimensionsMap(@Nullable Map<Integer, String> customDimensionsMap) {
      this.customDimensionsMap = customDimensionsMap;
      return this;
    }
    @Nullable
    @Override
    public Boolean isTestEvent() {
      return isTestEvent;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setIsTestEvent(@Nullable Boolean isTestEvent) {
      this.isTestEvent = isTestEvent;
      return this;
    }
    @Nullable
    @Override
    public String eventID() {
      return eventID;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setEventID(@Nullable String eventID) {
      this.eventID = eventID;
      return this;
    }
    @Nullable
    @Override
    public String eventName() {
      return eventName;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setEventName(@Nullable String eventName) {
      this.eventName = eventName;
      return this;
    }
    @Nullable
    @Override
    public String artistIdentifier() {
      return artistIdentifier;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setArtistIdentifier(@Nullable String artistIdentifier) {
      this.artistIdentifier = artistIdentifier;
      return this;
    }
    @Nullable
    @Override
    public String artistName() {
      return artistName;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setArtistName(@Nullable String artistName) {
      this.artistName = artistName;
      return this;
    }
    @Nullable
    @Override
    public String venueIdentifier() {
      return venueIdentifier;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setVenueIdentifier(@Nullable String venueIdentifier) {
      this.venueIdentifier = venueIdentifier;
      return this;
    }
    @Nullable
    @Override
    public String venueName() {
      return venueName;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setVenueName(@Nullable String venueName) {
      this.venueName = venueName;
      return this;
    }
    @Nullable
    @Override
    public String startDate() {
      return startDate;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setStartDate(@Nullable String startDate) {
      this.startDate = startDate;
      return this;
    }
    @Nullable
    @Override
    public String majorCategoryName() {
      return majorCategoryName;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setMajorCategoryName(@Nullable String majorCategoryName) {
      this.majorCategoryName = majorCategoryName;
      return this;
    }
    @Nullable
    @Override
    public String minorCategoryName() {
      return minorCategoryName;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setMinorCategoryName(@Nullable String minorCategoryName) {
      this.minorCategoryName = minorCategoryName;
      return this;
    }
    /**
     * The parameter is not annotated nullable, yet a null value is still stored here. The
     * rejection only happens later, in autoBuild.
     */
    @Override
    public GoogleAnalyticsQuery.Builder setQueryMap(Map<String, String> queryMap) {
      this.queryMap = queryMap;
      return this;
    }
    /**
     * Checks the required properties, then passes every pending field to the constructor. The
     * builder is left unchanged, so calling it again yields another equal query that shares the
     * same list and map references.
     */
    @Override
    public GoogleAnalyticsQuery autoBuild() {
      // Accumulates the name of each absent required property with a leading space. With queryMap
      // unset, the message becomes "Missing required properties: queryMap".
      String missing = "";
      if (this.queryMap == null) {
        missing += " queryMap";
      }
      // A non-empty string means at least one required property is missing. No instance is created
      // in that case.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments are positional and must follow the constructor's parameter order. Many of them
      // are Strings, so swapping two of them would still compile but would put values in the wrong
      // fields.
      return new AutoValue_GoogleAnalyticsQuery(
          this.isSettingCampaignValues,
          this.screenName,
          this.appVersion,
          this.productAction,
          this.transactionID,
          this.transactionRevenue,
          this.baseProductTax,
          this.baseProductShippingFee,
          this.currencyCode,
          this.transactionAffiliation,
          this.products,
          this.customDimensionsMap,
          this.isTestEvent,
          this.eventID,
          this.eventName,
          this.artistIdentifier,
          this.artistName,
          this.venueIdentifier,
          this.venueName,
          this.startDate,
          this.majorCategoryName,
          this.minorCategoryName,
          this.queryMap);
    }
  }

}
