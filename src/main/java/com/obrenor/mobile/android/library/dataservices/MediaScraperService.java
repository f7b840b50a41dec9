/*
 * Watches the device audio library for newly added tracks and, when the app may collect artist
 * info and a connection is up, starts a background scrape of artist names. onCreate opens or
 * reuses the shared database, builds the artist and media DAOs, and registers a receiver for
 * media-mount broadcasts that calls startService on this service again. onStartCommand compares
 * the newest date_added in the media store with the value saved in AppSettings and starts
 * ScrapeRunnable only when the store is newer. getArtistsFromDeviceMedia collects artist names and
 * advances that saved value, and favoriteScrapedArtistNames hands the names to
 * ArtistFavoriteRequests in chunks. The processing flag keeps a repeated start from launching a
 * second thread.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.StringUtils;
import com.obrenor.app.dao.ArtistDao;
import com.obrenor.app.dao.MediaDao;
import com.obrenor.mobile.android.library.util.ChunkIterator;
import com.obrenor.mobile.db.ArtistDaoImpl;
import com.obrenor.mobile.db.Database;
import com.obrenor.mobile.db.MediaDaoImpl;
import com.obrenor.mobile.db.core.DatabaseManager;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaScraperService extends Service {
    /**
     * Overwritten for every chunk in favoriteScrapedArtistNames, so after a run it refers only to
     * the task made for the last chunk.
     */
    ScrapeTask scrapeHelper;
    MediaDao dao;
    ArtistDao artistDao;
    private Database database;
    static Logger log = LoggerFactory.getLogger(MediaScraperService.class);
    /**
     * Set true when the scrape thread is started; while it is true, further onStartCommand calls
     * start no new thread.
     */
    boolean processing = false;
    private final MediaScraperServiceReceiver receiver = new MediaScraperServiceReceiver();
    /**
     * Read from resources only when this service is the one that initializes DatabaseManager;
     * otherwise it keeps its default of false.
     */
    private boolean failHardOnExceptions;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        log.debug("MediaScraperService created.....");


        // create database
        if(DatabaseManager.getInstance()==null){
            failHardOnExceptions = getResources().getBoolean(R.bool.tm_fail_hard_on_exceptions);
            DatabaseManager.init(this, "ObreNor", failHardOnExceptions);
        }
        database = DatabaseManager.getInstance();



        artistDao = new ArtistDaoImpl(database);
        dao = new MediaDaoImpl(database);
        // listen for mounted media
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media-mount broadcasts carry a file: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("file");
        // The receiver only calls startService, so each mount reruns onStartCommand and its
        // outdated check.
        registerReceiver(receiver,  filter);
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        log.debug("MediaScraperService onStartCommand.....processing="+processing);
        // A scrape starts only if the Analytics context and AppConfig exist, artist collection is
        // allowed, a connection is active, no scrape is running and the media store has a track
        // newer than the saved date.
        if (Analytics.getContext() != null && AppConfig.getInstance(Analytics.getContext()) != null) {
            boolean cancollectartistinfo = AppConfig.getInstance(Analytics.getContext()).canCollectArtistInfo();
            boolean isconnectionactive = cancollectartistinfo && Analytics.isConnectionActive(this);
            if (cancollectartistinfo && isconnectionactive) {
                if (!processing) {
                    log.debug("MediaScrapper isMediaStoreOutDated");
                    boolean mediaStoreOutdated = isMediaStoreOutdated();
                    if (mediaStoreOutdated) {
                        new Thread(null, scrapeRunnable, "MediaScraperServiceThread").start();
                        log.debug("MediaScraperService not processing, let's start process...setting processing=true");
                        // Set on the calling thread right after the start, so a later
                        // onStartCommand sees it.
                        processing = true;
                    }
                }
            }
        }

      // With START_NOT_STICKY the system does not recreate the service by itself after the process
      // is killed; the next mount broadcast starts it again.
      return START_NOT_STICKY;
    }

    private boolean isMediaStoreOutdated() {
        boolean isoutdated = false;
        StringBuilder query = new StringBuilder();
        // The aggregate projection makes the cursor return a single row holding the newest
        // date_added in the external audio table, so the sort order does not change the result.
        query.append("MAX(date_added) AS date_added");

        if (AppUtils.isExternalStorageAvailable()) {
            Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { query.toString() },
                                                            null, null, "date_added DESC ");
            if(cursor != null) {
                // Stays -1 when the cursor has no row, so the comparison below is false for any
                // saved value of -1 or more.
                long date_added = -1;
                if (cursor.moveToFirst()) {
                            date_added = cursor.getLong(0);
                                  log.debug("MediaScrapper date_added "+date_added);
                    }
                if (cursor != null) {
                    cursor.close();
                         }
                long maxdate = AppSettings.getInstance(getApplicationContext()).getLastMediaDateAdded();
                // Strictly greater: with a saved value of 1000, a newest track at 1200 marks the
                // store outdated, while 1000 does not. Unavailable storage or a null cursor also
                // yields false.
                if ( date_added > maxdate)  {
                    isoutdated  = true;
                }
            }
        }
        return isoutdated;
    }

    private Runnable scrapeRunnable = new ScrapeRunnable(this);

    // sends the artist names to the server in chunks of the configured size
    void favoriteScrapedArtistNames(List<String> artistNames) {
        int chunkSize = AppConfig.getInstance(this).getArtistChunkSize();
        log.debug("MediaScraperService favoriteScrapedArtistNames chunkSize:" + chunkSize);
        // Each chunk the iterator yields gets a new ScrapeTask, which is passed to favoriteArtists
        // and keeps the returned request in its request field.
        ChunkIterator chunks = new ChunkIterator(artistNames, chunkSize);
        while (chunks.hasNext()) {
            scrapeHelper = new ScrapeTask(this);
            ScrapeTask task = scrapeHelper;
            task.request = ArtistFavoriteRequests.favoriteArtists(chunks.nextChunk(), task);
        }
    }

    /**
     * Returns distinct, non-empty artist names in no set order; duplicates collapse in the
     * HashSet. The newest row's date_added is stored as the new comparison point only when the
     * cursor has rows.
     */
    public final List<String> getArtistsFromDeviceMedia() {
    	 String[] projection = {
    	            MediaStore.Audio.Media._ID,
    	            MediaStore.Audio.Media.ARTIST,
    	            MediaStore.Audio.Media.DATE_ADDED
    	        };
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor counts as zero rows, so nothing is read, no date is saved and the returned
        // list is empty.
        int count = (cursor == null) ? 0 : cursor.getCount();
        log.debug("MediaScraperService,getArtistsFromDeviceMedia,count="+count);
        Set<String> artists = new HashSet<String>();          
        if (count > 0) {
            String artist = "";               
            long date_added = 0;
            int artistColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int dateaddColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
            while (cursor.moveToNext()) {
                artist = cursor.getString(artistColumnIndex);
                // Running maximum over all rows, not the value of the last row read: rows added at
                // 50, 70 and 60 leave 70.
                date_added = Math.max(date_added, cursor.getLong(dateaddColumnIndex));

                log.debug("MediaScraperService,getArtistsFromDeviceMedia,artist="+artist);
                log.debug("MediaScraperService,getArtistsFromDeviceMedia,artistDateAdded="+date_added);

                // Rows with no artist still count toward the newest date but add no name.
                if (!StringUtils.isEmpty(artist)) {
                    artists.add(artist);
                }
            }
            //save the new date_added time for a new comparison next time.
            AppSettings.getInstance(getApplicationContext()).setLastMediaDateAdded(date_added);
        }
        if (cursor != null) {
            cursor.close();
        }
        // The set is copied into a new list for the caller.
        return new ArrayList<String>(artists);
    }

    public void onDestroy() {
        super.onDestroy();
         log.debug("MediaScraperService destroyed...");
    }

}
