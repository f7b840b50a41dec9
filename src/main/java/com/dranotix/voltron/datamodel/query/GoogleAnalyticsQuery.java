/*
 * Builds a flat map of string query parameters that describes one purchase screen view.
 * Builder.build reads every property set on the builder and adds fixed values, a per-install
 * client id kept in SharedPreferences, and the host app's label and package name. It then stores
 * the map through setQueryMap and returns autoBuild(), so queryMap carries the result while the
 * other accessors keep the raw inputs. Each Product in the list becomes a numbered group of
 * parameters. Voltron.getAppContext() must return a usable Context before build is called.
 */
package com.dranotix.voltron.datamodel.query;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dranotix.voltron.Voltron;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import androidx.annotation.Nullable;

public abstract class GoogleAnalyticsQuery{

  /**
   * SharedPreferences key for the persisted client id. PREF_NAME names the preferences file that
   * holds it.
   */
  private static final String GOOGLE_ANALYTICS_CLIENT_ID = "GoogleAnalytics-UUID";

  private static final String PREF_NAME = "GoogleAnalytics";

  static final String DATA_SOURCE_VALUE = "Purchase_SDK";

  static final String APPLICATION_NAME_VALUE = "Purchase SDK";

  static final String HIT_TYPE_VALUE = "screenview";

  static final String PRODUCT_BRAND_VALUE = "Purchase_SDK";

  static final String PROTOCOL_VERSION_VALUE = "1";

  /**
   * Property value used unless isTestEvent is true, in which case DEV_PROPERTY_VALUE is used
   * instead.
   */
  static final String PRODUCTION_PROPERTY_VALUE = "UA-00000000-2";

  static final String SCREEN_NAME_VALUE = "Purchase";

  static final String CAMPAIGN_MEDIUM_VALUE = "client";

  static final String PRODUCT_ACTION_VALUE = "purchase";

  static final String CAMPAIGN_SOURCE_VALUE = "Purchase_SDK";

  static final String DEV_PROPERTY_VALUE = "UA-00000000-1";

  /**
   * The *_KEY constants are the parameter names written into the query map. The product keys are
   * suffixes placed after PRODUCT_PREFIX and a 1-based index, so the second product's name goes
   * under "pr" + 2 + "nm" = "pr2nm".
   */
  static final String PROTOCAL_VERSION_KEY = "v";

  static final String SCREEN_NAME_KEY = "cd";

  static final String TRANSACTION_AFFILIATION_KEY = "ta";

  static final String TRANSACTION_ID_KEY = "ti";

  static final String BASE_PRODUCT_TAX_KEY = "tt";

  static final String BASE_PRODUCT_SHIPPING_FEE_KEY = "ts";

  static final String DATA_SOURCE_KEY = "ds";

  static final String PROPERTY_KEY = "tid";

  static final String PRODUCT_ACTION_KEY = "pa";

  static final String APP_VERSION_KEY = "av";

  static final String APPLICATION_NAME_KEY = "an";

  static final String CAMPAIGN_NAME_KEY = "cn";

  static final String CAMPAIGN_SOURCE_KEY = "cs";

  static final String CAMPAIGN_MEDIUM_KEY = "cm";

  static final String GTV_KEY = "tr";

  static final String PRODUCT_NAME_KEY = "nm";

  static final String PRODUCT_SKU_KEY = "id";

  static final String PRODUCT_BRAND_KEY = "br";

  /**
   * Shares the text "pr" with PRODUCT_PREFIX, so the first product's unit price is written under
   * "pr1pr".
   */
  static final String PRODUCT_UNIT_PRICE_KEY = "pr";

  static final String PRODUCT_QUANTITY_KEY = "qt";

  static final String PRODUCT_FEES_KEY = "cm1";

  static final String PRODUCT_CATEGORY_KEY = "ca";

  static final String PRODUCT_VARIANT_KEY = "va";

  static final String EVENT_ID_KEY = "cd1";

  static final String VENUE_ID_KEY = "cd19";

  static final String ARTIST_ID_KEY = "cd7";

  static final String VENUE_NAME_KEY = "cd2";

  static final String ARTIST_NAME_KEY = "cd6";

  static final String START_DATE_KEY = "cd4";

  static final String MAJOR_NAME_KEY = "cd13";

  static final String MINOR_NAME_KEY = "cd14";

  static final String CLIENT_ID_KEY = "cid";

  static final String HIT_TYPE_KEY = "t";

  static final String CURRENCY_KEY = "cu";

  static final String PRODUCT_PREFIX = "pr";

  static final String EVENT_NAME_KEY = "cd23";

  /**
   * A custom dimension key is this prefix plus the map's Integer key, so entry 19 becomes "cd19"
   * and shares its name with VENUE_ID_KEY.
   */
  static final String CUSTOM_DIMENSION_PREFIX = "cd";

  public static Builder builder() {
    return new AutoValue_GoogleAnalyticsQuery.Builder();
  }

  /**
   * Returns the stored id, or on first use creates a random UUID and stores it, so later builds
   * report the same id until the preferences are cleared.
   */
  private static String getClientID() {
    SharedPreferences sharedPreferences = Voltron.getAppContext().getSharedPreferences(PREF_NAME,
        Context.MODE_PRIVATE);

    String storedClientID = sharedPreferences.getString(GOOGLE_ANALYTICS_CLIENT_ID, null);

    if (storedClientID == null) {
      storedClientID = UUID.randomUUID().toString();

      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(GOOGLE_ANALYTICS_CLIENT_ID, storedClientID);
      // apply() writes to disk asynchronously but updates the in-memory preferences at once, so a
      // later call in the same process reads the new id.
      editor.apply();
    }
    return storedClientID;
  }

  /**
   * The nullable properties below are raw inputs. build copies only the non-null ones into
   * queryMap.
   */
  @Nullable abstract String startDate();

  @Nullable abstract String venueName();

  @Nullable abstract String venueIdentifier();

  @Nullable abstract String transactionAffiliation();

  @Nullable abstract String artistName();

  @Nullable abstract String artistIdentifier();

  @Nullable abstract String transactionID();

  @Nullable abstract Double transactionRevenue();

  @Nullable abstract Double baseProductTax();

  @Nullable abstract Double baseProductShippingFee();

  @Nullable abstract List<GoogleAnalyticsQuery.Product> products();

  @Nullable abstract String currencyCode();

  @Nullable abstract String appVersion();

  @Nullable abstract String productAction();

  @Nullable abstract String screenName();

  @Nullable abstract Boolean isSettingCampaignValues();

  @Nullable abstract Boolean isTestEvent();

  @Nullable abstract String eventID();

  @Nullable abstract String eventName();

  @Nullable abstract String majorCategoryName();

  @Nullable abstract String minorCategoryName();

  /**
   * Integer keys become "cd" + key. Entries whose value is null are skipped.
   */
  @Nullable abstract Map<Integer, String> customDimensionsMap();

  /**
   * Not nullable. Builder.build always calls setQueryMap before autoBuild.
   */
  public abstract Map<String, String> queryMap();

  @SuppressWarnings("unused")
  public abstract static class Builder {

    public abstract Builder setStartDate(String date);

    public abstract Builder setVenueName(String venueName);

    public abstract Builder setVenueIdentifier(String venueID);

    public abstract Builder setTransactionAffiliation(String transactionAffiliation);

    public abstract Builder setArtistName(String artistName);

    public abstract Builder setArtistIdentifier(String artistID);

    public abstract Builder setTransactionID(String transactionID);

    public abstract Builder setTransactionRevenue(Double transactionRevenue);

    public abstract Builder setBaseProductTax(Double baseProductTax);

    public abstract Builder setBaseProductShippingFee(Double baseProductShippingFee);

    public abstract Builder setProducts(List<GoogleAnalyticsQuery.Product> products);

    public abstract Builder setCurrencyCode(String currencyCode);

    public abstract Builder setAppVersion(String appVersion);

    public abstract Builder setProductAction(String screenName);

    public abstract Builder setScreenName(String appVersion);

    public abstract Builder setIsSettingCampaignValues(Boolean value);

    public abstract Builder setIsTestEvent(Boolean value);

    public abstract Builder setEventID(String eventID);

    public abstract Builder setEventName(String eventName);

    public abstract Builder setMajorCategoryName(String majorCategoryName);

    public abstract Builder setMinorCategoryName(String minorCategoryName);

    public abstract Builder setCustomDimensionsMap(Map<Integer, String> values);

    /**
     * Package-private, so outside callers cannot supply the map. build() computes it from the
     * other properties.
     */
    abstract Builder setQueryMap(Map<String, String> queryMap);


    /**
     * Later puts overwrite earlier ones under the same key, so the order of steps here decides
     * which value wins when keys collide.
     */
    public GoogleAnalyticsQuery build() {
      // A HashMap, so iterating over queryMap does not follow insertion order.
      Map<String, String> parameters = new HashMap<>();
      //protocol version
      parameters.put(PROTOCAL_VERSION_KEY, PROTOCOL_VERSION_VALUE);
      //product action
      if (productAction() != null) {
        parameters.put(PRODUCT_ACTION_KEY, productAction());
      }
      // The hit type and data source are written on every build, regardless of the inputs.
      parameters.put(HIT_TYPE_KEY, HIT_TYPE_VALUE);
      parameters.put(DATA_SOURCE_KEY, DATA_SOURCE_VALUE);
      //name of screen
      if (screenName() != null) {
        parameters.put(SCREEN_NAME_KEY, screenName());
      }

      //version of application that is integrated with this SDK
      if (appVersion() != null) {
        parameters.put(APP_VERSION_KEY, appVersion());
      }

      //name of this SDK
      parameters.put(APPLICATION_NAME_KEY, APPLICATION_NAME_VALUE);

      //generate uuid to track per download
      //same uuid will be used thereafter
      parameters.put(CLIENT_ID_KEY, getClientID());

      Context context = Voltron.getAppContext();
      PackageManager manager = context.getPackageManager();

      String appName;

      // Falls back to "Unknown" when the package manager returns no label.
      if (manager.getApplicationLabel(context.getApplicationInfo()) != null) {
        appName = manager.getApplicationLabel(context.getApplicationInfo()).toString();
      } else {
        appName = "Unknown";
      }

      // A null Boolean is treated as false. The null check comes first, so unboxing never sees
      // null.
      if (isSettingCampaignValues() != null && isSettingCampaignValues()) {
        parameters.put(CAMPAIGN_NAME_KEY, appName + "_" + context.getPackageName());
        parameters.put(CAMPAIGN_SOURCE_KEY, CAMPAIGN_SOURCE_VALUE);
        parameters.put(CAMPAIGN_MEDIUM_KEY, CAMPAIGN_MEDIUM_VALUE);
      }

      //The name or ID of the affiliation for a transaction or item.
      //affiliation with client attributes the transaction with the client
      parameters.put(TRANSACTION_AFFILIATION_KEY, appName + "_" + context.getPackageName());

      //Google Analytics property ID
      if (isTestEvent() != null && isTestEvent()) {
        parameters.put(PROPERTY_KEY, DEV_PROPERTY_VALUE);
      } else {
        parameters.put(PROPERTY_KEY, PRODUCTION_PROPERTY_VALUE);
      }


      //unique transaction id
      if (transactionID() != null) {
        parameters.put(TRANSACTION_ID_KEY, transactionID());
      }


      //transaction revenue in currency
      if (transactionRevenue() != null) {
        // Double.toString formats the number, so 12.5 gives "12.5", 25 gives "25.0" and values
        // from 10^7 upward use exponent form, such as "1.0E7".
        parameters.put(GTV_KEY, transactionRevenue().toString());
      }

      //total tax in currency
      if (baseProductTax() != null) {
        parameters.put(BASE_PRODUCT_TAX_KEY, baseProductTax().toString());
      }

      //total shipping cost in currency
      if (baseProductShippingFee() != null) {
        parameters.put(BASE_PRODUCT_SHIPPING_FEE_KEY, baseProductShippingFee().toString());
      }

      // The index i runs from 1 while the list is read at i - 1. Two products therefore yield
      // pr1nm, pr1id, pr1br and so on, followed by pr2nm, pr2id, pr2br.
      if (products() != null && products().size() > 0) {
        for (int i = 1; i <= products().size(); i++) {

          // The name, id and brand are always written for each product. The other five values are
          // written only when non-null.
          Product product = products().get(i - 1);

          //product name
          parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_NAME_KEY,
              product.productName());

          //product ID
          parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_SKU_KEY, product.productID());

          //brand value
          parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_BRAND_KEY, PRODUCT_BRAND_VALUE);

          //unit value of tickets
          if (product.unitPrice() != null) {
            parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_UNIT_PRICE_KEY,
                product.unitPrice().toString());
          }

          //quantity of tickets
          if (product.quantity() != null) {
            parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_QUANTITY_KEY,
                product.quantity().toString());
          }

          //total ticket fees for product
          if (product.fees() != null) {
            // The fees key becomes "pr" + i + "cm1", for example "pr3cm1" for the third product.
            parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_FEES_KEY,
                product.fees().toString());
          }

          //product category
          if (product.majorCategory() != null) {
            parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_CATEGORY_KEY,
                product.majorCategory());
          }

          //product variant (ticket type)
          if (product.ticketType() != null) {
            parameters.put(PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_VARIANT_KEY,
                product.ticketType());
          }
        }
      }

      // Runs before the named dimensions below, so a custom entry under 1, 2, 4, 6, 7, 13, 14, 19
      // or 23 is replaced whenever the matching named property (event id, venue name and so on) is
      // set.
      if (this.customDimensionsMap() != null) {
        for (Map.Entry<Integer, String> entry : this.customDimensionsMap().entrySet()) {
          if (entry.getValue() != null) {
            parameters.put(CUSTOM_DIMENSION_PREFIX + entry.getKey(), entry.getValue());
          }
        }
      }

      //currency code
      if (currencyCode() != null) {
        parameters.put(CURRENCY_KEY, currencyCode());
      }

      //affiliation may be set to any value
      if (transactionAffiliation() != null) {
        // Overrides the default label_package affiliation written earlier.
        parameters.put(TRANSACTION_AFFILIATION_KEY, transactionAffiliation());
      }

      //event identifier
      if (eventID() != null) {
        parameters.put(EVENT_ID_KEY, eventID());
      }

      //event name
      if (eventName() != null) {
        parameters.put(EVENT_NAME_KEY, eventName());
      }

      //artist identifier
      if (artistIdentifier() != null) {
        parameters.put(ARTIST_ID_KEY, artistIdentifier());
      }

      //artist name
      if (artistName() != null) {
        parameters.put(ARTIST_NAME_KEY, artistName());
      }

      //venue identifier
      if (venueIdentifier() != null) {
        parameters.put(VENUE_ID_KEY, venueIdentifier());
      }

      //venue name
      if (venueName() != null) {
        parameters.put(VENUE_NAME_KEY, venueName());
      }

      if (startDate() != null) {
        parameters.put(START_DATE_KEY, startDate());
      }
      if (majorCategoryName() != null) {
        parameters.put(MAJOR_NAME_KEY, majorCategoryName());
      }

      if (minorCategoryName() != null) {
        parameters.put(MINOR_NAME_KEY,minorCategoryName());
      }
      // The map must be set before autoBuild so the returned query carries it. Each build call
      // recomputes the map from the current builder values.
      setQueryMap(parameters);
      return autoBuild();
    }

    abstract GoogleAnalyticsQuery autoBuild();

    /**
     * Builder-side getters through which build() reads the values set so far.
     */
    abstract String appVersion();

    abstract String artistIdentifier();

    abstract String artistName();

    abstract Double baseProductShippingFee();

    abstract Double baseProductTax();

    abstract String currencyCode();

    abstract Map<Integer, String> customDimensionsMap();

    abstract String eventID();

    abstract String eventName();

    abstract Boolean isSettingCampaignValues();

    abstract Boolean isTestEvent();

    abstract String majorCategoryName();

    abstract String minorCategoryName();

    abstract String productAction();

    abstract List<GoogleAnalyticsQuery.Product> products();

    abstract String screenName();

    abstract String startDate();

    abstract String transactionAffiliation();

    abstract String transactionID();

    abstract Double transactionRevenue();

    abstract String venueIdentifier();

    abstract String venueName();

  }

  @SuppressWarnings("unused")
  public abstract static class Product {

    /**
     * Starts an empty Product builder. productName and productID must be set before build()
     * succeeds.
     */
    public static Builder builder() {
      return new AutoValue_GoogleAnalyticsQuery_Product.Builder();
    }

    //product name
    abstract String productName();

    //product SKU
    abstract String productID();

    //product price
    @Nullable abstract Double unitPrice();

    //quantity of product type
    @Nullable abstract Integer quantity();

    //product category
    @Nullable abstract String majorCategory();

    //product variant
    @Nullable abstract String ticketType();

    //total cost of fees
    @Nullable abstract Double fees();

    /**
     * Setters return the builder for chaining. build() throws IllegalStateException naming every
     * required property that is still null.
     */
    @SuppressWarnings("unused")
    public abstract static class Builder {

      public abstract Builder setProductName(String productName);

      public abstract Builder setProductID(String productName);

      public abstract Builder setUnitPrice(Double unitPrice);

      public abstract Builder setQuantity(Integer quantity);

      public abstract Builder setMajorCategory(String majorCategory);

      public abstract Builder setTicketType(String ticketType);

      public abstract Builder setFees(Double fees);

      public abstract Product build();
    }
  }
}
