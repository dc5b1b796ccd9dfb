// Stand-in for the Facebook SDK 3.x Request (no network): a /me request completes on the main looper with the open session's user (Session.deviceUser), else none.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final GraphUserCallback callback;
	private final GraphUser user;

	private Request(Session session, GraphUserCallback callback) {
		this.callback = callback;
		this.user = session != null && session.isOpened() ? Session.deviceUser : null;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		newMeRequest(session, callback).executeAsync();
	}

	public void executeAsync() {
		if (callback != null)
			new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(user, new Response()));
	}
}
