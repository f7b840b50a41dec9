/*
 * Holds the seven product-line values behind the Product accessors, fixed when the object is
 * constructed. The nested Builder gathers values through chained setters, or copies them from an
 * existing Product, and build() checks the two required names before calling the private
 * constructor. equals and hashCode cover all seven properties in the same order, so two Products
 * built from equal values compare equal and hash alike. GoogleAnalyticsQuery.Builder.build reads
 * these accessors to expand each list entry into numbered query parameters.
 */
package com.dranotix.voltron.datamodel.query;

/**
 * Immutable value for one purchased product line. build() rejects a null productName or productID;
 * the other properties are @Nullable and are compared and hashed null-safely.
 */
final class AutoValue_GoogleAnalyticsQuery_Product extends GoogleAnalyticsQuery.Product {

  /**
   * Never null once constructed, because build() rejects a null value. equals, hashCode and the
   * query builder dereference it without a check.
   */
  private final String productName;

  private final String productID;

  /**
   * May be null. Each nullable field below is left out of the query map when unset, and counts as
   * 0 in hashCode.
   */
  private final Double unitPrice;

  private final Integer quantity;

  private final String majorCategory;

  private final String ticketType;

  private final Double fees;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Product implementation, not only this class, and reads the other side through
    // its accessors.
    if (o instanceof GoogleAnalyticsQuery.Product) {
      GoogleAnalyticsQuery.Product that = (GoogleAnalyticsQuery.Product) o;
      // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal while NaN equals NaN. A
      // unitPrice of 0.0 therefore differs from one of -0.0.
      return (this.productName.equals(that.productName()))
           && (this.productID.equals(that.productID()))
           && (this.unitPrice == null ? that.unitPrice() == null : this.unitPrice.equals(that.unitPrice()))
           && (this.quantity == null ? that.quantity() == null : this.quantity.equals(that.quantity()))
           && (this.majorCategory == null ? that.majorCategory() == null : this.majorCategory.equals(that.majorCategory()))
           && (this.ticketType == null ? that.ticketType() == null : this.ticketType.equals(that.ticketType()))
           && (this.fees == null ? that.fees() == null : this.fees.equals(that.fees()));
    }
    return false;
  }

  @Override
  Double fees() {
    return fees;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash, with
    // int overflow wrapping. The field order makes the result position-sensitive, and each hash
    // used agrees with the equals check above.
    int h = 1;
    h *= 1000003;
    h ^= productName.hashCode();
    h *= 1000003;
    h ^= productID.hashCode();
    h *= 1000003;
    h ^= (unitPrice == null) ? 0 : unitPrice.hashCode();
    h *= 1000003;
    h ^= (quantity == null) ? 0 : quantity.hashCode();
    h *= 1000003;
    h ^= (majorCategory == null) ? 0 : majorCategory.hashCode();
    h *= 1000003;
    h ^= (ticketType == null) ? 0 : ticketType.hashCode();
    h *= 1000003;
    h ^= (fees == null) ? 0 : fees.hashCode();
    return h;
  }

  @Override
  String majorCategory() {
    return majorCategory;
  }

  @Override
  String productID() {
    return productID;
  }

  @Override
  String productName() {
    return productName;
  }

  @Override
  Integer quantity() {
    return quantity;
  }

  @Override
  String ticketType() {
    return ticketType;
  }

  @Override
  public String toString() {
    // Nulls print as the text "null" through string concatenation, so an unset quantity shows as
    // "quantity=null".
    return "Product{"
         + "productName=" + productName + ", "
         + "productID=" + productID + ", "
         + "unitPrice=" + unitPrice + ", "
         + "quantity=" + quantity + ", "
         + "majorCategory=" + majorCategory + ", "
         + "ticketType=" + ticketType + ", "
         + "fees=" + fees
        + "}";
  }

  @Override
  Double unitPrice() {
    return unitPrice;
  }

  /**
   * Private; only Builder.build calls it, and only after checking that productName and productID
   * are not null.
   */
  private AutoValue_GoogleAnalyticsQuery_Product(
      String productName,
      String productID,
      Double unitPrice,
      Integer quantity,
      String majorCategory,
      String ticketType,
      Double fees) {
    this.productName = productName;
    this.productID = productID;
    this.unitPrice = unitPrice;
    this.quantity = quantity;
    this.majorCategory = majorCategory;
    this.ticketType = ticketType;
    this.fees = fees;
  }

  /**
   * Every field starts null and every setter accepts null, including the two required ones. An
   * unset required value is only detected when build() runs.
   */
  static final class Builder extends GoogleAnalyticsQuery.Product.Builder {
    private String productName;
    private String productID;
    private Double unitPrice;
    private Integer quantity;
    private String majorCategory;
    private String ticketType;
    private Double fees;
    Builder() {
    }
    /**
     * Copies all seven values from source, so a caller can change a few properties and build a new
     * Product without touching the original.
     */
    Builder(GoogleAnalyticsQuery.Product source) {
      this.productName = source.productName();
      this.productID = source.productID();
      this.unitPrice = source.unitPrice();
      this.quantity = source.quantity();
      this.majorCategory = source.majorCategory();
      this.ticketType = source.ticketType();
      this.fees = source.fees();
    }
    @Override
    public GoogleAnalyticsQuery.Product build() {
      // Collects every unset required property before throwing, so one failure lists them all:
      // leaving both unset gives "Missing required properties: productName productID".
      String missing = "";
      if (productName == null) {
        missing += " productName";
      }
      if (productID == null) {
        missing += " productID";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The builder's fields are not cleared, so calling build() again without changes yields an
      // equal Product.
      return new AutoValue_GoogleAnalyticsQuery_Product(
          this.productName,
          this.productID,
          this.unitPrice,
          this.quantity,
          this.majorCategory,
          this.ticketType,
          this.fees);
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setFees(Double fees) {
      this.fees = fees;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setMajorCategory(String majorCategory) {
      this.majorCategory = majorCategory;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setProductID(String productID) {
      this.productID = productID;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setProductName(String productName) {
      this.productName = productName;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setQuantity(Integer quantity) {
      this.quantity = quantity;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setTicketType(String ticketType) {
      this.ticketType = ticketType;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setUnitPrice(Double unitPrice) {
      this.unitPrice = unitPrice;
      return this;
    }
  }

}
