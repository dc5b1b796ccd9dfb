/*
 * Receives push events from the GCM library and turns each message into both an app-wide
 * notification record and a system notification. onMessage copies the message extras into fields
 * and adds a NotificationItem to the list GlobalData keeps under the hook guid.
 * generateNotification then reads those same fields, hookguid and hookid, to build the tap intent
 * and the notification id. Each notification is followed by two badge broadcasts. Registration
 * results go to ServerUtilities and are echoed through CommonUtilities.displayMessage.
 */
package com.pelmenex.welcome;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.pelmenex.GCMClient.CommonUtilities;
import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.GCMClient.ServerUtilities;
import com.pelmenex.util.GlobalData;
import com.pelmenex.viewhook.ViewHookActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GCMIntentService extends GCMBaseIntentService {
	private String message;
	private String touserid;
	private String fromuserid;
	private String hookid;
	private String notificationtype;
	private String isown;
	private String hookguid;
	/**
	 * Kept for the life of the service instance. Each message first refreshes it from GlobalData,
	 * so entries from earlier messages stay in it.
	 */
	private HashMap<String, ArrayList<NotificationItem>> notification = new HashMap<String, ArrayList<NotificationItem>>();

	ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
	private GlobalData gdata;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context,getString(R.string.gcm_registered));
		// Passes the new registration id to the app server through ServerUtilities.
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context,getString(R.string.gcm_unregistered));
	}

	@Override
	protected void onMessage(Context context, Intent data) {

		message = data.getStringExtra("message");
		touserid = data.getStringExtra("to-user-id");
		fromuserid = data.getStringExtra("from-user-id");
		hookid = data.getStringExtra("hook-id");
		notificationtype = data.getStringExtra("notification-type");
		isown = data.getStringExtra("is-own-hook");
		hookguid = data.getStringExtra("hook-guid");
		
		gdata = (GlobalData) getApplicationContext();
		items = new ArrayList<NotificationItem>();
		// The new item goes first and earlier items for the same guid are appended after it. A
		// guid holding [B, A] that receives C becomes [C, B, A].
		items.add(new NotificationItem(message, touserid, fromuserid, hookid,notificationtype, isown,hookguid));

		if (gdata.getNotifications().get(hookguid) != null) {
			items.addAll(gdata.getNotifications().get(hookguid));
		}
		// Copies every current GlobalData entry, then replaces only this guid's list before
		// storing the map back.
		notification.putAll(gdata.getNotifications());
		notification.put(hookguid, items);
		gdata.setNotifications(notification);

		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		// No extras arrive here, so generateNotification uses the hookguid and hookid left by the
		// last onMessage on this instance, or null if none arrived.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
		
	}

	@Override
	public void onError(Context context, String errorId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        
        String title = context.getString(R.string.app_name);
        
        // Tapping opens ViewHookActivity with the hook guid. The flags reuse an existing instance
        // at the top of the task instead of stacking a new one.
        Intent notificationIntent = new Intent(context, ViewHookActivity.class);
        notificationIntent.putExtra("HOOKID",hookguid);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A time-based request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the HOOKID extra of earlier ones.
        int requestID = (int) System.currentTimeMillis();
		PendingIntent intent = PendingIntent.getActivity(context,requestID, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        // A numeric hook id makes later notifications for the same hook replace earlier ones. A
        // missing or non-numeric id falls back to 0, which all such notifications share.
        int notifyId = 0;
        try {
            notifyId = Integer.parseInt(hookid);
        } catch (NumberFormatException e) {
            // no numeric hook id available; use the default id
        }
        notificationManager.notify(notifyId, notification);
        calllReciever(context);
	}
	

	/**
	 * Sends the two badge actions as plain broadcasts so any registered receiver can refresh its
	 * counters.
	 */
	public void calllReciever(Context context) {
		Intent intentNew = new Intent("DISPLAY_BADGE_ACTION");
		context.sendBroadcast(intentNew);
		
		Intent intentlist= new Intent("DISPLAY_LISTBADGE_ACTION");
		context.sendBroadcast(intentlist);
		
	}
	public void callCrashReport(Context context){
	}


}
