package com.pelmenex.GCMClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

/**
 * Wraps GCM setup: the constructor does all the work, so creating an instance registers the
 * receiver and starts registration immediately.
 */
public  class DemoActivity  {
	private Context mycontext;

	AsyncTask<Void, Void, Void> mRegisterTask;

	public DemoActivity(Context con) {
		mycontext=con.getApplicationContext();
		
		checkNotNull(WebService.URL, "SERVER_URL");
		checkNotNull("YOUR_SENDER_ID", "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(mycontext);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(mycontext);

		// The receiver only gets broadcasts whose action is exactly this string.
		mycontext.registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
		final String regId = GCMRegistrar.getRegistrationId(mycontext);
		// An empty id means the device has no GCM registration yet. Otherwise only the app server
		// side is checked and, if needed, repeated.
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(mycontext, "YOUR_SENDER_ID");
		} else {
			// Device is already registered on GCM, check server.
			if (!GCMRegistrar.isRegisteredOnServer(mycontext)) {

				// Try to register again, but not in the UI thread.
				 final Context context =mycontext;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(context,
								regId);
						// At this point all attempts to register with the app
						// server failed, so we need to unregister the device
						// from GCM.
						if (!registered) {
							// If the app server failed, the GCM registration is dropped too, so
							// the device is not left registered with GCM alone.
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// A null field means no server registration task is running.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
	

}
	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Fails fast when a required setting is null. The message is R.string.error_config formatted
	 * with the setting name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(mycontext
					.getString(R.string.error_config, name));
		}
	}
}
