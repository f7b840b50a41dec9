/*
 * Downloads market data into the local database on a worker thread and reports each stage as
 * app-local broadcasts. Each broadcast's action names the outcome, and its extras carry MARKET_ID
 * and REQUEST_ID. onCreate opens the shared database and builds SQL-backed DAOs. onStartCommand
 * checks the network, refuses a second start while processing is set, reads the market id and
 * flags from the intent, and launches a DownloadTask thread. downloadMarket calls the LOAD_MARKET
 * web service with those DAOs, waits for the entity count and maps success or failure to a status
 * action, while the ApiCallback methods forward progress and date-time errors as broadcasts.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.ApiCallback;
import com.obrenor.app.ProgressState;
import com.obrenor.app.StringUtils;
import com.obrenor.app.ServiceType;
import com.obrenor.app.api.RequestParam;
import com.obrenor.app.api.WebService;
import com.obrenor.app.dao.AttractionDao;
import com.obrenor.app.dao.EventDao;
import com.obrenor.app.dao.FileDao;
import com.obrenor.app.dao.TagDao;
import com.obrenor.app.dao.VenueDao;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.na.R;
import com.obrenor.mobile.database.SqlAttractionDao;
import com.obrenor.mobile.database.SqlEventDao;
import com.obrenor.mobile.database.SqlFileDao;
import com.obrenor.mobile.database.SqlTagDao;
import com.obrenor.mobile.database.SqlVenueDao;
import com.obrenor.mobile.db.Database;
import com.obrenor.mobile.db.core.DatabaseManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketDownloadService extends Service implements ApiCallback{

    static Logger logger = LoggerFactory.getLogger(MarketDownloadService.class);
    /**
     * -1 means no market or request yet; both values are copied into every progress broadcast.
     */
    int marketId = -1;
    int requestId = -1;
    private Database dataStore;
    EventDao eventDao;
    private VenueDao venueDao;
    private AttractionDao attractionDao;
    private LocalBroadcastManager localBroadcastManager;
    private TagDao tagDao;
    private FileDao fileDao;
    
    boolean processing = false;
    /**
     * Read from resources only when this service initializes the database, so it keeps its default
     * false when DatabaseManager already existed.
     */
    boolean failHardOnExceptions;
    
    /**
     * retryRequested and locationChanged come from the start intent and only decide which failure
     * action downloadMarket returns.
     */
    boolean retryRequested = false;
    private boolean locationChanged = false;

    public MarketDownloadService(){}

    @Override
    public void onCreate() {
        
        logger.debug("MarketDownloadService created.....");
        
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The database manager is a shared instance and is initialized here only if no other
        // component has done so first.
        if (DatabaseManager.getInstance() == null) {
            failHardOnExceptions = getResources().getBoolean(R.bool.tm_fail_hard_on_exceptions);
            DatabaseManager.init(this, "ObreNor", failHardOnExceptions);
        }
        
        dataStore = DatabaseManager.getInstance();

        eventDao = new SqlEventDao(dataStore);
        attractionDao = new SqlAttractionDao(dataStore);
        venueDao = new SqlVenueDao(dataStore);
        tagDao = new SqlTagDao(dataStore);
        fileDao = new SqlFileDao(dataStore);
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        logger.debug("MarketDownloadService onStartCommand.....processing="+processing);
        
        int op = Service.START_NOT_STICKY;
        
        //Pre-Check...is network available?
        if ( !Analytics.isNetworkAvailable() ) {
            // No network: report no new data and return before requestId is touched.
            notifyProgress("com.obrenor.mobile.NO_NEW_DATA");
            processing = false;
            return op;
        }
        
        // only one download at a time
        if ( processing ) {
            // A busy start is answered with BUSY carrying the requestId of the download already
            // running, because requestId is updated only after this check.
            notifyProgress("com.obrenor.mobile.BUSY");
            return op;
        }
        
        // From here on, broadcasts carry this start's id as REQUEST_ID.
        requestId = startId;
        
        logger.debug("MarketDownloadService not processing,let's start process...setting processing=true");
        processing = true;
        
        if (intent != null) {
            final boolean runInForeground = intent.getBooleanExtra("RUN_IN_FOREGROUND", false);
            marketId = intent.getIntExtra("MARKET_ID", -1);
            retryRequested = intent.getBooleanExtra("MARKET_RETRY", false);
            locationChanged = intent.getBooleanExtra("LOCATION_CHANGED", false);

            // Without a MARKET_ID extra, the default -1 aborts with DOWNLOAD_CANNOT_START and
            // clears processing so the next start can run.
            if (marketId != -1) {
                
                DownloadTask downloadTask = new DownloadTask(this);
                // A new thread is started for each accepted download, keeping the work off
                // onStartCommand's thread.
                new Thread(null, downloadTask,
                        "MarketDownloadServiceThread").start();
                
            } else {
                
                notifyProgress("com.obrenor.mobile.DOWNLOAD_CANNOT_START");
                processing = false;
            }
            
        } else {
            notifyProgress("com.obrenor.mobile.NO_NEW_DATA");
            processing = false;
        }

        return op;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("MarketDownloadService marketId="+marketId+", destroyed...");
    }

    /**
     * SQL errors are logged and swallowed unless failHardOnExceptions is set, in which case they
     * are rethrown as IllegalStateException.
     */
    final void purgeOldEventData() {
        logger.debug("purgeOldEventData");
        try {
            eventDao.purgeOldEvents();
        } catch (SQLException e) {
            logger.debug("MarketDownloadService.purgeOldEventData() exception:" + e);
            StringUtils.logError("purgeOldEventData", e);
            if (failHardOnExceptions) {
                throw new IllegalStateException("MarketDownloadService.purgeOldEventData()", e);
            }
        }
    }

    /**
     * Purges the image cache on external storage when it is mounted, else the app's internal cache
     * dir. A missing directory is a no-op, and any exception follows the same fail-hard rule as
     * purgeOldEventData.
     */
    final void purgeOldImageFileCache() {
        logger.debug("purgeOldImageFileCache");
        try {
            File fileCacheDir;
            if (AppUtils.isExternalStorageMounted()) {
                File sdDir = Environment.getExternalStorageDirectory();
                logger.debug("purgeOldImageFileCache,sdDir:" + sdDir);
                fileCacheDir = new File(sdDir, AppUtils.getImageCacheDirName(this));
                logger.debug("purgeOldImageFileCache,fileCacheDir:" + fileCacheDir);
            } else {
                fileCacheDir = Analytics.getContext().getCacheDir();
                logger.debug("purgeOldImageFileCache,media not mounted,fileCacheDir:" + fileCacheDir);
            }
            if (!fileCacheDir.exists()) {
                logger.debug("purgeOldImageFileCache,fileCacheDir does not exist,nothing to purge...");
            } else {
                AppUtils.deleteOldFiles(fileCacheDir);
            }
        } catch (Exception e) {
            logger.debug("MarketDownloadService.purgeOldImageFileCache() exception:" + e);
            StringUtils.logError("purgeOldImageFileCache", e);
            if (failHardOnExceptions) {
                throw new IllegalStateException("MarketDownloadService.purgeOldImageFileCache()", e);
            }
        }
    }
    
    /**
     * Downloads the given market, newer than the given file timestamp if it is positive.
     * On success the downloaded market is saved to the app settings.
     * @return String A message to determine result of the download.
     */
    final String downloadMarket(int requestedMarketId, long timestamp){
        
        String message  = "";
        
        try {
            notifyProgress("com.obrenor.mobile.DOWNLOAD_STARTED");
            
            WebService webService = AppInitializer.getInstance()
                .getServices()
                .getWebService(ServiceType.LOAD_MARKET);
    
            Map<RequestParam, Object> params = new HashMap<RequestParam, Object>();
            params.put(RequestParam.MARKET_ID, requestedMarketId);
            // A timestamp of 0 or less leaves FILE_TIMESTAMP out of the request; a positive one is
            // sent as the file timestamp.
            if(timestamp > 0)
                params.put(RequestParam.FILE_TIMESTAMP, timestamp);
            
            logger.debug("MarketDownloadService, marketId=" + marketId+", about to makeAPICall");
            final Future<Integer> result = webService.load(ServiceType.LOAD_MARKET, params, this, eventDao, venueDao, attractionDao, fileDao);
            // Blocks the calling thread until the load finishes; a failure inside the load
            // surfaces here wrapped and lands in the catch below.
            Integer entityCount = result.get();
          
            // A count of 0 or less is reported as no new data and leaves the saved market
            // unchanged; a positive count saves the market and reports DOWNLOAD_FINISHED.
            if (entityCount <= 0) {
                message = "com.obrenor.mobile.NO_NEW_DATA";
              
            } else {
                logger.debug("MarketDownloadService, marketId=" + marketId+", result:" + (entityCount == null ? 0 : entityCount));
                
                AppSettings.getInstance(Analytics.getContext()).saveDownloadedMarket();
                message = "com.obrenor.mobile.DOWNLOAD_FINISHED";
            }
        } catch (Exception ex) {
            logger.debug("MarketDownloadService, marketId="+ marketId +", downloadMarket,exception making API call:"+ex.getMessage());
            try {
                // Any failure first resets the data stored for the marketId field, which is the id
                // from the start intent; a reset error is only logged.
                eventDao.resetMarket(Integer.toString(marketId));
            } catch (SQLException e) {
                logger.debug("MarketDownloadService marketId ="+marketId + ", SQLException thrown:"+e.getMessage());
            }
            // A missing-key error rolls the market id back: with previous 5 and current 9 the
            // setting reverts to 5, and with previous and current both 9 it is cleared. Either way
            // the settings are then saved.
            if (!StringUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("errorCode=NoSuchKey")) {
                logger.debug("Invalid Key attempted on S3");
                int lastMarketId = AppSettings.getInstance(Analytics.getContext()).getPreviousMarketId();
                int currentMarketId = marketId;
                if (lastMarketId != currentMarketId)
                    AppSettings.getInstance(Analytics.getContext()).revertMarketId();
                else
                    AppSettings.getInstance(Analytics.getContext()).clearMarketId();
                AppSettings.getInstance(Analytics.getContext()).saveDownloadedMarket();
                logger.debug("MarketDownloadService, marketId="+ marketId+", reverting to lastMarketId:"+lastMarketId);
                message = "com.obrenor.mobile.DOWNLOAD_INVALID_KEY";
            } else if (retryRequested) {
                message = "com.obrenor.mobile.DOWNLOAD_RETRY_FAILED";
            } else if (locationChanged) {
                message = "com.obrenor.mobile.DOWNLOAD_LOCATION_CHANGE_FAILED";
            } else {
                message = "com.obrenor.mobile.DOWNLOAD_FAILED";
            }
        }

        return message;
    }

    
    /**
     * The action is the given string itself; LocalBroadcastManager delivers it only to receivers
     * registered in this process.
     */
    protected final void notifyProgress(String value) {
        logger.debug("MarketDownloadService marketId="+marketId+", notifyProgress..."+value);
        final Intent intent = new Intent(value);
        intent.putExtra("MARKET_ID", marketId);
        intent.putExtra("REQUEST_ID", requestId);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public final void onSuccess(Object result) {
        Integer download = (Integer) result;
        logger.debug("MarketDownloadService marketId="+marketId+", onSuccess() result="+download);
    }

    @Override
    public final void onFailure(Throwable error) {
        logger.debug("MarketDownloadService marketId="+marketId+", onFailure() throwable="+error.getMessage());
        StringUtils.logError("MarketDownloadService", error);
        // Only date-time discrepancy failures are broadcast here; other errors are just logged.
        if (StringUtils.isDateTimeDiscrepancy(error)) {
            notifyProgress("com.obrenor.mobile.DATETIME_DISCREPANCY");
        }
    }

    @Override
    public final void onProgress(ProgressState progress) {
        logger.debug("MarketDownloadService marketId="+marketId+", onProgress() progress="+progress);
        // Only PROCESSING_DOWNLOAD is forwarded, using the enum constant's string form as the
        // broadcast action.
        if (progress == ProgressState.PROCESSING_DOWNLOAD) {
            notifyProgress(progress.toString());
        }
    }

    @Override
    public final void onFinish() {
        logger.debug("MarketDownloadService marketId="+marketId+", onFinish()");
    }
}
