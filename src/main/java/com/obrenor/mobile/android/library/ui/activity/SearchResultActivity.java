/*
 * Runs an event search for the saved location and a term from the launching intent, then lists the
 * results under a distance slider that filters them. setupContent reads the distance bounds and
 * default from app config, sizes the seek bar and starts performSearch, and onNewIntent reruns it
 * for a new intent. performSearch hides the content and shows a progress dialog while the request
 * runs, and showResults fills the adapter and restores the views. The slider is nonlinear:
 * updateSlider maps a distance to a bar position through the inverse of the bar's interpolator,
 * and onProgressChanged maps a position back to a distance, which is applied to the adapter when
 * the drag ends.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.views.ConfirmDialog;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.BaseEvent;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.navigation.EventLauncher;
import com.obrenor.mobile.android.library.ui.adapter.SearchResultAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.List;
import java.util.SortedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as its own listener for taps on the location and search bar views, list item clicks and
 * seek bar changes; each getter below registers it when it first looks up its view.
 */
public class SearchResultActivity extends AbstractActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener
{

    private SearchResultAdapter resultAdapter;
    private ListView listView;

    private LinearLayout locationLayout;
    private LinearLayout searchLayout;

    private TextView locationTextView;
    private TextView searchBarTextView;
    private TextView progressTextView;

    /**
     * Kept non-null, because performSearch turns a missing intent extra into an empty query.
     */
    private String searchTerm = "";

    private LinearLayout sliderLayout;
    private SeekBar seekBar;

    private int progressValue;

    private TextView emptyResultTextView;
    /**
     * Created anew by each performSearch, carrying the search location and the pending request.
     */
    private SearchTask searchTask;
    private String searchRadius = null;
    private String searchStart = null;
    private String searchRows = null;
    private String sortBy = null;
    private DialogInterface.OnClickListener dialogClickListener;
    private ConfirmDialog progressDialog;

    /**
     * Search distances from app config in key order; only the values at the first and last keys
     * are used, as the slider bounds.
     */
    private SortedMap distanceMap = null;
    private double unitDivisor = 1000; // units to meters conversion
    private float sliderExponent = 1f;
    private int minDistance = 1000;
    private int maxDistance = 200000;
    /**
     * Computed from the field defaults at construction and recomputed in setupContent once the
     * config bounds are known; it is both the seek bar maximum and the scale for normalizing
     * distances.
     */
    private int distanceRange = maxDistance - minDistance;
    private double defaultDistance = 30000;

    Logger logger6 = LoggerFactory.getLogger(SearchResultActivity.class.getName());

    @Override
    protected final void setupContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.searchview);
        // Looked up first so the seek bar exists, with this activity as listener and its
        // interpolator set, before setMax and updateSlider below.
        getSeekBar();

        // get the display unit scale
        unitDivisor = getApplicationContext().getResources().getFraction(
                R.dimen.tm_meters_per_distance_unit, 100, 100);
        logger6.debug("mDisplayUnitDivisor:" + unitDivisor);

        distanceMap = AppConfig.getInstance(getApplicationContext()).getSearchDistances();
        // With fewer than two configured distances the defaults of 1000 and 200000 stay as bounds.
        if (distanceMap.size() > 1) {
            minDistance = ((Double) distanceMap.get(distanceMap.firstKey())).intValue();
            maxDistance = ((Double) distanceMap.get(distanceMap.lastKey())).intValue();
        }

        distanceRange = maxDistance - minDistance;

        // get the default distance
        defaultDistance = AppConfig.getInstance(getApplicationContext()).getDefaultSearchDistance();

        // Starts at the default so the adapter and updateSlider have a distance before the user
        // touches the slider.
        progressValue = (int) defaultDistance;

        // init the textView for search distance
        progressTextView = (TextView) findViewById(R.id.textViewProgress);
        // init SeekBar
        getSeekBar().setMax(distanceRange);
        // progressTextView must already be found here, since setting the seek bar progress
        // notifies onProgressChanged, which writes the distance label.
        updateSlider((float) defaultDistance);

        performSearch();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replaces the stored intent so performSearch reads the new search term instead of the one
        // the activity was started with.
        setIntent(intent);
        performSearch();
    }

    /**
     * Builds a request from the intent's search term with fixed paging and sorting (start 0,
     * sorted by proximity, radius and row count from config) and sends it for the saved location,
     * passing searchTask as the callback target.
     */
    private void performSearch()
    {
        // get the current search location
        String currentLocation = AppSettings.getInstance(getApplicationContext()).getLocationName();
        getLocationTextView().setText(currentLocation);

        searchTask = new SearchTask(this);

        searchTerm = this.getIntent().getStringExtra("BUNDLE_KEY_SEARCH_TERM");
        if (null == searchTerm)
        {
            searchTerm = "";
        }
        // now override the search request for other settings
        searchRadius = AppConfig.getInstance(getApplicationContext()).getSearchRadius() + "";
        searchStart = "0";
        searchRows = AppConfig.getInstance(getApplicationContext()).getSearchRows() + "";
        sortBy = "proximity";

        // get the search location
        Location searchLocation = AppSettings.getInstance(getApplicationContext()).getLocation();

        // do the search for the event now
        BaseEvent searchRequest = new BaseEvent();
        searchRequest.setQuery(searchTerm);
        searchRequest.setRadius(searchRadius);
        searchRequest.setStart(searchStart);
        searchRequest.setRows(searchRows);
        searchRequest.setSortBy(sortBy);

        searchTask.location = searchLocation;
        // The returned request is kept on the task so releaseResources can cancel it.
        searchTask.authRequest = AuthService.requestEvents(searchRequest, searchLocation, searchTask);

        // show progress dialog
        getProgressDialog().show();

        // hide some views
        getLocationLayout().setVisibility(View.GONE);
        // All content stays hidden behind the progress dialog until showResults makes it visible
        // again.
        getSearchLayout().setVisibility(View.GONE);
        getSearchBarTextView().setVisibility(View.GONE);
        getSliderLayout().setVisibility(View.GONE);
        getListView().setVisibility(View.GONE);
        getEmptyResultTextView().setVisibility(View.GONE);
    }

    @Override
    protected final void releaseResources()
    {
        // Nothing to cancel if no search has been started.
        if (searchTask != null && searchTask.authRequest != null)
        {
            searchTask.authRequest.cancel();
        }
    }

    /**
     * The adapter gets the current slider distance along with the results, so its distance filter
     * matches the slider label.
     */
    public final void showResults(List response)
    {

        getAdapter().setResults(response, progressValue);
        getListView().setAdapter(getAdapter());

        getLocationTextView().setVisibility(View.VISIBLE);
        // Moves the bar to the position for the current distance.
        updateSlider(progressValue);
        // done with the progress dialog
        getProgressDialog().dismiss();

        getLocationLayout().setVisibility(View.VISIBLE);
        getSearchLayout().setVisibility(View.VISIBLE);
        getSearchBarTextView().setVisibility(View.VISIBLE);

        // With no results the slider is hidden and the empty message shown; the list stays hidden
        // from performSearch.
        if (getAdapter().getResultCount() <= 0)
        {

            getSliderLayout().setVisibility(View.GONE);
            getEmptyResultTextView().setVisibility(View.VISIBLE);
        }
        else
        {
            getSliderLayout().setVisibility(View.VISIBLE);
            getListView().setVisibility(View.VISIBLE);

        }
    }

    public final SearchResultAdapter getAdapter()
    {
        if (resultAdapter == null)
        {
            resultAdapter = new SearchResultAdapter(this);
        }
        return resultAdapter;
    }

    private ListView getListView()
    {
        if (null == listView)
        {
            listView = (ListView) findViewById(R.id.searchview_listview);
            listView.setOnItemClickListener(this);
            listView.setAdapter(getAdapter());
            listView.setOnScrollListener(new SearchScrollListener(this));
        }

        return listView;
    }

    private LinearLayout getLocationLayout()
    {
        if (null == locationLayout)
        {
            locationLayout = (LinearLayout) findViewById(R.id.search_location_layout);
        }
        return locationLayout;
    }

    private LinearLayout getSearchLayout()
    {
        if (null == searchLayout)
        {
            searchLayout = (LinearLayout) findViewById(R.id.search_results_search_layout);
        }

        return searchLayout;
    }

    private TextView getLocationTextView()
    {
        if (null == locationTextView)
        {
            locationTextView = (TextView) findViewById(R.id.searchlocationtextview);
            locationTextView.setOnClickListener(this);
        }
        return locationTextView;
    }

    private TextView getSearchBarTextView()
    {
        if (null == searchBarTextView)
        {
            searchBarTextView = (TextView) findViewById(R.id.search_results_search_bar);
            searchBarTextView.setOnClickListener(this);
        }
        // The bar text is rewritten on every call while a term exists, so each visibility change
        // in performSearch and showResults also refreshes it.
        if (!StringUtils.isEmpty(searchTerm))
        {
            searchBarTextView.setText(searchTerm);
        }
        return searchBarTextView;
    }

    private SeekBar getSeekBar()
    {
        if (null == seekBar)
        {
            seekBar = (SeekBar) findViewById(R.id.seekBar1);
            seekBar.setOnSeekBarChangeListener(this);
            // AccelerateInterpolator with factor f maps t to t raised to 2f, so with
            // sliderExponent at 1 the bar position is squared, giving finer control over short
            // distances.
            seekBar.setInterpolator(new AccelerateInterpolator(sliderExponent));
        }
        return seekBar;
    }

    private LinearLayout getSliderLayout()
    {
        if (null == sliderLayout)
        {
            sliderLayout = (LinearLayout) findViewById(R.id.slider_layout);
        }
        return sliderLayout;
    }

    /**
     * Sets the bar to the position whose interpolated value yields sliderDistance, the inverse of
     * the mapping in onProgressChanged.
     */
    private void updateSlider(float sliderDistance)
    {

        Interpolator sliderInterpolator = getSeekBar().getInterpolator();
        // normalize the distance to the slider range
        float sliderDistanceDefault = sliderDistance;
        // With bounds 1000 and 200000 (range 199000), a distance of 30000 gives (30000 - 1000) /
        // 199000 ≈ 0.1457.
        float progress = (sliderDistanceDefault - minDistance) / distanceRange;
        logger6.debug("sliderDistanceDefault:" + defaultDistance + " scale:" + distanceRange + " progress:" + progress);

        // get slider value from the interpolator
        if (!(sliderInterpolator instanceof AccelerateInterpolator))
        {

            // For any other interpolator, searches for an input whose output lies within 0.001 of
            // progress, stepping up or down by 0.5, 0.25, 0.125 and so on; if none matches before
            // the step drops below 0.001, the bar is left as it was.
            float inc = 0.5f;
            float input = 0;
            float output = 0;
            // approximate the interpolator's inverse by halving the step each round
            while (inc > 0.001f)
            {
                output = sliderInterpolator.getInterpolation(input);
                if (Math.abs(output - progress) < 0.001)
                {
                    getSeekBar().setProgress(Math.round(input * distanceRange));
                    return;
                }
                input += (output > progress ? -inc : inc);
                logger6.debug("apprx:" + input + " output:" + output + " incre:" + inc + " progress:" + progress);
                inc = Math.scalb(inc, -1);
            }
        }
        else
        {
            if (sliderExponent != 1)
            {
                // The inverse of t to the power 2f is t to the power 1/(2f), which an
                // AccelerateInterpolator with factor 1/(4f) computes.
                AccelerateInterpolator exponentialInterpolator = new AccelerateInterpolator(1 / (4 * sliderExponent));
                getSeekBar().setProgress(Math.round(exponentialInterpolator.getInterpolation(progress) * distanceRange));
            }
            else
            {
                // Factor 1 squares, so the inverse is the square root: 0.1457 gives about 0.3818,
                // and 0.3818 × 199000 rounds to about 75975.
                getSeekBar().setProgress(Math.round((float) Math.sqrt(progress) * distanceRange));
            }
        }
    }

    private TextView getEmptyResultTextView()
    {
        if (emptyResultTextView == null)
        {
            emptyResultTextView = (TextView) findViewById(R.id.textview_empty_result);
        }
        return emptyResultTextView;
    }

    @Override
    public void onClick(View v)
    {
        // Compared by reference; the getters return the cached views, which are the ones
        // registered as click targets.
        if (v == getSearchBarTextView())
        {
            logger6.debug("onClick for SearchTextView was clicked");
            Intent intent = new Intent(this.getApplicationContext(), SearchShieldActivity.class);
            // If a SearchShieldActivity is already in the task, the activities above it are
            // cleared instead of adding another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        else if (v == getLocationTextView())
        {
            logger6.debug("onClick for SearchLocationTextView was clicked");

            // send an intent to show location pick
            Intent intent = new Intent(getApplicationContext(), LocationSettingActivity.class);
            // Request code 214 is matched in onActivityResult.
            startActivityForResult(intent, 214);
        }
        else
        {
            logger6.debug("onClick for something els was clicked" + v.getClass());
        }

    }

    /**
     * A lone row with a negative id is not opened; the id is parsed only when the list has exactly
     * one row, where a non-numeric id would throw NumberFormatException. Any other row launches
     * its event and closes this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id)
    {
        // get the event and route to it
        Event event = this.resultAdapter.getEvent(position);

        // do not open the event if there is only one row item with a negative id
        if (resultAdapter.size() == 1 && Integer.parseInt(event.getId()) < 0)
        {
            //nothing happen for this case
        }
        else
        {
            EventLauncher.getInstance().launch(event);

            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        logger6.debug("searchResultActivity onActivityResult(" + requestCode + ", " + resultCode + ", data)");
        super.onActivityResult(requestCode, resultCode, data);

        // result of the location pick started in onClick
        if (requestCode == 214 && resultCode == 309)
        {
            // Only the location pick with result 309 is handled: the same code and data go to this
            // activity's caller before it closes.
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Maps a bar position back to a distance: 75975 of 199000 gives 0.3818, the interpolator
     * squares it to 0.1457, so progressValue = 199000 × 0.1457 + 1000 ≈ 30000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        Interpolator sliderInterpolator;
        sliderInterpolator = seekBar.getInterpolator();
        if (sliderInterpolator != null)
        {
            float output = (float) progress / seekBar.getMax();

            // use the interpolator to convert the output
            double exValue = sliderInterpolator.getInterpolation(output);

            progressValue = (int) (distanceRange * exValue + minDistance);
        }
        else
        {
            // Without an interpolator the raw position is used as the distance.
            progressValue = progress;
        }
        // convert the distance to display units before showing to user
        int progressValueDisplay;

        // Divides by the unit scale, clamps to at least 1 and truncates: with a divisor of 1000,
        // 30000 shows 30 and 400 shows 1; the count also picks the plural form.
        progressValueDisplay = (int) Math.max(1, (progressValue / unitDivisor));

        progressTextView.setText(progressValueDisplay + " "
                + getApplicationContext().getResources().getQuantityString(R.plurals.tm_search_slider_units, progressValueDisplay));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Filtering runs only when the drag ends, so moving the thumb updates just the label.
        getAdapter().filterByDistance(progressValue);
    }

    // ------------------- analytics ----------------------

    @Override
    protected final AnalyticsParams createHelper()
    {
        final AnalyticsParams helper;

        helper = new AnalyticsParams();

        if (searchTerm != null)
            helper.setSearchTerm(searchTerm);

        return helper;
    }

    // ------------------- processing ----------------------

    /**
     * Gets the confirm dialog to show while processing the search request.
     *
     * @return the search progress dialog
     */
    final ConfirmDialog getProgressDialog()
    {
        // The dialog and its cancel listener are created once and reused by each search's show and
        // dismiss.
        if (progressDialog == null)
        {
            if (dialogClickListener == null)
            {
                dialogClickListener = new SearchCancelListener(this);

            }
            progressDialog = new ConfirmDialog(this, dialogClickListener);

        }
        return progressDialog;
    }

}
