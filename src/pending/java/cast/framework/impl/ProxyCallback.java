/*
 * Callback that CastButtonController registers on its session; each f() call re-runs that
 * controller's updateState.
 */
package cast.framework.impl;

final class ProxyCallback extends com.google.android.gms.cast.a_2.d_2 {
    final CastButtonController controller;

    @Override
    public final void f() {
        this.controller.updateState();
    }

    ProxyCallback(CastButtonController castButtonController) {
        this.controller = castButtonController;
    }
}
