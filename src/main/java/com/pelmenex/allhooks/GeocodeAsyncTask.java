/*
 * Resolves a free-text address to coordinates and a city off the UI thread, then reports the
 * result to the Context that created the task. doInBackground tries the platform Geocoder first
 * and falls back to an HTTP request to GEOCODE_URL, parsing the JSON reply. Both paths scale
 * degrees by 1E6 into a GeocodeItem, and onPostExecute divides them back before calling
 * RequestGeocode.onRequestComplete with the constructor's id. The Context must implement
 * RequestGeocode, or the cast in onPostExecute throws ClassCastException.
 */
package com.pelmenex.allhooks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeAsyncTask extends AsyncTask<String, Void, GeocodeItem> {
	private Context context;
	private String strAddress;
	/**
	 * Caller-chosen id, echoed back unchanged in the callback so the receiver can tell which
	 * request finished.
	 */
	private int _id; 
	/** The geocoding service; the system property pelmenex.geocode points it elsewhere (the stand-in server). */
	public static final String GEOCODE_URL = System.getProperty("pelmenex.geocode", "https://maps.googleapis.com/maps/api/geocode/json");

	public GeocodeAsyncTask(Context context, String strAddress,int id) {
		this.context = context;
		this.strAddress = strAddress;
		this._id = id;
	}
	
	/**
	 * Callback the constructor's Context must implement. Latitude and longitude arrive as
	 * decimal-degree strings, or as "0" when nothing was found.
	 */
	public static interface RequestGeocode {
		public void onRequestComplete(String latitude,String longitude, String city,String strAddress,int _id);
	}

	@Override
	protected GeocodeItem doInBackground(String... string) {
		// The execute arguments are not read; the address comes from the constructor. A trimmed
		// address that is blank or "worldwide" in any case skips both lookups and gives null,
		// which onPostExecute reports as 0,0. A null address throws here.
		GeocodeItem geocodeItem=null;
		if(!strAddress.trim().equalsIgnoreCase("") && !strAddress.trim().equalsIgnoreCase("worldwide")){
		geocodeItem = getLatLongFromAddress(strAddress);
		if(geocodeItem==null){
			geocodeItem = getLocationFromGoogleAPI(strAddress);
		}
		}
		return geocodeItem;
	}

	@Override
	protected void onPostExecute(GeocodeItem geoCodeItem) {
		super.onPostExecute(geoCodeItem);
		if(geoCodeItem!=null){
		// Undoes the 1E6 scaling: a stored 51500000.0 becomes "51.5".
		String latitude = geoCodeItem.getLatitude() / 1E6 + "";
		String longitude = geoCodeItem.getLongitude() / 1E6 + "";
		String city=geoCodeItem.getCityName();
		// A null or empty city falls back to passing the raw address as the city argument.
		if(city!=null)
		{if (!city.equalsIgnoreCase("")){
			((RequestGeocode) context).onRequestComplete(latitude,longitude,geoCodeItem.getCityName(),strAddress,_id);
		}else{
			((RequestGeocode) context).onRequestComplete(latitude,longitude,strAddress,strAddress,_id);
		}
		}else{
			((RequestGeocode) context).onRequestComplete(latitude,longitude,strAddress,strAddress,_id);
			
		}
		}else{
			((RequestGeocode) context).onRequestComplete("0","0",strAddress,strAddress,_id);
			
		}
	}


	private GeocodeItem getLatLongFromAddress(String strAddress) {
		Geocoder geocoder = new Geocoder(context);
		try {
			List<Address> addressList = geocoder.getFromLocationName(
					strAddress, 5);
			if (addressList == null) {
				return null;
			}
			// An empty result list makes get(0) throw IndexOutOfBoundsException. The catch below
			// turns that, or any Geocoder IOException, into null, so the HTTP fallback runs.
			Address location = addressList.get(0);
			location.getLatitude();
			location.getLongitude();
			// The int cast truncates toward zero, so 12.3456789 degrees becomes 12345678
			// microdegrees.
			GeoPoint p1 = new GeoPoint(
					(int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			GeocodeItem item = new GeocodeItem(p1, location.getLatitude() * 1E6,
					location.getLongitude() * 1E6, location.getLocality());
			return item;
		} catch (Exception e) {
			return null;	
		}

	}
	private GeocodeItem getLocationFromGoogleAPI(String strAddress) {
		String jsonaddress;
		try {
			// URLEncoder form-encodes the address, so "New York" is sent as New+York.
			jsonaddress=GEOCODE_URL+"?address="+URLEncoder.encode(strAddress, "UTF-8")+"&sensor=false";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		HttpPost httpGet = new HttpPost(jsonaddress);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
		InputStream stream = null;
		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			stream = entity.getContent();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			int b;
			// The body is read one char at a time. On a network error the builder stays empty, the
			// JSON parse below throws, and the catch leads to a null return.
			while ((b = reader.read()) != -1) {
				stringBuilder.append((char) b);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs after the stream is closed, on success and on failure, and releases the
			// client's connections.
			client.getConnectionManager().shutdown();
		}
		if(stringBuilder!=null){
			try {
				JSONObject jobj = new JSONObject(stringBuilder.toString());
				if(jobj!=null){
					String getStatus=jobj.getString("status");
					// Any status other than OK, or a missing status, ends in null. Only the first
					// result is used.
					if(getStatus.equals("OK")){
						JSONArray arrJSONArray = jobj.getJSONArray("results");
						JSONObject j = arrJSONArray.getJSONObject(0);
						String city=null;
						JSONArray jarray = j.getJSONArray("address_components");
						// Scans every address component. If several list "locality", the last one
						// wins; if none does, the city stays null.
						for(int index=0;index<jarray.length();index++){
							JSONObject add = jarray.getJSONObject(index);
							JSONArray arrayj = add.getJSONArray("types");
							for(int jndex=0;jndex<arrayj.length();jndex++){
								if(arrayj.get(jndex).equals("locality")){
									city=add.getString("long_name");
								}
							}
							}
						JSONObject geometry = j.getJSONObject("geometry");
						JSONObject loc = geometry.getJSONObject("location");
						String lat = loc.getString("lat");
						String lon = loc.getString("lng");
						GeoPoint p1 = new GeoPoint(
								(int) (Double.parseDouble(lat) * 1E6),
								(int) (Double.parseDouble(lon) * 1E6));
						GeocodeItem item = new GeocodeItem(p1, Double.parseDouble(lat) * 1E6,
								Double.parseDouble(lon) * 1E6, city);
						return item;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
