package com.obrenor.app.model.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The categories in the order they are listed: each main category followed by those under it. */
public class CategoryMap implements Serializable {
    private List<Category> categories = new ArrayList<Category>();

    public List<Category> getCategories() {
        return categories;
    }

    /** A main category's choice goes to the categories under it as well. */
    public void setSelected(Category category) {
        if (category.isParentCategory()) {
            for (Category child : categories) {
                if (category.getId().equals(child.getParentId())) {
                    child.setSelected(category.isSelected());
                }
            }
        }
    }
}
