/*
 * A price range's bounds are boxed Doubles and are null when absent; currency is the text as sent,
 * unchecked.
 */
package com.dranotix.voltron.datamodel.event;

/**
 * A price range of an event.
 */
public class PriceRangeData {
  private String type;
  private Double min;
  private Double max;
  private String currency;

  public String type() { return type; }

  public Double min() { return min; }

  public Double max() { return max; }

  public String currency() { return currency; }
}
