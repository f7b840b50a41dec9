/*
 * Maps the remote stub's cancel and finish notifications onto onCancel and onFinish of a single
 * CancelableCallback, which is held privately and fixed at construction.
 */
package app.map;

import app.maps.ipc.CancelableTaskStub;

final class CancelableTaskAdapter extends CancelableTaskStub {

    private final MapController.CancelableCallback callback;

    CancelableTaskAdapter(final MapController.CancelableCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancelTask() {
        callback.onCancel();
    }

    @Override
    public final void onFinishTask() {
        callback.onFinish();
    }
}
