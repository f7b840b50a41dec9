/*
 * Declares registration of handlers keyed by event class, with executor-delivered, sticky and
 * removable subscriptions.
 */
package app.events;

import java.util.concurrent.Executor;

public interface EventBus {

    <T> void subscribe(Class<T> classType, Executor executor, EventHandler<? super T> deliverTo);

    <T> void unsubscribe(Class<T> classType, EventHandler<? super T> deliverTo);

    <T> void subscribeSticky(Class<T> classType, EventHandler<? super T> callback);
}
