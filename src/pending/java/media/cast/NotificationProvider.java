/*
 * Adapts a NotificationController to NotificationBase. The action list and compact-view indices
 * come straight from the controller, and the controller itself can be handed out wrapped in an
 * ObjectWrapper.
 */
package media.cast;

import com.google.android.gms.cast.framework.media.NotificationAction;

import java.util.List;

import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

final class NotificationProvider extends NotificationBase {

    final NotificationController controller;

    @Override
    public final ObjectWrapper getWrappedController() {
        return ObjectWrappers.wrap(this.controller);
    }

    @Override
    public final List<NotificationAction> getNotificationActions() {
        return this.controller.getNotificationActions();
    }

    @Override
    public final int[] getCompactViewActionIndices() {
        return this.controller.getCompactViewActionIndices();
    }

    NotificationProvider(NotificationController notificationController, NotificationTag tag) {
        super();
        this.controller = notificationController;
    }
}
