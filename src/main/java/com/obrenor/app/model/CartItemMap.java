package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The lines of a cart grouped by what they hold. */
public class CartItemMap implements Serializable {
    private final Map<CartItemType, List<CartItem>> items = new EnumMap<CartItemType, List<CartItem>>(CartItemType.class);

    void add(CartItemType type, CartItem item) {
        if (!items.containsKey(type)) {
            items.put(type, new ArrayList<CartItem>());
        }
        items.get(type).add(item);
    }

    /** The lines of this type; empty when there are none. */
    public Collection<CartItem> getItems(CartItemType type) {
        List<CartItem> list = items.get(type);
        return list == null ? new ArrayList<CartItem>() : list;
    }

    public Collection<CartItem> getItemsByType(CartItemType type) {
        return getItems(type);
    }
}
