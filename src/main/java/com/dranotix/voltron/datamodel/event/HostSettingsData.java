/*
 * Abstract Parcelable value type for host settings. builder() returns the
 * AutoParcel_HostSettingsData builder, which supplies the concrete storage, equality and
 * parceling.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

public abstract class HostSettingsData implements Parcelable {
  @Nullable
  public abstract int ticketsReadyOffset();

  @Nullable
  public abstract int ticketsReadyOffsetMobileOverride();

  @Nullable
  public abstract boolean seriesMaster();

  @Nullable
  public abstract String eventType();


  public static Builder builder(){
    return new AutoParcel_HostSettingsData.Builder ();
  }

  /**
   * Every setter returns the builder for chaining, and build creates an immutable instance from
   * the values set so far.
   */
  public abstract static class Builder {
    public abstract Builder ticketsReadyOffset(int ticketsReadyOffset);
    public abstract Builder ticketsReadyOffsetMobileOverride(int ticketsReadyOffsetMobileOverride);
    public abstract Builder seriesMaster(boolean seriesMaster);
    public abstract Builder eventType(String eventType);
    public abstract HostSettingsData build();
  }
}
