package com.dranotix.presencesdk.base;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet of the SDK, opened at the height it asks for.
 */
public class TmxBaseBottomSheetFragment extends BottomSheetDialogFragment {

    private float heightDp;

    /** The sheet's height in dp, applied when it shows; 0 leaves the content's own height. */
    public void setHeight(float heightDp) {
        this.heightDp = heightDp;
    }

    @Override
    public void onStart() {
        super.onStart();
        View sheet = getDialog() == null ? null
                : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null || heightDp <= 0) {
            return;
        }
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                getResources().getDisplayMetrics()));
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = height;
        sheet.setLayoutParams(params);
        BottomSheetBehavior.from(sheet).setPeekHeight(height);
    }
}
