/*
 * Immutable implementation of HostSettingsData holding two int offsets, a boolean and a nullable
 * event type, created through its Builder or from a Parcel. Equality and hashing compare all four
 * values against any HostSettingsData. writeToParcel and the Parcel constructor must handle the
 * fields in the same order so that a round trip restores them.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

import androidx.annotation.Nullable;

final class AutoParcel_HostSettingsData extends HostSettingsData {
  private final int ticketsReadyOffset;
  private final int ticketsReadyOffsetMobileOverride;
  private final boolean seriesMaster;
  private final String eventType;

  /**
   * Android uses CREATOR to rebuild instances and arrays when unparcelling.
   */
  public static final Parcelable.Creator<AutoParcel_HostSettingsData> CREATOR
      = new Parcelable.Creator<AutoParcel_HostSettingsData>() {
    public AutoParcel_HostSettingsData createFromParcel(Parcel in) {
      return new AutoParcel_HostSettingsData(in);
    }

    public AutoParcel_HostSettingsData[] newArray(int size) {
      return new AutoParcel_HostSettingsData[size];
    }
  };

  /**
   * Passed to every readValue call in the Parcel constructor.
   */
  private static final ClassLoader CLASS_LOADER = AutoParcel_HostSettingsData.class.getClassLoader();

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessor methods, so this equals any other HostSettingsData
    // implementation that returns the same four values.
    if (o instanceof HostSettingsData) {
      HostSettingsData that = (HostSettingsData) o;
      return (this.ticketsReadyOffset == that.ticketsReadyOffset())
          && (this.ticketsReadyOffsetMobileOverride == that.ticketsReadyOffsetMobileOverride())
          && (this.seriesMaster == that.seriesMaster())
          && ((this.eventType == null) ? (that.eventType() == null) : this.eventType.equals(that.eventType()));
    }
    return false;
  }

  @Nullable
  @Override
  public String eventType() {
    return eventType;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before XORing in each field, so field order affects the hash; the
    // boolean contributes 1231 or 1237, the values Boolean.hashCode uses.
    int h = 1;
    h *= 1000003;
    h ^= this.ticketsReadyOffset;
    h *= 1000003;
    h ^= this.ticketsReadyOffsetMobileOverride;
    h *= 1000003;
    h ^= this.seriesMaster ? 1231 : 1237;
    h *= 1000003;
    h ^= (eventType == null) ? 0 : this.eventType.hashCode();
    return h;
  }

  @Nullable
  @Override
  public boolean seriesMaster() {
    return seriesMaster;
  }

  @Nullable
  @Override
  public int ticketsReadyOffset() {
    return ticketsReadyOffset;
  }

  @Nullable
  @Override
  public int ticketsReadyOffsetMobileOverride() {
    return ticketsReadyOffsetMobileOverride;
  }

  @Override
  public String toString() {
    return "HostSettingsData{"
        + "ticketsReadyOffset=" + ticketsReadyOffset
        + ", ticketsReadyOffsetMobileOverride=" + ticketsReadyOffsetMobileOverride
        + ", seriesMaster=" + seriesMaster
        + ", eventType=" + eventType
        + "}";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue boxes each primitive and writes a type tag before it. The Parcel constructor
    // reads them back in this exact order, so adding or reordering a field must change both.
    dest.writeValue(this.ticketsReadyOffset);
    dest.writeValue(this.ticketsReadyOffsetMobileOverride);
    dest.writeValue(this.seriesMaster);
    dest.writeValue(this.eventType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private AutoParcel_HostSettingsData(int ticketsReadyOffset, int ticketsReadyOffsetMobileOverride, boolean seriesMaster, String eventType) {
    this.ticketsReadyOffset = ticketsReadyOffset;
    this.ticketsReadyOffsetMobileOverride = ticketsReadyOffsetMobileOverride;
    this.seriesMaster = seriesMaster;
    this.eventType = eventType;
  }

  private AutoParcel_HostSettingsData(Parcel in) {
    // Each readValue result is cast and unboxed back to its primitive in the order writeToParcel
    // wrote them.
    this(
        (int) in.readValue(CLASS_LOADER),
        (int) in.readValue(CLASS_LOADER),
        (boolean) in.readValue(CLASS_LOADER),
        (String) in.readValue(CLASS_LOADER));
  }

  /**
   * Mutable builder; unset fields keep the Java defaults of 0, false and null, which build passes
   * through unchanged.
   */
  static final class Builder extends HostSettingsData.Builder {
    private final BitSet requiredSet = new BitSet();
    private int ticketsReadyOffset;
    private int ticketsReadyOffsetMobileOverride;
    private boolean seriesMaster;
    private String eventType;

    Builder() {
    }

    /**
     * Copies every value from an existing instance so it can be modified and rebuilt.
     */
    Builder(HostSettingsData source) {
      ticketsReadyOffset(source.ticketsReadyOffset());
      ticketsReadyOffsetMobileOverride(source.ticketsReadyOffsetMobileOverride());
      seriesMaster(source.seriesMaster());
      eventType(source.eventType());
    }

    @Override
    public HostSettingsData build() {
      if (this.requiredSet.cardinality() < 0) {
        StringBuilder missing = new StringBuilder();
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_HostSettingsData(
          this.ticketsReadyOffset,
          this.ticketsReadyOffsetMobileOverride,
          this.seriesMaster,
          this.eventType);
    }

    /**
     * Each setter overwrites its field and returns the same builder so calls can be chained.
     */
    @Override
    public HostSettingsData.Builder eventType(String eventType) {
      this.eventType = eventType;
      return this;
    }

    @Override
    public HostSettingsData.Builder seriesMaster(boolean seriesMaster) {
      this.seriesMaster = seriesMaster;
      return this;
    }

    @Override
    public HostSettingsData.Builder ticketsReadyOffset(int ticketsReadyOffset) {
      this.ticketsReadyOffset = ticketsReadyOffset;
      return this;
    }

    @Override
    public HostSettingsData.Builder ticketsReadyOffsetMobileOverride(int ticketsReadyOffsetMobileOverride) {
      this.ticketsReadyOffsetMobileOverride = ticketsReadyOffsetMobileOverride;
      return this;
    }
  }
}
