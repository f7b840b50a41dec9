/*
 * Serves search suggestions for upcoming events to the Android search framework through a
 * read-only content provider. A single static URI matcher, built lazily from the authority the
 * package manager resolves, sends suggestion queries to a lookup in the app's event manager that
 * starts from midnight today. Matching events become rows in an in-memory cursor whose columns
 * follow the framework's suggestion layout. Shortcut URIs return no cursor, and insert, update and
 * delete throw.
 */
package com.obrenor.mobile.android.library.ui.contentprovider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.text.format.Time;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.Analytics;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.na.R;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtistVenueContentProvider extends ContentProvider {

    private static Logger logger = LoggerFactory.getLogger(ArtistVenueContentProvider.class);

    /**
     * Column order must match the argument order of buildRow: row id, event title, venue name, tap
     * id as intent data, event id as extra data.
     */
    private static final String[] SUGGEST_COLUMNS = {

            BaseColumns._ID,

            SearchManager.SUGGEST_COLUMN_TEXT_1,

            SearchManager.SUGGEST_COLUMN_TEXT_2,

            SearchManager.SUGGEST_COLUMN_INTENT_DATA,

            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA

    };

    /**
     * Shared by all instances; it stays null if authority resolution fails, so each later call to
     * getUriMatcher tries again.
     */
    private static UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // Built eagerly here; the provider reports success even if the matcher could not be built.
        getUriMatcher();
        return true;
    }

    private UriMatcher getUriMatcher() {
        if (uriMatcher == null) {
            PackageManager packageManager = getContext().getPackageManager();
            try {
                // If no provider resolves for the configured authority, resolveContentProvider
                // returns null and reading its authority throws, which the catch below logs.
                String authority = packageManager.resolveContentProvider(getContext().getString(R.string.tm_content_provider_authority), 0).authority;
                UriMatcher tmpUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                // Code 0 covers the suggestion query with or without a trailing search term; code
                // 1 covers shortcut refresh.
                tmpUriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
                tmpUriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);
                tmpUriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 1);
                tmpUriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 1);
                // Published only after all four patterns are added, so other callers never see a
                // partly built matcher.
                uriMatcher = tmpUriMatcher;
            } catch (Exception e) {
                logger.debug("onCreate() unable to find content provider, ", e);
                e.printStackTrace();
            }
        }
        return uriMatcher;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The search term travels only in the URI path, so selection, arguments and sort order are
        // all rejected.
        if (!TextUtils.isEmpty(selection)) throw new IllegalArgumentException("selection not allowed for " + uri);
        if (selectionArgs != null && selectionArgs.length != 0)
            throw new IllegalArgumentException("selectionArgs not allowed for " + uri);
        if (!TextUtils.isEmpty(sortOrder)) throw new IllegalArgumentException("sortOrder not allowed for " + uri);

        int match = getUriMatcher().match(uri);
        switch (match) {
            case 0:
                // For a path like search_suggest_query/Rock there are two segments, so "rock" is
                // searched; a bare path searches with no term.
                if (uri.getPathSegments().size() > 1) {
                    return querySuggestions(uri.getLastPathSegment().toLowerCase());
                }
                return querySuggestions(null);

            case 1:
                String id = null;
                if (uri.getPathSegments().size() > 1) {
                    id = uri.getLastPathSegment();
                }
                return null;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    private Cursor querySuggestions(String query) {
        // A missing term becomes an empty string so the event search still runs.
        String lowerQuery = query == null ? "" : query.toLowerCase();

        // Truncates the current local time to midnight, e.g. 14:35 today becomes 00:00 today, and
        // passes that as the date to the search.
        Time time = new Time();
        time.setToNow();
        time.hour = 0;
        time.minute = 0;
        time.second = 0;

        Date today = new Date(time.toMillis(false));

        String numberOfRecords = "" + AppSettings.getInstance(getContext()).getSearchResultLimit();
        List<Event> matchingEvents = AppInitializer.getInstance().getEventManager().searchEvents(lowerQuery, numberOfRecords, today);
        MatrixCursor cursor = new MatrixCursor(SUGGEST_COLUMNS);

        // Rows are added only for a non-empty term at least the configured minimum length; with a
        // minimum of 3, "ro" returns an empty cursor even though the search ran.
        boolean success = query != null && !"".equalsIgnoreCase(query) && query.length() >= Analytics.getContext().getResources().getInteger(R.integer.tm_search_suggest_min_char_limit);

        if (success) {

            if (matchingEvents.size() == 0) {
                // Placeholder row with id -1 and "-1" as both intent values.
                cursor.addRow(buildRow(-1, "No Result", "", "-1", "-1"));
            } else {

                long _id = 0;
                for (Event item : matchingEvents) {
                    // Incremented before the skip check, so skipped events leave gaps: if the
                    // second event lacks a tap id, rows get ids 1 and 3.
                    _id++;

                    if (StringUtils.isEmpty(item.getId()) || StringUtils.isEmpty(item.getTapId())) continue;

                    cursor.addRow(buildRow(_id, item.getTitle(), item.getVenue().getVenueName(), item.getTapId(), item.getId()));
                }
            }
        }

        return cursor;
    }

    private static Object[] buildRow(long id, String title, String desc, String intentData, String intentDataId) {
        return new Object[] {id, title, desc, intentData, intentDataId};
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }
}
