/*
 * Lists the categories of a CategoryMap, each row a CategorySelectorListView. A row shows the name
 * and the selected state, and its background sets main categories apart from those under them.
 * Every position goes through getCategory into the map's category list, so getCount, getItem and
 * getView agree on order. setCategoryMap swaps the map without refreshing the view.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrenor.app.model.category.Category;
import com.obrenor.app.model.category.CategoryMap;
import com.obrenor.mobile.android.library.ui.views.CategorySelectorListView;

/** The categories, those under a main category indented, each with its check mark. */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private CategoryMap categoryMap = new CategoryMap();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public CategoryMap getCategoryMap() {
        return categoryMap;
    }

    public void setCategoryMap(CategoryMap map) {
        // The map is not checked for null, and a null map makes getCount throw.
        categoryMap = map;
    }

    public Category getCategory(int position) {
        return categoryMap.getCategories().get(position);
    }

    @Override
    public int getCount() {
        return categoryMap.getCategories().size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled CategorySelectorListView is reused; any other kind of view is dropped
        // and a new row is built.
        CategorySelectorListView row = convertView instanceof CategorySelectorListView ? (CategorySelectorListView) convertView
                : new CategorySelectorListView(context);
        Category category = getCategory(position);
        row.setTitle(category.getName());
        row.setChecked(category.isSelected());
        // Every bind sets one of the two backgrounds, so a recycled row never keeps the previous
        // category's look.
        if (category.isParentCategory()) {
            row.applyPlainBackground();
        } else {
            row.applyIndentedBackground();
        }
        return row;
    }
}
