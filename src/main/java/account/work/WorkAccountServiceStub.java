/*
 * Base for the service-side implementation, with asInterface choosing between an in-process object
 * and a proxy.
 */
package account.work;

import android.os.IBinder;
import android.os.IInterface;

import auth.identity.internal.BaseStub;

public abstract class WorkAccountServiceStub extends BaseStub implements WorkAccountService {


    public static WorkAccountService asInterface(IBinder binder) {
        WorkAccountServiceProxy workAccountServiceProxy;
        if (binder == null) {
            return null;
        }
        // If the binder lives in this process under the same descriptor, the local object is
        // returned directly. Otherwise each call to asInterface wraps the binder in a new
        // WorkAccountServiceProxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.account.IWorkAccountService");
        if (localInterface instanceof WorkAccountService) {
            return (WorkAccountService) localInterface;
        }
        workAccountServiceProxy = new WorkAccountServiceProxy(binder);
        return workAccountServiceProxy;
    }

    protected WorkAccountServiceStub() {
        super("com.google.android.gms.auth.account.IWorkAccountService");
    }
}
