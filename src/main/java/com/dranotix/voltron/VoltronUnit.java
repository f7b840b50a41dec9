package com.dranotix.voltron;

/**
 * A service that Voltron.with registers and Voltron.getUnit hands out again by its class.
 */
public interface VoltronUnit {
}
