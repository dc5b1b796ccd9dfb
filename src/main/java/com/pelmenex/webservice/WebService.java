/*
 * Sends form-encoded POST requests to the server and returns the response body as a string. The
 * server root comes from the pelmenex.server system property, falling back to a built-in default.
 * The POST endpoint and two page addresses are built from that root. The remaining constants are
 * operation names held for other classes; callWebService itself uses only URL.
 */
package com.pelmenex.webservice;

import com.pelmenex.util.FileCreater;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebService {

	/**
	 * Read once when the class loads, so setting the property later does not change these
	 * constants; e.g. a root of R gives a URL of R + "/mhops".
	 */
	public static final String BASE_URL = System.getProperty("pelmenex.server", "https://www.pinservice.example");
	public static final String URL = BASE_URL+"/mhops";

	public static final String LOGIN = "login_json";
	public static final String LOGOUT = "logout_json";
	public static final String TRENDS = "trends_json";
	
	public static final String LIST_HOOK = "list-hooks-json";
	public static final String STORY = "story_json";
	public static final String POI = "poi_json";
	public static final String SESSION = "session_json";
	public static final String PROFILE = "profile_json";
	public static final String TREND_REPORT = "trend_report_json";
	public static final String REPORT = "report_json";
	public static final String FEEDBACK = "feedback_json";
	public static final String EULA = "eula_json";
	public static final String CRASH_REPORT = "crash-report_json";
	public static final String LISTWIKI = "listwiki_json";
	public static final String STORE = "store_json";
	
	public static final String LIST_GROUP = "group-list-json";
	public static final String ADD_GROUP = "group-add-json";
	public static final String REMOVE_GROUP = "group-remove-json";
	public static final String EDIT_GROUP = "group-edit-json";
	public static final String MEMBER_GROUP = "list-group-mem-json";
	public static final String JOIN_GROUP = "group-join-json";
	public static final String INVIITE_GROUP = "group-invite-json";
	
	public static final String ADD_CONTACT = "contact-add-json";
	public static final String REMOVE_CONTACT = "contact-remove-json";
	public static final String EDIT_CONTACT = "contact-edit-json";
	
	public static final String ADD_COMMENT = "comment-add-json";
	public static final String LIKE_ENTRY = "like-entry-json";
	public static final String VIEW_HOOK = "view-hook-json";
	public static final String VIEW_FOURSQUARE = "view-four-json";
	public static final String VIEW_TWITTER = "view-twitter-json";
	public static final String VIEW_YAHOO = "view-yahoo-json";
	public static final String SHARE_HOOK = "share-hook-json";
	public static final String SHARE_TREND = "share_trend_json";
	
	public static final String SHARE_STORY = "story_share";
	
	/**
	 * Built from BASE_URL directly, not under the /mhops endpoint that callWebService posts to.
	 */
	public static final String CACHEURL = BASE_URL+"/user/pinapp/mobile/update_cached_pins.jsp";
	public static final String MAPURL = BASE_URL+"/user/pinapp/mobile/update_new_pins.jsp";
	
	/**
	 * Each call builds its own client and shuts its connection manager down in finally, so no
	 * connection outlives the call. Any encoding, protocol or I/O failure is printed and the
	 * method returns null, which ServiceAsyncTask passes on as a failed request.
	 */
	public static String callWebService(List<NameValuePair> nameValuePairs)
	{
		String mResponce=null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		HttpResponse httpResponce;
		try {
			// The pairs are sent as an application/x-www-form-urlencoded body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponce=httpClient.execute(httpPost);
		    mResponce=EntityUtils.toString(httpResponce.getEntity());
		    // The body is handed to FileCreater.create after it has been read and before it is
		    // returned.
		    FileCreater.create(mResponce);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return mResponce;
	}
	
}
