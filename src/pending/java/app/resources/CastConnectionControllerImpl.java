/*
 * Carries out connection commands for a CastSession. Each command first checks that the session
 * has a Cast API object, then submits a write task built from a remote call and a numeric method
 * key. Results of launch and join come back through completion listeners, which report the task to
 * CastSession under the name of the operation. Stop has no listener, so its result is not passed
 * on from here. Changes to the reconnection status go straight to CastSession.
 */
package app.resources;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.a0_2;
import com.google.android.gms.cast.l0_2;
import com.google.android.gms.cast.r2_2;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;

import cast.internal.CastClient;

import tasks.TaskCompletionSource;

final class CastConnectionControllerImpl extends CastConnectionControllerStub {

    /**
     * Shared with the completion listeners, which read it to report task results.
     */
    final CastSession sessionManager;

    CastConnectionControllerImpl(CastSession castSession, ConnectionControllerMarker marker) {
        this.sessionManager = castSession;
    }

    @Override
    public final void setReconnectionStatus(int i) {
        // Forwards the status unchanged; CastSession applies it.
        CastSession.updateReconnectionStatus(this.sessionManager, i);
    }

    @Override
    public final void stopSession(String str) {
        // With no API object the command is dropped without a sign: no task, no callback, no
        // exception.
        if (CastSession.getCastApi(this.sessionManager) != null) {
            r2_2 api = CastSession.getCastApi(this.sessionManager);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            l0_2 castApi = (l0_2) api;
            // The lambda captures str and hands it to the remote call along with the client and
            // completion source that the task framework provides.
            castApi.doWrite(builder.run((RemoteCall<CastClient, TaskCompletionSource>) (client, taskCompletionSource) -> castApi.L(str, client, taskCompletionSource)).setMethodKey(8409).build());
        }
    }

    @Override
    public final void launchApplication(String str, LaunchOptions launchOptions) {
        if (CastSession.getCastApi(this.sessionManager) != null) {
            r2_2 api = CastSession.getCastApi(this.sessionManager);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            l0_2 castApi = (l0_2) api;
            // The listener keeps this controller so it can reach the session once the task
            // finishes, whether it succeeded or failed.
            castApi.doWrite(builder.run((RemoteCall<CastClient, TaskCompletionSource>) (client, taskCompletionSource) -> castApi.F(str, launchOptions, client, taskCompletionSource)).setMethodKey(8406).build()).addOnCompleteListener(new LaunchApplicationListener(this));
        }
    }

    @Override
    public final void joinApplication(String str, String str2) {
        if (CastSession.getCastApi(this.sessionManager) != null) {
            r2_2 api = CastSession.getCastApi(this.sessionManager);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            l0_2 castApi = (l0_2) api;
            // Here the remote call is an a0_2 object built from the API and both strings, rather
            // than a lambda.
            castApi.doWrite(builder.run(new a0_2(castApi, str, str2, null)).setMethodKey(8407).build()).addOnCompleteListener(new JoinApplicationListener(this));
        }
    }
}
