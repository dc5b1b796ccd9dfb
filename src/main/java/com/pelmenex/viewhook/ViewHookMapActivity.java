/*
 * Shows a list of pins as markers on a Google map and sends taps on their info windows to other
 * screens. onCreate reads the pins, pin types and a hook id from the launching intent and sets up
 * the map through initUI. It then takes marker bitmaps from the application-wide GlobalData,
 * clears any stored notification for that hook id, and calls addMarkers only when Google Play
 * services reports success. addMarkers packs each pin's type, id and url into the marker snippet
 * joined by "~", and onInfoWindowClick splits that snippet back apart to pick the target activity.
 * initUI must run before addMarkers because it assigns viewHookMap.
 */
package com.pelmenex.viewhook;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.allhooks.PinItem;
import com.pelmenex.allhooks.PinTypeItem;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.GlobalData;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHookMapActivity extends FragmentActivity implements OnInfoWindowClickListener
{
	private  GoogleMap viewHookMap;
	public  ArrayList<PinItem> pins;
	public  ArrayList<PinTypeItem> pinTypes;
	private  GlobalData gdata;
	private  HashMap<String, Bitmap> markerTYPE;
	private  Bitmap bitmap;
	private  String hookid;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_hook_map);
		intent=getIntent();
		// The "pins" and "pintype" extras are read as serialized ArrayLists, and addMarkers loops
		// over both, so the launching screen has to supply them.
		pins=(ArrayList<PinItem>) intent.getSerializableExtra("pins");
		pinTypes=(ArrayList<PinTypeItem>) intent.getSerializableExtra("pintype");
		hookid=intent.getStringExtra("hookid");
		initUI();
		gdata=(GlobalData) getApplicationContext();
		// When the shared map is empty, markerTYPE stays null, and addMarkers then leaves every
		// marker with the default icon.
		if(gdata.getMarkerType().size()>0)
		{
		markerTYPE=gdata.getMarkerType();
		}
		
		
		
		// For a hook with stored notifications, the first item's hook id, parsed as an int, is the
		// notification id that gets cancelled. Removing the entry afterwards means a later visit
		// finds nothing stored for this hook.
		if(gdata.getNotifications().get(hookid)!=null)
		{
			HashMap<String, ArrayList<NotificationItem>> hashmap=gdata.getNotifications();
			ArrayList<NotificationItem> array=hashmap.get(hookid);
			
			if(array != null)
			{
			// Integer.parseInt is not guarded here, so a non-numeric hook id throws
			// NumberFormatException out of onCreate.
			int id = Integer.parseInt(array.get(0).getHook_id());
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(id);	
			HooksActivity.isRefreshListView=true;		
			}
			
			hashmap.remove(hookid);
		
		}
		// Without a successful Play services status, no markers are added and the map stays empty.
		if (isUpadtedMapVersion()) {
			addMarkers();
		}
		
	}
	
	/**
	 * Adds a marker for each pin that has both latitude and longitude and gathers their positions
	 * into one bounds. The camera is then fitted to that bounds, and the zoom is capped at 12.
	 */
	private void addMarkers() {
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasPoint = false;
		
		for (int i = 0; i < pins.size(); i++) {
			final PinItem pinItem = pins.get(i);
			if (pinItem.getLat() != null && pinItem.getLon() != null) {
				// Coordinates arrive as strings, and Double.parseDouble is not guarded, so a
				// non-numeric value throws here.
				LatLng KIEL = new LatLng(Double.parseDouble(pinItem.getLat()), Double.parseDouble(pinItem.getLon()));
				MarkerOptions markeroption = new MarkerOptions();
				markeroption.position(KIEL);
				markeroption.title(pinItem.getCaption());
				// Both branches build the same "type~id~url" snippet. For example, "Wiki~17~x"
				// splits in onInfoWindowClick into ["Wiki","17","x"].
				if (pinItem.getType().equals("Yelp")) {
					markeroption.snippet(pinItem.getType() + "~" + pinItem.getId()+"~"+pinItem.getUrl());
				} else {
					markeroption.snippet(pinItem.getType() + "~" + pinItem.getId()+"~"+pinItem.getUrl());
				}
				// The first pin type whose name matches case-insensitively picks the bitmap, and
				// break stops the search. The bitmap is looked up under that pin type's own
				// spelling. With no match, the marker keeps the default icon.
				for (int j = 0; j < pinTypes.size(); j++) {
					if (markerTYPE != null && pinTypes.get(j).getPin_type().equalsIgnoreCase(pinItem.getType())) {
					
						if (pinItem.getType().equals("Hooks"))
						{
							// Hooks pins whose icon is "pelmenex2" use the "HOOK1" bitmap instead
							// of the bitmap for their type.
							if(pinItem.getIcon().equals("pelmenex2"))
							{
								bitmap=markerTYPE.get("HOOK1");
								markeroption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
								
							}
							else
							{
								bitmap=markerTYPE.get(pinTypes.get(j).getPin_type());
								markeroption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
								
							}
						}
						else
						 {
							 bitmap=markerTYPE.get(pinTypes.get(j).getPin_type());
							 markeroption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
						}
						break;
					}
				}
				
				// Only pins that were actually placed feed the bounds and set hasPoint.
				Marker m= viewHookMap.addMarker(markeroption);
				builder.include(m.getPosition());
				hasPoint = true;
			}
		}
		// LatLngBounds.Builder.build throws when no point was included, so a list with no placed
		// pin falls back to (0,0).
		if (!hasPoint) {
			 builder.include(new LatLng(0, 0));
		}		
		 LatLngBounds bounds = builder.build();
		if (bounds == null) {
			 LatLng point = new LatLng(0, 0);
			 new LatLngBounds(point, point);
		} else {
			 // The camera fits all markers into a screen-width by 100-pixel area with 20 pixels of
			 // padding. A single pin gives a zero-size bounds and a very close zoom, which the
			 // check below resets to zoom 12 at the same centre.
			 CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
			 getScreenWidth(), 100, 20);
			 viewHookMap.moveCamera(cu);
					if (viewHookMap.getCameraPosition().zoom > 12) {
					 viewHookMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(viewHookMap
					 .getCameraPosition().target.latitude,
					 viewHookMap.getCameraPosition().target.longitude), 12));
					 }
		}
		
	}
	
	
	 @SuppressWarnings("deprecation")
	private int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	/**
	 * getMap is called on the fragment with id R.id.map. The adapter, the click listener and the
	 * disabled zoom controls are applied only when Play services is available, and clear() empties
	 * the map before addMarkers runs.
	 */
	private void initUI() {
		viewHookMap=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		 if (isUpadtedMapVersion()) {
			 viewHookMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			
			 // Adjust a few more settings...
			 viewHookMap.setOnInfoWindowClickListener(this);
			 viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			 viewHookMap.clear();
			
			
			 }
		
	}
	 /**
	  * Returns true only for ConnectionResult.SUCCESS; any other status from
	  * GooglePlayServicesUtil gives false.
	  */
	 private boolean isUpadtedMapVersion() {
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		
			if (status == ConnectionResult.SUCCESS)
				return true;
			else
				return false;
		}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// String.split drops trailing empty strings, so a snippet with an empty url, such as
		// "Hooks~5~", yields two parts and the tap is ignored by the length check below.
		String pindetail[] = marker.getSnippet().split("~");
		  
		if(pindetail.length >= 3)
		{
			if(pindetail[0].equals("Hooks")){
				Intent intent = new Intent(ViewHookMapActivity.this, ViewHookActivity.class);
				intent.putExtra("HOOKID", pindetail[1]);
				// Opens another hook only when its id differs from the one this screen was opened
				// for.
				if(!hookid.equals(pindetail[1]))
				{
				startActivity(intent);
				}
				
			}
			else if(pindetail[0].equals("Wiki")){
				Intent intent = new Intent(ViewHookMapActivity.this, WebViewActivity.class);
				// The pin id from the snippet becomes the identifier query parameter of the wiki
				// page URL built on WebService.BASE_URL.
				intent.putExtra("WIKIURL", WebService.BASE_URL + "/site/mhweb/mobile/view_wiki.jsp?app=pelmenex&identifier="+pindetail[1]);
				intent.putExtra("WIKINAME", "Wikipedia");
				startActivity(intent);
			}
			else if(pindetail[0].equals("Yelp"))
			{
				Intent intent = new Intent(ViewHookMapActivity.this, YelpActivity.class);				
				intent.setFlags(1);
				// The marker title, which addMarkers set to the pin caption, is passed as the Yelp
				// name.
				intent.putExtra("YELPNAME", marker.getTitle());
				intent.putExtra("YELPID", pindetail[1]);
				startActivity(intent);
			}
		}
		  
		}
	
}
