/*
 * Holds shared client keys for the Cast clients, a UTF-8 charset and the multizone namespace
 * string, all set once when the class loads.
 */
package app.cast;

import com.google.android.gms.common.api.Api;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

import androidx.annotation.Nullable;
import cast.framework.impl.MediaClient;
import cast.framework.impl.ProxyClient;

/**
 * Constants and Keys for the app.cast package
 */
public final class CastConstants {

    public static final Api.ClientKey<CastClientImpl> CAST_CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.ClientKey<SessionClient> SESSION_CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.ClientKey<ProxyClient> PROXY_CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.ClientKey<MediaClient> MEDIA_CLIENT_KEY = new Api.ClientKey<>();
    /**
     * These two keys are raw types, so clients looked up with them come back untyped and need a
     * cast.
     */
    public static final Api.ClientKey DEVICE_CLIENT_KEY = new Api.ClientKey<>();
    public static final Api.ClientKey SETTINGS_CLIENT_KEY = new Api.ClientKey<>();

    @Nullable
    public static final Charset UTF8;
    public static final String MULTIZONE_NAMESPACE;

    static {
        // A failure to find UTF-8 is swallowed and leaves UTF8 null, which is why it is marked
        // Nullable; callers must check it.
        Charset charset = null;
        try {
            charset = Charset.forName("UTF-8");
        } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) { }
        UTF8 = charset;
        // The namespace is stored as CastUtils.formatNamespace returns it, not as the literal.
        MULTIZONE_NAMESPACE = CastUtils.formatNamespace("com.google.cast.multizone");
    }
}
