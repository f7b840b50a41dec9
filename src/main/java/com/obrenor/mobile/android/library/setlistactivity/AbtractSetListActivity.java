/*
 * Base activity that puts a shared title bar above each subclass's layout and owns a lazily built
 * confirm dialog. setContentView inflates the given layout, stacks the title bar above it in a
 * vertical LinearLayout, and hands that wrapper to the platform. setTitle, addLeftButton and
 * addRightButton all work on the same lazily created TitleBarLayout, and each one hides the bar's
 * image and text buttons after its change. Subclasses must implement releaseResources, which
 * onDestroy calls before the platform teardown.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrenor.android.shared.views.ConfirmDialog;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.LayoutConstants;
import com.obrenor.android.shared.views.TitleBarLayout;
import com.obrenor.android.shared.views.TitleBarTab;

public abstract class AbtractSetListActivity extends Activity {

    /***************************************
     * title bar
     ***************************************/
    private TitleBarLayout titleBar = null;

    /***************************************
     * other functions
     ***************************************/
    public abstract void releaseResources();

    /***************************************
     * lifeCycle functions
     ***************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int id) {

        // With a null parent the inflated root keeps no layout params from its parent, so
        // match-parent params are set explicitly on the next line.
        View contentView = LayoutInflater.from(this).inflate(id, null);
        contentView.setLayoutParams(LayoutConstants.MATCH_PARENT_PARAMS);

        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setLayoutParams(LayoutConstants.MATCH_PARENT_PARAMS);
        // The title bar is added first so it sits above the content in the vertical stack;
        // getTitleBar always returns this same instance, so later setTitle or button calls change
        // the bar shown here.
        topLayout.addView(getTitleBar());
        topLayout.addView(contentView);

        // The wrapper replaces the raw layout, so every subclass that calls setContentView(int)
        // gets the title bar without extra code.
        super.setContentView(topLayout);
    }

    /**
     * Created once, from the application context, on the first title bar call; every title bar
     * method goes through here, so they all share one bar.
     */
    private TitleBarLayout getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBarLayout(getApplicationContext());
        }
        return titleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***************************************
     * For header View
     ***************************************/
    public final void setTitle(String title) {
        getTitleBar().setTitle(title);
        // Image buttons are set GONE and take no space, while text buttons are set INVISIBLE and
        // keep their space in the bar.
        getTitleBar().getImageButtonLeft().setVisibility(View.GONE);
        getTitleBar().getImageButtonRight().setVisibility(View.GONE);
        getTitleBar().getTextButtonLeft().setVisibility(View.INVISIBLE);
        getTitleBar().getTextButtonRight().setVisibility(View.INVISIBLE);
    }

    public final TitleBarTab addLeftButton(String label, View.OnClickListener listener) {
        // The left button is added as a secondary tab and the right one as a plain tab; the
        // returned tab lets callers compare click sources by identity.
        TitleBarTab tab = getTitleBar().addSecondaryTab(label);
        tab.setOnClickListener(listener);
        getTitleBar().getImageButtonLeft().setVisibility(View.GONE);
        getTitleBar().getImageButtonRight().setVisibility(View.GONE);
        getTitleBar().getTextButtonLeft().setVisibility(View.INVISIBLE);
        getTitleBar().getTextButtonRight().setVisibility(View.INVISIBLE);
        return tab;
    }

    public final TitleBarTab addRightButton(String label, View.OnClickListener listener) {
        TitleBarTab tab = getTitleBar().addTab(label);
        tab.setOnClickListener(listener);
        getTitleBar().getImageButtonLeft().setVisibility(View.GONE);
        getTitleBar().getImageButtonRight().setVisibility(View.GONE);
        getTitleBar().getTextButtonLeft().setVisibility(View.INVISIBLE);
        getTitleBar().getTextButtonRight().setVisibility(View.INVISIBLE);
        return tab;
    }

    /***************************************
     * For Dialog
     ***************************************/
    private DialogInterface.OnClickListener dialogClickListener;
    private ConfirmDialog dialog;

    /**
     * The dialog and its listener are built on the first show or dismiss and then reused, so
     * calling dismissDialog first still creates the dialog.
     */
    private ConfirmDialog getDialog() {
        if (dialog == null) {
            if (dialogClickListener == null) {
                dialogClickListener = new DialogClickListener(this);
            }
            dialog = new ConfirmDialog(this, dialogClickListener);
        }
        return dialog;
    }

    public final void showDialog() {
        this.getDialog().show();
    }

    public final void dismissDialog() {
        this.getDialog().dismiss();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false without calling super means the search key launches nothing.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while the subclass's request holders are
        // still in place to cancel.
        releaseResources();
        super.onDestroy();
    }

    /***************************************
     * For show android alert
     ***************************************/
    public final void showAlert() {
        // Unlike the confirm dialog, a new alert and a new listener are built on every call.
        DialogFactory.createAlert(this, new AlertClickListener(this)).show();
    }
}
