/*
 * Keeps the local message inbox in step with the server. onCreate takes the web service and
 * message DAO from AppInitializer's ServiceProvider when one exists, or builds them from the HTTP
 * client, settings and config objects. onStartCommand, when a connection is active and no sync is
 * running, records the start id, schedules the alarm and starts MessageSyncRunnable on its own
 * thread. synchInbox merges a server inbox into the database, announces inserts and updates with a
 * local INBOX_CHANGED broadcast tagged with that start id, and reports local deletes and reads
 * back through updateMessage2, which waits for the server reply.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.ServiceProvider;
import com.obrenor.app.ServiceType;
import com.obrenor.app.StringUtils;
import com.obrenor.app.dao.MessageDao;
import com.obrenor.app.model.Message;
import com.obrenor.app.model.MessageAction;
import com.obrenor.app.model.ServerSettings;
import com.obrenor.app.api.RequestParam;
import com.obrenor.app.api.WebService;
import com.obrenor.http.HttpClients;
import com.obrenor.http.WebServiceImpl;
import com.obrenor.mobile.db.MessageDaoImpl;
import com.obrenor.mobile.db.core.DatabaseManager;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.na.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageService extends Service {

    WebService webService;
    MessageDao dao;
    static Logger log = LoggerFactory.getLogger(MessageService.class);
    /**
     * Guards against overlapping syncs: set true when a sync thread starts, so later starts are
     * ignored while it stays true.
     */
    boolean processing = false;
    /**
     * Start id of the run that began processing, -1 before the first run; sent as REQUEST_ID in
     * every INBOX_CHANGED broadcast.
     */
    int requestId = -1;
    /**
     * Reset to 0 on each accepted start, then taken from the NUM_RETRIES extra when the intent has
     * one.
     */
    int retryCount = 0;
    
	private LocalBroadcastManager localBroadcastManager;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		log.debug("MessageService onCreate().....");

		// Local broadcasts reach only receivers inside this app's process.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
            
		//does gcm need its own service web, or just grab from main service?
        ServiceProvider appServices = AppInitializer.getInstance().getServices();
        
        // With a ServiceProvider both the web service and the DAO are shared instances; the else
        // branch builds private ones.
        if (appServices != null) {
        	webService = appServices.getWebService(ServiceType.GET_INBOX_MESSAGES);
        	log.debug("MessageService using existing web service instance: " + webService);
        	
        	dao = appServices.getMessageDao();
        	log.debug("MessageService using existing dao instance: " + dao);
        	
        }
        else {
        	//create web service
            HttpClient httpclient = HttpClients.getHttpClient();
            // Each dependency is checked in turn; if one is null only a log line is written and
            // webService stays null, while the DAO below is still created.
            if (httpclient == null) {
                log.debug("MessageService createWebService() httpClient is null");
            }
            else {
                
                ExecutorService executor = Executors.newCachedThreadPool();
                if (executor == null) {
                    log.debug("MessageService createWebService() executor is null");
                }
                else {
                    
                    AppSettings appSettings = AppSettings.getInstance(this);
                    if (appSettings == null) {
                        log.debug("MessageService createWebService() UserPreference is null");
                    }
                    else {
                        
                        AppConfig appPreferences = AppConfig.getInstance(this);
                        if (appPreferences == null) {
                            log.debug("MessageService createWebService() AppPreference is null");
                        }
                        else {
                            
                            String host = appPreferences.getHost();
                            log.debug("MessageService createWebService() host=" + host);
                            
                            String user = appPreferences.getUsername();
                            log.debug("MessageService createWebService() username=" + user);
                            String password = appPreferences.getPassword();
                            log.debug("MessageService createWebService() password=***");
                            String version = AppUtils.getVersion(this);
                            log.debug("MessageService createWebService() version=" + version);
                            
                            String appServerUserId = appSettings.getAppServerUserId();
                            log.debug("MessageService createWebService() appServerUserId=" + appServerUserId);
                            // The region comes from resources, host and credentials from
                            // AppConfig, and the user id from AppSettings.
                            String appServerRegion = getString(R.string.tm_ias_region_id);
                            log.debug("MessageService createWebService() appServerRegion=" + appServerRegion);


                            ServerSettings serverSettings = new ServerSettings(host, user, password, version, appServerRegion);
                            webService = new WebServiceImpl(appServerUserId, serverSettings, httpclient, executor);
                        }
                    }
                }
            }
            log.debug("MessageService created new web service instance: " + webService);
            
        	//create dao
            DatabaseManager databaseManager = DatabaseManager.getInstance();
	        // The shared DatabaseManager is initialized here only when no other component has done
	        // it.
	        if(databaseManager==null){
	            DatabaseManager.init(this, "ObreNor", getResources().getBoolean(R.bool.tm_fail_hard_on_exceptions));
	            databaseManager = DatabaseManager.getInstance();
	        }
    		dao = new MessageDaoImpl(databaseManager);
        	log.debug("MessageService created new dao instance: " + dao);
        }
        
        
        
        
		
	}

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
    	
        log.debug("gcm MessageService onStartCommand.....processing=" + processing);
        
        // Without connectivity the command is dropped: processing, requestId and the alarm are
        // left unchanged.
        if (!Analytics.isConnectionActive(this)) {
        	log.debug("gcm MessageService cannot proceed because there is no connectivity.");
        }
        else if (!processing) {
        	// Only the start id of a run that actually starts is kept; ignored starts do not
        	// change requestId.
        	requestId = startId;
        	
            log.debug("gcm MessageService not processing,let's start process...setting processing=true");
            
            processing = true;
            // The alarm is scheduled on every accepted start, before the sync thread runs.
            NotificationManager.getInstance().scheduleAlarm();
            
            retryCount = 0;
            if (intent != null) {
            	retryCount = intent.getIntExtra("NUM_RETRIES", 0);
            }
            
            MessageSyncRunnable r = new MessageSyncRunnable(this);
            Thread t = new Thread(null, r, "MessageServiceThread");
            t.start();
            
        }        
        
        return START_NOT_STICKY;
    }

    // merges the server inbox into the local database and reports local deletes and reads back to the server
    void synchInbox(List<Message> serverInbox) {
        log.debug("gcm MessageService synchInbox, serverInbox=" + serverInbox);
        if (serverInbox != null) {
            try {
                Map<String, Message> localMessages = dao.getMessagesByServerId();
                // With an empty local table every server message is inserted as is and a broadcast
                // is sent, even when the server inbox is empty too.
                if (localMessages != null && localMessages.size() <= 0) {
                    dao.insertMessages(serverInbox);
                    log.debug("gcm MessageService synchInbox, no messages in db, inserted all messages from server to db.");
                    sendInboxChangedBroadcast();
                }
                else {
                    List<Message> messagesToUpdate = new ArrayList<Message>();
                    List<Message> messagesToInsert = new ArrayList<Message>();
                    List<Message> messagesToDelete = new ArrayList<Message>();
                    List<Message> messagesToMarkAsRead = new ArrayList<Message>();
                    // Only server messages with a non-empty server id are compared, and the first
                    // matching branch wins, so each lands in at most one list. A local message
                    // that is read while the server copy is unread and has also changed goes only
                    // to messagesToMarkAsRead. Local messages whose ids are absent from the server
                    // inbox are left alone.
                    for (Message serverMessage : serverInbox) {
                        log.debug("serverMsg = " + serverMessage.toString());
                        String serverId = serverMessage.getServerId();
                        if (!StringUtils.isEmpty(serverId)) {
                            Message localMessage = localMessages.get(serverId);
                            if (localMessage == null) {
                                messagesToInsert.add(serverMessage);
                            }
                            else if (localMessage.isDeleted() && !serverMessage.isDeleted()) {
                                messagesToDelete.add(localMessage);
                            }
                            else if (localMessage.isRead() && !serverMessage.isRead()) {
                                messagesToMarkAsRead.add(localMessage);
                            }
                            else if (Message.messageDataChanged(serverMessage, localMessage)) {
                                messagesToUpdate.add(serverMessage);
                            }
                        }
                    }
                    log.debug("gcm MessageService upsertMessages, mesagesToInsert:" + messagesToInsert.size());
                    dao.insertMessages(messagesToInsert);
                    log.debug("gcm MessageService upsertMessages, messagesToUpdate:" + messagesToUpdate.size());
                    dao.updateMessages(messagesToUpdate);
                    // Only inserts or updates trigger the broadcast; the deletes and reads below
                    // send none.
                    if (!StringUtils.isEmpty(messagesToInsert) || !StringUtils.isEmpty(messagesToUpdate)) {
                        sendInboxChangedBroadcast();
                    }
                    log.debug("gcm MessageService synchInbox finished inserting and updating messages.");

                    // A failed local delete or mark is only logged, and the action is still sent
                    // to the server.
                    for (Message message : messagesToDelete) {
                        log.debug("MessageService deleteMessage, message=" + message);
                        try {
                            dao.deleteMessage(message);
                        }
                        catch (SQLException e) {
                            log.debug("MessageService unable to deleteMessage, because of exception: " + e);
                        }
                        updateMessage2(message, MessageAction.DELETE);
                    }
                    for (Message message : messagesToMarkAsRead) {
                        log.debug("MessageService markMessageAsRead, " + message);
                        try {
                            dao.markMessageAsRead(message);
                        }
                        catch (SQLException e) {
                            log.debug("MessageService unable to markMessageAsRead, because of exception: " + e);
                        }
                        updateMessage2(message, MessageAction.MARK_AS_READ);
                    }
                }
            }
            catch (SQLException e) {
                log.debug("gcm MessageService synchInbox had SQLException:" + e.getMessage());
            }
        }
    }
    
	
	final void sendInboxChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.obrenor.mobile.INBOX_CHANGED");
		intent.putExtra("REQUEST_ID", requestId);
		localBroadcastManager.sendBroadcast(intent);
	}
	
	
	
    /**
     * Sends one action for one message, identified by its server id. future.get() blocks until the
     * server replies, so each delete or read in synchInbox waits for its own round trip.
     */
    final void updateMessage2(Message message, MessageAction action) {
        Map<RequestParam,Object> request = new HashMap<RequestParam, Object>();
        request.put(RequestParam.MESSAGE_ID, message.getServerId());
		request.put(RequestParam.ACTION, action);
		
		try {
			Future<Boolean> future = (Future<Boolean>) webService.submit(ServiceType.UPDATE_MESSAGE, request);
			log.debug("MessageService, updateMessage(), future=" + future);
			
			Boolean successful = future.get();
	  		log.debug("MessageService, updateMessage(), successful=" + successful);
		}
		catch (Exception e) {
			log.debug("MessageService, updateMessage() exception, e=" + e);
			StringUtils.handleException("MessageService", e);
		}
    }

}
