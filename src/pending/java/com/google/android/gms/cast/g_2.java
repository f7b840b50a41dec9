/*
 * Deprecated media player that wraps a CastManager and turns each command into a request object
 * handed to GoogleApiClient.execute. Each command returns a PendingResult that completes when the
 * request finishes. Convenience overloads fill in defaults and delegate to the fullest overload.
 * State getters read the manager under the lock a, and the static helpers give same-package
 * request classes access to the manager, the lock and the callback. The helpers also fire
 * whichever of the four optional listeners is set.
 */
package com.google.android.gms.cast;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cast.CastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import org.json.JSONObject;

/**
 * Incoming channel messages arrive through a(). The device and namespace are ignored, and only the
 * message text is passed to the manager.
 */
@Deprecated
@SuppressLint("MissingRemoteException")
public class g_2 implements com.google.android.gms.cast.a_2.e_2 {
    public static final int i = 0;
    public static final int j = 1;
    public static final int k = 2;
    public static final int l = 0;
    public static final int m = 2100;
    public static final int n = 2101;
    public static final int o = 2102;
    public static final int p = 2103;
    @NonNull
    public static final String h = CastManager.NAMESPACE;

    /**
     * One slot per listener kind. A setter replaces any earlier listener, and null clears the slot
     * so the matching fire helper does nothing.
     */
    @Nullable
    private c_2 d;
    @Nullable
    private d_2 e;
    @Nullable
    private b_2 f;
    @Nullable
    private e_2 g;
    /**
     * Guards reads of the manager's state. Y exposes it so same-package classes can synchronize on
     * the same object.
     */
    private final Object a;
    private final CastManager b;
    private final x1_2 c;

    /**
     * The media listener and callback receive this before the constructor returns. Assigning c
     * before addCallback makes the registered callback the same object W returns.
     */
    public g_2() {
        CastManager castManager = new CastManager(null);
        this.a = new Object();
        this.b = castManager;
        this.b.setMediaListener(new i1_2(this));
        this.c = new x1_2(this);
        this.b.addCallback(this.c);
    }

    public void K(@Nullable b_2 listener) {
        this.f = listener;
    }

    public void L(@Nullable c_2 listener) {
        this.d = listener;
    }

    public void M(@Nullable d_2 listener) {
        this.e = listener;
    }

    public void N(@Nullable e_2 listener) {
        this.g = listener;
    }

    @Override
    public void a(@NonNull CastDevice castDevice, @NonNull String namespace, @NonNull String message) {
        this.b.handleMessage(message);
    }

    /**
     * Each getter holds lock a, so a read cannot run while other code holds the lock obtained from
     * Y.
     */
    public long b() {
        synchronized (this.a) {
            return this.b.getApproximateStreamPosition();
        }
    }

    @Nullable
    public MediaInfo c() {
        synchronized (this.a) {
            return this.b.getMediaInfo();
        }
    }

    @Nullable
    public MediaStatus d() {
        synchronized (this.a) {
            return this.b.getMediaStatus();
        }
    }

    public long f() {
        synchronized (this.a) {
            return this.b.getLastSeekPosition();
        }
    }

    /**
     * Unlike the other getters, this one reads without taking the lock.
     */
    @NonNull
    public String e() {
        return this.b.getNamespace();
    }

    /**
     * g, h, i and j each delegate to k, filling autoplay true, position -1L and null track ids or
     * custom data where omitted. For example, g(client, info) equals k(client, info, true, -1L,
     * null, null).
     */
    @NonNull
    public PendingResult<a_2> g(@NonNull GoogleApiClient client, @NonNull MediaInfo info) {
        return k(client, info, true, -1L, null, null);
    }

    @NonNull
    public PendingResult<a_2> h(@NonNull GoogleApiClient client, @NonNull MediaInfo info, boolean autoplay) {
        return k(client, info, autoplay, -1L, null, null);
    }

    @NonNull
    public PendingResult<a_2> i(@NonNull GoogleApiClient client, @NonNull MediaInfo info, boolean autoplay, long playPosition) {
        return k(client, info, autoplay, playPosition, null, null);
    }

    @NonNull
    public PendingResult<a_2> j(@NonNull GoogleApiClient client, @NonNull MediaInfo info, boolean autoplay, long playPosition, @Nullable JSONObject customData) {
        return k(client, info, autoplay, playPosition, null, customData);
    }

    @NonNull
    public PendingResult<a_2> k(@NonNull GoogleApiClient client, @NonNull MediaInfo info, boolean autoplay, long playPosition, @Nullable long[] activeTrackIds, @Nullable JSONObject customData) {
        // All parameters are captured in the n1_2 request. execute hands it to the client and
        // returns at once, without waiting for the command to finish.
        return client.execute(new n1_2(this, client, info, autoplay, playPosition, activeTrackIds, customData));
    }

    @NonNull
    public PendingResult<a_2> l(@NonNull GoogleApiClient client) {
        return m(client, null);
    }

    @NonNull
    public PendingResult<a_2> m(@NonNull GoogleApiClient client, @Nullable JSONObject customData) {
        return client.execute(new p1_2(this, client, customData));
    }

    @NonNull
    public PendingResult<a_2> n(@NonNull GoogleApiClient client) {
        return o(client, null);
    }

    @NonNull
    public PendingResult<a_2> o(@NonNull GoogleApiClient client, @Nullable JSONObject customData) {
        return client.execute(new r1(this, client, customData));
    }

    @NonNull
    public PendingResult<a_2> p(@NonNull GoogleApiClient client, @NonNull MediaQueueItem item, @NonNull JSONObject customData) throws IllegalArgumentException {
        // Wraps the single item into a one-element array and inserts it with insertBefore 0
        // through s.
        return s(client, new MediaQueueItem[]{item}, 0, customData);
    }

    @NonNull
    public PendingResult<a_2> q(@NonNull GoogleApiClient client, @NonNull MediaQueueItem item, int insertBefore, long playPosition, @Nullable JSONObject customData) {
        return client.execute(new c1_2(this, client, item, insertBefore, playPosition, customData));
    }

    @NonNull
    public PendingResult<a_2> r(@NonNull GoogleApiClient client, @NonNull MediaQueueItem item, int insertBefore, @Nullable JSONObject customData) {
        // Same as q, but with position -1L.
        return q(client, item, insertBefore, -1L, customData);
    }

    @NonNull
    public PendingResult<a_2> s(@NonNull GoogleApiClient client, @NonNull MediaQueueItem[] items, int insertBefore, @Nullable JSONObject customData) throws IllegalArgumentException {
        return client.execute(new b1_2(this, client, items, insertBefore, customData));
    }

    @NonNull
    public PendingResult<a_2> E(@NonNull GoogleApiClient client, @NonNull MediaQueueItem[] items, @Nullable JSONObject customData) {
        return client.execute(new d1_2(this, client, items, customData));
    }

    @NonNull
    public PendingResult<a_2> A(@NonNull GoogleApiClient client, int itemId, @Nullable JSONObject customData) {
        return client.execute(new k1_2(this, client, itemId, customData));
    }

    @NonNull
    public PendingResult<a_2> D(@NonNull GoogleApiClient client, int itemId, @Nullable JSONObject customData) {
        return client.execute(new j1_2(this, client, itemId, customData));
    }

    @NonNull
    public PendingResult<a_2> B(@NonNull GoogleApiClient client, @NonNull int[] itemIds, @Nullable JSONObject customData) throws IllegalArgumentException {
        return client.execute(new e1_2(this, client, itemIds, customData));
    }

    @NonNull
    public PendingResult<a_2> C(@NonNull GoogleApiClient client, @NonNull int[] itemIds, int insertBefore, @Nullable JSONObject customData) throws IllegalArgumentException {
        return client.execute(new f1_2(this, client, itemIds, insertBefore, customData));
    }

    @NonNull
    public PendingResult<a_2> t(@NonNull GoogleApiClient client, int itemId, long playPosition, @Nullable JSONObject customData) {
        return client.execute(new l1_2(this, client, itemId, playPosition, customData));
    }

    @NonNull
    public PendingResult<a_2> u(@NonNull GoogleApiClient client, int itemId, @Nullable JSONObject customData) {
        // Same as t, but with position -1L.
        return t(client, itemId, -1L, customData);
    }

    @NonNull
    public PendingResult<a_2> T(@NonNull GoogleApiClient client) {
        return U(client, null);
    }

    @NonNull
    public PendingResult<a_2> U(@NonNull GoogleApiClient client, @Nullable JSONObject customData) {
        return client.execute(new q1(this, client, customData));
    }

    @NonNull
    public PendingResult<a_2> v(@NonNull GoogleApiClient client, @NonNull MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, @Nullable JSONObject customData) throws IllegalArgumentException {
        return client.execute(new a1_2(this, client, items, startIndex, repeatMode, playPosition, customData));
    }

    @NonNull
    public PendingResult<a_2> w(@NonNull GoogleApiClient client, @NonNull MediaQueueItem[] items, int startIndex, int repeatMode, @Nullable JSONObject customData) throws IllegalArgumentException {
        // Same as v, but with position -1L.
        return v(client, items, startIndex, repeatMode, -1L, customData);
    }

    @NonNull
    public PendingResult<a_2> F(@NonNull GoogleApiClient client) {
        return client.execute(new v1_2(this, client));
    }

    @NonNull
    public PendingResult<a_2> G(@NonNull GoogleApiClient client, long position) {
        // Uses resume state 0 and no custom data; H supplies its own resume state but still no
        // custom data.
        return I(client, position, 0, null);
    }

    @NonNull
    public PendingResult<a_2> H(@NonNull GoogleApiClient client, long position, int resumeState) {
        return I(client, position, resumeState, null);
    }

    @NonNull
    public PendingResult<a_2> I(@NonNull GoogleApiClient client, long position, int resumeState, @Nullable JSONObject customData) {
        return client.execute(new s1(this, client, position, resumeState, customData));
    }

    @NonNull
    public PendingResult<a_2> J(@NonNull GoogleApiClient client, @NonNull long[] trackIds) {
        return client.execute(new y0_2(this, client, trackIds));
    }

    @NonNull
    public PendingResult<a_2> O(@NonNull GoogleApiClient client, boolean muted) {
        return P(client, muted, null);
    }

    @NonNull
    public PendingResult<a_2> P(@NonNull GoogleApiClient client, boolean muted, @Nullable JSONObject customData) {
        return client.execute(new u1_2(this, client, muted, customData));
    }

    @NonNull
    public PendingResult<a_2> x(@NonNull GoogleApiClient client, int itemId, int newIndex, @Nullable JSONObject customData) {
        return client.execute(new m1_2(this, client, itemId, newIndex, customData));
    }

    @NonNull
    public PendingResult<a_2> Q(@NonNull GoogleApiClient client, double volume) throws IllegalArgumentException {
        return R(client, volume, null);
    }

    @NonNull
    public PendingResult<a_2> R(@NonNull GoogleApiClient client, double volume, @Nullable JSONObject customData) throws IllegalArgumentException {
        return client.execute(new t1_2(this, client, volume, customData));
    }

    @NonNull
    public PendingResult<a_2> y(@NonNull GoogleApiClient client, @Nullable JSONObject customData) {
        // y and z both reach updateQueue with the same arguments except the fifth, which is 1 in
        // h1_2 and -1 in g1_2.
        return client.execute(new h1_2(this, client, customData));
    }

    @NonNull
    public PendingResult<a_2> z(@NonNull GoogleApiClient client, @Nullable JSONObject customData) {
        return client.execute(new g1_2(this, client, customData));
    }

    @NonNull
    public PendingResult<a_2> S(@NonNull GoogleApiClient client, @NonNull TextTrackStyle style) {
        return client.execute(new z0_2(this, client, style));
    }

    // Position of the item with the given id in the current media status, or -1.
    static int V(g_2 player, int itemId) {
        MediaStatus mediaStatus = player.d();
        if (mediaStatus != null) {
            for (int index = 0; index < mediaStatus.t2(); index++) {
                MediaQueueItem item = mediaStatus.r2(index);
                if (item != null && item.d2() == itemId) {
                    return index;
                }
            }
        }
        return -1;
    }

    static void Z(g_2 player) {
        // Each fire helper reads the field once into a local, so a setter that clears the field
        // between the check and the call cannot make it call through null.
        b_2 listener = player.f;
        if (listener != null) {
            listener.a();
        }
    }

    static void a0(g_2 player) {
        c_2 listener = player.d;
        if (listener != null) {
            listener.c();
        }
    }

    static void b0(g_2 player) {
        d_2 listener = player.e;
        if (listener != null) {
            listener.b();
        }
    }

    static void c0(g_2 player) {
        e_2 listener = player.g;
        if (listener != null) {
            listener.d();
        }
    }

    /**
     * Static accessors let same-package request classes reach private state; for example, e1_2
     * calls X to get the manager.
     */
    static x1_2 W(g_2 player) {
        return player.c;
    }

    static CastManager X(g_2 player) {
        return player.b;
    }

    static Object Y(g_2 player) {
        return player.a;
    }

    /**
     * Result type of every command; besides the status from Result, it can carry JSON custom data,
     * which may be null.
     */
    @Deprecated
    public interface a_2 extends Result {
        @Nullable
        JSONObject d();
    }

    @Deprecated
    public interface c_2 {
        void c();
    }

    @Deprecated
    public interface d_2 {
        void b();
    }

    @Deprecated
    public interface b_2 {
        void a();
    }

    @Deprecated
    public interface e_2 {
        void d();
    }
}
