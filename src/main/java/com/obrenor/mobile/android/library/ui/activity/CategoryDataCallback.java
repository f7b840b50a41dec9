/*
 * Callback for the category request of the category selector: success passes the CategoryMap to
 * onCategoriesLoaded, and failure shows an error dialog titled with the categories string.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.category.CategoryMap;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/** Gets the categories for the category selector. */
final class CategoryDataCallback implements ApiCallback<CategoryMap> {
    private final CategorySelectorActivity activity;
    /**
     * Handle of the running request, assigned by the caller and reset to null when either result
     * arrives, so non-null means a load is pending.
     */
    ApiRequest request;

    CategoryDataCallback(CategorySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CategoryMap map) {
        request = null;
        activity.onCategoriesLoaded(map);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_categories_title), error, null).show();
    }
}
