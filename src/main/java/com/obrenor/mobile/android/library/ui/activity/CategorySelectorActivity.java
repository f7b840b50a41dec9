/*
 * Lists categories and lets the user toggle each one, then hands the adapter's category map back
 * to the caller when back is pressed. setupContent sets up the list and title bar and starts an
 * asynchronous category request through AuthService. The request handle is kept on the callback so
 * releaseResources can cancel it. Each click flips the tapped category's selected flag, updates
 * selectedIds and reruns onCategoriesLoaded to redraw the list.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrenor.app.model.Screen;
import com.obrenor.app.model.category.Category;
import com.obrenor.app.model.category.CategoryMap;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapter.CategoryAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategorySelectorActivity extends AbstractTitleBarActivity implements AdapterView.OnItemClickListener {
    private CategoryDataCallback dataCallback;
    private List selectedIds;
    CategoryAdapter categoryAdapter;
    ListView listView;
    private static Logger logger4 = LoggerFactory.getLogger(CategorySelectorActivity.class);

    @Override
    protected final void setupContent(final Bundle savedInstanceState) {
        this.setContentView(R.layout.category_selector_view);

        this.setTitleText(this.getString(R.string.tm_categories_title));

        this.getCategoryAdapter().notifyDataSetChanged();
        this.getListView().setAdapter(this.getCategoryAdapter());

        this.hideCancelButton();
        this.setActionVisibility(View.INVISIBLE);
        this.selectedIds = new ArrayList();
        this.dataCallback = new CategoryDataCallback(this);
        // The returned request handle is kept on the callback; releaseResources cancels the
        // request through it.
        this.dataCallback.request = AuthService.requestCategories(this.dataCallback);
    }

    private ListView getListView() {
        if (this.listView == null) {
            this.listView = (ListView) this.findViewById(R.id.listview);
            // The click listener is attached the first time the list is looked up.
            // onCategoriesLoaded calls getListView to make sure this has happened.
            this.listView.setOnItemClickListener(this);
        }
        return this.listView;
    }

    private CategoryAdapter getCategoryAdapter() {
        if (this.categoryAdapter == null) {
            this.categoryAdapter = new CategoryAdapter(this);
        }
        return this.categoryAdapter;
    }

    public final void onCategoriesLoaded(CategoryMap map) {
        this.getCategoryAdapter().setCategoryMap(map);
        this.getCategoryAdapter().notifyDataSetChanged();
        this.getListView();
        this.showMobileAd(Screen.CategoriesList);
    }

    @Override
    public void onBackPressed() {
        // At least one recorded id gives result 312 with the whole map; otherwise the result is
        // 313 with no data. Example: tapping one non-parent category twice adds and then removes
        // its id, leaving size 0, so the result is 313.
        if (this.selectedIds.size() > 0) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY_MAP", this.getCategoryAdapter().getCategoryMap());
            final Intent intent = new Intent();
            intent.putExtras(bundle);
            this.setResult(312, intent);
        } else {
            this.setResult(313, null);
        }
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int index;

        Category mainCategory = this.getCategoryAdapter().getCategory(position);

        CategoryMap _catMap = this.getCategoryAdapter().getCategoryMap();
        mainCategory.setSelected(!mainCategory.isSelected());

        _catMap.setSelected(mainCategory);
        index = this.selectedIds.indexOf(mainCategory.getId());
        CategorySelectorActivity.logger4.debug("category " + (index < 0 ? "add " : "remove ") + mainCategory.getId());

        // An id not yet recorded is added. A recorded id is removed only for non-parent
        // categories, so a parent stays in selectedIds even after it is deselected again.
        if (index < 0) {
            this.selectedIds.add(mainCategory.getId());
        } else if (!mainCategory.isParentCategory()) {
            this.selectedIds.remove(index);
        }

        // Reusing onCategoriesLoaded also requests the CategoriesList ad again on every click.
        this.onCategoriesLoaded(_catMap);
    }

    @Override
    protected final void releaseResources() {
        if (this.dataCallback != null) {
            if (this.dataCallback.request != null) {
                this.dataCallback.request.cancel();
            }
        }
    }
}
