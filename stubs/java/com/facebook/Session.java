// Stand-in for the Facebook SDK 3.x Session (no network): a new session is CREATED; opening it signs in the device's Facebook account (deviceUser), or with none is cancelled and leaves it closed.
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
		private List<String> permissions = Collections.emptyList();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession;
	/** The Facebook account signed in on this device (the start or a test sets it); null: none. */
	public static com.facebook.model.GraphUser deviceUser;
	private final List<String> permissions = new ArrayList<String>();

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

	/** OPENING, then OPENED with the asked permissions; with no Facebook account on this device the login is cancelled: CLOSED_LOGIN_FAILED. */
	private void open(OpenRequest request) {
		if (state != SessionState.CREATED)
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not new.");
		if (request.callback != null)
			addCallback(request.callback);
		setState(SessionState.OPENING, null);
		if (deviceUser != null) {
			grant(request.permissions, SessionState.OPENED);
			return;
		}
		setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in attempt aborted."));
	}

	/** Each state is reached, and the callbacks hear of it, on the main looper, as with the real SDK. */
	private void setState(SessionState newState, Exception exception) {
		handler.post(() -> {
			state = newState;
			for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
				callback.call(this, newState, exception);
		});
	}

	private void grant(List<String> asked, SessionState newState) {
		handler.post(() -> permissions.addAll(asked));
		setState(newState, null);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void close() {
		permissions.clear();
		if (!isClosed())
			setState(SessionState.CLOSED, null);
	}

	public void closeAndClearTokenInformation() {
		close();
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	/** An open session's token names its account. */
	public String getAccessToken() {
		return isOpened() ? "FB-" + Integer.toHexString(String.valueOf(deviceUser.getUsername()).hashCode()) : null;
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		requestNewPublishPermissions(request);
	}

	/** The device's account grants them at once: OPENED_TOKEN_UPDATED. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened())
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED);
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
