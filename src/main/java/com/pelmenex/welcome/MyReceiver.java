package com.pelmenex.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the hourly alarm that CallCategoryAndGroup sets: starts MyAlarmService, which refreshes
 * the cached hook pins.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MyAlarmService.class));
	}
}
