package com.pelmenex.util;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.webservice.WebService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Default handler for uncaught exceptions: sends a crash report (crash-report_json) to the server,
 * then hands the exception on to the handler that was in place before.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public UnCaughtException(Context context) {
		this.context = context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof UnCaughtException) {
			previous = ((UnCaughtException) previous).previous;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("UnCaughtException", trace.toString());
		try {
			final String reason = trace.toString();
			// XMLWrite asks for location updates, which need a thread with a Looper
			Thread sender = new Thread() {
				public void run() {
					Looper.prepare();
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("cmd", WebService.CRASH_REPORT));
					nameValuePairs.add(new BasicNameValuePair("guid", new DatabaseItem(context).getSessionGuid()));
					nameValuePairs.add(new BasicNameValuePair("xml", new XMLWrite(context)
							.getDataForCrashReport(context.getClass().getName(), reason)));
					WebService.callWebService(nameValuePairs);
				}
			};
			sender.start();
			sender.join(5000);
		} catch (Throwable e) {
			Log.e("UnCaughtException", "crash report not sent", e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
