/*
 * Base activity for the social-network screens. It wraps each layout set through
 * setContentView(int) in a vertical container, with a shared title bar on top, and holds one
 * confirm dialog that subclasses show and hide. The title bar and the dialog are each built on
 * first use and reused after that. So setTitleBarText and showSocialDialog work whether they are
 * called before or after setContentView.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrenor.android.shared.views.ConfirmDialog;
import com.obrenor.android.shared.views.LayoutConstants;
import com.obrenor.android.shared.views.TitleBarLayout;

public abstract class AbstractSocialNetworkActivity extends Activity {
    private TitleBarLayout titleBar = null;
    private ConfirmDialog dialog;
    private DialogInterface.OnClickListener dialogClickListener;

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout's own root layout params, so DEFAULT_PARAMS
        // is applied by hand on the next line.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);

        // The title bar sits above the inflated content
        container.addView(getTitleBar());
        container.addView(view);

        // Only the int overload is overridden; the View-based setContentView overloads go straight
        // to Activity without the title bar.
        super.setContentView(container);
    }

    protected final TitleBarLayout getTitleBar() {
        if (titleBar == null) {
            // The bar is built with the application context rather than this activity, and all
            // four buttons start hidden, so a subclass must make visible any button it uses.
            titleBar = new TitleBarLayout(getApplicationContext());
            titleBar.getImageButtonLeft().setVisibility(View.GONE);
            titleBar.getImageButtonRight().setVisibility(View.GONE);
            titleBar.getTextButtonLeft().setVisibility(View.GONE);
            titleBar.getTextButtonRight().setVisibility(View.GONE);
        }
        return titleBar;
    }

    public final void setTitleBarText(String text) {
        getTitleBar().setTitle(text);
    }

    public final void showSocialDialog() {
        getDialog().show();
    }

    public final void hideSocialDialog() {
        // Calling this before showSocialDialog still builds the dialog, then dismisses it.
        getDialog().dismiss();
    }

    private ConfirmDialog getDialog() {
        if (dialog == null) {
            // The listener is created once and kept, so a rebuilt dialog would reuse the same
            // DialogButtonListener bound to this activity.
            if (dialogClickListener == null) {
                dialogClickListener = new DialogButtonListener(this);
            }
            dialog = new ConfirmDialog(this, dialogClickListener);
        }
        return dialog;
    }
}
