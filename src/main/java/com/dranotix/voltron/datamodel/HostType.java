package com.dranotix.voltron.datamodel;

/**
 * The market whose hosts the SDK uses.
 */
public enum HostType {
  US,
  UK
}
