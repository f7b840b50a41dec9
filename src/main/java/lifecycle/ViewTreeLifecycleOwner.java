package lifecycle;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/** Finds the LifecycleOwner set on a view or on its nearest ancestor, through androidx's lookup. */
public final class ViewTreeLifecycleOwner {
    private ViewTreeLifecycleOwner() {}

    public static LifecycleOwner get(View view) {
        return androidx.lifecycle.ViewTreeLifecycleOwner.get(view);
    }
}
