// Stand-in for the GCM client helper's GCMBroadcastReceiver: passes GCM intents on to <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	static final String SERVICE = ".GCMIntentService";

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + SERVICE);
		context.startService(intent);
	}
}
