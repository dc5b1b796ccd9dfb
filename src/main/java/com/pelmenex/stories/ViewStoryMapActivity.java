/*
 * Shows a story's hooks as numbered markers on a Google map and offers owner actions for the
 * story. onCreate copies the launching intent's extras into fields, and onStart then obtains the
 * map once and places the markers, fitting the camera around them. Tapping a marker's info window
 * opens that hook, using the guid stored in the marker's snippet. The options menu builds edit,
 * delete and share actions from the same fields. Delete goes through a confirmation dialog to a
 * web service task, whose completion callback returns to the story list when the reply message is
 * "OK".
 */
package com.pelmenex.stories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

@SuppressWarnings({ "static-access" })
public class ViewStoryMapActivity extends FragmentActivity implements OnCompleteListner,
		OnInfoWindowClickListener { 

	// The button's label doubles as the toggle state: the click handler compares it with
	// "Standard" to pick the next map type.
	private Button		swichMapView;
	// Stays null until setUpMapIfNeeded obtains it; that null check keeps markers from being added
	// again on later onStart calls.
	private	GoogleMap   mGoogleMap;
	// Hooks in display order: a hook's 1-based position becomes its marker number, and the same
	// list supplies entry ids for the edit screen.
	private ArrayList<HookItem> show_pin_list;
	private String		 story_ids,user_log_id,hook_count;
	private String		 story_title;
	private String		 story_desc;
	// Compared case-insensitively with "self" to decide whether edit and delete appear and which
	// share dialog title is used.
	private String		 story_owner;
	private XMLWrite xmlWrite_data;

	protected void onCreate(Bundle savedInstanceState) {
		
        // Installed before anything else, so exceptions thrown later in onCreate, or on any thread
        // without its own handler, reach UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewstorymap);
		
		// Must run before setListeners, which dereferences the button found here.
		initUI();
		
		setListeners();
		// Fills the fields that the map setup in onStart and the options menu read; both run after
		// onCreate returns.
		bundleVal(); 
	}

	private void bundleVal() {

		Bundle bndl=getIntent().getExtras();
		// The serialized pin list is optional; without it show_pin_list is null.
		if(bndl.getSerializable("Selected_sHooks") !=null){
			this.show_pin_list=(ArrayList<HookItem>) bndl.getSerializable("Selected_sHooks");
		}else{
			this.show_pin_list=null;
		}
		this.story_ids=bndl.getString("Story_id");
		this.user_log_id=bndl.getString("User_log_id");
		this.hook_count=bndl.getString("Hook_count");
		this.story_title=bndl.getString("Story_Title");
		this.story_desc=bndl.getString("Story_Desc");
		this.story_owner=bndl.getString("Story_Owner");
	}

	// If the fragment cannot supply a map yet, mGoogleMap stays null and the next onStart tries
	// again.
	private void setUpMapIfNeeded() {
		if (mGoogleMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			 mGoogleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.viewstorymap)).getMap();
			// Check if we were successful in obtaining the map.
			if (mGoogleMap != null) {
				
				 // Info windows are drawn by the custom adapter, and clicks on them are routed to
				 // onInfoWindowClick.
				 mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
				
				 mGoogleMap.setOnInfoWindowClickListener(this);
				 
					setUpMap();
			}
		}
	}

	@SuppressLint("InflateParams")
	private void setUpMap() {
		// Holds the last placed position; its (0,0) start value matters only when no marker is
		// placed.
		LatLng LatLng1 = new LatLng(0, 0);
		LatLngBounds.Builder builder=new LatLngBounds.Builder();
		boolean pointIncluded=false;
		
		for(int i=0;i<this.show_pin_list.size();i++){
			HookItem pinlatlong = (HookItem) this.show_pin_list.get(i);
			if (pinlatlong.getLatitude() !=null && pinlatlong.getLongitude() != null ) {
				
				View marker_layout= ((LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_txt, null);
				TextView num_txt=(TextView) marker_layout.findViewById(R.id.num_txt);
				num_txt.setTextSize(15);
				num_txt.setText(Integer.toString(i+1));
				num_txt.setTextColor(Color.WHITE);
				
				// The coordinates are strings, and Double.parseDouble throws NumberFormatException
				// on non-numeric text.
				LatLng1 = new LatLng(Double.parseDouble(pinlatlong.getLatitude()), Double.parseDouble(pinlatlong .getLongitude()));
				MarkerOptions markeroption = new MarkerOptions();
				markeroption.position(LatLng1);
				 
				markeroption.title(pinlatlong.getTitle());
				// The snippet carries the hook guid, which onInfoWindowClick reads back as the
				// hook id.
				markeroption.snippet(pinlatlong.getGuid());
				
				markeroption.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker_layout)));
				 Marker marker=mGoogleMap.addMarker(markeroption);
				 builder.include(marker.getPosition());
				 pointIncluded=true;
			}
		}
		// LatLngBounds.Builder.build throws when no point was included, so a list with no
		// located pin falls back to the single point (0,0).
		if( !pointIncluded){
			builder.include(LatLng1);
		}
		LatLngBounds bounds = builder.build();
		if(bounds==null){
			 LatLng point = new LatLng(0, 0); 
			bounds= new LatLngBounds(point, point);
		}
		else{
			int padding = 20; // offset from edges of the map in pixels
			// The four-argument form takes an explicit size, which the map view may not have yet
			// during onStart; the area is the screen width by the screen height minus 70, e.g.
			// 1080x1850 on a 1080x1920 display, inset by 20 pixels.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, getScreenWidth(), (getScreenHeight()-70), padding);
			
			mGoogleMap.moveCamera(cu);
		     
		}
		
		// Fitting a single pin, or pins close together, zooms in very far; any zoom above 12 is
		// animated back to 12 around the same centre.
		if (mGoogleMap.getCameraPosition().zoom > 12) {
		   
		   mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude),12));
		}
		 
		
	}

	// Full display height in pixels, read fresh on each call.
	private int getScreenHeight() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	
	}
	private int getScreenWidth() {
		DisplayMetrics screen_Metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screen_Metrics);
		return screen_Metrics.widthPixels;
	
	}
	

	@Override
	public void onInfoWindowClick(Marker mark) {
		
		Intent mintent=new Intent(ViewStoryMapActivity.this,ViewHookActivity.class);
		// The snippet holds the guid set in setUpMap.
		mintent.putExtra("HOOKID", mark.getSnippet());
		startActivity(mintent);
		
	}

	/**
	  * Renders the given view into a bitmap.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// The view was inflated with no parent, so it has no layout params; default ones are
		// supplied before measuring.
		view.setLayoutParams(new ViewPager.LayoutParams());
		// The raw pixel counts act as MeasureSpecs whose mode bits are zero, i.e. UNSPECIFIED, so
		// the view measures to its content size; the bitmap then takes that measured size.
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs here, after onCreate has filled the fields, and is retried on each start until a
		// map is obtained.
		setUpMapIfNeeded();

	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	private void setListeners(){
		swichMapView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When Play services does not report success, the click does nothing.
				if (isUpadtedMapVersion()) {
					// Check MapView's mode
					    if (swichMapView.getText().toString().equals("Standard")) {
						
					    	mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						
					    	// The padded label never equals "Standard", so the next click switches
					    	// to satellite.
					    	swichMapView.setText(" Satellite ");
					} else {
						mGoogleMap
								.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						swichMapView.setText("Standard");
					}
			}
		}	
		});
		
	}
	// True only when Play services reports ConnectionResult.SUCCESS.
	private boolean isUpadtedMapVersion() {
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		
        if (status != ConnectionResult.SUCCESS) {
        	
        	return false;
        	
        }else{  
        	return true;
        }
	}
	private void initUI() {
		
		swichMapView= (Button) findViewById(R.id.swich_stander_satlite);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		final Menu m_menu = menu;
		
		 
		    
	        if(this.story_owner.equalsIgnoreCase("self")){
	        	m_menu.add(Menu.NONE, 2, Menu.NONE, "Edit Story");
				m_menu.add(Menu.NONE, 3, Menu.NONE, "Delete");
				menu.findItem(2).setIcon(R.drawable.f_newhook);
				menu.findItem(3).setIcon(R.drawable.f_delete);
	        	
	        } 
	        m_menu.add(Menu.NONE, 4, Menu.NONE, "Share");
			menu.findItem(4).setIcon(R.drawable.f_share);
		
	
	return true;
   
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	  boolean result=true;
	  
	  switch (item.getItemId()) {
	
      
       
            case 2:
				
				// Sets StoryActivity's static refresh flag before leaving, as the delete path also
				// does.
				StoryActivity.isRefreshList = true;
				String hookid;
				hookid = "";
					// Joins entry ids in list order, e.g. entries 5, 9, 12 give "5,9,12"; an empty
					// list leaves "".
					if(this.show_pin_list.size() > 0){
						StringBuffer sb = new StringBuffer();
						sb.append(this.show_pin_list.get(0).getEntry_id());
						for(int i = 1; i < this.show_pin_list.size(); i++)
							sb.append("," + this.show_pin_list.get(i).getEntry_id());
						hookid = sb.toString();
						sb.delete(0, sb.length());
					}
					
       		
				Intent intent=new Intent(ViewStoryMapActivity.this,EditStoryActivity.class);
				intent.putExtra("Story_Title", this.story_title);
				intent.putExtra("Story_Desc",this.story_desc);
				intent.putExtra("Hook_Ids", hookid);
				intent.putExtra("Story_Id", this.story_ids);
				intent.putExtra("Owner_Id",this.user_log_id);
				intent.putExtra("Hook_count",this.hook_count);
				// The list itself is passed along with the joined id string.
				intent.putExtra("Selected_Hooks", this.show_pin_list);
				
				
				startActivity(intent);
				
				result=true;
       		
               break;
	   
            case 3:
       		
				xmlWrite_data=new XMLWrite(ViewStoryMapActivity.this);
				// The delete XML is built now but is sent only if the user confirms.
				String send_Delete_Param_Data = xmlWrite_data.getStoryDeleteXMLData(this.story_ids);
				showDeleteDialog("Want To Delete Story",send_Delete_Param_Data);
				result=true;
       		
               break;
               
            case 4:
                // Both branches open the same dialog for this story id; only the title differs by
                // owner.
                if (this.story_owner.equalsIgnoreCase("self")) {
					final CustomShareDialog csd = new CustomShareDialog(
							ViewStoryMapActivity.this,this.story_ids,"Email your story");
					csd.show();
				} else {
					final CustomShareDialog csd = new CustomShareDialog(
							ViewStoryMapActivity.this,this.story_ids,"Email this story");
					csd.show();
				}
                result=true;
                
               break;
                
   
       default:
      // Ids not added by this activity fall through to the default handling.
      result=super.onOptionsItemSelected(item);
       
   }
	  return result;

  
}

private void showDeleteDialog(String msg,final String send_Delete_Param_Data) {
	final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
			ViewStoryMapActivity.this);
	
    alertDialog.setTitle(msg);
     
    alertDialog.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                   
                    // With no network, OK just closes the dialog without sending a request or
                    // showing a message.
                    if(CheckNetwork.isNetworkAvailable(ViewStoryMapActivity.this)){
						try {
							// The refresh flag is set before the request starts, so it stays set
							// even if the request later fails.
							StoryActivity.isRefreshList = true;
							callDeleteWebservice(send_Delete_Param_Data);
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
			}
                	
                }
            });
    alertDialog.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                
                
                }
            });
      
    alertDialog.show();
}


// Sends the command, the delete XML and the session guid from the local database through
// ServiceAsyncTask with request id 0 and a progress dialog; the reply arrives in
// onCompleteListner.
private void callDeleteWebservice(String send_Delete_Param_Data) throws ParserConfigurationException, SAXException, ParseException, IOException{
	
	DatabaseItem dbItem = new DatabaseItem(ViewStoryMapActivity.this);
	
	final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
    nameValuePairs.add(new BasicNameValuePair("cmd","story_json"));
	nameValuePairs.add(new BasicNameValuePair("xml", send_Delete_Param_Data));
	nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
	
	final ServiceAsyncTask asyncTask = new ServiceAsyncTask(ViewStoryMapActivity.this,nameValuePairs,0);
	asyncTask.setCompleteListner(ViewStoryMapActivity.this);
					
	asyncTask.setPDialogEnabled(true);
	asyncTask.execute();
}

private void doParsing(JRespMessageItem jItem){
	// Only a message equal to "OK", ignoring case, navigates; any other reply leaves this screen
	// open.
	if (jItem.getMessage().equalsIgnoreCase("OK")) {
		
		Intent intentMa = new Intent(ViewStoryMapActivity.this,StoryActivity.class);
		// If StoryActivity is already in the back stack, CLEAR_TOP finishes the activities above
		// it, including this one.
		intentMa.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentMa);
		

	}
}

@Override
public void onCompleteListner(String responce,
		JRespMessageItem jItem, int id) {
	
	
	doParsing(jItem);
	
}
}
