package com.dranotix.voltron.datamodel;

/**
 * The host type in effect for the process; PurchaseConfig.Builder.setHostType writes it.
 */
public final class HostTypeData {
  public static HostType hostType = HostType.US;

  private HostTypeData() {
  }
}
