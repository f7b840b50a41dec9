/*
 * A title bar view that inflates its own layout, then looks up and caches its left and right text
 * and image buttons and a central LinearLayout the first time each is needed. The central layout
 * holds the title content: setTitle puts in a single TitleView, setTitles a TwoLineTitleView, and
 * addTab or addSecondaryTab append TitleBarTab views. clear() empties that layout, forgets both
 * cached title views, and hides and unhooks all four buttons, so the next title or tab call builds
 * its content again. All cached views come from findViewById, so they exist only after the
 * constructor's inflate call.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TitleBarLayout extends RelativeLayout {
    private static Logger logger = LoggerFactory.getLogger(TitleBarLayout.class.getSimpleName());

    private Button textButtonRight, textButtonLeft;
    private ImageButton imageButtonRight, imageButtonLeft;
    private TitleView titleView;
    private TwoLineTitleView twoLineTitleView;
    private LinearLayout tabLayout;
    private Context context;

    public TitleBarLayout(Context context) {
        super(context);

        this.context = context;

        // Height is the tm_titlebar_height dimension in whole pixels and width fills the parent.
        int scaledHeight = context.getResources().getDimensionPixelOffset(R.dimen.tm_titlebar_height);
        logger.debug("TitleBarLayout scaled height:{}", scaledHeight);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, scaledHeight));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to the bar, and every
        // findViewById getter below depends on that.
        inflater.inflate(R.layout.tm_view_titlebar_tab, this);
    }

    /**
     * Same setup as the one-argument constructor; this is the constructor the layout inflater uses
     * when the bar is declared in XML.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        int scaledHeight = context.getResources().getDimensionPixelOffset(R.dimen.tm_titlebar_height);
        logger.debug("TitleBarLayout scaled height:{}", scaledHeight);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, scaledHeight));

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tm_view_titlebar_tab, this);
    }


    /**
     * Created on the first call and appended to the central layout; unlike setTitle, it leaves any
     * children already there in place.
     */
    private TwoLineTitleView getTwoLineTitleView() {
        if (twoLineTitleView == null) {
            twoLineTitleView = new TwoLineTitleView(context);
            getTabLayout().addView(twoLineTitleView);
        }
        return twoLineTitleView;
    }

    /**
     * resets the layout, nothing added, listeners null'd...
     */
    public final void clear() {
        // Only the central layout's children are removed, while the buttons from the inflated
        // layout are hidden instead. Nulling the cached title views makes the next setTitle or
        // setTitles create and add fresh ones.
        getTabLayout().removeAllViews();
        titleView = null;
        twoLineTitleView = null;

        getImageButtonLeft().setOnClickListener(null);
        getImageButtonRight().setOnClickListener(null);
        getTextButtonLeft().setOnClickListener(null);
        getTextButtonRight().setOnClickListener(null);

        getImageButtonLeft().setVisibility(View.GONE);
        getImageButtonRight().setVisibility(View.GONE);
        getTextButtonLeft().setVisibility(View.GONE);
        getTextButtonRight().setVisibility(View.GONE);

    }

    public final void setTitle(String text) {
        try {
            // The TitleView is built only once. On that first call the central layout is emptied,
            // so tabs or a two-line title are replaced, and later calls only change the text.
            if (titleView == null) {
                titleView = new TitleView(context);
                getTabLayout().removeAllViews();
                twoLineTitleView = null;
                getTabLayout().addView(titleView);
            }
            titleView.setTitle(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setTitles(String title, String secondLine) {
        try {
            // Both calls go through the lazy getter, so the first call creates and adds the
            // two-line view.
            getTwoLineTitleView().setTitle(title);
            getTwoLineTitleView().setSecondLine(secondLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearSecondLine() {
        // If no two-line title exists yet, this call first creates and adds an empty one.
        getTwoLineTitleView().clearSecondLine();
    }

    /**
     * The tab is appended after whatever the central layout already holds and starts unselected.
     * It is returned so the caller can work with it.
     */
    public final TitleBarTab addTab(String text) {
        TitleBarTab tab = new TitleBarTab(context, 1);
        getTabLayout().addView(tab);
        tab.setSelected(false);
        tab.setTitle(text);
        return tab;
    }

    /**
     * Same as addTab except for the constructor argument given to TitleBarTab.
     */
    public final TitleBarTab addSecondaryTab(String text) {
        TitleBarTab tab = new TitleBarTab(context, 3);
        getTabLayout().addView(tab);
        tab.setSelected(false);
        tab.setTitle(text);
        return tab;
    }

    /**
     * Each button getter looks up its view once and caches it. The lookup repeats only while the
     * field is still null.
     */
    public final ImageButton getImageButtonRight() {
        if (imageButtonRight == null) {
            imageButtonRight = (ImageButton) findViewById(R.id.image_button_right);
        }
        return imageButtonRight;
    }

    public final ImageButton getImageButtonLeft() {
        if (imageButtonLeft == null) {
            imageButtonLeft = (ImageButton) findViewById(R.id.image_button_left);
        }
        return imageButtonLeft;
    }

    public final Button getTextButtonRight() {
        if (textButtonRight == null) {
            textButtonRight = (Button) findViewById(R.id.text_button_right);
        }
        return textButtonRight;
    }

    public final Button getTextButtonLeft() {
        if (textButtonLeft == null) {
            textButtonLeft = (Button) findViewById(R.id.text_button_left);
        }
        return textButtonLeft;
    }

    /** The text button on the left, the one configured as a labelled button. */
    public final Button getLeftButton() {
        return getTextButtonLeft();
    }

    public final Button getRightButton() {
        return getTextButtonRight();
    }

    private LinearLayout getTabLayout() {
        if (tabLayout == null) {
            // Centering is set once, on the first lookup, so titles and tabs sit in the middle of
            // the bar.
            tabLayout = (LinearLayout) findViewById(R.id.tablayout);
            tabLayout.setGravity(Gravity.CENTER);
        }
        return tabLayout;
    }
}
