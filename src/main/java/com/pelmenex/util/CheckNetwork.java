package com.pelmenex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connection. Callers skip their request when it has none.
 */
public class CheckNetwork {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The second argument is unused: every caller passes null. */
	public static boolean isNetworkAvailable(Context context, Object unused) {
		return isNetworkAvailable(context);
	}
}
