/*
 * Shows one story: a header with its title, description, owner, like and view counts, date and
 * author image, then a staggered grid of its hooks and a map with one numbered marker per located
 * hook. onCreate first draws the story from the offline cache. onStart then asks the web service
 * for fresh data, or falls back to the cache when offline. Every web task reports to onComplete,
 * which branches on the task id the request was created with: 0 like, 1 detail, 2 delete, 4
 * Facebook contact. The cache reader viewStoryData and the server handler doParseView both refill
 * the shared getset map and listitem list before redrawing the header, grid and map, and
 * doParseView also stores the raw response in the cache.
 */
package com.pelmenex.stories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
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
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.allhooks.PinItem;
import com.pelmenex.allhooks.PinTypeItem;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.TimeDifference;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.webservice.JSONParser;
import com.pelmenex.webservice.JSONParser.Responce;
import com.pelmenex.webservice.OnCompleteService;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;
import com.rallarix.gridview.StaggeredGridView;
import com.rallarix.gridview.StaggeredGridView.OnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Viewstory activity form for story information,selected hooks and story map
 * view
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class ViewStoryActivity extends FragmentActivity implements
		OnInfoWindowClickListener, OnScrollListener, OnCompleteService {

	public String pinXmlData;
	public ArrayList<PinItem> pins = new ArrayList<PinItem>();
	public ArrayList<PinTypeItem> pinTypes = new ArrayList<PinTypeItem>();
	private GoogleMap viewHookMap;
	protected float oldY;
	private XMLWrite xmlWrite_data;
	/**
	 * Key/value pairs from the response's message part, read through the key fields below; null
	 * until the first cached or server response has been parsed.
	 */
	private HashMap<String, String> getset;
	private TextView text_story_created_date, story_title, story_desc,
			story_viewcount, story_like, story_owner;
	private Button btn_story_edit, btn_story_share;
	private String story_ids, user_log_id, story_owner_id, hook_count;
	private StaggeredGridView hookList;
	private ImageView story_author_image, transparent_image;
	private StoryDetailHookAdapter adapter;
	private View header1;
	/**
	 * Hooks in display order. Grid positions, marker numbers and the comma-separated id list sent
	 * to the editor all follow this order, and show_pin_list points at this same list.
	 */
	private ArrayList<HookItem> listitem = new ArrayList<HookItem>();
	private ArrayList<HookItem> show_pin_list;
	private DatabaseItem dbItem;
	/**
	 * Keys used to read story fields out of getset.
	 */
	private String stitle = "story-title", sview = "story-views",
			sid = "story-id", sdesc = "story-description",
			slikecount = "likes-count", slikeStatus = "like-status",
			stime = "created-time", saIcon = "author-icon",
			sowner = "owner";
	/**
	 * XML body for the detail request, rebuilt from story_ids and story_owner_id before each call
	 * to callStoryDetailWebService.
	 */
	private static String send_Param_Data;
	private RelativeLayout net_error;
	private GestureDetector mGestureDetector;
	private Session session;
	private Button btn_story_like;

	/**
	 * Receives the "NETWORKCHANGE" broadcast only between onStart and onStop. When NETWORKSTATE is
	 * true it rebuilds the request, reloads through doParsing and hides the error banner;
	 * otherwise it only shows the banner.
	 */
	private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (intent.getBooleanExtra("NETWORKSTATE", false)) {
				xmlWrite_data = new XMLWrite(ViewStoryActivity.this);
				send_Param_Data = xmlWrite_data.getStoryDetailXMLData(
						story_ids, story_owner_id);

				doParsing();

				net_error.setVisibility(View.GONE);

			} else {
				net_error.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler is installed before anything else, so exceptions thrown during the rest of
		// setup reach it too.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewstory);
		// The launching intent must carry these extras; story_ids and story_owner_id select the
		// story both in the cache and in the web request.
		Bundle extras = getIntent().getExtras();
		story_ids = extras.getString("Story_id");
		story_owner_id = extras.getString("Story_owner_id");
		hook_count = extras.getString("Hook_count");
		user_log_id = extras.getString("User_log_id");
		// initUI must run before setListeners, because the listeners attach to the views it finds.
		// dbItem must exist before any web call, since it supplies the session guid.
		initUI();
		dbItem = new DatabaseItem(this);
		setListeners();
		hookList.setSelector(android.R.color.transparent);
		hookList.setColumnCount(getResources().getInteger(R.integer.column_no));
		// The adapter starts over listitem; later updates reach it through mSetAdapter's
		// addNewItem call.
		adapter = new StoryDetailHookAdapter(this, listitem);
		hookList.setAdapter(adapter);
		// Draws the cached copy at once, so the screen has content before the network reply comes
		// back.
		viewStoryResp();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Makes sure an active session exists before a callback is attached to it; the same
		// callback is removed again in onStop.
		fetchFbSession();
		Session.getActiveSession().addCallback(statusCallback);
		if (!CheckNetwork.isNetworkAvailable(this, null)) {
			net_error.setVisibility(View.VISIBLE);
		} else {
			net_error.setVisibility(View.GONE);
		}
		// Registered here and unregistered in onStop, so network broadcasts are handled only while
		// the activity is visible.
		registerReceiver(networkChangeReceiver, new IntentFilter(
				"NETWORKCHANGE"));
		xmlWrite_data = new XMLWrite(this);
		send_Param_Data = xmlWrite_data.getStoryDetailXMLData(story_ids,
				story_owner_id);
		// Every start reloads the story: from the server when a network is available, from the
		// cache otherwise.
		doParsing();
		configureTouchEvent();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(networkChangeReceiver);
		Session.getActiveSession().removeCallback(statusCallback);
		super.onStop();
	}

	private void configureTouchEvent() {
		// Touches on the transparent header image go to the gesture detector. The value it returns
		// becomes onTouch's result, and since GestureListener.onDown returns true, the image keeps
		// receiving the rest of each gesture.
		transparent_image.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The column count is read again, so a column_no resource that varies by configuration
		// takes effect without recreating the grid.
		hookList.setColumnCount(getResources().getInteger(R.integer.column_no));
	}

	@SuppressLint("InflateParams")
	private void setUpMap() {
		// Markers are labelled i + 1 from the hook's index in listitem, so labels match grid
		// order. Hooks without a latitude or longitude are skipped but still use up their number.
		// For example, if only hooks 1 and 3 have coordinates, the map shows "1" and "3".
		viewHookMap.clear();
		MarkerOptions markeroption;
		// Holds the last located hook's position; it stays at (0,0) when no hook has coordinates.
		LatLng LatLng1 = new LatLng(0, 0);
		show_pin_list = listitem;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int i = 0; i < show_pin_list.size(); i++) {
			HookItem pinlatlong = show_pin_list.get(i);
			if (pinlatlong.getLatitude() != null
					&& pinlatlong.getLongitude() != null) {
				View marker = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.custom_marker_txt, null);
				TextView numTxt = (TextView) marker.findViewById(R.id.num_txt);
				numTxt.setText(Integer.toString(i + 1));
				numTxt.setTextColor(Color.WHITE);
				// Coordinates arrive as strings and are parsed here; any non-null value must be a
				// valid decimal number.
				LatLng1 = new LatLng(Double.parseDouble(pinlatlong.getLatitude()),
						Double.parseDouble(pinlatlong.getLongitude()));
				markeroption = new MarkerOptions();
				markeroption.position(LatLng1);
				markeroption.title(pinlatlong.getTitle());
				markeroption.snippet(pinlatlong.getGuid());
				// The inflated numbered view is turned into a bitmap and used as the marker icon.
				markeroption.icon(BitmapDescriptorFactory
						.fromBitmap(createDrawableFromView(this, marker)));
				// Each bound is taken from the marker's own position, so the camera frames exactly
				// the markers that were added.
				builder.include(viewHookMap.addMarker(markeroption)
						.getPosition());
			}
		}
		// With no located hooks the bounds are built around (0,0) alone, because LatLngBounds.Builder
		// needs at least one included point before build().
		if (LatLng1.latitude == 0 && LatLng1.longitude == 0) {
			builder.include(LatLng1);
		}
		LatLngBounds bounds = builder.build();
		if (bounds == null) {
			LatLng point = new LatLng(0, 0);
			bounds = new LatLngBounds(point, point);
		} else {
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
					getScreenWidth(), 250, 20);
			viewHookMap.moveCamera(cu);
		}
		// Caps the zoom at 12 around the same centre, so a single hook or a tight cluster is not
		// shown at street level.
		if (viewHookMap.getCameraPosition().zoom > 12) {
			viewHookMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(viewHookMap.getCameraPosition().target.latitude,
							viewHookMap.getCameraPosition().target.longitude),
					12));
		}
	}

	private int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * The context must be an Activity, because of the cast. The view is laid out at the display's
	 * pixel size and then drawn into an ARGB_8888 bitmap sized to its measured width and height,
	 * which keeps transparent areas in the marker.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		view.setLayoutParams(new ViewPager.LayoutParams());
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

	private void setListeners() {

		// The like button toggles the like state through callStoryLikeWebService.
		this.btn_story_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callStoryLikeWebService();
			}
		});
		hookList.setOnScrollListener(this);

		this.btn_story_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the entry ids with commas: ids 5, 9 and 12 give "5,9,12", and an empty
				// list gives "". StoryActivity.isRefreshList is set so that screen reloads its
				// list after the edit.
				String hookid = "";
				StoryActivity.isRefreshList = true;
				if (listitem.size() > 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(listitem.get(0).getEntry_id());
					for (int i = 1; i < listitem.size(); i++) {
						sb.append("," + listitem.get(i).getEntry_id());
					}
					hookid = sb.toString();
					sb.delete(0, sb.length());
				}
				Intent intent = new Intent(ViewStoryActivity.this,
						EditStoryActivity.class);
				// Title and description come from getset, so this needs a story to have been
				// parsed first.
				intent.putExtra("Story_Title", getset.get(stitle));
				intent.putExtra("Story_Desc", getset.get(sdesc));
				intent.putExtra("Owner_Id", user_log_id);
				intent.putExtra("Hook_count", hook_count);
				intent.putExtra("Hook_Ids", hookid);
				intent.putExtra("Selected_Hooks", listitem);
				intent.putExtra("Story_Id", story_ids);
				startActivity(intent);
			}
		});

		this.hookList
				.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

					@Override
					public void onItemClick(StaggeredGridView parent,
							View view, int position, long id) {

						// position 0 is the story header
						if (position != 0) {
							Intent intenta = new Intent(
									ViewStoryActivity.this,
									ViewHookActivity.class);
							// Subtracts one to turn a grid position into a listitem index, because
							// the header takes position 0: tapping position 3 opens listitem[2].
							intenta.putExtra("HOOKID", listitem
									.get(position - 1).getGuid());
							intenta.putExtra("FROMSTORY", "1");
							startActivity(intenta);
						}
					}
				});

		this.btn_story_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog title depends on whether the owner field is "self", compared without
				// regard to case.
				if ("self".equalsIgnoreCase(getset.get(sowner)))
					new CustomShareDialog(ViewStoryActivity.this, story_ids,
							"Email your story").show();
				else
					new CustomShareDialog(ViewStoryActivity.this, story_ids,
							"Email this story").show();
			}
		});
	}

	@SuppressLint("InflateParams")
	private void initUI() {
		// The header is inflated with no parent, its views are looked up, and only then is it
		// attached to the grid with setHeaderView.
		this.net_error = (RelativeLayout) findViewById(R.id.viewstory_rel_net_error);
		this.mGestureDetector = new GestureDetector(this,
				new GestureListener());
		this.btn_story_edit = (Button) findViewById(R.id.viewstory_btn_edit);
		this.btn_story_share = (Button) findViewById(R.id.viewstory_btn_share);
		this.btn_story_like = (Button) findViewById(R.id.viewstory_btn_like);
		this.hookList = (StaggeredGridView) findViewById(R.id.viewstory_list);
		this.header1 = getLayoutInflater().inflate(
				R.layout.viewstory_list_header, null, false);
		this.text_story_created_date = (TextView) header1
				.findViewById(R.id.viewstory_text_viewdate);
		this.transparent_image = (ImageView) header1
				.findViewById(R.id.transparent_image);
		this.story_author_image = (ImageView) header1
				.findViewById(R.id.viewstory_img_authorprofile);
		this.story_title = (TextView) header1
				.findViewById(R.id.viewstory_text_title);
		this.story_desc = (TextView) header1
				.findViewById(R.id.viewstory_txt_description);
		this.story_owner = (TextView) header1
				.findViewById(R.id.viewstory_text_authorname);
		this.story_like = (TextView) header1
				.findViewById(R.id.viewstory_text_likecount);
		this.story_viewcount = (TextView) header1
				.findViewById(R.id.viewstory_text_viewcount);
		viewHookMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.story_map)).getMap();
		// The info window adapter, click listener and zoom settings are set only when Play
		// services report SUCCESS. setUpMap is called only after the same check.
		if (isUpadtedMapVersion()) {
			viewHookMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			viewHookMap.setOnInfoWindowClickListener(this);
			viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			viewHookMap.clear();
		}
		hookList.setHeaderView(header1);
	}

	/**
	 * True only for ConnectionResult.SUCCESS; every other status counts as unavailable.
	 */
	private boolean isUpadtedMapVersion() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		if (status == ConnectionResult.SUCCESS) {
			return true;

		} else {
			return false;

		}
	}

	/**
	 * Fills the header from getset and then hands itemList to the adapter. A missing title or
	 * description hides its view. Like status "1" shows filled icons on both the count and the
	 * button, and any other non-null status shows outline icons. A null status leaves both icons
	 * as they were.
	 */
	private void mSetAdapter(ArrayList<HookItem> itemList) {

		if (null == getset.get(stitle)) {
			story_title.setText("");
			story_title.setVisibility(View.GONE);
		} else {
			story_title.setText(getset.get("story-title"));
			story_title.setVisibility(View.VISIBLE);
		}
		story_viewcount.setText("" + getset.get(sview));

		if (getset.get(slikeStatus) != null) {
			if (getset.get(slikeStatus).equals("1")) {
				story_like
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.fill_like), null, null,
								null);
				btn_story_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
						R.drawable.fill_like_header), null, null, null);
			} else {
				story_like.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.like), null,
						null, null);
				btn_story_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
						R.drawable.like_header), null, null, null);
			}
		}
		ImageLoader imageLoader = new ImageLoader(this, false);

		// A null or empty author icon URL shows the default avatar instead of loading an image.
		if (getset.get(saIcon) != null) {
			if ((!getset.get(saIcon).equals(""))) {
				imageLoader.DisplayImage(getset.get(saIcon),
						story_author_image);
			} else {
				story_author_image.setImageResource(R.drawable.avatar);
			}
		} else {
			story_author_image.setImageResource(R.drawable.avatar);
		}
		story_like.setText("" + getset.get(slikecount));
		// For the owner ("self") the header reads "by You" and shows edit and share. For anyone
		// else it shows the owner's name with share and like.
		if (getset.get(sowner) != null
				&& getset.get(sowner).equalsIgnoreCase("self")) {
			story_owner.setText("by You");
			this.btn_story_edit.setVisibility(View.VISIBLE);
			this.btn_story_share.setVisibility(View.VISIBLE);
		} else {
			story_owner.setText("by " + getset.get(sowner));
			this.btn_story_share.setVisibility(View.VISIBLE);
			this.btn_story_like.setVisibility(View.VISIBLE);
		}
		if (null == getset.get(sdesc)) {
			story_desc.setText("");
			story_desc.setVisibility(View.GONE);
		} else {
			story_desc.setText(getset.get(sdesc));
			story_desc.setVisibility(View.VISIBLE);
		}
		// If timeDifference gives null for the creation time, appending "" leaves the date text as
		// it was.
		if (getset.get(stime) != null) {
			if (TimeDifference.timeDifference(getset.get(stime)) == null) {
				text_story_created_date.append("");
			} else {
				text_story_created_date.setText("Created on: "
						+ TimeDifference.timeDifference(getset
								.get("created-time")));
			}
		}
		// When an adapter exists, items are passed through addNewItem and the grid is refreshed.
		// Otherwise a new adapter is built over itemList and set on the grid.
		if (adapter != null) {
			adapter.addNewItem(itemList);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new StoryDetailHookAdapter(ViewStoryActivity.this,
					itemList);
			hookList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// getset is null until a story response is parsed, and then no Delete item is added;
		// doParseView has the menu made again.
		if (getset != null) {
			Menu m_menu = menu;
			if ("self".equalsIgnoreCase(getset.get(sowner))) {
				m_menu.add(0, 3, 0, "Delete");
				menu.findItem(3).setIcon(R.drawable.f_delete);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the editor with the same extras and comma-joined id list as the edit button.
		case 2:
			String hookid = "";
			if (listitem.size() > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(listitem.get(0).getEntry_id());
				for (int i = 1; i < listitem.size(); i++) {
					sb.append("," + listitem.get(i).getEntry_id());
				}
				hookid = sb.toString();
				sb.delete(0, sb.length());
			}
			Intent intent = new Intent(ViewStoryActivity.this,
					EditStoryActivity.class);
			intent.putExtra("Story_Title", getset.get(stitle));
			intent.putExtra("Story_Desc", getset.get(sdesc));
			intent.putExtra("Owner_Id", user_log_id);
			intent.putExtra("Hook_count", hook_count);
			intent.putExtra("Hook_Ids", hookid);
			intent.putExtra("Selected_Hooks", listitem);
			intent.putExtra("Story_Id", story_ids);
			startActivity(intent);
			return true;

		// Delete builds its request XML first and sends it only after the user confirms in
		// showDeleteDialog.
		case 3:
			xmlWrite_data = new XMLWrite(ViewStoryActivity.this);
			String send_Delete_Param_Data = xmlWrite_data
					.getStoryDeleteXMLData(story_ids);
			showDeleteDialog("Want To Delete Story", send_Delete_Param_Data);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Server when a network is available, otherwise the offline copy.
	 */
	private void doParsing() {

		if (CheckNetwork.isNetworkAvailable(this, null)) {
			callStoryDetailWebService();
		} else {
			viewStoryResp();
		}
	}

	/**
	 * Reads every cached row for story_ids and renders each non-null StoryData value in turn, so
	 * when there are several rows the last one is what stays on screen.
	 */
	private void viewStoryResp() {

		OfflineDatabaseHandler mhDatabase = new OfflineDatabaseHandler(this);
		Cursor cursor = mhDatabase.getStoryData(story_ids);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String response = cursor
						.getString(cursor
								.getColumnIndex("StoryData"));
				if (response != null)
					viewStoryData(response);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			mhDatabase.close();
		}

	}

	/**
	 * Parses a cached JSON string into getset and listitem, clearing listitem first so repeated
	 * loads do not duplicate hooks. Unlike doParseView, it leaves hook_count, the menu and the
	 * cache unchanged.
	 */
	private void viewStoryData(String responce) {
		JSONParser.Responce paData = new JSONParser().parseString(responce);
		getset = paData.getRespMsg();
		listitem.clear();
		ArrayList<HashMap<String, String>> list = paData.getPayload();
		for (int i = 0; i < list.size(); i++) {
			listitem.add(new HookItem(list.get(i)));
		}
		show_pin_list = listitem;
		mSetAdapter(listitem);
		if (isUpadtedMapVersion()) {
			setUpMap();
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends cmd, xml and session guid. Task id 1 sends the result through onComplete to
	 * doParseView, and a progress dialog shows while the request runs.
	 */
	private void callStoryDetailWebService() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs
				.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		ServiceAsyncTask task = new ServiceAsyncTask(this,
				nameValuePairs, 1);
		task.setCompleteService(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	private void showDeleteDialog(String msg,
			final String send_Delete_Param_Data) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				ViewStoryActivity.this);
		alertDialog.setTitle(msg);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The network is checked when OK is pressed, not when the dialog opens; with no
				// network only a toast is shown and nothing is sent.
				if (!CheckNetwork.isNetworkAvailable(ViewStoryActivity.this)) {
					showToast("No Network Connection!!!");
				} else {
					StoryActivity.isRefreshList = true;
					callDeleteWebservice(send_Delete_Param_Data);
				}
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Uses the same command as the detail request; the delete XML is what tells them apart. Task
	 * id 2 makes onComplete set DashBoardActivity.isUpdateStory and close this screen.
	 */
	private void callDeleteWebservice(String send_Delete_Param_Data) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs
				.add(new BasicNameValuePair("xml", send_Delete_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		ServiceAsyncTask task = new ServiceAsyncTask(this,
				nameValuePairs, 2);
		task.setCompleteService(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onScrollStateChanged(ViewGroup view, int scrollState) {
	}

	@Override
	public void onScroll(ViewGroup view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs only with more than three children on screen. When item 1 is first visible,
		// children 1 and 2 both sit at least 10 pixels from the top, and child 0's top differs
		// from child 1's, the header and grid are redrawn from listitem.
		if (view.getChildCount() > 3) {

			if (firstVisibleItem == 1 && view.getChildAt(1).getTop() >= 10
					&& view.getChildAt(2).getTop() >= 10) {

				if (view.getChildAt(0).getTop() != view.getChildAt(1).getTop()) {

					mSetAdapter(listitem);

				}

			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker mark) {
		Intent i = new Intent(ViewStoryActivity.this, ViewHookActivity.class);
		i.putExtra("HOOKID", mark.getSnippet());
		startActivity(i);
	}

	private void callStoryLikeWebService() {
		String xmlString = "";
		// Toggles the like: status "0" or no status sends "1", any other value sends "0". Needs
		// getset loaded.
		if (getset.get(slikeStatus) == null || getset.get(slikeStatus).equals("0"))
			xmlString = new XMLWrite(this).getStoryLikeXmlData(getset.get(sid),
					"story", "1");
		else
			xmlString = new XMLWrite(this).getStoryLikeXmlData(getset.get(sid),
					"story", "0");
		// Task id 0 sends the reply to doParseLike, which shows the server's message and fetches
		// the details again, so the like count and icons update.
		StoryActivity.isRefreshList = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "like-entry-json"));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		ServiceAsyncTask task = new ServiceAsyncTask(this,
				nameValuePairs, 0);
		task.setCompleteService(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	/**
	 * Decides which of the grid and the map header handles a touch. onDown and onScroll stop the
	 * grid from intercepting, so a drag on the header is not taken as a list scroll. A tap-up or
	 * show-press lets the grid intercept again. A fling or confirmed single tap opens
	 * ViewStoryMapActivity.
	 */
	public class GestureListener extends SimpleOnGestureListener {
		String currentGestureDetected;

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			this.currentGestureDetected = ev.toString();
			hookList.requestDisallowInterceptTouchEvent(false);
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
			this.currentGestureDetected = ev.toString();
			hookList.requestDisallowInterceptTouchEvent(false);

		}

		@Override
		public void onLongPress(MotionEvent ev) {
			this.currentGestureDetected = ev.toString();
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			this.currentGestureDetected = e1.toString() + "  " + e2.toString();
			hookList.requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			this.currentGestureDetected = ev.toString();
			hookList.requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			this.currentGestureDetected = e1.toString() + "  " + e2.toString();
			// Nothing opens until a story has been parsed, because the extras below are read from
			// getset.
			if (getset == null)
				return true;
			Intent intentMap = new Intent(ViewStoryActivity.this,
					ViewStoryMapActivity.class);
			intentMap.putExtra("Selected_sHooks", listitem);
			intentMap.putExtra("Story_id", story_ids);
			intentMap.putExtra("Story_owner_id", story_owner_id);
			intentMap.putExtra("Hook_count", hook_count);
			intentMap.putExtra("User_log_id", user_log_id);
			intentMap.putExtra("Story_Title", getset.get(stitle));
			intentMap.putExtra("Story_Desc", getset.get(sdesc));
			intentMap.putExtra("Story_Owner", getset.get(sowner));
			startActivity(intentMap);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {

			// Same guard and the same extras as onFling, so a tap and a fling open the map screen
			// the same way.
			if (getset == null)
				return true;
			Intent intentMap = new Intent(ViewStoryActivity.this,
					ViewStoryMapActivity.class);
			intentMap.putExtra("Selected_sHooks", listitem);
			intentMap.putExtra("Story_id", story_ids);
			intentMap.putExtra("Story_owner_id", story_owner_id);
			intentMap.putExtra("Hook_count", hook_count);
			intentMap.putExtra("User_log_id", user_log_id);
			intentMap.putExtra("Story_Title", getset.get(stitle));
			intentMap.putExtra("Story_Desc", getset.get(sdesc));
			intentMap.putExtra("Story_Owner", getset.get(sowner));
			startActivity(intentMap);

			return true;
		}

	}

	/**
	 * Every change in session state goes to updateView, which decides whether to request
	 * permission or send the token.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			updateView(exception);
		}
	}

	private StatusCallback statusCallback = new SessionStatusCallback();

	public void onClickfb() {
		session = Session.getActiveSession();

		// A session that is neither opened nor closed is opened for publishing with
		// publish_actions. Otherwise openActiveSession is called with login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {

			session.openForPublish(new Session.OpenRequest(this)
					.setPermissions(Arrays.asList("publish_actions"))
					.setCallback(statusCallback));

		} else {
			Session.openActiveSession(this, true, statusCallback);

		}
	}

	private void fetchFbSession() {
		session = Session.getActiveSession();

		// Creates a new session and makes it active only when none is active yet, so the callback
		// added in onStart has a session to attach to.
		if (session == null) {
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);

		}
	}

	private void updateView(Exception exception) {

		session = Session.getActiveSession();

		// An open session without publish_actions first asks for that permission. Once the
		// permission is granted, the next state change comes back here and takes the other branch.
		if (session.isOpened()) {

			if (!session.getPermissions().contains("publish_actions")) {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, Arrays.asList("publish_actions")));
			} else {

				// After the user request completes, and only if a network is available, the access
				// token is sent through task id 4. When the reply carries a non-empty message,
				// onComplete stores "1" as the Facebook token and closes the screen.
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (CheckNetwork
										.isNetworkAvailable(ViewStoryActivity.this)) {
									callAddFacebookWebService(session
											.getAccessToken());
								}
							}
						});
			}
		}
	}

	private void callAddFacebookWebService(
			String accesstokenfacebook) {
		String xmlString = new XMLWrite(this)
				.getDataAddFacebookContact(accesstokenfacebook);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(this,
				nameValuePairs, 4);
		task.setCompleteService(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	private void doParseView(Responce responce) {
		// A failed request gives an empty response, which keeps the shown story and its cache.
		if (responce.getResponce().length() == 0)
			return;

		// From here the handling matches viewStoryData, with three additions: hook_count is
		// updated to the new hook total, the menu is rebuilt, and the response is cached.
		getset = responce.getRespMsg();
		listitem.clear();
		ArrayList<HashMap<String, String>> temp = responce.getPayload();
		for (int i = 0; i < temp.size(); i++) {
			listitem.add(new HookItem(temp.get(i)));
		}
		show_pin_list = listitem;
		// hook_count becomes the payload size; for example, five hooks give "5". That value goes
		// to the editor and the map screen.
		hook_count = "" + listitem.size();
		mSetAdapter(listitem);
		// the menu was made before the owner was known: Delete shows for "self" only once it is made again
		invalidateOptionsMenu();
		if (isUpadtedMapVersion()) {
			setUpMap();
		}
		OfflineDatabaseHandler offline = new OfflineDatabaseHandler(this);
		// Updates the existing cached row for this story, or adds one if there is none, so the
		// next offline open shows this response.
		if (offline.isStoryDataAvailable(story_ids)) {

			offline.updateStoryData(story_ids, responce.getResponce()
					.toString());
		} else {
			offline.addStoryData(story_ids, responce.getResponce().toString());
		}
	}

	/**
	 * Shows the server's message, then rebuilds the detail XML and fetches the story again to
	 * refresh counts and icons.
	 */
	private void doParseLike(String responce) {
		Toast.makeText(this, responce + "", Toast.LENGTH_SHORT).show();
		xmlWrite_data = new XMLWrite(ViewStoryActivity.this);
		send_Param_Data = xmlWrite_data.getStoryDetailXMLData(story_ids,
				story_owner_id);
		callStoryDetailWebService();
	}

	@Override
	public void onComplete(Responce responce, int id) {
		// Branches on the id the task was created with: 0 like, 1 detail, 4 Facebook contact, 2
		// delete. Any other id is ignored.
		if (id == 0) {
			doParseLike(responce.getRespMsg().get("message"));
		} else if (id == 1) {
			doParseView(responce);
		} else if (id == 4) {
			if (responce.getRespMsg().get("message") != null
					&& !responce.getRespMsg().get("message").equals("")) {
				dbItem.setFacebookAccessToken("1");
				finish();
			}
		}else if(id==2){
			DashBoardActivity.isUpdateStory=true;
			finish();
		}
	}

}
