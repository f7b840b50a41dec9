/*
 * Background service that checks the device location against the current market. Each start first
 * requires connectivity and then, if no check is running yet, posts a LocationCheckTask to a
 * handler. checkLocation records the current market id and starts the shared LocationManager GPS
 * locator with a LocationCallback constructed with this service. The processing flag is set on the
 * first accepted start, and it is what turns later starts into no-ops.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.system.LocationManager;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.app.ServiceProvider;
import com.obrenor.app.ServiceType;
import com.obrenor.app.api.WebService;
import com.obrenor.app.dao.MarketDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationService extends Service {
    
    static Logger logger = LoggerFactory.getLogger(LocationService.class);
    
    int lastMarketId;
    int pendingMarketId;
    boolean processing = false;
    
    private WebService webService;
    private MarketDao  marketDao;
    private LocationCallback locationListener;
    
    @Override
    public void onCreate() {
        
        super.onCreate();
        
        logger.debug("LocationService onCreate().....");
        
        // see if we can get the web service instance from the controller
        ServiceProvider serviceProvider = AppInitializer.getInstance().getServices();

        // When AppInitializer has no service provider, webService and marketDao stay null.
        if ( serviceProvider != null ) {
            webService = serviceProvider.getWebService(ServiceType.GET_MARKET_ID);
            logger.debug("LocationService using existing web service instance: "+webService);
            marketDao = serviceProvider.getMarketDao();
            logger.debug("LocationService using existing dao instance: "+marketDao);
        } else {
            logger.debug("LocationService created new web service instance: "+webService);
            logger.debug("LocationService created new dao instance: "+marketDao);
        }

    }

    /**
     * Created on the thread that constructs the service, which is the main thread for a started
     * service, so posted tasks run on its looper.
     */
    private final Handler handler = new Handler();
    
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("LocationService onStartCommand.....processing="+processing);
        
        int op = Service.START_NOT_STICKY;
        // Without connectivity the start is dropped and processing stays unchanged, so a later
        // start can still begin a check.
        if (!Analytics.isConnected(this)) {
            logger.debug("LocationService cannot proceed because there is no connectivity.");
        }else{
            if (!processing) {
                logger.debug("LocationService not processing,let's start process...setting processing=true");
                processing = true;
                
                LocationCheckTask locationCheckTask = new LocationCheckTask(this);
                // The check runs later on the handler's thread, not inside onStartCommand.
                handler.post(locationCheckTask);
            }
            op = Service.START_NOT_STICKY;
        }

        return op;
    }

    /**
     * Stores the current market id as the last one and, if GPS is enabled,
     * starts the GPS locator with the location callback.
     */
    public final void checkLocation() {
        
        logger.debug("LocationManager processing location check");
        
        // The callback is created once and reused for all later checks.
        if (locationListener == null) {
            locationListener = new LocationCallback(this);
        }

        locationListener.service.lastMarketId = AppSettings.getInstance(Analytics.getContext()).getCurrentMarketId();
        logger.debug("LocationManager MarketIdentifier.start() lastMarketId="
            + locationListener.service.lastMarketId);
        
        // With GPS disabled in settings, only the market id is recorded and no locator starts.
        if ( AppSettings.getInstance(Analytics.getContext()).isGpsEnabled() ) {
            logger.debug("LocationManager MarketIdentifier Starting GPS locator, "
                           + "time=" + System.currentTimeMillis());
            LocationManager.getInstance().start( locationListener );
        }
    }
    
}
