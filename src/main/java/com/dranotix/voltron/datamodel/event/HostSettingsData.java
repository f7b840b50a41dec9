package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import k0.q0_2;

/**
 * builder() returns the AutoParcel_HostSettingsData builder. eventType may be null.
 */
public abstract class HostSettingsData implements Parcelable {
  @q0_2
  public abstract int ticketsReadyOffset();

  @q0_2
  public abstract int ticketsReadyOffsetMobileOverride();

  @q0_2
  public abstract boolean seriesMaster();

  @q0_2
  public abstract String eventType();


  public static Builder builder(){
    return new AutoParcel_HostSettingsData.Builder ();
  }

  /**
   * Each setter returns the builder so calls can be chained before build().
   */
  public abstract static class Builder {
    public abstract Builder ticketsReadyOffset(int ticketsReadyOffset);
    public abstract Builder ticketsReadyOffsetMobileOverride(int ticketsReadyOffsetMobileOverride);
    public abstract Builder seriesMaster(boolean seriesMaster);
    public abstract Builder eventType(String eventType);
    public abstract HostSettingsData build();
  }
}
