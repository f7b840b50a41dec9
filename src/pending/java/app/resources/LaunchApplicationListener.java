/*
 * Completion listener for launching an application: when the task finishes, it passes the task to
 * CastSession under the label "launchApplication", using the owning controller's session.
 */
package app.resources;

import tasks.CompletionListener;
import tasks.Task;

public final class LaunchApplicationListener implements CompletionListener {

    public final CastConnectionControllerImpl owner;

    @Override
    public final void onComplete(Task task) {
        CastSession.onApplicationTaskComplete(this.owner.sessionManager, "launchApplication", task);
    }

    public LaunchApplicationListener(CastConnectionControllerImpl castConnectionControllerImpl) {
        this.owner = castConnectionControllerImpl;
    }
}
