// Stand-in for the Facebook SDK 3.x Session (no network, no Facebook account here): a new session is CREATED, and opening it is cancelled and leaves it closed.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}

	private static Session activeSession;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new session the active one and opens it for reading; with no login UI allowed there is nothing to open it with. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI)
			return null;
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request);
	}

	public void openForPublish(OpenRequest request) {
		open(request);
	}

	/** There is no Facebook account on this device, so the login is cancelled: OPENING, then CLOSED_LOGIN_FAILED. */
	private void open(OpenRequest request) {
		if (state != SessionState.CREATED)
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not new.");
		if (request.callback != null)
			addCallback(request.callback);
		setState(SessionState.OPENING, null);
		setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in attempt aborted."));
	}

	/** The callbacks hear of each state on the main looper, as with the real SDK. */
	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			handler.post(() -> callback.call(this, newState, exception));
	}

	/** A session here never gets a token, so it is never open. */
	public boolean isOpened() {
		return false;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void close() {
		if (!isClosed())
			setState(SessionState.CLOSED, null);
	}

	public void closeAndClearTokenInformation() {
		close();
	}

	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	public String getAccessToken() {
		return null;
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** No login activity is ever started, so no result is this session's. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
