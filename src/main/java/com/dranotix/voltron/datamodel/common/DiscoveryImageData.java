package com.dranotix.voltron.datamodel.common;

import java.util.List;

/**
 * One image of an event, attraction or venue, as the Discovery API sends it.
 */
public class DiscoveryImageData {
  private String url;
  private Integer width;
  private Integer height;
  private String ratio;
  private Boolean fallback;
  private List<String> domainList;

  public String url() { return url; }

  public Integer width() { return width; }

  public Integer height() { return height; }

  public String ratio() { return ratio; }

  public Boolean fallback() { return fallback; }

  public List<String> domainList() { return domainList; }
}
