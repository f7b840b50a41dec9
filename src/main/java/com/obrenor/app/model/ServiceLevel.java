package com.obrenor.app.model;

import java.io.Serializable;

/** One way a delivery option gets the tickets to the buyer (mobile, print at home ...). */
public class ServiceLevel implements Serializable {
    private String serviceLevelType;

    public String getServiceLevelType() {
        return serviceLevelType;
    }
}
