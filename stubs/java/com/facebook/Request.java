// Stand-in for the Facebook SDK 3.x Request (no network): a /me request completes on the main looper with no user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final GraphUserCallback callback;

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		newMeRequest(session, callback).executeAsync();
	}

	/** No network here, so the callback gets no user. */
	public void executeAsync() {
		if (callback != null)
			new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, new Response()));
	}
}
