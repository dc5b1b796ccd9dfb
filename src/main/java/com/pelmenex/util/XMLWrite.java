/*
 * Builds the XML request bodies the app sends, one document per instance. The constructor reads a
 * snapshot of device, app, time-zone and location values once, then opens a UTF-8 document whose
 * root element is data. Each public builder writes the shared header block, either through
 * getDefaultXmlData or inline, then appends its own request elements, closes the root and returns
 * the text collected in the StringWriter. The serializer and writer are instance state that no
 * builder resets, and the root is opened once in the constructor but closed by every builder, so
 * each object fits a single builder call. Most builders print serializer exceptions and return an
 * empty string; a few return the partial buffer or null, or let the exception reach the caller.
 */
package com.pelmenex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Xml;

import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.newhook.DynamicViewUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds the header snapshot taken at construction together with the open serializer. Every builder
 * appends to the same open data root and ends the document, so a fresh instance is needed for each
 * request body.
 */
public class XMLWrite {
	/**
	 * Supplies the stored values behind account_id, read in the constructor, and motd_number, read
	 * in gettingDefaultValue.
	 */
	private DatabaseItem dbItem;
	/**
	 * Writes into writer; both are created in the constructor and shared by every builder, so the
	 * returned string holds everything written since construction, declaration included.
	 */
	private XmlSerializer serializer;
	private StringWriter writer;
	/**
	 * Read only to fill runCount, so run-count is sent as the text of its starting value, 0.
	 */
	private int counter=0;
	/**
	 * Header values filled once by gettingDefaultValue and repeated in every document. The
	 * latitude and longitude initializers are overwritten there by the CurrentLocation results.
	 * altitude keeps "0" because nothing reassigns it.
	 */
	private String phnName,appVersion,deviceType,phnModel,os_version,
	 			   tzoffset,location_time,motd_number,lattitude="19.075984",
	 			   longitude="72.877656",altitude="0",buildNo,runCount,
	 			   accuracy,speed,device_id;
	/**
	 * Starts empty and is replaced in the constructor by the stored account id. getDefaultXmlData
	 * and getAllTrendsXMLData write it as account-id; getNewUserXMLData leaves that element out.
	 */
	private String account_id="";
	/**
	 * Location service handle and helper read only while gettingDefaultValue takes the one-time
	 * position snapshot.
	 */
	private LocationManager myLocationManager;
	private CurrentLocation getCurrentLoc;
	/**
	 * Kept so the hook-list builders can cast getApplicationContext() to GlobalData and read the
	 * notification hook ids at build time.
	 */
	private Context context;
 
	/**
	 * The order is required: dbItem must exist before the account id is read and before
	 * gettingDefaultValue asks it for the motd id. The document must be started and the data root
	 * opened before any builder writes an element. If serializer setup throws, the exception is
	 * only printed and construction still completes with whatever setup had succeeded.
	 */
	public XMLWrite(Context cxt) {
		dbItem=new DatabaseItem(cxt);
		account_id=dbItem.getAccountId();
	 	context=cxt;
	 	gettingDefaultValue(cxt);
		try {
			serializer = Xml.newSerializer();
			writer = new StringWriter();
			// Output goes into an in-memory StringWriter, so builders return the document as a
			// String rather than streaming it.
			serializer.setOutput(writer);
			// Writes the XML declaration with UTF-8 encoding and standalone set to yes; the data
			// root opened next stays open until a builder closes it.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "data");
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the header snapshot once per instance, so every element written by this object carries
	 * the same time, zone and position. The lint suppression covers the SimpleDateFormat created
	 * here without an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	private void gettingDefaultValue(Context cotx){
		// The secure-settings ANDROID_ID value becomes the device-id element.
		device_id = Settings.Secure.getString(cotx.getContentResolver(), 
                Settings.Secure.ANDROID_ID); 
		os_version=Build.VERSION.RELEASE;
		phnModel=Build.MODEL;
		// Both names come from the single Build.MODEL value, so phone-model and phone-name always
		// carry identical text.
		phnName=phnModel;
		// Fallback used only if the package lookup below throws NameNotFoundException; otherwise
		// the installed versionName replaces it.
		appVersion="2.2.0";
		try {
			PackageInfo pInfo = cotx.getPackageManager().
					getPackageInfo(cotx.getPackageName(), 0);
			appVersion=pInfo.versionName;
			
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        deviceType="Android";
        Calendar c = Calendar.getInstance();
        // buildNo is the current date rendered as two-digit day, two-digit month and four-digit
        // year run together, in the device default locale and zone. It is not read from the
        // package.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        String formattedDate = df.format(c.getTime());
        TimeZone timezone = TimeZone.getDefault();
        // The raw offset in milliseconds divided by 60,000 gives whole minutes. A zone at
        // UTC+05:30 gives 19,800,000 / 60,000 = 330; a zone behind UTC gives a negative number.
        // getRawOffset ignores daylight saving, so the value does not move during summer time.
        int TimeZoneOffset=timezone.getRawOffset()/(60*1000);
        tzoffset=String.valueOf(TimeZoneOffset);      
        myLocationManager= (LocationManager)
				   cotx.getSystemService(Context.LOCATION_SERVICE);
		getCurrentLoc=new CurrentLocation(myLocationManager,cotx);
		// The position is read once here and reused for the latitude and longitude header elements
		// and as the default search point in both filter-block helpers.
		lattitude= getCurrentLoc.getCurrentLattitude();
		longitude= getCurrentLoc.getCurrentLongitude();
		accuracy= getCurrentLoc.getAccuracy();
		speed= getCurrentLoc.getAccuracy();
		// Read from the same DatabaseItem as account_id; getNewUserXMLData ignores it and sends 0
		// instead.
		motd_number=dbItem.getMotdId();
		buildNo=formattedDate;
		runCount=String.valueOf(counter);
		// The construction moment in epoch milliseconds, written as decimal text; it is not a time
		// taken from CurrentLocation.
		location_time=System.currentTimeMillis()+"";
	}
	/**
	 * Writes the nineteen shared header elements from system-name through account-id straight into
	 * the open data root. It must run once, before any request-specific element. Any exception is
	 * wrapped in a plain RuntimeException, which the builders' catch clauses for
	 * IllegalArgumentException, IllegalStateException and IOException do not match. A header
	 * failure therefore propagates to the caller instead of producing the builder's fallback
	 * return value.
	 */
	private void getDefaultXmlData()
	{
		try {
			serializer.startTag("", "system-name");
			// system-name and, further down, heading are fixed literals rather than snapshot
			// fields.
			serializer.text("Android");
			serializer.endTag("", "system-name");
			
			serializer.startTag("", "device-id");
			serializer.text(device_id);
			serializer.endTag("", "device-id");
			
			serializer.startTag("", "os-version");
			serializer.text(os_version);
			serializer.endTag("", "os-version");
			
			serializer.startTag("", "phone-model");
			serializer.text(phnModel);
			serializer.endTag("", "phone-model");
			
			serializer.startTag("", "phone-name");
			serializer.text(phnName);
			serializer.endTag("", "phone-name");
			
			serializer.startTag("", "app-version");
			serializer.text(appVersion);
			serializer.endTag("", "app-version");
			
			serializer.startTag("", "device-type");
			serializer.text(deviceType);
			serializer.endTag("", "device-type");
			
			serializer.startTag("", "build-number");
			serializer.text(buildNo);
			serializer.endTag("", "build-number");
			
			serializer.startTag("", "run-count");
			serializer.text(runCount);
			serializer.endTag("", "run-count");
			
			serializer.startTag("", "tz-offset");
			serializer.text(tzoffset);
			serializer.endTag("", "tz-offset");
			
			serializer.startTag("", "motd-number");
			serializer.text(motd_number);
			serializer.endTag("", "motd-number");
			
			serializer.startTag("", "latitude");
			serializer.text(lattitude);
			serializer.endTag("", "latitude");
			
			serializer.startTag("", "longitude");
			serializer.text(longitude);
			serializer.endTag("", "longitude");
			
			serializer.startTag("", "accuracy");
			serializer.text(accuracy);
			serializer.endTag("", "accuracy");
			
			serializer.startTag("", "speed");
			serializer.text(speed);
			serializer.endTag("", "speed");
			
			// No heading is stored, so it is always sent as 0.
			serializer.startTag("", "heading");
			serializer.text("0");
			serializer.endTag("", "heading");
			
			serializer.startTag("", "altitude");
			serializer.text(altitude);
			serializer.endTag("", "altitude");
			
			serializer.startTag("", "location-time");
			serializer.text(location_time);
			serializer.endTag("", "location-time");
			
			// Empty if the constructor's database read produced an empty id; the element is still
			// written.
			serializer.startTag("", "account-id");
			serializer.text(account_id);
			serializer.endTag("", "account-id");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Builds a hook-list request: header, then the shared filter block from
	 * getExtraDataForAllhooks, then type, the optional date range, keyword and any pending
	 * notification hook ids. sort and security must be non-null because equalsIgnoreCase is called
	 * on them. On a caught serializer exception this method returns the partial text written so
	 * far, not an empty string.
	 */
	public String getAllhooksXMLData(String viewType,String keyword,
			String sort,String security,String tags,String groupid,
			String contactId,String nickname,String searchnickname,String categoryID,String locate_type,
			String google,String address,String wiki,String distance,String searchlatitude,
			String searchlongitude,String fromDate,String toDate,String listSize,String dashboard,String searchType){		
		try {
			// Header first and filter block second; the server receives elements in this order,
			// and both must precede the closing data tag.
			getDefaultXmlData();
			getExtraDataForAllhooks(sort,security,tags,groupid,contactId,nickname,searchnickname,categoryID,locate_type,google,address,
					wiki,distance,searchlatitude,searchlongitude,listSize,dashboard,searchType);
			// Sort "1" with security "0" (case ignored) reads getNotiHook_ids(1); any other pair,
			// for example sort "1" with security "2", reads getNotiHook_ids(0). The cast requires
			// the application object to be a GlobalData, otherwise a ClassCastException escapes,
			// because it is not among the caught types.
			String ids="";
			if(sort.equalsIgnoreCase("1") &&
					security.equalsIgnoreCase("0")){
			ids=((GlobalData)context.getApplicationContext()).getNotiHook_ids(1);
			}else
			ids=((GlobalData)context.getApplicationContext()).getNotiHook_ids(0);
			serializer.startTag("", "type");
			serializer.text(viewType);
			serializer.endTag("", "type");
			// Only fromDate is checked; when it is present, toDate is written alongside it, so the
			// two are sent as a pair.
			if(fromDate!=null){
				serializer.startTag("", "start-date");
				serializer.text(fromDate);
				serializer.endTag("", "start-date");
				
				serializer.startTag("", "end-date");
				serializer.text(toDate);
				serializer.endTag("", "end-date");
			}
			serializer.startTag("", "keyword");
			serializer.text(keyword);
			serializer.endTag("", "keyword");
			// An empty id string omits the hook-ids element entirely rather than sending it empty.
			if(!ids.equals("")){
			serializer.startTag("", "hook-ids");
			serializer.text(ids);
			serializer.endTag("", "hook-ids");
			}
		 	// Closing the root and ending the document completes this instance's only document.
		 	serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception; the returned text may stop partway through and
		// lack the closing data tag.
		return writer.toString();
	}
	
	/**
	 * Appends the filter block shared by getAllhooksXMLData and getMoreDataForAllhooks. The
	 * nullable inputs wiki, google, searchlatitude, searchlongitude and distance get defaults
	 * first. group, contact, nickname, search nickname and address are written only when non-null
	 * and non-empty, and searchType only when non-null. tags, security, sort, categoryID,
	 * locate_type, listSize and dashboard are written as given. Exceptions go to the calling
	 * builder.
	 */
	private void getExtraDataForAllhooks(String sort,String security,String tags,String group_id,
			String contactId,String nickname,String searchnickname,String categoryID,String locate_type,
			String google,String address,String wiki,String distance,String searchlatitude,
			String searchlongitude,String listSize,String dashboard,String searchType) throws IllegalArgumentException, 
			IllegalStateException, IOException
	{
		// A null wiki or google name becomes an empty element rather than being omitted.
		String wikiname="";
		if(wiki!=null)
		wikiname=wiki;
		String googlename="";
		if(google!=null)
		googlename=google;
		// The search point defaults to the device position from construction. Each coordinate is
		// replaced independently, so passing only searchlatitude pairs it with the device
		// longitude.
		String lat=lattitude;
		if(searchlatitude!=null)
			lat=searchlatitude;
		String lon=longitude;
		if(searchlongitude!=null)
			lon=searchlongitude;
		// A null distance is sent as 0; an empty string is sent as it is.
		String dist="0";
		if(distance!=null)
			dist=distance;
		// Fixed values on every request built here: reset-search 1, list-poi-id 0, full-download 1
		// and area 1.
		serializer.startTag("", "reset-search");
		serializer.text("1");
		serializer.endTag("", "reset-search");
		
		serializer.startTag("", "list-size");
		serializer.text(listSize);
		serializer.endTag("", "list-size");
		
		serializer.startTag("", "list-poi-id");
		serializer.text("0");
		serializer.endTag("", "list-poi-id");
		
		serializer.startTag("", "full-download");
		serializer.text("1");
		serializer.endTag("", "full-download");
		
		serializer.startTag("", "area");
		serializer.text("1");
		serializer.endTag("", "area");
		
		serializer.startTag("", "search-latitude");
		serializer.text(lat);
		serializer.endTag("","search-latitude");
		
		serializer.startTag("", "search-longitude");
		serializer.text(lon);
		serializer.endTag("", "search-longitude");

		serializer.startTag("", "tags");
		serializer.text(tags);
		serializer.endTag("", "tags");

		serializer.startTag("", "security-type");
		serializer.text(security);
		serializer.endTag("", "security-type");

		serializer.startTag("", "sort-type");
		serializer.text(sort);
		serializer.endTag("", "sort-type");

		serializer.startTag("", "category-id");
		serializer.text(categoryID);
		serializer.endTag("", "category-id");

		serializer.startTag("", "distance");
		serializer.text(dist);
		serializer.endTag("", "distance");

		serializer.startTag("", "locate-type");
		serializer.text(locate_type);
		serializer.endTag("", "locate-type");
		
		serializer.startTag("", "wiki-name");
		serializer.text(wikiname);
		serializer.endTag("", "wiki-name");
		
		serializer.startTag("", "google");
		serializer.text(googlename);
		serializer.endTag("", "google");
		
		// The group, contact, nickname and search-nickname elements are each left out for null or
		// empty input, so the receiver sees either a value or no element.
		if(group_id!=null && !group_id.equals("")){
		serializer.startTag("", "group-id");
		serializer.text(group_id);
		serializer.endTag("", "group-id");
		}

		if(contactId!=null && !contactId.equals("")){
		serializer.startTag("", "contact-id");
		serializer.text(contactId);
		serializer.endTag("", "contact-id");
		}

		if(nickname!=null && !nickname.equals("")){
		serializer.startTag("", "nickname");
		serializer.text(nickname);
		serializer.endTag("", "nickname");
		}
		
		if(searchnickname!=null && !searchnickname.equals("")){
			serializer.startTag("", "nickname-search");
			serializer.text(searchnickname);
			serializer.endTag("", "nickname-search");
		}
		
		// Unlike the optional fields above, an empty searchType is still written; only null skips
		// it.
		if(searchType!=null){
		serializer.startTag("", "search-type");
		serializer.text(searchType);
		serializer.endTag("", "search-type");
		}

		// dashboard is written as given, with no null default.
		serializer.startTag("", "dashboard");
		serializer.text(dashboard);
		serializer.endTag("", "dashboard");

		// A non-empty address is sent as street with empty city, state and zip elements beside it;
		// without an address none of the four appear.
		if(address!=null && !address.equals("")){
		serializer.startTag("", "street");
		serializer.text(address);
		serializer.endTag("", "street");
		
		serializer.startTag("", "city");
		serializer.text("");
		serializer.endTag("", "city");
		
		serializer.startTag("", "state");
		serializer.text("");
		serializer.endTag("", "state");
		
		serializer.startTag("", "zip");
		serializer.text("");
		serializer.endTag("", "zip");
		}
	}
	
	/**
	 * Builds the next-page request for a hook list. It writes the same header and filter block as
	 * getAllhooksXMLData, then type, keyword, last-id, last-trend-id and the optional date range.
	 * It sends no hook-ids, and on a caught exception it returns an empty string instead of
	 * partial text.
	 */
	public String getMoreDataForAllhooks(String viewType,String keyword,String lastid,String lastTrendid
			,String sort,String security,String tags,String groupid,
			String contactId,String nickname,String searchnickname,String categoryID,String locate_type,
			String google,String address,String wiki,String distance,String searchlatitude,
			String searchlongitude,String fromDate,String toDate,String listSize,String dashboard,String searchType) {	
		try {
			getDefaultXmlData();
			getExtraDataForAllhooks(sort,security,tags,groupid,contactId,nickname,searchnickname,categoryID,locate_type,google,address,
					wiki,distance,searchlatitude,searchlongitude,listSize,dashboard,searchType);
			serializer.startTag("", "type");
			serializer.text(viewType);
			serializer.endTag("", "type");
			
			serializer.startTag("", "keyword");
			serializer.text(keyword);
			serializer.endTag("", "keyword");
			
			serializer.startTag("", "last-id");
			serializer.text(lastid);
			serializer.endTag("", "last-id");
			
			serializer.startTag("", "last-trend-id");
			// Concatenating an empty string turns a null lastTrendid into the text null instead of
			// passing null to the serializer.
			serializer.text(lastTrendid+"");
			serializer.endTag("", "last-trend-id");
			// As in the first-page request, only fromDate decides whether both date elements are
			// written.
			if(fromDate!=null){
				serializer.startTag("", "start-date");
				serializer.text(fromDate);
				serializer.endTag("", "start-date");
				
				serializer.startTag("", "end-date");
				serializer.text(toDate);
				serializer.endTag("", "end-date");
			}
		 	serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Story list request with action fixed at 10; list-type-id, list size, keyword and dashboard
	 * are passed through unchanged. getMoreDataForStories uses the same action, adds last-id and
	 * fixes the size at 25.
	 */
	public String getStoriesListXMLData(String list_type_id,String search_keyword,
			String listSize,String dashboard){
		try {
			getDefaultXmlData(); 
			serializer.startTag("", "list-type-id");
			serializer.text(list_type_id);
			serializer.endTag("", "list-type-id");
			
			serializer.startTag("", "list-size");
			serializer.text(listSize);
			serializer.endTag("", "list-size");
			
			serializer.startTag("", "keyword");
			serializer.text(search_keyword);
			serializer.endTag("", "keyword");
			
			serializer.startTag("", "dashboard");
			serializer.text(dashboard);
			serializer.endTag("", "dashboard");
			
			serializer.startTag("", "action");
			serializer.text("10");
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Story creation request with action 1. The elements owner_id and hook_ids use underscores, as
	 * in getUpdateStoriesXMLData, while getStoryDetailXMLData sends owner-id with a hyphen. The
	 * hook id list is written as one text value, so its format is up to the caller.
	 */
	public String getNewStoriesXMLData(String user_log_id,String story_title,
			String story_desc,String story_hook_ids){
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "title");
			serializer.text(story_title);
			serializer.endTag("", "title");
			
			serializer.startTag("", "description");
			serializer.text(story_desc);
			serializer.endTag("", "description");
			
			serializer.startTag("", "owner_id");
			serializer.text(user_log_id);
			serializer.endTag("", "owner_id");
			
			serializer.startTag("", "hook_ids");
			serializer.text(story_hook_ids);
			serializer.endTag("", "hook_ids");
			
			serializer.startTag("", "action");
			serializer.text("1");
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
		
	}
	
	/**
	 * Story detail request with action 11: story_id and owner-id after the header.
	 */
	public String getStoryDetailXMLData(String story_id,String story_owner_id){
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "story_id");
			serializer.text(story_id);
			serializer.endTag("", "story_id");
			
			serializer.startTag("", "owner-id");
			serializer.text(story_owner_id);
			serializer.endTag("", "owner-id");
			
			serializer.startTag("", "action");
			serializer.text("11");
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Story delete request with action 5, identified only by story_id.
	 */
	public String getStoryDeleteXMLData(String story_id){
		try {
			getDefaultXmlData(); 
			serializer.startTag("", "story_id");
			serializer.text(story_id);
			serializer.endTag("", "story_id");
			
			serializer.startTag("", "action");
			serializer.text("5");
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Story update request with action 4. It carries the same title, description, owner_id and
	 * hook_ids elements as creation, plus the story_id being changed.
	 */
	public String getUpdateStoriesXMLData(String story_Title,String story_Desc,
			String owner_Id, String hook_Ids,String story_Id){
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "title");
			serializer.text(story_Title);
			serializer.endTag("", "title");
			
			serializer.startTag("", "description");
			serializer.text(story_Desc);
			serializer.endTag("", "description");
			
			serializer.startTag("", "owner_id");
			serializer.text(owner_Id);
			serializer.endTag("", "owner_id");
			
			serializer.startTag("", "hook_ids");
			serializer.text(hook_Ids);
			serializer.endTag("", "hook_ids");
			
			serializer.startTag("", "story_id");
			serializer.text(story_Id);
			serializer.endTag("", "story_id");
			
			serializer.startTag("", "action");
			serializer.text("4");
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();			
			
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Sends a story to the given address text under addresses with action 7. The string is written
	 * unchanged, so how several addresses are joined is up to the caller.
	 */
	public String getEmailStoriesXMLData(String story_id,String email_address){
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "story_id");
			serializer.text(story_id);
			serializer.endTag("", "story_id");
			
			serializer.startTag("", "addresses");
			serializer.text(email_address);
			serializer.endTag("", "addresses");
			
			serializer.startTag("", "action");
			serializer.text("7");
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();			
			
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Header-only request: the body holds just the common header. getDataForSessionXml,
	 * getLogOutXMLData, getDataforprofile and getDefaultParameters produce the same body.
	 */
	public String getDataForGroups() {
		try {
			getDefaultXmlData();
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Group invitation: group-id and the invite list string, which is written as a single element
	 * value.
	 */
	public String getDataForInviteGroups(String groupId,String inviteList) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "group-id");
			serializer.text(groupId);
			serializer.endTag("", "group-id");
			
			serializer.startTag("", "invite_list");
			serializer.text(inviteList);
			serializer.endTag("", "invite_list");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Join request carrying only group-id after the header.
	 */
	public String getDataForJoinGroups(String groupId) {
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "group-id");
			serializer.text(groupId);
			serializer.endTag("", "group-id");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Create or edit group request. group-id is written only when non-null and non-empty, so an
	 * empty id produces a body without it; the six group-* elements from type to publishing are
	 * always written in a fixed order.
	 */
	public String getDataForCreateGroup(String groupId,String type,String name,String description,
			String visibility,String membership,String publishing) {
		try {
			getDefaultXmlData();
            if(groupId!=null && !groupId.equals("")){
			serializer.startTag("", "group-id");
			serializer.text(groupId);
			serializer.endTag("", "group-id");
            }
			
			serializer.startTag("", "group-type");
			serializer.text(type);
			serializer.endTag("", "group-type");
			
			serializer.startTag("", "group-name");
			serializer.text(name);
			serializer.endTag("", "group-name");
			
			serializer.startTag("", "group-description");
			serializer.text(description);
			serializer.endTag("", "group-description");
			
			serializer.startTag("", "group-visibility");
			serializer.text(visibility);
			serializer.endTag("", "group-visibility");
			
			serializer.startTag("", "group-membership");
			serializer.text(membership);
			serializer.endTag("", "group-membership");
			
			serializer.startTag("", "group-publishing");
			serializer.text(publishing);
			serializer.endTag("", "group-publishing");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Feedback request: the free text is written under comments.
	 */
	public String getSendFeedBackXMLData(String feedback){
		try {
			getDefaultXmlData();
			serializer.startTag("", "comments");
			serializer.text(feedback);
			serializer.endTag("", "comments");
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Contact-list creation reuses the group-name element, with group-type fixed at 0.
	 */
	public String getDataForAddContactList(String groupname) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "group-name");
			serializer.text(groupname);
			serializer.endTag("", "group-name");
			
			serializer.startTag("", "group-type");
			serializer.text("0");
			serializer.endTag("", "group-type");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Hook picker list request with page size 25, action 12, reset-search 1 and area 1. tags is
	 * written only when search_tag is non-null, so an empty tag still produces an empty tags
	 * element. getMoreDataForAddHooks writes the same set plus last-id.
	 */
	public String getAddHookListXMLData(String security_type, String search_tag){
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "list-size");
			serializer.text("25");
			serializer.endTag("", "list-size");
			
			serializer.startTag("", "action");
			serializer.text("12");
			serializer.endTag("", "action");
			
			serializer.startTag("", "security-type");
			serializer.text(security_type);
			serializer.endTag("", "security-type");
			
			serializer.startTag("", "reset-search");
			serializer.text("1");
			serializer.endTag("", "reset-search");
			
			serializer.startTag("", "area");
			serializer.text("1");
			serializer.endTag("", "area");
			
			if(search_tag!=null){
			serializer.startTag("", "tags");
			serializer.text(search_tag);
			serializer.endTag("", "tags");
			}
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Add or edit contact request. contact-phone is always empty. contact-id is included only when
	 * contactid is not empty, and contactid must be non-null because equals is called on it. On a
	 * caught exception this builder returns null, not an empty string, so callers must check for
	 * null.
	 */
	public String getDataForAddContact(String groupid,String fname,String lname,String emailid,String contactid) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "group-id");
			serializer.text(groupid);
			serializer.endTag("", "group-id");
			
			serializer.startTag("", "contact-fn");
			serializer.text(fname);
			serializer.endTag("", "contact-fn");
			
			serializer.startTag("", "contact-ln");
			serializer.text(lname);
			serializer.endTag("", "contact-ln");
			
			serializer.startTag("", "contact-email");
			serializer.text(emailid);
			serializer.endTag("", "contact-email");
			
			serializer.startTag("", "contact-phone");
			serializer.text("");
			serializer.endTag("", "contact-phone");
			
			if(!contactid.equals("")){
			serializer.startTag("", "contact-id");
			serializer.text(contactid);
			serializer.endTag("", "contact-id");
			}	
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Contact removal; the single parameter is the contact id text written under contact-id.
	 */
	public String getDataForRemoveContact(String valueOf) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "contact-id");
			serializer.text(valueOf);
			serializer.endTag("", "contact-id");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Place-list request whose body depends on searchSelectedTab. With 1 it sends only the search
	 * coordinates. With 2 it sends search, category taken from useKey, and then the coordinates;
	 * for example tab 2 with search "cafe" writes search, category, search-latitude and
	 * search-longitude in that order. Any other tab value sends just the header.
	 */
	public String getWikiOrYelpListCategory(String lat,String lon, String useKey,int searchSelectedTab,String search){
		try {
			getDefaultXmlData();
			switch(searchSelectedTab){
			case 1:
				serializer.startTag("", "search-latitude");
				serializer.text(lat);
				serializer.endTag("", "search-latitude");
				
				serializer.startTag("", "search-longitude");
				serializer.text(lon);
				serializer.endTag("", "search-longitude");
				break;
			case 2:
				serializer.startTag("", "search");
				serializer.text(search);
				serializer.endTag("", "search");
				
				serializer.startTag("", "category");
				serializer.text(useKey);
				serializer.endTag("", "category");
				
				serializer.startTag("", "search-latitude");
				serializer.text(lat);
				serializer.endTag("", "search-latitude");
				
				serializer.startTag("", "search-longitude");
				serializer.text(lon);
				serializer.endTag("", "search-longitude");		
				break;
			}
		serializer.endTag("", "data");
		serializer.endDocument();
		return writer.toString();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Profile update request; all six values are written as given, password included, in the order
	 * first-name, last-name, nickname, password, email, bio.
	 */
	public String getUpdateProfileXMLData(String fname,String lname,String email, String nickname
			,String password,String bio)
	{
		try {
			getDefaultXmlData();
			serializer.startTag("", "first-name");
			serializer.text(fname);
			serializer.endTag("", "first-name");
			
			serializer.startTag("", "last-name");
			serializer.text(lname);
			serializer.endTag("", "last-name");
			
			serializer.startTag("", "nickname");
			serializer.text(nickname);
			serializer.endTag("", "nickname");
			
			serializer.startTag("", "password");
			serializer.text(password);
			serializer.endTag("", "password");
			
			serializer.startTag("", "email");
			serializer.text(email);
			serializer.endTag("", "email");

			serializer.startTag("", "bio");
			serializer.text(bio);
			serializer.endTag("", "bio");
			
			
			serializer.endTag("", "data");
			serializer.endDocument();

			return (writer.toString());
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	public String getDataForSessionXml(){
		try {
			getDefaultXmlData();
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Username and password login. loginFlag 0 marks it apart from the token-based overloads,
	 * which send 1. reset-search here is the text yes, not the 1 used by the search builders.
	 */
	public String getDataForLoginXml(String username,String password,String reg_id){
		try {
			getDefaultXmlData();
			serializer.startTag("", "username");
			serializer.text(username);
			serializer.endTag("", "username");
			
			serializer.startTag("", "password");
			serializer.text(password);
			serializer.endTag("", "password");
			
			serializer.startTag("", "loginFlag");
			serializer.text("0");
			serializer.endTag("", "loginFlag");
			
			serializer.startTag("", "reset-search");
			serializer.text("yes");
			serializer.endTag("", "reset-search");
			
			serializer.startTag("", "reg-id");
			serializer.text(reg_id);
			serializer.endTag("", "reg-id");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Token-based login without a registration id. The email argument fills username, and userName
	 * goes into the separate third-party username element, with loginFlag 1.
	 */
	public String getDataForLoginXml(String firstName,String lastName,String email, 
			String userName,String accesstoken){
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "firstName");
			serializer.text(firstName);
			serializer.endTag("", "firstName");
			
			serializer.startTag("", "lastName");
			serializer.text(lastName);
			serializer.endTag("", "lastName");
			
			serializer.startTag("", "loginFlag");
			serializer.text("1");
			serializer.endTag("", "loginFlag");
			
			serializer.startTag("", "fbAccessToken");
			serializer.text(accesstoken);
			serializer.endTag("", "fbAccessToken");
			
			serializer.startTag("", "facebook-username");
			serializer.text(userName);
			serializer.endTag("", "facebook-username");
			
			serializer.startTag("", "username");
			serializer.text(email);
			serializer.endTag("", "username");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Category list request: source is passed through, with visibility fixed at 2 and full-dump at
	 * 1.
	 */
	public String getDataForCategoryXml(String source){
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "source");
			serializer.text(source);
			serializer.endTag("", "source");
			
			serializer.startTag("", "visibility");
			serializer.text("2");
			serializer.endTag("", "visibility");
			
			serializer.startTag("", "full-dump");
			serializer.text("1");
			serializer.endTag("", "full-dump");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Single hook fetch keyed by db-guid.
	 */
	public String getDataForViewHookXml(String hookid){
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "db-guid");
			serializer.text(hookid);
			serializer.endTag("", "db-guid");
			
			serializer.endTag("", "data");
			serializer.endDocument();

			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Like toggle for a hook entry, with the same three elements as getStoryLikeXmlData.
	 * getDefaultXmlData sits outside the try, which changes nothing, because its failures are
	 * RuntimeExceptions that the catches would not match anyway.
	 */
	public String getDataForLikeViewHook(String hookid,String type, String like){
		getDefaultXmlData();
		try {
			serializer.startTag("", "entry-id");
			serializer.text(hookid);
			serializer.endTag("", "entry-id");
			
			serializer.startTag("", "entry-type");
			serializer.text(type);
			serializer.endTag("", "entry-type");
			
			serializer.startTag("", "like-status");
			serializer.text(like);
			serializer.endTag("", "like-status");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String getLogOutXMLData(){
		try {
			getDefaultXmlData();
			serializer.endTag("", "data");
			serializer.endDocument();
			return(writer.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Registration request that writes the header inline instead of calling getDefaultXmlData.
	 * motd-number is fixed at 0 and no account-id element is written. The email fills both email
	 * and username. Serializer exceptions here are caught and produce an empty string.
	 */
	public String getNewUserXMLData(String f_name, String l_name,String nick_name,
			String passcode, String con_password, String e_mail){
		try {
			serializer.startTag("", "system-name");
			serializer.text("Android");
			serializer.endTag("", "system-name");
			
			serializer.startTag("", "device-id");
			serializer.text(device_id);
			serializer.endTag("", "device-id");
			
			serializer.startTag("", "os-version");
			serializer.text(os_version);
			serializer.endTag("", "os-version");
			
			serializer.startTag("", "phone-model");
			serializer.text(phnModel);
			serializer.endTag("", "phone-model");
			
			serializer.startTag("", "phone-name");
			serializer.text(phnName);
			serializer.endTag("", "phone-name");
			
			serializer.startTag("", "app-version");
			serializer.text(appVersion);
			serializer.endTag("", "app-version");
			
			serializer.startTag("", "device-type");
			serializer.text(deviceType);
			serializer.endTag("", "device-type");
			
			serializer.startTag("", "build-number");
			serializer.text(buildNo);
			serializer.endTag("", "build-number");
			
			serializer.startTag("", "run-count");
			serializer.text(runCount);
			serializer.endTag("", "run-count");
			
			serializer.startTag("", "tz-offset");
			serializer.text(tzoffset);
			serializer.endTag("", "tz-offset");
			
			// Fixed 0 here instead of the motd_number read from the database at construction.
			serializer.startTag("", "motd-number");
			serializer.text("0");
			serializer.endTag("", "motd-number");
			
			serializer.startTag("", "latitude");
			serializer.text(lattitude);
			serializer.endTag("", "latitude");
			
			serializer.startTag("", "longitude");
			serializer.text(longitude);
			serializer.endTag("", "longitude");
			
			serializer.startTag("", "accuracy");
			serializer.text(accuracy);
			serializer.endTag("", "accuracy");
			
			serializer.startTag("", "speed");
			serializer.text(speed);
			serializer.endTag("", "speed");
			
			serializer.startTag("", "heading");
			serializer.text("0");
			serializer.endTag("", "heading");
			
			serializer.startTag("", "altitude");
			serializer.text(altitude);
			serializer.endTag("", "altitude");
			
			serializer.startTag("", "location-time");
			serializer.text(location_time);
			serializer.endTag("", "location-time");
			
			// The same e_mail value is written twice, as email and as username.
			serializer.startTag("", "email");
			serializer.text(e_mail);
			serializer.endTag("", "email");
			
			serializer.startTag("", "username");
			serializer.text(e_mail);
			serializer.endTag("", "username");
			
			serializer.startTag("", "password");
			serializer.text(passcode);
			serializer.endTag("", "password");
			
			serializer.startTag("", "first-name");
			serializer.text(f_name);
			serializer.endTag("", "first-name");
			
			serializer.startTag("", "last-name");
			serializer.text(l_name);
			serializer.endTag("", "last-name");
			
			serializer.startTag("", "nickname");
			serializer.text(nick_name);
			serializer.endTag("", "nickname");
			
			serializer.endTag("", "data");
			serializer.endDocument();

			return(writer.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
		
	}
	
	/**
	 * Password reset request with the email, the typed captcha text and the session guid under
	 * guid.
	 */
	public String getForgotPassXMLData(String email_id, String captcha_txt, String session_guid){
		try {
			getDefaultXmlData();
			serializer.startTag("", "email");
			serializer.text(email_id);
			serializer.endTag("", "email");
			
			serializer.startTag("", "captcha");
			serializer.text(captcha_txt);
			serializer.endTag("", "captcha");
			
			serializer.startTag("", "guid");
			serializer.text(session_guid);
			serializer.endTag("", "guid");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Builds the create or edit hook request from form values, and lets serializer exceptions
	 * reach the caller. title and ref_db_guid must be non-null because equals is called on them.
	 * setChoicePos must have at least as many entries as setChoiceTxt, since both are read with
	 * the same index.
	 */
	public String getDataForNewHook(double hookLat,double hookLon,
			String groupID,String WebsiteUrl,String YoutubeUrl,
			String publishState,String notify,String comment,
			String yelpDatabaseId,String wikiDbId,String wikiServerId,
			ArrayList<DynamicViewUtil> setEditText,
			ArrayList<DynamicViewUtil> setChoiceTxt, String title,
			String detail,String cat_id,String guid,ArrayList<String> setChoicePos, 
			String securityType,String ref_db_guid,String action,String deleteToken,
			String fbtoken, String twittertoken, String email_add) throws IllegalArgumentException, 
			IllegalStateException, IOException{
			getDefaultXmlData();
			
			serializer.startTag("", "area");
			serializer.text("1");
			serializer.endTag("", "area");
			
			serializer.startTag("", "title");
			// An empty title is replaced with the text [auto]; the getDatabaseNewHook overloads
			// use auto without brackets.
			if(title.equals(""))
				title="[auto]";
			serializer.text(title);
			serializer.endTag("", "title");
			
			serializer.startTag("", "category-id");
			serializer.text(cat_id);
			serializer.endTag("", "category-id");
			
			serializer.startTag("", "body");
			serializer.text(detail);
			serializer.endTag("", "body");
			
		// Each dynamic text field becomes an element named by its use key, holding the field's
		// current text; a use key colour with text red writes colour as the element name and red
		// as its value.
		for(int i=0;i<setEditText.size();i++){
			 		serializer.startTag("",setEditText.get(i).getUseKey());
				 	serializer.text(setEditText.get(i).getSetEdit().getText().toString());
			 		serializer.endTag("",setEditText.get(i).getUseKey());
		}
		// For choice fields a position other than "-1" is sent as the value, while "-1" sends the
		// text view's displayed text instead. Positions "2" and "-1" send 2 for the first choice
		// and the second field's shown text.
		for(int i=0;i<setChoiceTxt.size();i++){
			if(!setChoicePos.get(i).equals("-1")){
				serializer.startTag("",setChoiceTxt.get(i).getUseKey());
				serializer.text(setChoicePos.get(i));
				serializer.endTag("",setChoiceTxt.get(i).getUseKey());
			}else{
				serializer.startTag("",setChoiceTxt.get(i).getUseKey());
				serializer.text(setChoiceTxt.get(i).getSetTextView().getText().toString());
				serializer.endTag("",setChoiceTxt.get(i).getUseKey());
			}	 
		}
		
		// The double coordinates are converted with String.valueOf, so 19.5 is sent as 19.5 and a
		// whole number such as 72 as 72.0.
		serializer.startTag("", "hook-latitude");
		serializer.text(String.valueOf(hookLat));
		serializer.endTag("", "hook-latitude");
		
		serializer.startTag("", "hook-longitude");
		serializer.text(String.valueOf(hookLon));
		serializer.endTag("", "hook-longitude");
		
		serializer.startTag("", "poi-id");
		serializer.text(yelpDatabaseId);
		serializer.endTag("", "poi-id");
		
		// wiki-id is always -1; the wikiDbId and wikiServerId arguments fill the cache-id and
		// server-id elements instead.
		serializer.startTag("", "wiki-id");
		serializer.text("-1");
		serializer.endTag("", "wiki-id");
		
		serializer.startTag("", "wiki-cache-id");
		serializer.text(wikiDbId);
		serializer.endTag("", "wiki-cache-id");
		
		serializer.startTag("", "wiki-server-id");
		serializer.text(wikiServerId);
		serializer.endTag("", "wiki-server-id");
			
		serializer.startTag("", "publish-state");
		serializer.text(publishState);
		serializer.endTag("", "publish-state");
		
		serializer.startTag("", "allow-comments");
		serializer.text(comment);
		serializer.endTag("", "allow-comments");
		
		serializer.startTag("", "system_url");
		serializer.text(WebsiteUrl);
		serializer.endTag("", "system_url");
		
		serializer.startTag("", "system_youtube");
		serializer.text(YoutubeUrl);
		serializer.endTag("", "system_youtube");
		
		serializer.startTag("", "security-type");
		serializer.text(securityType);
		serializer.endTag("", "security-type");
		
		serializer.startTag("", "group-id");
		serializer.text(groupID);
		serializer.endTag("", "group-id");
		
		serializer.startTag("", "share_to_facebook");
		serializer.text(fbtoken);
		serializer.endTag("", "share_to_facebook");
		
		serializer.startTag("", "share_to_twitter");
		serializer.text(twittertoken);
		serializer.endTag("", "share_to_twitter");
		
		serializer.startTag("", "entry-guid");
		serializer.text(guid);
		serializer.endTag("", "entry-guid");
		
		serializer.startTag("", "action");
		serializer.text(action);
		serializer.endTag("", "action");
		
		serializer.startTag("", "share-with");
		serializer.text(email_add);
		serializer.endTag("", "share-with");
		
		// picture-delete is written only for a non-null, non-empty delete token.
		if(deleteToken!=null && !deleteToken.equals("")){
			serializer.startTag("", "picture-delete");
			serializer.text(deleteToken);
			serializer.endTag("", "picture-delete");
		}
		
		// A null notify defaults to 1; an empty string is still sent as it is.
		String notifyText="1";
		if(notify!=null)
			notifyText=notify;
		
		serializer.startTag("", "notify");
		serializer.text(notifyText);
		serializer.endTag("", "notify");
		
		// ref-db-guid is written only when non-empty.
		if(!ref_db_guid.equals("")){
			serializer.startTag("", "ref-db-guid");
			serializer.text(ref_db_guid);
			serializer.endTag("", "ref-db-guid");
		}
	 	serializer.endTag("", "data");
		serializer.endDocument();
		return writer.toString();
	}
	
	/**
	 * Report request for a hook: db-guid and the comment text.
	 */
	public String getDataForReport(String hookiguid, String comment) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "db-guid");
			serializer.text(hookiguid);
			serializer.endTag("", "db-guid");
			
			serializer.startTag("", "comment");
			serializer.text(comment);
			serializer.endTag("", "comment");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();

			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Report request for a trend, shaped like getDataForReport but keyed by trend-id.
	 */
	public String getDataForTrendReport(String trendid, String comment) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "trend-id");
			serializer.text(trendid);
			serializer.endTag("", "trend-id");
			
			serializer.startTag("", "comment");
			serializer.text(comment);
			serializer.endTag("", "comment");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();

			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Delete request in which the caller supplies the action value along with the entry id.
	 */
	public String getDataForDeleteHook(String hookid,String action) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "entry-id");
			serializer.text(hookid);
			serializer.endTag("", "entry-id");
			
			serializer.startTag("", "action");
			serializer.text(action);
			serializer.endTag("", "action");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Share-by-address request for a hook. Here the caller supplies action, while
	 * getEmailStoriesXMLData fixes it at 7.
	 */
	public String getDataForShareEmail(String hookiguid, String addresses,String action) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "db-guid");
			serializer.text(hookiguid);
			serializer.endTag("", "db-guid");
			
			serializer.startTag("", "action");
			serializer.text(action);
			serializer.endTag("", "action");
			
			serializer.startTag("", "addresses");
			serializer.text(addresses);
			serializer.endTag("", "addresses");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Share request with db-guid, a caller-supplied action and hook-id, in that order;
	 * getDataForShareTW builds an identical body.
	 */
	public String getDataForShareFB(String guid, String hookid,String action) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "db-guid");
			serializer.text(guid);
			serializer.endTag("", "db-guid");
			
			serializer.startTag("", "action");
			serializer.text(action);
			serializer.endTag("", "action");
			
			serializer.startTag("", "hook-id");
			serializer.text(hookid);
			serializer.endTag("", "hook-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			 return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Image attachment request with action fixed at 4 and the coordinates passed as text. The last
	 * element takes its name from tag and its value from index, so tag picture-1 with index 0
	 * writes picture-1 holding 0.
	 */
	public String getDataForAddImage(String title, String hook_lat,
			String hook_lon, String index, String name,String entry_guid, String tag) {
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "entry-guid");
			serializer.text(entry_guid);
			serializer.endTag("", "entry-guid");
			
			serializer.startTag("", "action");
			serializer.text("4");
			serializer.endTag("", "action");
			
			serializer.startTag("", "title");
			serializer.text(title);
			serializer.endTag("", "title");
			
			serializer.startTag("", "hook-latitude");
			serializer.text(hook_lat);
			serializer.endTag("", "hook-latitude");
			
			serializer.startTag("", "hook-longitude");
			serializer.text(hook_lon);
			serializer.endTag("", "hook-longitude");
			
			 serializer.startTag("", tag);
			 serializer.text(index);
			 serializer.endTag("", tag);
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Next page of stories: list-type-id, page size 25, keyword and action 10 as in
	 * getStoriesListXMLData, plus last-id set to the given story id.
	 */
	public String getMoreDataForStories(String story_id,String p_LIST_TYPE_ID,
			String p_SEARCH_KEYWORD){
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "list-type-id");
			serializer.text(p_LIST_TYPE_ID);
			serializer.endTag("", "list-type-id");
			
			serializer.startTag("", "list-size");
			serializer.text("25");
			serializer.endTag("", "list-size");
			
			serializer.startTag("", "keyword");
			serializer.text(p_SEARCH_KEYWORD);
			serializer.endTag("", "keyword");
			
			serializer.startTag("", "action");
			serializer.text("10");
			serializer.endTag("", "action");
			
			serializer.startTag("", "last-id");
			serializer.text(story_id);
			serializer.endTag("", "last-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Next page of the hook picker list: the same elements as getAddHookListXMLData, with last-id
	 * holding the given hook id.
	 */
	public String getMoreDataForAddHooks(String hookid,String security_type,String search_tag){
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "list-size");
			serializer.text("25");
			serializer.endTag("", "list-size");
			
			serializer.startTag("", "action");
			serializer.text("12");
			serializer.endTag("", "action");
			
			serializer.startTag("", "security-type");
			serializer.text(security_type);
			serializer.endTag("", "security-type");
			
			serializer.startTag("", "reset-search");
			serializer.text("1");
			serializer.endTag("", "reset-search");
			
			serializer.startTag("", "area");
			serializer.text("1");
			serializer.endTag("", "area");
			
			if(search_tag!=null){
			serializer.startTag("", "tags");
			serializer.text(search_tag);
			serializer.endTag("", "tags");
			}
			
			serializer.startTag("", "last-id");
			serializer.text(hookid);
			serializer.endTag("", "last-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Sends only the clear-twitter flag with the text true after the header.
	 */
	public String getDataRemoveTwitterContact() {
		try {
			getDefaultXmlData();
			serializer.startTag("", "clear-twitter");
			serializer.text("true");
			serializer.endTag("", "clear-twitter");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();

			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Sends only the clear-facebook flag with the text true after the header.
	 */
	public String getDataRemoveFacebookContact() {
		try {
			getDefaultXmlData();
			serializer.startTag("", "clear-facebook");
			serializer.text("true");
			serializer.endTag("", "clear-facebook");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();

			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Links an account by sending the given token as the single request element.
	 */
	public String getDataAddFacebookContact(String token) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "facebook-token");
			serializer.text(token);
			serializer.endTag("", "facebook-token");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Registration id update: header plus reg-id.
	 */
	public String getDataForRegid(String regid) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "reg-id");
			serializer.text(regid);
			serializer.endTag("", "reg-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Story sharing request with action 9; the story_ids text is written as a single story_id
	 * element.
	 */
	public String getFBStoriesXMLData(String story_ids) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "story_id");
			serializer.text(story_ids);
			serializer.endTag("", "story_id");
			
			serializer.startTag("", "action");
			serializer.text("9");
			serializer.endTag("", "action");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Story sharing request with action 8, otherwise built like getFBStoriesXMLData.
	 */
	public String getTWStoriesXMLData(String story_ids) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "story_id");
			serializer.text(story_ids);
			serializer.endTag("", "story_id");
			
			serializer.startTag("", "action");
			serializer.text("8");
			serializer.endTag("", "action");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Place lookup request. A non-empty phone number takes priority and is the only identifier
	 * sent. Otherwise a non-empty id is sent as poi-id, and if both are empty only the header goes
	 * out. phone_no must be non-null; id is read only when the phone is empty.
	 */
	public String getDataForYelp(String phone_no, String id) {
		try {
			getDefaultXmlData();
			if(!phone_no.equals("")){
				serializer.startTag("", "phone-number");
				serializer.text(phone_no);
				serializer.endTag("", "phone-number");
			}else if(!id.equals("")){
				serializer.startTag("", "poi-id");
				serializer.text(id);
				serializer.endTag("", "poi-id");
			}
			 serializer.endTag("", "data");
			 serializer.endDocument();
			 return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String getDataforprofile() {
		try {
			getDefaultXmlData();
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Crash report: file holds the class name, function is fixed at Android, and reason carries
	 * the supplied text.
	 */
	public String getDataForCrashReport(String classname,String reason) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "file");
			serializer.text(classname);
			serializer.endTag("", "file");
			
			serializer.startTag("", "function");
			serializer.text("Android");
			serializer.endTag("", "function");
			
			serializer.startTag("", "reason");
			serializer.text(reason);
			serializer.endTag("", "reason");
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Token login with a registration id. It writes the same elements as the five-argument
	 * overload plus reg-id, in a different order and with loginFlag 1. username and the
	 * third-party username come from separate arguments here.
	 */
	public String getDataForLoginXml(String f_name, String l_name,
			String fbusername, String username, String accestoken, String regid) {
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "firstName");
			serializer.text(f_name);
			serializer.endTag("", "firstName");
			
			serializer.startTag("", "lastName");
			serializer.text(l_name);
			serializer.endTag("", "lastName");
			
			serializer.startTag("", "fbAccessToken");
			serializer.text(accestoken);
			serializer.endTag("", "fbAccessToken");
			
			serializer.startTag("", "username");
			serializer.text(username);
			serializer.endTag("", "username");
			
			serializer.startTag("", "facebook-username");
			serializer.text(fbusername);
			serializer.endTag("", "facebook-username");
			
			serializer.startTag("", "loginFlag");
			serializer.text("1");
			serializer.endTag("", "loginFlag");
			
			serializer.startTag("", "reg-id");
			serializer.text(regid);
			serializer.endTag("", "reg-id");
			
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Same header-only body as getDataForGroups.
	 */
	public String getDefaultParameters() {
		try {
			getDefaultXmlData();
			serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Like toggle for stories: entry-id, entry-type and like-status written as given.
	 */
	public String getStoryLikeXmlData(String entry_id, String entry_type,
			String like_falg) {
		try {
			getDefaultXmlData(); 
			
			serializer.startTag("", "entry-id");
			serializer.text(entry_id);
			serializer.endTag("", "entry-id");
			
			serializer.startTag("", "entry-type");
			serializer.text(entry_type);
			serializer.endTag("", "entry-type");
			
			serializer.startTag("", "like-status");
			serializer.text(like_falg);
			serializer.endTag("", "like-status");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Filter block for keyword search. It resembles getExtraDataForAllhooks but fixes list-size at
	 * 25, writes the optional date range itself, and sends neither search-type nor dashboard. The
	 * defaults match: empty names for null wiki or google, device coordinates for null search
	 * coordinates and 0 for a null distance.
	 */
	private void getExtraDataForSearchhooks(String sort, String security, String tags, String group_id,
			String contactId, String nickname, String searchnickname, String categoryID, String locate_type,
			String google, String address, String wiki, String distance, String searchlatitude,
			String searchlongitude, String fromDate, String toDate) throws IllegalArgumentException, 
			IllegalStateException, IOException {
		String wikiname="";
		if(wiki!=null)
		wikiname=wiki;
		String googlename="";
		if(google!=null)
		googlename=google;
		String lat=lattitude;
		if(searchlatitude!=null)
			lat=searchlatitude;
		String lon=longitude;
		if(searchlongitude!=null)
			lon=searchlongitude;
		String dist="0";
		if(distance!=null)
			dist=distance;
		serializer.startTag("", "reset-search");
		serializer.text("1");
		serializer.endTag("", "reset-search");
		
		serializer.startTag("", "list-size");
		serializer.text("25");
		serializer.endTag("", "list-size");
		
		serializer.startTag("", "list-poi-id");
		serializer.text("0");
		serializer.endTag("", "list-poi-id");
		
		serializer.startTag("", "full-download");
		serializer.text("1");
		serializer.endTag("", "full-download");
		
		serializer.startTag("", "area");
		serializer.text("1");
		serializer.endTag("", "area");
		
		serializer.startTag("", "search-latitude");
		serializer.text(lat);
		serializer.endTag("","search-latitude");
		
		serializer.startTag("", "search-longitude");
		serializer.text(lon);
		serializer.endTag("", "search-longitude");

		serializer.startTag("", "tags");
		serializer.text(tags);
		serializer.endTag("", "tags");

		serializer.startTag("", "security-type");
		serializer.text(security);
		serializer.endTag("", "security-type");

		serializer.startTag("", "sort-type");
		serializer.text(sort);
		serializer.endTag("", "sort-type");

		serializer.startTag("", "category-id");
		serializer.text(categoryID);
		serializer.endTag("", "category-id");

		serializer.startTag("", "distance");
		serializer.text(dist);
		serializer.endTag("", "distance");

		serializer.startTag("", "locate-type");
		serializer.text(locate_type);
		serializer.endTag("", "locate-type");
		
		serializer.startTag("", "wiki-name");
		serializer.text(wikiname);
		serializer.endTag("", "wiki-name");
		
		serializer.startTag("", "google");
		serializer.text(googlename);
		serializer.endTag("", "google");
		
		// As in the hook-list builders, only fromDate is checked, and the date range is written as
		// a pair.
		if(fromDate!=null){
			serializer.startTag("", "start-date");
			serializer.text(fromDate);
			serializer.endTag("", "start-date");
			
			serializer.startTag("", "end-date");
			serializer.text(toDate);
			serializer.endTag("", "end-date");
		}
		if(group_id!=null && !group_id.equals("")){
		serializer.startTag("", "group-id");
		serializer.text(group_id);
		serializer.endTag("", "group-id");
		}
		if(contactId!=null && !contactId.equals("")){
		serializer.startTag("", "contact-id");
		serializer.text(contactId);
		serializer.endTag("", "contact-id");
		}
		if(nickname!=null && !nickname.equals("")){
		serializer.startTag("", "nickname");
		serializer.text(nickname);
		serializer.endTag("", "nickname");
		}
		if(searchnickname!=null && !searchnickname.equals("")){
		serializer.startTag("", "nickname-search");
		serializer.text(searchnickname);
		serializer.endTag("", "nickname-search");
		}
		
		if(address!=null && !address.equals("")){
		serializer.startTag("", "street");
		serializer.text(address);
		serializer.endTag("", "street");
		
		serializer.startTag("", "city");
		serializer.text("");
		serializer.endTag("", "city");
		
		serializer.startTag("", "state");
		serializer.text("");
		serializer.endTag("", "state");
		
		serializer.startTag("", "zip");
		serializer.text("");
		serializer.endTag("", "zip");
		}
	}

	/**
	 * Keyword search request: header, the search filter block, type, keyword, search_type and
	 * optional hook-ids chosen by the same sort and security rule as getAllhooksXMLData. sort and
	 * security must be non-null. On a caught exception it returns the partial text.
	 */
	public String getAllhooksSearchXMLData(String viewType,String keyword,
			String sort,String security,String tags,String groupid,
			String contactId,String nickname,String searchnickname,String categoryID,String locate_type,
			String google,String address,String wiki,String distance,String searchlatitude,
			String searchlongitude,String fomDate,String toDate,String search_type){		
		try {
			getDefaultXmlData();
			getExtraDataForSearchhooks(sort,security,tags,groupid,contactId,nickname,searchnickname,categoryID,locate_type,google,address,
					wiki,distance,searchlatitude,searchlongitude,fomDate,toDate);
			String ids="";
			if(sort.equalsIgnoreCase("1") &&
					security.equalsIgnoreCase("0")){
			ids=((GlobalData)context.getApplicationContext()).getNotiHook_ids(1);
			}else
			ids=((GlobalData)context.getApplicationContext()).getNotiHook_ids(0);
		 	// type is written as 3 here whatever viewType the caller passes.
		 	serializer.startTag("", "type");
			serializer.text("3");
			serializer.endTag("", "type");
			
			serializer.startTag("", "keyword");
			serializer.text(keyword);
			serializer.endTag("", "keyword");
			
			serializer.startTag("", "search-type");
			serializer.text(search_type);
			serializer.endTag("", "search-type");
			
			// Empty ids leave hook-ids out, as in the list request.
			if(!ids.equals("")){
			serializer.startTag("", "hook-ids");
			serializer.text(ids);
			serializer.endTag("", "hook-ids");
			}
		 	serializer.endTag("", "data");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	
	}
	
	/**
	 * Builds the same hook body as getDataForNewHook plus category-name, create-date, group-name,
	 * wiki_name and poi-name, with auto replacing an empty title. Exceptions reach the caller, and
	 * title, ref_db_guid and the parallel choice lists carry the same requirements.
	 */
	public String getDatabaseNewHook(double hookLat,double hookLon,
			String groupID,String WebsiteUrl,String YoutubeUrl,
			String publishState,String notify,String comment,
			String yelpDatabaseId,String wikiDbId,String wikiServerId,
			ArrayList<DynamicViewUtil> setEditText,
			ArrayList<DynamicViewUtil> setChoiceTxt, String title,
			String detail,String cat_id,String guid,ArrayList<String> setChoicePos, 
			String securityType,String ref_db_guid,String action,String deleteToken,
			String fbtoken, String twittertoken,
			String cat_name,String create_date,String group_name,
			String wiki_name,String poi_name,String email_add) throws IllegalArgumentException, 
			IllegalStateException, IOException{
			getDefaultXmlData();
			
			serializer.startTag("", "area");
			serializer.text("1");
			serializer.endTag("", "area");
			
			serializer.startTag("", "title");
			if(title.equals(""))
				title="auto";
			serializer.text(title);
			serializer.endTag("", "title");
			
			serializer.startTag("", "category-id");
			serializer.text(cat_id);
			serializer.endTag("", "category-id");
			
			serializer.startTag("", "category-name");
			serializer.text(cat_name);
			serializer.endTag("", "category-name");
			
			serializer.startTag("", "create-date");
			serializer.text(create_date);
			serializer.endTag("", "create-date");
			
			serializer.startTag("", "group-name");
			serializer.text(group_name);
			serializer.endTag("", "group-name");
			
			serializer.startTag("", "wiki_name");
			serializer.text(wiki_name);
			serializer.endTag("", "wiki_name");
			
			serializer.startTag("", "poi-name");
			serializer.text(poi_name);
			serializer.endTag("", "poi-name");
			
			serializer.startTag("", "body");
			serializer.text(detail);
			serializer.endTag("", "body");
			
		for(int i=0;i<setEditText.size();i++){
			 		// Concatenating with an empty string converts the use key to text, so a null
			 		// key becomes the element name null.
			 		serializer.startTag("",""+setEditText.get(i).getUseKey());
				 	serializer.text(setEditText.get(i).getSetEdit().getText().toString());
			 		serializer.endTag("",""+setEditText.get(i).getUseKey());
		}
		for(int i=0;i<setChoiceTxt.size();i++){
			if(!setChoicePos.get(i).equals("-1")){
				serializer.startTag("",""+setChoiceTxt.get(i).getUseKey());
				serializer.text(setChoicePos.get(i));
				serializer.endTag("",""+setChoiceTxt.get(i).getUseKey());
			}else{
				serializer.startTag("",""+setChoiceTxt.get(i).getUseKey());
				serializer.text(setChoiceTxt.get(i).getSetTextView().getText().toString());
				serializer.endTag("",""+setChoiceTxt.get(i).getUseKey());
			}	 
		}
		
		serializer.startTag("", "hook-latitude");
		serializer.text(String.valueOf(hookLat));
		serializer.endTag("", "hook-latitude");
		
		serializer.startTag("", "hook-longitude");
		serializer.text(String.valueOf(hookLon));
		serializer.endTag("", "hook-longitude");
		
		serializer.startTag("", "poi-id");
		serializer.text(yelpDatabaseId);
		serializer.endTag("", "poi-id");
		
		serializer.startTag("", "wiki-id");
		serializer.text("-1");
		serializer.endTag("", "wiki-id");
		
		serializer.startTag("", "wiki-cache-id");
		serializer.text(wikiDbId);
		serializer.endTag("", "wiki-cache-id");
		
		serializer.startTag("", "wiki-server-id");
		serializer.text(wikiServerId);
		serializer.endTag("", "wiki-server-id");
			
		serializer.startTag("", "publish-state");
		serializer.text(publishState);
		serializer.endTag("", "publish-state");
		
		serializer.startTag("", "allow-comments");
		serializer.text(comment);
		serializer.endTag("", "allow-comments");
		
		serializer.startTag("", "system_url");
		serializer.text(WebsiteUrl);
		serializer.endTag("", "system_url");
		
		serializer.startTag("", "system_youtube");
		serializer.text(YoutubeUrl);
		serializer.endTag("", "system_youtube");
		
		serializer.startTag("", "security-type");
		serializer.text(securityType);
		serializer.endTag("", "security-type");
		
		serializer.startTag("", "group-id");
		serializer.text(groupID);
		serializer.endTag("", "group-id");
		
		serializer.startTag("", "share_to_facebook");
		serializer.text(fbtoken);
		serializer.endTag("", "share_to_facebook");
		serializer.startTag("", "share_to_twitter");
		serializer.text(twittertoken);
		serializer.endTag("", "share_to_twitter");
		
		serializer.startTag("", "entry-guid");
		serializer.text(guid);
		serializer.endTag("", "entry-guid");
		
		serializer.startTag("", "action");
		serializer.text(action);
		serializer.endTag("", "action");
		
		serializer.startTag("", "share-with");
		serializer.text(email_add);
		serializer.endTag("", "share-with");
		
		if(deleteToken!=null && !deleteToken.equals("")){
			serializer.startTag("", "picture-delete");
			serializer.text(deleteToken);
			serializer.endTag("", "picture-delete");
		}
		
		String notifyText="1";
		if(notify!=null)
			notifyText=notify;
		
		serializer.startTag("", "notify");
		serializer.text(notifyText);
		serializer.endTag("", "notify");
		
		if(!ref_db_guid.equals("")){
			serializer.startTag("", "ref-db-guid");
			serializer.text(ref_db_guid);
			serializer.endTag("", "ref-db-guid");
		}
	 	serializer.endTag("", "data");
		serializer.endDocument();
		return writer.toString();
	}
	
	/**
	 * Same as the other getDatabaseNewHook overload, but it also writes identifier after title and
	 * names each dynamic element template- followed by its use key.
	 */
	public String getDatabaseNewHook(double hookLat,double hookLon,
			String groupID,String WebsiteUrl,String YoutubeUrl,
			String publishState,String notify,String comment,
			String yelpDatabaseId,String wikiDbId,String wikiServerId,
			ArrayList<DynamicViewUtil> setEditText,
			ArrayList<DynamicViewUtil> setChoiceTxt, String title,
			String detail,String cat_id,String guid,ArrayList<String> setChoicePos, 
			String securityType,String ref_db_guid,String action,String deleteToken,
			String fbtoken, String twittertoken,
			String cat_name,String create_date,String group_name,
			String wiki_name,String poi_name,String identifier,String email_add) throws IllegalArgumentException, 
			IllegalStateException, IOException{
			getDefaultXmlData();
			
			serializer.startTag("", "area");
			serializer.text("1");
			serializer.endTag("", "area");
			
			serializer.startTag("", "title");
			if(title.equals(""))
				title="auto";
			serializer.text(title);
			serializer.endTag("", "title");
			
			// identifier is written as given, before category-id, with no null or empty check.
			serializer.startTag("", "identifier");
			serializer.text(identifier);
			serializer.endTag("", "identifier");
			
			serializer.startTag("", "category-id");
			serializer.text(cat_id);
			serializer.endTag("", "category-id");
			
			serializer.startTag("", "category-name");
			serializer.text(cat_name);
			serializer.endTag("", "category-name");
			
			serializer.startTag("", "create-date");
			serializer.text(create_date);
			serializer.endTag("", "create-date");
			
			serializer.startTag("", "group-name");
			serializer.text(group_name);
			serializer.endTag("", "group-name");
			
			serializer.startTag("", "wiki_name");
			serializer.text(wiki_name);
			serializer.endTag("", "wiki_name");
			
			serializer.startTag("", "poi-name");
			serializer.text(poi_name);
			serializer.endTag("", "poi-name");
			
			serializer.startTag("", "body");
			serializer.text(detail);
			serializer.endTag("", "body");
			
		for(int i=0;i<setEditText.size();i++){
			 		// A use key size with text 10 writes an element named template-size holding
			 		// 10.
			 		serializer.startTag("","template-"+setEditText.get(i).getUseKey());
				 	serializer.text(setEditText.get(i).getSetEdit().getText().toString());
			 		serializer.endTag("","template-"+setEditText.get(i).getUseKey());
		}
		for(int i=0;i<setChoiceTxt.size();i++){
			if(!setChoicePos.get(i).equals("-1")){
				serializer.startTag("","template-"+setChoiceTxt.get(i).getUseKey());
				serializer.text(setChoicePos.get(i));
				serializer.endTag("","template-"+setChoiceTxt.get(i).getUseKey());
			}else{
				serializer.startTag("","template-"+setChoiceTxt.get(i).getUseKey());
				serializer.text(setChoiceTxt.get(i).getSetTextView().getText().toString());
				serializer.endTag("","template-"+setChoiceTxt.get(i).getUseKey());
			}	 
		}
		
		serializer.startTag("", "hook-latitude");
		serializer.text(String.valueOf(hookLat));
		serializer.endTag("", "hook-latitude");
		
		serializer.startTag("", "hook-longitude");
		serializer.text(String.valueOf(hookLon));
		serializer.endTag("", "hook-longitude");
		
		serializer.startTag("", "poi-id");
		serializer.text(yelpDatabaseId);
		serializer.endTag("", "poi-id");
		
		serializer.startTag("", "wiki-id");
		serializer.text("-1");
		serializer.endTag("", "wiki-id");
		
		serializer.startTag("", "wiki-cache-id");
		serializer.text(wikiDbId);
		serializer.endTag("", "wiki-cache-id");
		
		serializer.startTag("", "wiki-server-id");
		serializer.text(wikiServerId);
		serializer.endTag("", "wiki-server-id");
			
		serializer.startTag("", "publish-state");
		serializer.text(publishState);
		serializer.endTag("", "publish-state");
		
		serializer.startTag("", "allow-comments");
		serializer.text(comment);
		serializer.endTag("", "allow-comments");
		
		serializer.startTag("", "system_url");
		serializer.text(WebsiteUrl);
		serializer.endTag("", "system_url");
		
		serializer.startTag("", "system_youtube");
		serializer.text(YoutubeUrl);
		serializer.endTag("", "system_youtube");
		
		serializer.startTag("", "security-type");
		serializer.text(securityType);
		serializer.endTag("", "security-type");
		
		serializer.startTag("", "group-id");
		serializer.text(groupID);
		serializer.endTag("", "group-id");
		
		serializer.startTag("", "share_to_facebook");
		serializer.text(fbtoken);
		serializer.endTag("", "share_to_facebook");
		serializer.startTag("", "share_to_twitter");
		serializer.text(twittertoken);
		serializer.endTag("", "share_to_twitter");
		
		serializer.startTag("", "entry-guid");
		serializer.text(guid);
		serializer.endTag("", "entry-guid");
		
		serializer.startTag("", "action");
		serializer.text(action);
		serializer.endTag("", "action");
		
		serializer.startTag("", "share-with");
		serializer.text(email_add);
		serializer.endTag("", "share-with");
		
		if(deleteToken!=null && !deleteToken.equals("")){
			serializer.startTag("", "picture-delete");
			serializer.text(deleteToken);
			serializer.endTag("", "picture-delete");
		}
		
		String notifyText="1";
		if(notify!=null)
			notifyText=notify;
		
		serializer.startTag("", "notify");
		serializer.text(notifyText);
		serializer.endTag("", "notify");
		
		if(!ref_db_guid.equals("")){
			serializer.startTag("", "ref-db-guid");
			serializer.text(ref_db_guid);
			serializer.endTag("", "ref-db-guid");
		}
	 	serializer.endTag("", "data");
		serializer.endDocument();
		return writer.toString();
	}


	
	/**
	 * Trend list request that writes the header inline so the coordinates can be overridden. After
	 * the header it adds area 1, the list size, dashboard, entry_type trend and the keyword under
	 * tags. On a caught exception it returns the partial text.
	 */
	public String getAllTrendsXMLData(String lat,String lo,String listSize,String dashboard, String keyword){		
		try {
			serializer.startTag("", "system-name");
			serializer.text("Android");
			serializer.endTag("", "system-name");
			
			serializer.startTag("", "device-id");
			serializer.text(device_id);
			serializer.endTag("", "device-id");
			
			serializer.startTag("", "os-version");
			serializer.text(os_version);
			serializer.endTag("", "os-version");
			
			serializer.startTag("", "phone-model");
			serializer.text(phnModel);
			serializer.endTag("", "phone-model");
			
			serializer.startTag("", "phone-name");
			serializer.text(phnName);
			serializer.endTag("", "phone-name");
			
			serializer.startTag("", "app-version");
			serializer.text(appVersion);
			serializer.endTag("", "app-version");
			
			serializer.startTag("", "device-type");
			serializer.text(deviceType);
			serializer.endTag("", "device-type");
			
			serializer.startTag("", "build-number");
			serializer.text(buildNo);
			serializer.endTag("", "build-number");
			
			serializer.startTag("", "run-count");
			serializer.text(runCount);
			serializer.endTag("", "run-count");
			
			serializer.startTag("", "tz-offset");
			serializer.text(tzoffset);
			serializer.endTag("", "tz-offset");
			
			serializer.startTag("", "motd-number");
			serializer.text(motd_number);
			serializer.endTag("", "motd-number");
			
            // The device position is used only when both lat and lo are "0" (case ignored). If
            // either differs, both caller values are sent, so lat "0" with lo "12.5" sends 0 and
            // 12.5. Both must be non-null.
            if(lat.equalsIgnoreCase("0")&&lo.equalsIgnoreCase("0")){
			serializer.startTag("", "latitude");
			serializer.text(lattitude);
			serializer.endTag("", "latitude");
			
			serializer.startTag("", "longitude");
			serializer.text(longitude);
			serializer.endTag("", "longitude");
            }else{
            	serializer.startTag("", "latitude");
    			serializer.text(lat);
    			serializer.endTag("", "latitude");
    			
    			serializer.startTag("", "longitude");
    			serializer.text(lo);
    			serializer.endTag("", "longitude");
            }
            
			serializer.startTag("", "accuracy");
			serializer.text(accuracy);
			serializer.endTag("", "accuracy");
			
			serializer.startTag("", "speed");
			serializer.text(speed);
			serializer.endTag("", "speed");
			
			serializer.startTag("", "heading");
			serializer.text("0");
			serializer.endTag("", "heading");
			
			serializer.startTag("", "altitude");
			serializer.text(altitude);
			serializer.endTag("", "altitude");
			
			serializer.startTag("", "location-time");
			serializer.text(location_time);
			serializer.endTag("", "location-time");
			
			serializer.startTag("", "account-id");
			serializer.text(account_id);
			serializer.endTag("", "account-id");
			
			serializer.startTag("", "area");
			serializer.text("1");
			serializer.endTag("", "area");
			
			serializer.startTag("", "list-size");
			serializer.text(listSize);
			serializer.endTag("", "list-size");
			
			serializer.startTag("", "dashboard");
			serializer.text(dashboard);
			serializer.endTag("", "dashboard");
			
			// Fixed entry_type trend; the keyword is sent under tags rather than keyword.
			serializer.startTag("", "entry_type");
			serializer.text("trend");
			serializer.endTag("", "entry_type");
			
			serializer.startTag("", "tags");
			serializer.text(keyword);
			serializer.endTag("", "tags");
			
		 	serializer.endTag("", "data");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
	
	/**
	 * Featured hooks first page: header plus area 1, with serializer exceptions passed to the
	 * caller.
	 */
	public String getFeaturedHooksXMLData() throws IllegalArgumentException, 
		IllegalStateException, IOException{
		getDefaultXmlData();
		serializer.startTag("", "area");
		serializer.text("1");
		serializer.endTag("", "area");
	 	serializer.endTag("", "data");
		serializer.endDocument();
		return writer.toString();
	}
	
	/**
	 * Featured hooks next page: adds last-id holding the last item shown; exceptions reach the
	 * caller.
	 */
	public String getFeaturedHooksMoreXMLData(String listLastItem)
			throws IllegalArgumentException, IllegalStateException,
			IOException {

		getDefaultXmlData();
		
		serializer.startTag("", "area");
		serializer.text("1");
		serializer.endTag("", "area");
		
		serializer.startTag("", "last-id");
		serializer.text(listLastItem);
		serializer.endTag("", "last-id");
		
		serializer.endTag("", "data");
		serializer.endDocument();
		
		return writer.toString();
	}
	
	/**
	 * Trend detail request keyed by trend-id. On a caught exception it returns the partial text
	 * rather than an empty string.
	 */
	public String getYahooDetails(String yahoo_id)
	{
		try {
			getDefaultXmlData();
			 serializer.startTag("", "trend-id");
			 serializer.text(yahoo_id);
			 serializer.endTag("", "trend-id");
		 	 serializer.endTag("", "data");
			 serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
	
	/**
	 * Trend share request: the type argument is written as action, followed by trend-id.
	 */
	public String getDataForShareFBTrends(String trendid, String type) {
		try {
			getDefaultXmlData();
			
			serializer.startTag("", "action");
			serializer.text(type);
			serializer.endTag("", "action");
			
			serializer.startTag("", "trend-id");
			serializer.text(trendid);
			serializer.endTag("", "trend-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			 return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Identical body to getDataForShareFB: db-guid, the caller's action and hook-id.
	 */
	public String getDataForShareTW(String guid, String hookid,String action) {
		try {
			getDefaultXmlData();
			serializer.startTag("", "db-guid");
			serializer.text(guid);
			serializer.endTag("", "db-guid");
			
			serializer.startTag("", "action");
			serializer.text(action);
			serializer.endTag("", "action");
			
			serializer.startTag("", "hook-id");
			serializer.text(hookid);
			serializer.endTag("", "hook-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			 return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Share-by-address request for a trend, mirroring getDataForShareEmail with trend-id in place
	 * of db-guid.
	 */
	public String getDataForShareEmailTrends(String trendid, String addresses,String action){
		try {
			getDefaultXmlData();
			serializer.startTag("", "trend-id");
			serializer.text(trendid);
			serializer.endTag("", "trend-id");
			
			serializer.startTag("", "action");
			serializer.text(action);
			serializer.endTag("", "action");
			
			serializer.startTag("", "addresses");
			serializer.text(addresses);
			serializer.endTag("", "addresses");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Group member list request keyed by group-id.
	 */
	public String getDataForGroupMembers(String groupid){
		try {
			getDefaultXmlData();
			serializer.startTag("", "group-id");
			serializer.text(groupid);
			serializer.endTag("", "group-id");
			
			 serializer.endTag("", "data");
			 serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
