package com.dranotix.presencesdk.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen of the SDK with its own toolbar as the action bar (with the way back); the screen sets its
 * content before this onCreate runs.
 */
public abstract class TmxBaseActivity extends AppCompatActivity {

    /** The screen's toolbar. */
    public abstract Toolbar getToolbar();

    /** The height the soft keyboard takes from the screen, 0 when it is hidden; a screen that lets it cover nothing reports 0. */
    public int calcSoftKeyboardSize() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
