/*
 * Base for Cast API calls run through a GoogleApiClient. Each call is bound to the api key
 * com.google.android.gms.cast.a_2.j and to a CastClient.
 */
package app.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class CastRequestImpl<R extends Result> extends BaseImplementation.ApiMethodImpl<R, CastClient> {
    public CastRequestImpl(GoogleApiClient googleApiClient) {
        super(com.google.android.gms.cast.a_2.j, googleApiClient);
    }

    // Any error code fails the request with status 2001
    public final void setFailure(int errorCode) {
        // createFailedResult builds a result of type R for the status, and setResult delivers it
        // to whoever waits on the request.
        setResult(createFailedResult(new Status(2001)));
    }
}
