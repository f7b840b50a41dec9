/*
 * Implements a_2.b_2 by forwarding each call to the client that the GoogleApiClient holds under
 * oi.k_2.a. The getters and the void methods call that client directly and finish before
 * returning. Every method returning a PendingResult instead queues a request object through
 * client.execute and reports its outcome later. h, k and n all funnel into v with nulls for what
 * they omit, and t builds LaunchOptions before taking the same j2_2 path as o.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ShowFirstParty;

import java.io.IOException;

public final class o2_2 implements a_2.b_2 {

	@Override
	public final int a(GoogleApiClient client) throws IllegalStateException {
		// Returns the client's answer unchanged; nothing is cached here, so each call asks the
		// client again.
		return (client.getClient(oi.k_2.a)).I();
	}

	@Override
	public final PendingResult<Status> b(GoogleApiClient client) {
		return client.execute(
			new m2_2(this, client));
	}

	@Override
	public final void c(GoogleApiClient client, boolean mute) throws IOException, IllegalStateException {
		try {
			(client.getClient(oi.k_2.a)).v(mute);
		} catch (RemoteException e) {
			// The RemoteException is dropped rather than chained, so callers get only an
			// IOException with this message; i, j, m and u convert failures the same way.
			throw new IOException("service error");
		}
	}

	@Override
	public final PendingResult<Status> d(GoogleApiClient client) {
		return client.execute(
			new l2_2(this, client));
	}

	@androidx.annotation.Nullable
	@Override
	public final String e(GoogleApiClient client) throws IllegalStateException {
		return (client.getClient(oi.k_2.a)).Q();
	}

	@androidx.annotation.Nullable
	@Override
	public final ApplicationMetadata f(GoogleApiClient client) throws IllegalStateException {
		return (client.getClient(oi.k_2.a)).K();
	}

	@Override
	public final boolean g(GoogleApiClient client) throws IllegalStateException {
		return (client.getClient(oi.k_2.a)).z();
	}

	@Override
	public final PendingResult<a_2.a_3> h(GoogleApiClient client, String applicationId) {
		// Same as n with a null session id.
		return this.v(client, applicationId, null, null);
	}

	@Override
	public final void i(GoogleApiClient client, String statusText) throws IOException, IllegalArgumentException {
		try {
			(client.getClient(oi.k_2.a)).q(statusText);
		} catch (RemoteException e) {
			throw new IOException("service error");
		}
	}

	@Override
	public final void j(GoogleApiClient client) throws IOException, IllegalStateException {
		try {
			(client.getClient(oi.k_2.a)).r();
		} catch (RemoteException e) {
			throw new IOException("service error");
		}
	}

	@Override
	public final PendingResult<a_2.a_3> k(GoogleApiClient client) {
		// Passes neither an application id nor a session id to v.
		return this.v(client, null, null, null);
	}

	@Override
	public final PendingResult<Status> l(GoogleApiClient client, String namespace) {
		// l and p put their namespace, and for p also the message, into n2_2 and h2_2 requests
		// that are queued the same way.
		return client.execute(
			new n2_2(this, client, namespace));
	}

	@Override
	public final void m(GoogleApiClient client, double volume) throws IOException, IllegalArgumentException, IllegalStateException {
		// The volume goes to the client unchanged.
		try {
			(client.getClient(oi.k_2.a)).w(volume);
		} catch (RemoteException e) {
			throw new IOException("service error");
		}
	}

	@Override
	public final PendingResult<a_2.a_3> n(GoogleApiClient client, String applicationId, String sessionId) {
		return this.v(client, applicationId, sessionId, null);
	}

	@Override
	public final PendingResult<a_2.a_3> o(GoogleApiClient client, String applicationId, LaunchOptions launchOptions) {
		return client.execute(
			new j2_2(this, client, applicationId, launchOptions));
	}

	@Override
	public final PendingResult<Status> p(GoogleApiClient client, String namespace, String message) {
		return client.execute(
			new h2_2(this, client, namespace, message));
	}

	@Override
	public final double q(GoogleApiClient client) throws IllegalStateException {
		return (client.getClient(oi.k_2.a)).H();
	}

	@Override
	public final int r(GoogleApiClient client) throws IllegalStateException {
		return (client.getClient(oi.k_2.a)).J();
	}

	@Override
	public final PendingResult<a_2.a_3> s(GoogleApiClient client, String applicationId) {
		return client.execute(
			new i2_2(this, client, applicationId));
	}

	@Deprecated
	@Override
	public final PendingResult<a_2.a_3> t(
		GoogleApiClient client, String applicationId, boolean relaunchIfRunning) {
		// Only the relaunch flag is set, through the builder's e; every other option keeps the
		// builder's default, and the request then matches what o would send with those options.
		LaunchOptions.a_2 builder = new LaunchOptions.a_2();
		builder.e(relaunchIfRunning);
		LaunchOptions launchOptions = builder.a();
		return client.execute(new j2_2(this, client, applicationId, launchOptions));
	}

	@Override
	public final void u(GoogleApiClient client, String namespace, a_2.e_2 callback) throws IOException, IllegalStateException {
		try {
			(client.getClient(oi.k_2.a)).u(namespace, callback);
		} catch (RemoteException e) {
			throw new IOException("service error");
		}
	}
	@ShowFirstParty
	public final PendingResult<a_2.a_3> v(GoogleApiClient client, @androidx.annotation.Nullable String applicationId, @androidx.annotation.Nullable String sessionId, @androidx.annotation.Nullable zzbq options) {
		// Builds one k2_2 from the application and session ids and queues it, so the outcome
		// arrives as an a_2.a_3 through the PendingResult.
		k2_2 request = new k2_2(this, client, applicationId, sessionId, null);
		return client.execute(request);
	}
}
