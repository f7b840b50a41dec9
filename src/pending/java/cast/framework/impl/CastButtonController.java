/*
 * Keeps one ImageView in step with the current cast session. The button starts disabled. Attaching
 * a session in e() registers a ProxyCallback, whose f() calls updateState again. f() disables the
 * button and removes that callback. updateState reads the stored session, enables the button from
 * the remote client's state, and sets the selected flag and content description from the session's
 * G().
 */
package cast.framework.impl;

import android.content.Context;
import android.widget.ImageView;

import media.cast.g_2;

/**
 * Updates an {@link ImageView} for the current cast session.
 */
public final class CastButtonController extends mi.a_2 {
    private final ImageView button;
    private final Context context;
    private final String inactiveDescription;
    private final String activeDescription;
    private com.google.android.gms.cast.a_2.d_2 callback;

    public CastButtonController(ImageView castButton, Context applicationContext) {

        this.button = castButton;
        // Keeps the application context, not the passed one, for string lookups and session
        // queries.
        this.context = applicationContext.getApplicationContext();
        this.inactiveDescription = this.context.getString(ii.l_2.i_2.v);
        this.activeDescription = this.context.getString(ii.l_2.i_2.N);
        // Stays disabled until a session is attached and updateState finds a usable client.
        this.button.setEnabled(false);
        this.callback = null;
    }

    @Override
    public final void c() {
        updateState();
    }

    @Override
    public final void d() {
        this.button.setEnabled(false);
    }

    @Override
    public final void e(ii.e_2 castSession) {
        // The callback is built once and reused, so the instance registered in e() is the same one
        // f() removes.
        if (this.callback == null) {
            this.callback = new ProxyCallback(this);
        }

        // The superclass handles the session first; the callback is registered and the state
        // refreshed only after that.
        super.e(castSession);
        castSession.x(this.callback);
        updateState();
    }

    @Override
    public final void f() {
        this.button.setEnabled(false);

        // The callback is removed from whichever session this lookup returns; if it returns null,
        // nothing is removed.
        ii.e_2 storedCastSession = ii.c_2.k(this.context).i().d();

        if (storedCastSession != null && this.callback != null) {
            storedCastSession.H(this.callback);
        }

        super.f();
    }

    protected final void updateState() {
        ii.e_2 storedCastSession = ii.c_2.k(this.context).i().d();

        // With no stored session, or when its e() is false, the button is just disabled and its
        // selection and description stay as they were.
        if (storedCastSession != null && storedCastSession.e()) {
            g_2 remoteMediaClient = b();

            // Enabled only when b() returns a client and that client's r() is true.
            if (remoteMediaClient != null && remoteMediaClient.r()) {
                this.button.setEnabled(true);
            } else {
                this.button.setEnabled(false);
            }

            // G() drives both the selected state and the text, e.g. true gives selected plus the
            // active description.
            boolean isActive = storedCastSession.G();
            this.button.setSelected(isActive);

            this.button.setContentDescription(isActive
                    ? this.activeDescription
                    : this.inactiveDescription);
        } else {
            this.button.setEnabled(false);
        }
    }
}
