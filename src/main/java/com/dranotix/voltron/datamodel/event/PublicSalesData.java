package com.dranotix.voltron.datamodel.event;

/**
 * A date range of an event: its visibility, public on-sale or a presale.
 */
public class PublicSalesData {
  private String name;
  private String startDateTime;
  private String endDateTime;
  private Boolean startTBD;
  private String url;
  private String description;

  public String name() { return name; }

  public String startDateTime() { return startDateTime; }

  public String endDateTime() { return endDateTime; }

  public Boolean startTBD() { return startTBD; }

  public String url() { return url; }

  public String description() { return description; }
}
