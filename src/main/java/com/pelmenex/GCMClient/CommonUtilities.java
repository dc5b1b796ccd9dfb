package com.pelmenex.GCMClient;

import android.content.Context;
import android.content.Intent;

/**
 * GCM helpers shared by GCMIntentService and DemoActivity.
 */
public final class CommonUtilities {

	/** The action DemoActivity's receiver listens for. */
	public static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Tells the UI to show a message: broadcasts it with DISPLAY_MESSAGE_ACTION.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
