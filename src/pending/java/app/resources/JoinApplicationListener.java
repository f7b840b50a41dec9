/*
 * Completion listener for joining an application: when the task finishes, it passes the task to
 * CastSession under the label "joinApplication", using the session held by the owning controller.
 */
package app.resources;

import tasks.CompletionListener;
import tasks.Task;

public final class JoinApplicationListener implements CompletionListener {

    public final CastConnectionControllerImpl owner;

    @Override
    public final void onComplete(Task task) {
        CastSession.onApplicationTaskComplete(this.owner.sessionManager, "joinApplication", task);
    }

    public JoinApplicationListener(CastConnectionControllerImpl castConnectionControllerImpl) {
        this.owner = castConnectionControllerImpl;
    }
}
