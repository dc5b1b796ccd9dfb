// Stand-in for the GCM client helper's GCMRegistrar (no GCM server): keeps a registration id in SharedPreferences and hands it to <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Every device here can use GCM. */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Registers at once: stores an id made from the package and senders, then delivers it as GCM would. */
	public static void register(Context context, String... senderIds) {
		String key = context.getPackageName() + ":" + String.join(",", senderIds);
		String regId = "APA91" + Integer.toHexString(key.hashCode());
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		deliver(context, "registration_id", regId);
	}

	/** Unregisters at once: forgets the id, then tells the app as GCM would. */
	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).commit();
		deliver(context, "unregistered", context.getPackageName());
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static void deliver(Context context, String extra, String value) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra(extra, value);
		intent.setClassName(context, context.getPackageName() + GCMBroadcastReceiver.SERVICE);
		context.startService(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
