/*
 * Lets the user search artists by name and return the chosen one. A search starts from the
 * keyboard action or the submit button; performSearch sends the query through
 * AuthService.searchArtists with a SearchTaskHolder and opens dialog 1. updateAdapter shows the
 * results, or an empty view when there are none. Picking a row returns that Artist under "ARTIST"
 * with result code 219 and finishes. releaseResources cancels a pending search.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchFavoriteArtistActivity extends AbstractTitleBarActivity
implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /* Logger */
    static Logger LOG = LoggerFactory.getLogger(SearchFavoriteArtistActivity.class);
    
    /* Views references */
    
    private EditText searchField;
    private TextView emptyResultView;
    private Button submitButton;
    private ListView resultsList;
    private com.obrenor.mobile.android.library.ui.adapter.ArtistAdapter resultsAdapter;

    /* Task Holders */

    private SearchTaskHolder searchTaskHolder;

    /* Shows the search results, or the empty view when there are none */
    void updateAdapter(final List artists) {
        LOG.debug("updateAdapter with " + artists.size() + " results");
        // An empty result shows and focuses the empty view and hides the list; otherwise the
        // adapter gets the new list and the list scrolls to the first row.
        if (StringUtils.isEmptyCollection(artists)) {
            getEmptyResultView().setVisibility(View.VISIBLE);
            getEmptyResultView().requestFocus();
            getResultsList().setVisibility(View.GONE);
        } else {
            getEmptyResultView().setVisibility(View.GONE);
            getResultsAdapter().setArtists(artists);
            getResultsAdapter().notifyDataSetChanged();
            getResultsList().setVisibility(View.VISIBLE);
            getResultsList().requestFocus();
            getResultsList().setSelection(0);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected final void setupContent(final Bundle savedInstanceState) {
        setContentView(R.layout.search);
        hideCancelButton();
        disableCancelButton();
        setActionVisibility(View.INVISIBLE);
        setTitleText(getString(R.string.tm_favorite_find_artists));
        // Called for their side effects: the first access registers the click listeners and
        // attaches the adapter to the list.
        getSubmitButton();
        getResultsList();

        // Keeps the keyboard open when the screen appears so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
            getSearchField(),
            0);

        getSearchField().setHint(getString(R.string.tm_search_artist));
    }

    @Override
    protected final void releaseResources() {
        // Only a search started by performSearch leaves a task to cancel.
        if (getSearchTaskHolder().task != null) {
            getSearchTaskHolder().task.cancel();
        }
    }
    
    private EditText getSearchField() {
        if(searchField == null) {
            searchField = (EditText) this.findViewById(R.id.edittext);
            searchField.setOnEditorActionListener(this);
            searchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Selecting all on focus lets a new query replace the old one in a single edit.
            searchField.setSelectAllOnFocus(true);
        }
        
        return searchField;
    }

    private Button getSubmitButton() {
        if(submitButton == null) {
            // Load up our child views
            submitButton = (Button) this.findViewById(R.id.search_submit_btn);
            submitButton.setOnClickListener(this);
        }
        
        return submitButton;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {   
        /*
         * the only view with onEditorActionListener added is edit view so this
         * means that user clicked on action button on software keyboard
         */
        if (v == getSearchField()) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
            // searchField is already set by the getSearchField call in setupContent, so the field
            // is used directly.
            mgr.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
            performSearch();
        }
        // Returning true consumes every editor action, including ones from views other than the
        // search field.
        return true;
    }
    
    @Override
    public void onClick(final View clickedView) {
        if (clickedView == getSubmitButton()) {
            /* Hide the keyboard so the user can see the UI */
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
            mgr.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
            
            /* Perform the search */
            performSearch();
        }            
    }
    
    private void performSearch() {
        final String query = getSearchField().getText().toString();
        // An empty query sends no request and opens no dialog.
        if(!StringUtils.isEmpty(query)) {
            LOG.debug("SearchArtist onClick() ok button was clicked, text = " + query);
            final SearchTaskHolder taskHolder = getSearchTaskHolder();
            final com.obrenor.mobile.android.library.checkout.api.ApiRequest 
                task = com.obrenor.mobile.android.library.dataservices.AuthService.searchArtists(query, "name", "0",
                        getApplicationContext().getResources().getString(R.string.tm_search_artist_max_results), taskHolder);
            // Stored so releaseResources can cancel it; a later search replaces this reference.
            taskHolder.task = task;
            // Opens dialog id 1 once the request has been started.
            showDialog(1);
        }
    }

    final ListView getResultsList() {
        if(resultsList == null) {
            resultsList = (ListView) this.findViewById(R.id.searchview_listview);    
            
            resultsList.setOnItemClickListener(this);
            resultsList.setAdapter(getResultsAdapter());
        }
        
        return resultsList;
    }
    
    final TextView getEmptyResultView() {
        if(emptyResultView == null) {
            emptyResultView = (TextView) this.findViewById(R.id.textview_empty_result);

        }
        
        return emptyResultView;
    }

    private SearchTaskHolder getSearchTaskHolder() {
        if(searchTaskHolder == null) {
            // The holder is bound to this activity and created only once, when first needed.
            searchTaskHolder = new SearchTaskHolder(this);
        }
        
        return searchTaskHolder;
    }
    
    final com.obrenor.mobile.android.library.ui.adapter.ArtistAdapter getResultsAdapter() {
        if(resultsAdapter == null) {
            resultsAdapter = new com.obrenor.mobile.android.library.ui.adapter.ArtistAdapter(this);
        }
        
        return resultsAdapter;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            
        if (getResultsList() == parent) {

                // A null item is ignored and the screen stays open.
                final Artist artist = (Artist) getResultsAdapter().getItem(position);

                if (artist != null) {
                    final Intent result = new Intent();
                    result.putExtra("ARTIST", artist);
                    LOG.debug("OnItemClick artist selected " + artist);
                    // The result code is 219, not RESULT_OK, so the caller must check for 219 to
                    // read the "ARTIST" extra.
                    this.setResult(219, result);
                    finish();
                }
            }
        }
}
