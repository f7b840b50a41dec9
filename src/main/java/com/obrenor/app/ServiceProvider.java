package com.obrenor.app;

import com.obrenor.app.api.WebService;
import com.obrenor.app.dao.MarketDao;
import com.obrenor.app.dao.MessageDao;

/** Hands out the app's web service for a request type and its local stores. */
public interface ServiceProvider {
    WebService getWebService(ServiceType type);

    MarketDao getMarketDao();

    MessageDao getMessageDao();
}
