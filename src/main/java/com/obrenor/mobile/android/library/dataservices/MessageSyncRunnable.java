package com.obrenor.mobile.android.library.dataservices;

import android.content.Intent;

import com.obrenor.app.ServiceType;
import com.obrenor.app.api.RequestParam;
import com.obrenor.app.model.Message;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One inbox sync of the service, on its own thread: the server's inbox is merged into the local
 * one. A failed request starts the service again, up to MAX_RETRIES times.
 */
final class MessageSyncRunnable implements Runnable {
    static final int MAX_RETRIES = 3;
    private static final Logger log = LoggerFactory.getLogger(MessageSyncRunnable.class);
    private final MessageService service;

    MessageSyncRunnable(MessageService service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        boolean retry = false;
        try {
            List<Message> inbox = (List<Message>) service.webService
                    .submit(ServiceType.GET_INBOX_MESSAGES, new HashMap<RequestParam, Object>()).get();
            service.synchInbox(inbox);
        } catch (Exception e) {
            log.debug("MessageService inbox request failed (retry {}): {}", service.retryCount, e.toString());
            retry = service.retryCount < MAX_RETRIES;
        } finally {
            service.processing = false;
        }
        if (retry) {
            service.startService(new Intent(service, MessageService.class).putExtra("NUM_RETRIES", service.retryCount + 1));
        } else {
            service.stopSelf(service.requestId);
        }
    }
}
