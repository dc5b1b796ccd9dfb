/*
 * Fetches the cached hook pins for the current session and prepares their map markers, all in the
 * background each time the service is started. onStart runs HookPinAsyncTask, which posts the
 * "list-cached-hooks" command with the stored session guid, saves the raw reply to a private file,
 * parses its payload, and stores the pins and pin types in the GlobalData application object. When
 * that task finishes, its onPostExecute starts PinImageLoader, which builds a 45x60 marker bitmap
 * per known pin type and publishes the map to GlobalData on the main thread. The two tasks share
 * the pinTypes and markerTYPE fields, and the second one reads pinTypes only after the first has
 * finished.
 */
package com.pelmenex.welcome;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.Toast;

import com.pelmenex.allhooks.MapXmlParser;
import com.pelmenex.allhooks.PinTypeItem;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.XMLValue;
import com.pelmenex.webservice.WebService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

public class MyAlarmService extends Service {

	private DatabaseItem dbitem;
	private ArrayList<PinTypeItem> pinTypes = new ArrayList<PinTypeItem>();
	private HashMap<String, Bitmap> markerTYPE = new HashMap<String, Bitmap>();

	private GlobalData gdata;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is used only through start
		// requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Created before the task because callHookWebservice reads the session guid from it.
		dbitem = new DatabaseItem(this);
		// doInBackground uses gdata, so it is set before the task starts
		gdata = (GlobalData) getApplicationContext();
		// The parameter array is empty; doInBackground ignores its arguments.
		new HookPinAsyncTask().execute(new String[0]);

		System.out.println("***********************CALL*********************");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	// builds the scaled marker icon for each pin type from local drawables
	private void downloadPinImage() {
		int j;
		// Map keys are the pin type names exactly as parsed. For types "Hooks" and "yelp" the map
		// ends as {HOOK1: green pin, Hooks: purple icon, yelp: Yelp icon}. "Hooks" is matched
		// case-sensitively, so "hooks" falls to the else branch, matches none of the names there
		// and gets no entry, as does any other unknown type.
		for (j = 0; j < pinTypes.size(); j++) {
			if (pinTypes.get(j).getPin_type().equals("Hooks")) {
				Bitmap bitmap = decodeFile(R.drawable.pin_green);
				markerTYPE.put("HOOK1", bitmap);
				// HOOK1 is re-decoded for every "Hooks" entry, but the null check decodes the
				// purple icon only the first time that type appears.
				if (markerTYPE.get(pinTypes.get(j).getPin_type()) == null) {
					bitmap = decodeFile(R.drawable.mhpurple_icon);
					markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
				}
			} else {
				if (markerTYPE.get(pinTypes.get(j).getPin_type()) == null) {
					if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Yelp")) {
						Bitmap bitmap = decodeFile(R.drawable.yelp_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Wiki")) {
						Bitmap bitmap = decodeFile(R.drawable.wiki_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Foursquare")) {
						Bitmap bitmap = decodeFile(R.drawable.fs_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Twitter")) {
						Bitmap bitmap = decodeFile(R.drawable.tw_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Yahoo")) {
						Bitmap bitmap = decodeFile(R.drawable.yh_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Groupon")) {
						Bitmap bitmap = decodeFile(R.drawable.gr_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Featured")) {
						Bitmap bitmap = decodeFile(R.drawable.featured_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					}
				}

			}
		}

	}

	/**
	 * Runs on a worker thread. Its onPostExecute starts the image loader whether the fetch
	 * succeeded, came back empty or failed to parse.
	 */
	class HookPinAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String values_returned = callHookWebservice();
				// An empty string is what callHookWebservice returns on any network failure;
				// returning here skips both the file write and the parse, leaving the GlobalData
				// values from earlier runs as they are.
				if (values_returned.length() == 0) {
					return "";
				}

				// Saved before parsing, so hooks.txt holds the reply even when the XML below fails
				// to parse.
				writetofile(values_returned);
				XMLValue xml = new XMLValue(MyAlarmService.this);
				// Pulls out the text of the "payload" element; only that inner text goes to
				// MapXmlParser.
				xml.parseString(values_returned, "payload");
				MapXmlParser xmlMap1 = new MapXmlParser();
				xmlMap1.parseString(xml.getValue());
				gdata.setCacheallpins(xmlMap1.getPins());
				// Set on the worker thread and read later by downloadPinImage; if parsing threw,
				// the previous list, initially empty, is kept.
				pinTypes = xmlMap1.getPinTypes();
				gdata.setPinTypes(pinTypes);

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String responce) {
			super.onPostExecute(responce);

			new PinImageLoader().execute(new String[0]);
		}
	}

	/**
	 * Returns the response body, or "" when the request fails with a protocol or I/O error. A new
	 * client is created for each call, and its connection manager is shut down in finally.
	 */
	private String callHookWebservice() throws ParserConfigurationException,
			org.xml.sax.SAXException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(WebService.URL);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "list-cached-hooks"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbitem
				.getSessionGuid()));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String hooks_Responce = "";
		try {
			HttpResponse responce = httpClient.execute(httpPost);
			hooks_Responce = EntityUtils.toString(responce.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return hooks_Responce;
	}

	/**
	 * MODE_PRIVATE replaces any earlier hooks.txt in the app's own storage rather than appending
	 * to it. The string is encoded with the platform default charset, and the stream is closed in
	 * finally whether or not the write succeeded.
	 */
	private void writetofile(String values_returned) {
		// write value to file
		FileOutputStream fos = null;
		try {
			fos = getApplicationContext().openFileOutput(
					"hooks.txt", Context.MODE_PRIVATE);
			fos.write(values_returned.getBytes());
			fos.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Decoding happens off the main thread; the Bitmap result is always null and unused, and only
	 * the shared markerTYPE map is handed over.
	 */
	class PinImageLoader extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {

			downloadPinImage();

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap responce) {
			super.onPostExecute(responce);
			// This local shadows the field but refers to the same application object.
			GlobalData gdata = (GlobalData) getApplicationContext();
			gdata.setMarkerType(markerTYPE);

		}
	}

	// This method is used to resize image
	private Bitmap decodeFile(int bitmap) {
		// The resource must decode to a BitmapDrawable or the cast throws. The bitmap is scaled to
		// exactly 45 wide by 60 high with filtering, ignoring its aspect ratio, and wrapping it in
		// a BitmapDrawable and reading it back yields that same scaled bitmap.
		Drawable dr = getResources()
				.getDrawable(
						bitmap);
		Bitmap bit = ((BitmapDrawable) dr).getBitmap();

		Drawable d = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bit, 45, 60, true));
		Bitmap resizedBitmap = ((BitmapDrawable) d).getBitmap();

		return resizedBitmap;

	}

}
