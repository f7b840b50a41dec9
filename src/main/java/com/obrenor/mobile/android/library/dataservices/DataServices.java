/*
 * Gives the app its server connection and local stores through ServiceProvider. Each getter builds
 * a new object. Web services are built from the current AppConfig, the app version, the region id
 * and the stored server user id. The DAOs wrap the one DatabaseManager, which getDatabase opens
 * the first time any caller needs it. All web services made here share one thread pool.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.Context;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.ServiceProvider;
import com.obrenor.app.ServiceType;
import com.obrenor.app.api.WebService;
import com.obrenor.app.dao.MarketDao;
import com.obrenor.app.dao.MessageDao;
import com.obrenor.app.model.ServerSettings;
import com.obrenor.http.HttpClients;
import com.obrenor.http.WebServiceImpl;
import com.obrenor.mobile.android.na.R;
import com.obrenor.mobile.database.SqlMarketDao;
import com.obrenor.mobile.db.MessageDaoImpl;
import com.obrenor.mobile.db.core.DatabaseManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's services: its server with the current settings and this installation's user id, and
 * the stores of its one local database (opened on first use).
 */
public final class DataServices implements ServiceProvider {
    /**
     * One cached pool shared by every WebServiceImpl this provider creates, so idle threads are
     * reused across them.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private static Context context() {
        return Analytics.getContext();
    }

    /** The local database, opened when no one has yet. */
    public static synchronized DatabaseManager getDatabase() {
        // Synchronized, so two first callers cannot both run init; a manager already initialised
        // elsewhere is reused.
        if (DatabaseManager.getInstance() == null) {
            DatabaseManager.init(context(), "ObreNor", context().getResources().getBoolean(R.bool.tm_fail_hard_on_exceptions));
        }
        return DatabaseManager.getInstance();
    }

    @Override
    public WebService getWebService(ServiceType type) {
        Context context = context();
        AppConfig config = AppConfig.getInstance(context);
        // Config is read on every call, so a changed host or login applies to the next service
        // made; the type argument is not consulted.
        ServerSettings settings = new ServerSettings(config.getHost(), config.getUsername(), config.getPassword(),
                AppUtils.getVersion(context), context.getString(R.string.tm_ias_region_id));
        return new WebServiceImpl(AppSettings.getInstance(context).getAppServerUserId(), settings, HttpClients.getHttpClient(),
                executor);
    }

    @Override
    public MarketDao getMarketDao() {
        return new SqlMarketDao(getDatabase());
    }

    @Override
    public MessageDao getMessageDao() {
        return new MessageDaoImpl(getDatabase());
    }
}
