/*
 * A serializable delivery choice read through getters only. It pairs a single serviceLevel string
 * with a list of ServiceLevel objects and carries its cost in a CartTotal.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** How the tickets of a cart can be delivered, and what that costs. */
public class DeliveryOption implements Serializable {
    private String id;
    private String title;
    private String description;
    private String serviceLevel;
    private List<ServiceLevel> serviceLevels = new ArrayList<ServiceLevel>();
    private CartTotal totals;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    /**
     * Returns the stored list itself, without its element type, so callers cast the items to
     * ServiceLevel.
     */
    public List getDeliveryOptionServiceLevels() {
        return serviceLevels;
    }

    public CartTotal getTotals() {
        return totals;
    }

    public String toString() {
        return "<deliveryOption id=" + id + ", " + title + ">";
    }
}
