package com.dranotix.voltron.internal;

/**
 * Turns a raw answer into the data handed to callers.
 */
public interface DataMapper<R, D> {
  D map(R raw);
}
