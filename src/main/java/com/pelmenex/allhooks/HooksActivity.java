/*
 * Shows hooks or trends either as a pull-to-refresh staggered grid or as clustered pins on a map,
 * in a mode picked by the NEARME intent extra, which fixes type and the filter fields sent with
 * each request. List loads build request XML with XMLWrite and post it through ServiceAsyncTask.
 * onCompleteListner routes id 0 to doParseHookService and id 1 to doParseTrendService, which fill
 * the adapters and save each raw reply in OfflineDatabaseHandler under type; the two FromDatabase
 * methods replay those rows when offline. The map side starts in setMapView: camera and clustering
 * callbacks call setPinOnMap, HookPinAsyncTask posts getRequest's parameters, and addMarker turns
 * the pins into InputPoints with type~id~url snippets for the Cluster. Fields carry the shared
 * state: switchmaplistbol says which view shows, refershORmore whether a reply replaces or extends
 * the list, sequence how many pin requests succeeded, and xmlString the latest request body.
 */
package com.pelmenex.allhooks;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.cluster.ToastedMarkerOptionsChooser;
import com.pelmenex.cluster.ToastedOnMarkerClickDownstreamListener;
import com.pelmenex.clusterutil.Cluster;
import com.pelmenex.clusterutil.InputPoint;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.newhook.NewHookActivity;
import com.pelmenex.newhook.YelpCategoryActivity;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.NewStoryActivity;
import com.pelmenex.trends.TrendItem;
import com.pelmenex.trends.TrendWebActivity;
import com.pelmenex.trends.TrendsArrayAdapter;
import com.pelmenex.trends.TrendsXMLParsing;
import com.pelmenex.trends.ViewFoursquareActivity;
import com.pelmenex.trends.ViewTwitterActivity;
import com.pelmenex.trends.YahooActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLValue;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.viewhook.WebViewActivity;
import com.pelmenex.viewhook.YelpActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;
import com.rallarix.gridview.GridView;
import com.rallarix.pulltorefresh_gridview.PullToRefreshBase;
import com.rallarix.pulltorefresh_gridview.PullToRefreshStaggeredGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own listener for grid clicks and scrolling, geocoding results, web-service
 * completion, map camera moves, cluster progress, info-window taps and the search key, so every
 * handler below reads and writes the shared fields directly.
 */
public class HooksActivity extends FragmentActivity implements View.OnClickListener,
		GridView.OnItemClickListener, GeocodeAsyncTask.RequestGeocode, OnCompleteListner,
		GridView.OnScrollListener, GoogleMap.OnCameraChangeListener, Cluster.ProcessingListener,
		GoogleMap.OnInfoWindowClickListener, TextView.OnEditorActionListener {
	/**
	 * Set when the New Hook menu item is chosen. On the next start of this activity, onStart
	 * reloads the list through getFirstApiCall and clears it. Being static, it is shared by every
	 * instance.
	 */
	public static boolean isRefreshListView = false;
	/**
	 * Set on each trend request: true only when the searched city text equals worldwide ignoring
	 * case, false otherwise.
	 */
	public static boolean worldwide = false;
	public static final String EXTRA_OPTIONS = "options";
	private EditText edtMapSearchBar;
	private RelativeLayout mapSearchLayout;
	private Button btnSearchMap, mapBtnSearchCancel;
	// Trend views
	private TrendsArrayAdapter trendadapter;
	/**
	 * All trends from the latest replies; setTrendList shows only the subset whose source is
	 * switched on.
	 */
	private ArrayList<TrendItem> trendList = new ArrayList<TrendItem>();
	private ToggleButton checktwitter, checkyahoo, checkfoursquare;
	/**
	 * Rows of [source name, "1" or "0"] from GlobalData. The three toggle handlers edit this array
	 * in place and store it back, and setValue reads it to set the toggles.
	 */
	private String[][] trendtype;
	DrawerLayout drawerLayout;
	private RelativeLayout leftRL;
	private Button btn_Home, slidemenu, btn_mylocation;
	private String searchlatitude, searchlongitude, searchnickname;
	private Button switchmaplistbtn;
	private GlobalData gdata;
	private HooksArrayAdapter mAdapter;
	/**
	 * listitem backs the hook grid. unpublishhook holds hooks created on this device and read from
	 * the offline store; addParsing puts them in front of the server items.
	 */
	public ArrayList<HookItem> listitem = new ArrayList<HookItem>(), unpublishhook = new ArrayList<HookItem>();
	/**
	 * True while the list is on screen. setMapView reads it to pick the direction of the switch
	 * and then flips it, so calling setMapView while it is true opens the map.
	 */
	private boolean switchmaplistbol;
	private PullToRefreshStaggeredGridView mListview;
	private RelativeLayout net_error, relative;
	private TextView text_net_error, slidsep, slidsep2;
	private String hooks_Responce;
	public OfflineDatabaseHandler offline;
	/**
	 * Search type sent with hook requests; mode 4 takes it from the intent, and the geocoded
	 * searches in onRequestComplete send "0" instead.
	 */
	private String device_id, searchType = "0";
	public ProgressBar pd;
	private MenuListAdapter adapter;
	private TableLayout hooksearchlayout;
	private RelativeLayout relativeLayout;
	private EditText search_Edit_Text;
	private Button btn_cancel_search;
	/**
	 * Built by initCluster once there is at least one point. removeMarker and updateMarkers clear
	 * and null it so the next initMap builds a fresh cluster; addMarker feeds new points into it
	 * while it exists.
	 */
	private Cluster clusterkraf;
	private Iterator<InputPoint> inputpoint;
	private TextView headerText, text_no_hooks;
	private List<NameValuePair> nameValuePairs;
	private EditText categoryText;
	/**
	 * lat_delta and lon_delta hold the visible span in degrees for the pin request. sequence
	 * counts successful pin replies: 0 marks the first request, which draws cached pins in
	 * onPreExecute, and 1 after the first success triggers pin caching, marker bitmap loading and
	 * drawer unlocking.
	 */
	private double lon_delta, lat_delta, sequence = 0.0;
	/**
	 * oldLatitude and oldLongitude are the map center of the last pin request; delta is the
	 * distance in miles from that center; newLatitude and newLongitude are the center sent with
	 * the next request.
	 */
	private double oldLatitude, oldLongitude, delta, newLatitude, newLongitude;
	public String motdid;
	private GoogleMap mapview;
	private CurrentLocation getCurrentLoc;
	/**
	 * PinType holds rows of [parameter name, "1" or "0"] built by setPinType in the order of
	 * pinTypes, so row i describes pinTypes entry i. The other strings are the filters written
	 * into every list request.
	 */
	private String PinType[][], categoryID, yelpname = "-None-", type = "", keyword = "All", tags = "",
			locate_type, address = "", google = "", groupId = "", nickname = "", distance = "0",
			mylat, mylon, sort_type, viewType = "1", yelpId = "-3", wiki, contactId,
			securite_type, lastTrenId, fromDate, toDate;
	/**
	 * Pin type definitions from GlobalData, replaced by each pin reply in doInBackground.
	 */
	public ArrayList<PinTypeItem> pinTypes;
	private DatabaseItem dbitem;
	private LocationManager myLocationManager;
	public ArrayList<PinItem> cachepins;
	/**
	 * moreFinish is true when the last hook reply had has-more "1"; onScroll then asks for the
	 * next page. refershORmore is true for a fresh load that replaces the list and the cache,
	 * false for a page that is appended.
	 */
	private boolean moreFinish = false, refershORmore = true;
	/**
	 * Pins gathered from the cache and every pin reply. Each addMarker pass turns all of them into
	 * points again and drops those already held by snippet.
	 */
	public ArrayList<PinItem> pins = new ArrayList<PinItem>();
	public MapXmlParser xmlMap, xmlMap1, xmlMap2;
	/**
	 * Scaled marker bitmaps by pin type name, plus HOOK1 for the green pin, filled by
	 * downloadPinImage and shared through GlobalData.
	 */
	private HashMap<String, Bitmap> markerTYPE = new HashMap<String, Bitmap>();
	/**
	 * isShowing is true while a pin request runs, from onPreExecute until markers are added; the
	 * camera and clustering callbacks start no new request while it is set. isSearch stops
	 * setPinType from storing the pin selection in GlobalData.
	 */
	public boolean isShowing = false, isSearch = false;
	/**
	 * Zoom used for every camera move made here.
	 */
	private float zoomlevel = 15;

	/**
	 * Every point handed to the cluster, each tagged with the MarkerOptions whose snippet
	 * identifies it.
	 */
	private ArrayList<InputPoint> inputPoints = new ArrayList<InputPoint>();

	/**
	 * Becomes true the first time the map opens; back in the trending list, only then is the
	 * camera center compared with the search position.
	 */
	private boolean isMapChange = false;
	public MyProgressDialog mypd;
	public boolean isShow = true;
	private Options options;

	private int index;
	/**
	 * Set in modes 1, 2 and 6. After the first successful pin reply the pins are saved in
	 * GlobalData, where onPreExecute reads cached pins on a later first request.
	 */
	private boolean iscahePin = false;
	public XMLValue xml;
	/**
	 * 1 in mode 4, where onPreExecute draws no cached pins unless the mode is trending.
	 */
	private int mapType = 0;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed first, before super.onCreate, so uncaught exceptions thrown while the screen
		// is being set up also reach UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				HooksActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hooks);

		offline = new OfflineDatabaseHandler(HooksActivity.this);
		// Cluster defaults from the nested Options class; applyDemoOptionsToClusterOptions copies
		// them into the cluster options.
		if (options == null) {
			options = new Options();
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// addMarker unlocks the drawer and builds its menu after the first pin reply has been
		// handled.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		leftRL = (RelativeLayout) findViewById(R.id.whatYouWantInLeftDrawer);
		gdata = (GlobalData) getApplicationContext();

		// trending
		trendtype = gdata.getTrendType();
		// Marker bitmaps cached by an earlier screen are reused, which lets onPreExecute draw
		// cached pins before the first reply arrives.
		if (gdata.getMarkerType().size() > 0)
			markerTYPE = gdata.getMarkerType();

		switchmaplistbol = true;
		gdata = (GlobalData) getApplicationContext();
		dbitem = new DatabaseItem(this);
		// initUI must come first: initListener and setValue use the views it finds, and the
		// CurrentLocation it creates is read just below.
		initUI();
		initListener();
        setValue(trendtype);

		// One image loader is created here and stored in GlobalData; the hook adapter gets it back
		// from there.
		gdata.setHookLoader(new ImageLoader(this, false));
		pinTypes = gdata.getPinTypes();
		mAdapter = new HooksArrayAdapter(HooksActivity.this,
				R.layout.hooks_trends_grid_item_layout, listitem,
				gdata.getHookLoader());
		mListview.setAdapter(mAdapter);

		// Searches start at the device position. mylat and mylon keep it for the my-location
		// button, while searchlatitude and searchlongitude move with searches and the map.
		searchlatitude = getCurrentLoc.getCurrentLattitude();
		searchlongitude = getCurrentLoc.getCurrentLongitude();
		mylat = searchlatitude;
		mylon = searchlongitude;

		groupId = "";
		nickname = "";
		categoryID = "-1";
		locate_type = "0";
		google = "";
		address = "";
		wiki = "";
		// Read from the intent in every mode, so it is null when the launching screen sends none.
		distance = getIntent().getStringExtra("DISTANCE");
		mypd = new MyProgressDialog(getApplicationContext());

		switchmaplistbtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// NEARME picks the mode: 1 near me on the map, 2 and 3 lists by type, 4 a search with
		// filters passed in the intent, 5 featured, 6 with a my-location button, 7 trending. Every
		// launch must carry it, since calling equals on a null extra throws NullPointerException.
		if (getIntent().getStringExtra("NEARME").equals("1")) {
			hooksearchlayout.setVisibility(View.VISIBLE);
			btn_cancel_search.setVisibility(View.GONE);
			search_Edit_Text.setHint("Search by Keyword or City");
			sort_type = "0";
			securite_type = "1";
			tags = "";
			iscahePin = true;
			categoryID = "-1";
			switchmaplistbol = true;
			// A pin selection saved by an earlier visit is reused; otherwise only hooks are shown.
			if (gdata.getPinType() == null)
				setPinType("show-hooks");
			else
				setPinType(gdata.getPinType());
			// switchmaplistbol is true here, so this call opens the map, and getFirstApiCall later
			// skips the list request.
			setMapView();

		} else if (getIntent().getStringExtra("NEARME").equals("2")) {
			hooksearchlayout.setVisibility(View.VISIBLE);
			search_Edit_Text.setHint("Search by Keyword or City");
			btn_Home.setVisibility(View.VISIBLE);
			slidsep2.setVisibility(View.VISIBLE);
			sort_type = "1";
			securite_type = "1";
			tags = "";
			iscahePin = true;
			categoryID = "-1";
			type = "2";
			if (gdata.getPinType() == null)
				setPinType("show-hooks");
			else
				setPinType(gdata.getPinType());

		} else if (getIntent().getStringExtra("NEARME").equals("3")) {
			hooksearchlayout.setVisibility(View.VISIBLE);
			search_Edit_Text.setHint("Search by Keyword or City");
			btn_Home.setVisibility(View.VISIBLE);
			slidsep2.setVisibility(View.VISIBLE);
			sort_type = "1";
			securite_type = "0";
			tags = "";
			categoryID = "-1";
			// With type 3, getHookListFromDatabase also lists the unpublished hooks stored on the
			// device when there is no network.
			type = "3";
			if (gdata.getPinType() == null)
				setPinType("show-hooks");
			else
				setPinType(gdata.getPinType());
	
		} else if (getIntent().getStringExtra("NEARME").equals("4")) {
			hooksearchlayout.setVisibility(View.VISIBLE);
			search_Edit_Text.setHint("Search by Keyword or City");
			viewType = "3";
			mapType = 1;
			// The fixed value set above is overwritten by the extra and restored only when the
			// extra is missing.
			viewType = getIntent().getStringExtra("VIEWTYPE");
			if (viewType == null)
				viewType = "3";
			tags = getIntent().getStringExtra("TAGS");
			sort_type = getIntent().getStringExtra("SORTTYPE");
			groupId = getIntent().getStringExtra("GROUPID");
			contactId = getIntent().getStringExtra("CONTACTID");
			securite_type = getIntent().getStringExtra("SECURITE");
			nickname = getIntent().getStringExtra("NICKNAME");
			categoryID = getIntent().getStringExtra("CATEGORYID");
			locate_type = getIntent().getStringExtra("LOCATETYPE");
			google = getIntent().getStringExtra("GOOGLE");
			address = getIntent().getStringExtra("ADDRESS");
			wiki = getIntent().getStringExtra("WIKI");
			searchlatitude = getIntent().getStringExtra("SEARCHLAT");
			searchlongitude = getIntent().getStringExtra("SEARCHLON");
			searchnickname = getIntent().getStringExtra("SEARCHNICKNAME");
			fromDate = getIntent().getStringExtra("FROMDATE");
			toDate = getIntent().getStringExtra("TODATE");
			searchType=getIntent().getStringExtra("SEARCHTYPE");
			// MAP must also be present in mode 4; "1" opens the map at once.
			if (getIntent().getStringExtra("MAP").equals("1")) {
				switchmaplistbol = true;
				setMapView();
			}
			// type is still empty in mode 4 and isSearch still false, so this first call stores
			// show-hooks in GlobalData. With a wiki name, isSearch is set before the second call,
			// which therefore changes only this screen's selection.
			setPinType("show-hooks");
			if (wiki != null) {
				isSearch = true;
				setPinType("show-hooks", "show-wiki");
			}

		} else if (getIntent().getStringExtra("NEARME").equals("5")) {
			hooksearchlayout.setVisibility(View.VISIBLE);
			search_Edit_Text.setHint("Search by Keyword or City");
			btn_Home.setVisibility(View.VISIBLE);
			slidsep2.setVisibility(View.VISIBLE);
			sort_type = "1";
			securite_type = "1";
			tags = "";
			categoryID = "-1";
			// Featured mode, type -1: setPinType keeps this selection out of GlobalData, and
			// addMarker centers the map on the first Featured pin.
			type = "-1";
			viewType = "2";
			setPinType("show-featured");

		} else if (getIntent().getStringExtra("NEARME").equals("6")) {
			hooksearchlayout.setVisibility(View.VISIBLE);
			btn_Home.setVisibility(View.VISIBLE);
			btn_mylocation.setVisibility(View.VISIBLE);
			slidsep2.setVisibility(View.VISIBLE);
			sort_type = "0";
			type = "-3";
			securite_type = "1";
			tags = "";

			iscahePin = true;
			categoryID = "-1";
			if (gdata.getPinType() == null)
				setPinType("show-hooks");
			else
				setPinType(gdata.getPinType());

		} else if (getIntent().getStringExtra("NEARME").equals("7")) {
			btn_Home.setVisibility(View.GONE);
			slidsep2.setVisibility(View.GONE);
			slidemenu.setVisibility(View.VISIBLE);
			slidsep.setVisibility(View.VISIBLE);
			hooksearchlayout.setVisibility(View.VISIBLE);
			search_Edit_Text.setHint("Search by Keyword or City");
			headerText.setText("Trending");
			btn_cancel_search.setVisibility(View.GONE);

			// Trending, type -2, lists trends instead of hooks and shows the source toggles behind
			// the slide menu button.
			type = "-2";
			btn_mylocation.setVisibility(View.VISIBLE);
			sort_type = "0";
			securite_type = "1";
			tags = "";
			categoryID = "-1";
			// Only the three trend pin types are switched on; being trending, the selection is not
			// stored in GlobalData.
			setPinType("show-twitter", "show-yahoo", "show-foursquare");
		}
		// Cached rows are shown first so the grid is filled before any network reply;
		// getFirstApiCall below then starts the live request.
		getHookListFromDatabase();
		// In trending the trend cache then replaces the hook adapter just set.
		if (type.equalsIgnoreCase("-2")) {
			getTrendListFromDatabase();
		}
		mListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {

						// A trending refresh clears the search text and reloads trends around the
						// current device position.
						if (type.equals("-2")) {
							search_Edit_Text.setText("");
							searchlatitude = getCurrentLoc
									.getCurrentLattitude();
							searchlongitude = getCurrentLoc
									.getCurrentLongitude();

							xmlString = new XMLWrite(HooksActivity.this)
									.getAllTrendsXMLData(searchlatitude,
											searchlongitude, "99", "0",
											search_Edit_Text.getText()
													.toString());
							if (CheckNetwork
									.isNetworkAvailable(HooksActivity.this)) {
								refershORmore = true;
								if (search_Edit_Text.getText().toString()
										.equalsIgnoreCase("worldwide"))
									worldwide = true;
								else
									worldwide = false;
								callTrendsListWebService();
								// index counts loaded pages: 1 after a fresh load, raised by
								// getMoreData for each hook page and set to 2 for a trend page.
								index = 1;
							}
						} else {

							// Outside mode 4, a refresh drops tags and re-centers on the device; a
							// mode 4 search keeps its tags and search position.
							if (!getIntent().getStringExtra("NEARME").equals(
									"4")) {
								tags = "";
								searchlatitude = getCurrentLoc
										.getCurrentLattitude();
								searchlongitude = getCurrentLoc
										.getCurrentLongitude();
							}
							xmlString = new XMLWrite(HooksActivity.this)
									.getAllhooksXMLData(viewType, keyword,
											sort_type, securite_type, tags,
											groupId, contactId, nickname,
											searchnickname, categoryID,
											locate_type, google, address, wiki,
											distance, searchlatitude,
											searchlongitude, fromDate, toDate,
											"25", "0",searchType);
							// Without network nothing is requested and the grid keeps what it
							// shows.
							if (CheckNetwork.isNetworkAvailable(HooksActivity.this)) {
								refershORmore = true;
								callHookListWebService();
								index = 1;
							}
						}
					}
				});
		// Sends a request only while the list is showing; when the map was opened above, pins come
		// from the camera and clustering callbacks instead.
		getFirstApiCall();
		// Any text change, including setText("") from code, shows the cancel button, which is why
		// callers hide it again after clearing the field.
		search_Edit_Text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				search_Edit_Text.setCursorVisible(true);
				btn_cancel_search.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Clears the field, closes the keyboard and hides itself; no request is sent.
		btn_cancel_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				search_Edit_Text.setText("");
				hideKeyBoard();
				search_Edit_Text.setCursorVisible(false);
				btn_cancel_search.setVisibility(View.GONE);

			}
		});

		// Toggles the map search bar; hiding it also clears its text, closes the keyboard and
		// hides its cancel button.
		btnSearchMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mapSearchLayout.getVisibility() == View.GONE) {
					mapSearchLayout.setVisibility(View.VISIBLE);
				} else {
					edtMapSearchBar.setText("");
					hideKeyBoard();
					edtMapSearchBar.setCursorVisible(false);
					mapBtnSearchCancel.setVisibility(View.GONE);
					mapSearchLayout.setVisibility(View.GONE);
				}
			}
		});

		// Only hides the button; the map search text stays.
		mapBtnSearchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mapBtnSearchCancel.setVisibility(View.GONE);

			}
		});
		edtMapSearchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				mapBtnSearchCancel.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				edtMapSearchBar.setCursorVisible(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Opens the drawer that contains v; onClick passes the left drawer.
	 */
	public void onLeft(View v) {
		drawerLayout.openDrawer(v);

	}

	/**
	 * The column count is read again after a configuration change so a value defined per
	 * configuration takes effect.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mListview
				.setColumnCount(getResources().getInteger(R.integer.column_no));
	}

	/**
	 * Needs a map, options and a point list. On the first successful request it also stores
	 * markerTYPE in GlobalData before clustering. Each call makes initCluster build a new Cluster
	 * over all points.
	 */
	private void initMap() {
		if (mapview != null && options != null && inputPoints != null) {

			if (sequence == 1)
				gdata.setMarkerType(markerTYPE);

			initCluster();
		}
	}

	private void initCluster() {
		// The first point is read by applyDemoOptionsToClusterOptions, so nothing is built while
		// the list is empty.
		if (mapview != null && inputPoints != null && inputPoints.size() > 0) {
			com.pelmenex.clusterutil.Options options = new com.pelmenex.clusterutil.Options();
			applyDemoOptionsToClusterOptions(options);

			clusterkraf = new Cluster(this, mapview, options, inputPoints);

		}

	}

	/**
	 * Copies the activity's Options into the cluster options and adds values that depend on the
	 * screen: the join distance in pixels, zoom-to-bounds padding equal to the cluster icon
	 * height, a marker chooser built with the first point, and this activity as processing
	 * listener, which is how onClusteringStarted and onClusteringFinished get called.
	 */
	private void applyDemoOptionsToClusterOptions(
			com.pelmenex.clusterutil.Options options) {
		options.setPixelDistanceToJoinCluster(getPixelDistanceToJoinCluster());
		options.setZoomToBoundsAnimationDuration(this.options.zoomToBoundsAnimationDuration);
		options.setShowInfoWindowAnimationDuration(this.options.showInfoWindowAnimationDuration);
		options.setExpandBoundsFactor(this.options.expandBoundsFactor);
		options.setSinglePointClickBehavior(this.options.singlePointClickBehavior);
		options.setClusterClickBehavior(this.options.clusterClickBehavior);
		options.setClusterInfoWindowClickBehavior(this.options.clusterInfoWindowClickBehavior);
		options.setZoomToBoundsPadding(getResources().getDrawable(
				R.drawable.cluster_bicon).getIntrinsicHeight());
		options.setMarkerOptionsChooser(new ToastedMarkerOptionsChooser(this,
				inputPoints.get(0)));
		options.setOnMarkerClickDownstreamListener(new ToastedOnMarkerClickDownstreamListener(
				this));
		options.setProcessingListener(this);

	}

	/**
	 * Example: the default 70 dip at density 2.0 becomes 140 px.
	 */
	private int getPixelDistanceToJoinCluster() {
		return convertDeviceIndependentPixelsToPixels(options.dipDistanceToJoinCluster);
	}

	/**
	 * Rounds to the nearest pixel: 70 dip at density 1.5 gives 105.
	 */
	private int convertDeviceIndependentPixelsToPixels(int dip) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return Math.round(dip * displayMetrics.density);
	}

	/**
	 * Starts the first live load for the list: trends for type -2, hooks otherwise, each from the
	 * start with refershORmore true so the reply replaces list and cache. Without network it falls
	 * back to the cached rows.
	 */
	private void getFirstApiCall() {

		if (switchmaplistbol) {
			if (type.equals("-2")) {
				xmlString = new XMLWrite(HooksActivity.this)
						.getAllTrendsXMLData(searchlatitude, searchlongitude,
								"99", "0", "");
				if (CheckNetwork
						.isNetworkAvailable(HooksActivity.this)) {
					refershORmore = true;
					index = 1;
					worldwide = false;
					callTrendsListWebService();
				} else {
					getTrendListFromDatabase();
				}
			} else {
				xmlString = new XMLWrite(HooksActivity.this)
						.getAllhooksXMLData(viewType, keyword, sort_type,
								securite_type, tags, groupId, contactId,
								nickname, searchnickname, categoryID,
								locate_type, google, address, wiki, distance,
								searchlatitude, searchlongitude, fromDate,
								toDate, "25", "0",searchType);
				if (CheckNetwork.isNetworkAvailable(HooksActivity.this,
						null)) {
					index = 1;
					refershORmore = true;
					callHookListWebService();
				} else {
					getHookListFromDatabase();
				}
			}
		}

	}

	/**
	 * Rebuilds the hook list from the raw replies doParseHookService stored for this type, one row
	 * per reply, so a fresh load plus its later pages comes back in order. For type 3 without
	 * network, the device's unpublished hooks are loaded first for addParsing to merge.
	 */
	public void getHookListFromDatabase() {
		((ProgressBar) findViewById(R.id.hooks_progressBar_mapapi))
				.setVisibility(View.INVISIBLE);
		if (type.equals("3")
				&& !CheckNetwork.isNetworkAvailable(
						HooksActivity.this, null)) {

			unpublishhook.clear();
			unpublishhook.addAll(getOfflineHooks());
		}
		ArrayList<HookItem> temparray = new ArrayList<HookItem>();
		// Each row holds the JSON reply; only its payload field is parsed into hook items.
		if (offline.isHookListAvailable(type)) {
			Cursor cursor = offline.getHookList(type);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String resp = cursor.getString(cursor
							.getColumnIndex("hookList"));
					if (resp != null) {
						JRespMessageItem jItem = JRespMessageParser.parseJson(
								HooksActivity.this, resp);
						HashMap<String, String> jResp = jItem.getRespList();
						if (jResp.get("payload") != null) {
							HookListParsing obj1 = new HookListParsing();
							obj1.parseString(jResp.get("payload"));
							temparray.addAll(obj1.getItemsList());
						}

					}
				} while (cursor.moveToNext());
			}
			if (!cursor.isClosed()) {
				cursor.close();
				offline.close();
			}
		}
		// listitem is emptied before addParsing appends to it, so the result is the cached list
		// alone.
		listitem.clear();
		addParsing(temparray);

	}

	/**
	 * Same replay as getHookListFromDatabase, for trends: every cached reply for the type is
	 * parsed, the result replaces trendList, and setTrendList shows the enabled sources.
	 */
	public void getTrendListFromDatabase() {
		((ProgressBar) findViewById(R.id.hooks_progressBar_mapapi))
				.setVisibility(View.INVISIBLE);

		ArrayList<TrendItem> temparray = new ArrayList<TrendItem>();
		if (offline.isHookListAvailable(type)) {
			Cursor cursor = offline.getHookList(type);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String resp = cursor.getString(cursor
							.getColumnIndex("hookList"));
					if (resp != null) {
						JRespMessageItem jitem = JRespMessageParser.parseJson(
								this, resp);
						if (jitem.getRespList().get("payload") != null) {
							TrendsXMLParsing obj1 = new TrendsXMLParsing();
							obj1.parseString(jitem.getRespList()
									.get("payload"));
							temparray.addAll(obj1.getItemsList());
						}

					}
				} while (cursor.moveToNext());
			}
			if (!cursor.isClosed()) {
				cursor.close();
				offline.close();
			}
		}
		trendList.clear();
		trendList = temparray;
		setTrendList();
	}

	/**
	 * Turns every locally created hook into a HookItem, newest row first, since the cursor runs
	 * from the last row backwards. Fields come from the stored XML; counts are "0", owner is
	 * _self_ and the entry type ends as UPHOOK.
	 */
	private ArrayList<HookItem> getOfflineHooks() {
		ArrayList<HookItem> newhooks = new ArrayList<HookItem>();
		OfflineDatabaseHandler offline = new OfflineDatabaseHandler(
				HooksActivity.this);
		Cursor cursor = offline.getAllNewHooks();
		// An empty store gives an empty list.
		if (cursor != null && cursor.moveToLast()) {
			do {
				String resp = cursor
						.getString(cursor
								.getColumnIndex("newhookupxml"));
				String resp1 = cursor
						.getString(cursor
								.getColumnIndex("newhookid"));
				if (resp != null) {
					HookItem hookitem = new HookItem();
					XMLValue xml = new XMLValue(HooksActivity.this);
					xml.parseString(resp, "title");
					hookitem.setTitle(xml.getValue());
					XMLValue xml1 = new XMLValue(HooksActivity.this);
					xml1.parseString(resp, "body");
					hookitem.setBody(xml1.getValue());
					XMLValue xml2 = new XMLValue(HooksActivity.this);
					xml2.parseString(resp, "location-time");
					hookitem.setCreate_time(xml2.getValue());
					XMLValue xml3 = new XMLValue(HooksActivity.this);
					xml3.parseString(resp, "hook-latitude");
					// The location is joined as "lat,lon" from the two XML values.
					String lat = xml3.getValue();
					XMLValue xml4 = new XMLValue(HooksActivity.this);
					xml4.parseString(resp, "hook-longitude");
					hookitem.setLocation(lat + "," + xml4.getValue());
					hookitem.setAuthor_icon("");
					hookitem.setComm_count("0");
					// The local id serves as both entry id and guid, so addParsing can match it
					// against server items by guid and remove duplicates by entry id.
					hookitem.setEntry_id(resp1);
					hookitem.setLikes_count("0");
					hookitem.setLike_status("0");
					hookitem.setOwner("_self_");
					hookitem.setPublish_state("0");
					hookitem.setEntry_type("Hook");
					hookitem.setView_count("0");
					hookitem.setGuid(resp1);
					hookitem.setEntry_type("UPHOOK");
					OfflineDatabaseHandler offlineimg = new OfflineDatabaseHandler(
							HooksActivity.this);
					// When several image rows exist, the last non-null one is kept.
					Cursor cursorimg = offline.getNewHookImage(resp1);
					if (cursorimg != null && cursorimg.moveToFirst()) {
						do {
							String respimg = cursorimg
									.getString(cursorimg
											.getColumnIndex("newhookimgd"));
							if (respimg != null) {
								hookitem.setHookImg(respimg);
							}
						} while (cursorimg.moveToNext());
					}
					if (!cursorimg.isClosed()) {
						cursorimg.close();
						offlineimg.close();
					}
					newhooks.add(hookitem);
				}
			} while (cursor.moveToPrevious());
		}
		if (!cursor.isClosed()) {
			cursor.close();
			offline.close();
		}
		return newhooks;
	}

	/**
	 * Merges unpublished hooks with parsed server items into listitem and shows the result. When
	 * the first server item has a non-empty author icon, that icon is copied to every unpublished
	 * hook.
	 */
	private void addParsing(ArrayList<HookItem> temparray) {
		if (temparray.size() > 0 && temparray.get(0).getAuthor_icon() != null
				&& !temparray.get(0).getAuthor_icon().equals(""))
			for (int i = 0; i < unpublishhook.size(); i++) {
				unpublishhook.get(i).setAuthor_icon(
						temparray.get(0).getAuthor_icon());
			}
		// An unpublished hook whose guid equals a server item's guid, ignoring case, takes that
		// item's place in the server list and leaves unpublishhook. Example: unpublished A with
		// guid g1 and server items X(g1), Y(g2) give [A, Y] and an empty unpublishhook.
		Iterator<HookItem> upHook = unpublishhook.iterator();
		while (upHook.hasNext()) {
			boolean isContain = false;
			HookItem _item = upHook.next();
			for (int j = 0; j < temparray.size(); j++) {
				if (_item.getGuid().toString()
						.equalsIgnoreCase(temparray.get(j).getGuid())) {
					temparray.set(j, _item);
					isContain = true;
					break;
				}
			}
			if (isContain)
				upHook.remove();
		}
		// The unmatched unpublished hooks go first, then the server items.
		listitem.addAll(unpublishhook);
		listitem.addAll(temparray);

		// A later item whose entry id was seen before is removed, so the first occurrence wins:
		// ids 5, 7, 5 leave 5, 7.
		ArrayList<String> nonDupList = new ArrayList<String>();
		Iterator<HookItem> dupIter = listitem.iterator();
		while (dupIter.hasNext()) {
			String dupWord = dupIter.next().getEntry_id();
			if (nonDupList.contains(dupWord))
				dupIter.remove();
			else
				nonDupList.add(dupWord);
		}
		mSetAdapter(listitem);

	}

	/**
	 * In trending the tapped trend is read from the adapter and opened by its source: yahoo,
	 * foursquare and twitter open their own screens by id, anything else opens its URL. Source
	 * names are matched case-sensitively here.
	 */
	@Override
	public void onItemClick(GridView parent, View view, int position, long id) {
		if (type.equals("-2")) {
			TrendItem trend = (TrendItem) parent.getAdapter().getItem(
					position);
			if (trend.getType().equals("yahoo")) {
				Intent intent = new Intent(this, YahooActivity.class);
				intent.putExtra("YAHOOID", trend.getTrendid());
				startActivity(intent);
			} else if (trend.getType().equals("foursquare")) {
				Intent intent = new Intent(this, ViewFoursquareActivity.class);
				intent.putExtra("FOURID", trend.getTrendid());
				startActivity(intent);
			} else if (trend.getType().equals("twitter")) {
				Intent intent = new Intent(this, ViewTwitterActivity.class);
				intent.putExtra("TWEETID", trend.getTrendid());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, TrendWebActivity.class);
				intent.putExtra("TRENDURL", trend.getUrl());
				startActivity(intent);
			}

		} else {
			// Hooks are read from listitem by position. UPHOOK items open by guid, the three trend
			// sources by entry id, and any other entry passes all its fields as extras with TYPE
			// HOOK.
			if (listitem.get(position).getEntry_type().equals("UPHOOK")) {
				Intent intent = new Intent(this, ViewHookActivity.class);
				intent.putExtra("HOOKID", listitem.get(position).getGuid());
				intent.putExtra("TYPE", "UPHOOK");
				intent.putExtra("IMGURL", listitem.get(position)
						.getAuthor_icon());
				startActivity(intent);
			} else if (listitem.get(position).getEntry_type().equals("yahoo")) {
				Intent intent = new Intent(this, YahooActivity.class);
				intent.putExtra("YAHOOID", listitem.get(position).getEntry_id());
				startActivity(intent);
			} else if (listitem.get(position).getEntry_type()
					.equals("foursquare")) {
				Intent intent = new Intent(this, ViewFoursquareActivity.class);
				intent.putExtra("FOURID", listitem.get(position).getEntry_id());
				startActivity(intent);
			} else if (listitem.get(position).getEntry_type().equals("twitter")) {
				Intent intent = new Intent(this, ViewTwitterActivity.class);
				intent.putExtra("TWEETID", listitem.get(position).getEntry_id());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ViewHookActivity.class);
				intent.putExtra("HOOKID", listitem.get(position).getGuid());
				intent.putExtra("BODY", listitem.get(position).getBody());
				intent.putExtra("TITLE", listitem.get(position).getTitle());
				intent.putExtra("WONER", listitem.get(position).getOwner());
				intent.putExtra("OWNERURL", listitem.get(position)
						.getAuthor_icon());
				intent.putExtra("LOCATION", listitem.get(position)
						.getLocation());
				intent.putExtra("TIME", listitem.get(position).getCreate_time());
				intent.putExtra("COMMCOUNT", listitem.get(position)
						.getComm_count());
				intent.putExtra("LIKECOUNT", listitem.get(position)
						.getLikes_count());
				intent.putExtra("VIEWCOUNT", listitem.get(position)
						.getView_count());
				intent.putExtra("LIKESTATUS", listitem.get(position)
						.getLike_status());
				intent.putExtra("PUBLISH", listitem.get(position)
						.getPublish_state());
				intent.putExtra("TYPE", "HOOK");
				intent.putExtra("IMGURL", listitem.get(position).getIcon_url());
				intent.putExtra("FROMSTORY", "0");
				startActivity(intent);
			}
		}
	}

	/**
	 * Points listitem at the given list and builds a new adapter over it, so the grid redraws from
	 * the first item.
	 */
	private void mSetAdapter(ArrayList<HookItem> listitem1) {

		listitem = listitem1;
		mAdapter = new HooksArrayAdapter(HooksActivity.this,
				R.layout.hooks_trends_grid_item_layout, listitem,
				gdata.getHookLoader());
		mListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Trend version of mSetAdapter; the String argument only selects this overload. An empty list
	 * shows the no-trends message; a non-empty one resets the message to the hooks text and hides
	 * it.
	 */
	public void mSetAdapter(ArrayList<TrendItem> listitem, String x) {
		if (listitem.size() == 0) {
			text_no_hooks.setVisibility(View.VISIBLE);
			text_no_hooks
					.setText("No trends at this location.\n Please select another city.");
		} else {
			text_no_hooks.setText("No hooks found.");
			text_no_hooks.setVisibility(View.GONE);
		}
		trendadapter = new TrendsArrayAdapter(this, listitem);
		mListview.setAdapter(trendadapter);
		trendadapter.notifyDataSetChanged();
	}
	 /**
	  * Shows the trends whose type matches, ignoring case, a row of GlobalData's trend types
	  * flagged "1". Example: rows [twitter, 1] and [yahoo, 0] with trends twitter, yahoo, twitter
	  * show the two twitter items; a type with no row is never shown.
	  */
	 public void setTrendList() {
		 String[][] trendtype=gdata.getTrendType();
	 ArrayList<TrendItem> temp=new ArrayList<TrendItem>();
	 if(trendList!=null)
	 for(int i=0;i<trendList.size();i++){
		 for(int j=0;j<trendtype.length;j++){
		 if(trendList.get(i).getType().equalsIgnoreCase(trendtype[j][0]) && trendtype[j][1].equalsIgnoreCase("1")){
			 temp.add(trendList.get(i));
		 }
		 }
	 }
		 mSetAdapter(temp, "");	
	 
	 }
	/**
	 * dp = px / (dpi / 160): 320 px at 320 dpi is 160 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Connects the grid, both search fields, the map/list and my-location buttons and the three
	 * trend toggles to this activity's handlers; the column count comes from resources as in
	 * onConfigurationChanged.
	 */
	private void initListener() {
		mListview.setOnScrollerListener(this);
		mListview.setSelection(android.R.color.transparent);
		mListview
				.setColumnCount(getResources().getInteger(R.integer.column_no));
		mListview.setItemClickListener(this);
		switchmaplistbtn.setOnClickListener(this);
		search_Edit_Text.setOnEditorActionListener(this);
		edtMapSearchBar.setOnEditorActionListener(this);
		btn_mylocation.setOnClickListener(this);
		checktwitter.setOnClickListener(this);
		checkyahoo.setOnClickListener(this);
		checkfoursquare.setOnClickListener(this);
		

	}

	/**
	 * Looks up the views and creates CurrentLocation from the system location manager; onCreate
	 * reads positions from it right after.
	 */
	private void initUI() {

		btn_Home = (Button) findViewById(R.id.hooks_btn_home);
		btn_Home.setOnClickListener(this);
		net_error = (RelativeLayout) findViewById(R.id.hooks_rel_net_error);
		text_net_error = (TextView) findViewById(R.id.hooks_text_net_error);

		switchmaplistbtn = (Button) findViewById(R.id.hooks_btn_map);
		hooksearchlayout = (TableLayout) findViewById(R.id.mainhooks_search_layout);
		relativeLayout = (RelativeLayout) findViewById(R.id.parent_hooks_map_mapview);
		mListview = (PullToRefreshStaggeredGridView)
		findViewById(R.id.hooks_list_hook);
		relative = (RelativeLayout) findViewById(R.id.hooks_list_relayout);
		slidemenu = (Button) findViewById(R.id.hooks_btn_slidermenu);
		slidemenu.setOnClickListener(this);
		btn_mylocation = (Button) findViewById(R.id.hooks_btn_mylocation);
		slidsep = (TextView) findViewById(R.id.slidemenu_separator);
		slidsep2 = (TextView) findViewById(R.id.slidemenu_separator2);
		headerText = (TextView) findViewById(R.id.hooks_headername);

		myLocationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);
		getCurrentLoc = new CurrentLocation(myLocationManager, HooksActivity.this);
		search_Edit_Text = (EditText) findViewById(R.id.hooks_search_bar);
		btn_cancel_search = (Button) findViewById(R.id.hooks_search_btn);
		text_no_hooks = (TextView) findViewById(R.id.text_no_hooks_found);
		btnSearchMap = (Button) findViewById(R.id.btn_map_search);
		mapSearchLayout = (RelativeLayout) findViewById(R.id.map_search_layout);
		mapBtnSearchCancel = (Button) findViewById(R.id.map_search_cancel);
		edtMapSearchBar = (EditText) findViewById(R.id.maps_search_bar);
		
		checktwitter = (ToggleButton)findViewById(R.id.switch_trend_twitter);
		 checkyahoo = (ToggleButton)findViewById(R.id.switch_trend_yahoo);
		 checkfoursquare = (ToggleButton)findViewById(R.id.switch_trend_foursquare);

	}

	/**
	 * Ids 2 to 5 are the cases handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m = menu;
		m.add(Menu.NONE, 2, Menu.NONE, "Home");
		m.add(Menu.NONE, 3, Menu.NONE, "New Hook");
		m.add(Menu.NONE, 4, Menu.NONE, "Search");
		m.add(Menu.NONE, 5, Menu.NONE, "New Story");

		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_newhook);
		menu.findItem(4).setIcon(R.drawable.f_search);
		menu.findItem(5).setIcon(R.drawable.f_newhook);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns false for ids this screen did not add, so the framework keeps handling them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(HooksActivity.this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(HooksActivity.this, NewHookActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Makes onStart reload the list when this screen starts again after the new hook
			// screen.
			isRefreshListView = true;
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(HooksActivity.this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(HooksActivity.this, NewStoryActivity.class);
			intent.putExtra("P_USER_LOG_ID", dbitem.getAccountId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}

	/**
	 * Reloads the list from the start: trends always, hooks only when no page is being appended
	 * (refershORmore true). Without network it replays the cache.
	 */
	private void setListView() {
		if (type.equals("-2")) {
			xmlString = new XMLWrite(HooksActivity.this)
					.getAllTrendsXMLData(searchlatitude,
							searchlongitude, "99", "0", "");
			if (CheckNetwork.isNetworkAvailable(HooksActivity.this)) {
				index = 1;
				worldwide = false;
				callTrendsListWebService();
			} else {
				getTrendListFromDatabase();
			}
		} else {
			if (refershORmore) {
				xmlString = new XMLWrite(HooksActivity.this)
						.getAllhooksXMLData(viewType, keyword, sort_type,
								securite_type, tags, groupId, contactId,
								nickname, searchnickname, categoryID,
								locate_type, google, address, wiki, distance,
								searchlatitude, searchlongitude, fromDate,
								toDate, "25", "0",searchType);
				if (CheckNetwork.isNetworkAvailable(HooksActivity.this,
						null)) {
					index = 1;
					callHookListWebService();
				} else {

					getHookListFromDatabase();
				}

			}
		}
	}

	/**
	 * Shows the network banner from the current state, then listens for NETWORKCHANGE until
	 * onStop, so the banner and the list follow later changes.
	 */
	@Override
	protected void onStart() {
		/* Check Network Status */
		if (CheckNetwork.isNetworkAvailable(this, null)) {
			net_error.setVisibility(View.GONE);
		} else {
			net_error.setVisibility(View.VISIBLE);
		}
		registerReceiver(networkChangeReceiver, new IntentFilter(
				"NETWORKCHANGE"));
		if (isRefreshListView) {
			getFirstApiCall();
			isRefreshListView = false;
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Pairs with the registration in onStart.
		unregisterReceiver(networkChangeReceiver);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		// Flips between map and list and closes the trend toggle panel.
		case R.id.hooks_btn_map:
			hideKeyBoard();
			setMapView();
			if (((RelativeLayout) findViewById(R.id.rel_trend_type))
					.getVisibility() == View.VISIBLE) {
				((RelativeLayout) findViewById(R.id.rel_trend_type))
						.setVisibility(View.GONE);
			}

			break;

		case R.id.hooks_btn_slidermenu:

			// In the trending list, the slide button toggles the source panel and hides the
			// map/list switch while it is open; elsewhere it opens the drawer and builds its menu
			// on the first call.
			if (type.equalsIgnoreCase("-2") && switchmaplistbol) {
				if (((RelativeLayout) findViewById(R.id.rel_trend_type))
						.getVisibility() == View.VISIBLE) {
					switchmaplistbtn.setVisibility(View.VISIBLE);
					((RelativeLayout) findViewById(R.id.rel_trend_type))
							.setVisibility(View.GONE);
				} else {
					switchmaplistbtn.setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.rel_trend_type))
							.setVisibility(View.VISIBLE);
				}

			} else {
				onLeft(leftRL);
				MapMenuDialog();
			}
			break;

		case R.id.hooks_btn_home:
			finish();
			break;

		case R.id.hooks_btn_mylocation:
			// Trending re-reads the device position now; only a non-empty latitude sends a
			// request.
			if (type.equals("-2")) {
				searchlatitude = getCurrentLoc.getCurrentLattitude();
				searchlongitude = getCurrentLoc.getCurrentLongitude();
				if (searchlatitude != null && !searchlatitude.equals("")) {

					xmlString = new XMLWrite(HooksActivity.this)
							.getAllTrendsXMLData(searchlatitude,
									searchlongitude, "99", "0", "");
					if (CheckNetwork
							.isNetworkAvailable(HooksActivity.this)) {
						refershORmore = true;
						index = 1;

						worldwide = false;
						callTrendsListWebService();
					}

				}

			} else {
				// Hooks use the position captured in onCreate, drop tags and switch viewType to 1
				// before reloading from the first page.
				if (mylat != null && !mylat.equals("")) {
					tags = "";
					viewType = "1";
					xmlString = new XMLWrite(HooksActivity.this)
							.getAllhooksXMLData(viewType, keyword, sort_type,
									securite_type, tags, groupId, contactId,
									nickname, searchnickname, categoryID,
									locate_type, google, address, wiki,
									distance, mylat, mylon, fromDate, toDate,
									"25", "0",searchType);
					if (CheckNetwork.isNetworkAvailable(
							HooksActivity.this, null)) {
						index = 1;
						refershORmore = true;
						callHookListWebService();

					}
				}
			}

			break;
		case R.id.switch_trend_yahoo:

			// Each toggle sets its source's flag in trendtype to "1" or "0", stores the array in
			// GlobalData and refilters the shown trends, without a new request.
			if (checkyahoo.isChecked()) {

				for (int i = 0; i < trendtype.length; i++) {
					if (trendtype[i][0].equalsIgnoreCase("yahoo")) {
						trendtype[i][1] = "1";
					}

				}
				gdata.setTrendType(trendtype);
			} else {

				for (int i = 0; i < trendtype.length; i++) {
					if (trendtype[i][0].equalsIgnoreCase("yahoo")) {
						trendtype[i][1] = "0";
					}

				}
				gdata.setTrendType(trendtype);
			}
			setTrendList();

			break;
		case R.id.switch_trend_twitter:

			if (checktwitter.isChecked()) {

				for (int i = 0; i < trendtype.length; i++) {
					if (trendtype[i][0].equalsIgnoreCase("twitter")) {
						trendtype[i][1] = "1";
					}

				}
				gdata.setTrendType(trendtype);
			} else {

				for (int i = 0; i < trendtype.length; i++) {
					if (trendtype[i][0].equalsIgnoreCase("twitter")) {
						trendtype[i][1] = "0";
					}

				}
				gdata.setTrendType(trendtype);
			}
			setTrendList();

			break;
		case R.id.switch_trend_foursquare:

			if (checkfoursquare.isChecked()) {

				for (int i = 0; i < trendtype.length; i++) {
					if (trendtype[i][0].equalsIgnoreCase("foursquare")) {
						trendtype[i][1] = "1";
					}

				}
				gdata.setTrendType(trendtype);
			} else {

				for (int i = 0; i < trendtype.length; i++) {
					if (trendtype[i][0].equalsIgnoreCase("foursquare")) {
						trendtype[i][1] = "0";
					}

				}
				gdata.setTrendType(trendtype);
			}
			setTrendList();

			break;

		}
	}



	// set map view by switchmaplistbol
	private void setMapView() {
		// The drawer is locked on every switch; addMarker unlocks it once the first pin reply has
		// been handled.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		if (switchmaplistbol) {
			slidemenu.setEnabled(false);
			// "0" (GeocodeAsyncTask's value for a place it can't find) marks an unknown search
			// position, which is replaced by the device position, as is a search that sent none
			// (mode 4 from a profile or a group).
			if (searchlatitude == null || searchlatitude.equals("0")) {
				searchlatitude = getCurrentLoc.getCurrentLattitude();
				searchlongitude = getCurrentLoc.getCurrentLongitude();
			}
			if (type.equals("-2")) {
				edtMapSearchBar.setText("");
				search_Edit_Text.setText("");
				btn_cancel_search.setVisibility(View.GONE);
				mapBtnSearchCancel.setVisibility(View.GONE);
			}

			// Marks that the map has been shown; the trending branch of the list side depends on
			// it.
			isMapChange = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			btnSearchMap.setVisibility(View.VISIBLE);
			switchmaplistbol = false;
			relative.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.VISIBLE);
			hooksearchlayout.setVisibility(View.GONE);
			switchmaplistbtn.setText("  List  ");
			switchmaplistbtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btn_Home.setVisibility(View.GONE);
			slidemenu.setVisibility(View.VISIBLE);
			slidsep.setVisibility(View.VISIBLE);
			slidsep2.setVisibility(View.GONE);

			// Trending always starts the map fresh: points are dropped, sequence returns to 0 so
			// the next pin request counts as the first, and the camera goes to the search
			// position. Other modes do this only while there are no points, so points from before
			// survive a list visit.
			if (isUpadtedMapVersion() && type.equals("-2")) {
				removeMarker("ALL");
				sequence = 0.0;
				mapview = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.hooks_map_mapview)).getMap();
				mapview.setMyLocationEnabled(true);
				mapview.getUiSettings().setZoomControlsEnabled(false);

				if (searchlatitude != null && !searchlatitude.equals("")) {
					CameraPosition cp = new CameraPosition.Builder()
							.target(new LatLng(Double
									.parseDouble(searchlatitude), Double
									.parseDouble(searchlongitude)))
							.zoom(zoomlevel).build();

					mapview.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
				}

				// device_id is read here, before getRequest puts it in the pin request.
				device_id = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				mapview.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
				mapview.setOnInfoWindowClickListener(this);
				// onCameraChange is where pin requests start once the camera moves.
				mapview.setOnCameraChangeListener(this);
			} else if (isUpadtedMapVersion() && inputPoints.size() <= 0) {
				removeMarker("ALL");
				sequence = 0.0;
				mapview = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.hooks_map_mapview)).getMap();
				mapview.setMyLocationEnabled(true);
				mapview.getUiSettings().setZoomControlsEnabled(false);

				if (searchlatitude != null && !searchlatitude.equals("")) {
					CameraPosition cp = new CameraPosition.Builder()
							.target(new LatLng(Double
									.parseDouble(searchlatitude), Double
									.parseDouble(searchlongitude)))
							.zoom(zoomlevel).build();

					mapview.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
				}

				device_id = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				mapview.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
				mapview.setOnInfoWindowClickListener(this);
				mapview.setOnCameraChangeListener(this);

			}

		} else {

			// Back to the list: if no request was ever built, one is made now; then the data
			// already held is shown again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			if (xmlString == null)
				setListView();
			if (type.equals("-2"))
				setTrendList();
			else
				mSetAdapter(listitem);
			if (type.equals("-2")) {
				edtMapSearchBar.setText("");
				search_Edit_Text.setText("");
				btn_cancel_search.setVisibility(View.GONE);

			}

			switchmaplistbol = true;
			relative.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.GONE);

			if (type.equals("-2")) {
				hooksearchlayout.setVisibility(View.VISIBLE);
				search_Edit_Text.setHint("Search by Keyword or City");
				// After a map visit in trending, trends are reloaded for the camera center when
				// both its latitude and longitude differ, as strings, from the search position.
				if (isMapChange) {
					if (isUpadtedMapVersion()) {
						if (!searchlatitude
								.equals(String
										.valueOf(mapview.getCameraPosition().target.latitude))
								&& !searchlongitude
										.equals(String
												.valueOf(mapview
														.getCameraPosition().target.longitude))) {
							searchlatitude = String.valueOf(mapview
									.getCameraPosition().target.latitude);
							searchlongitude = String.valueOf(mapview
									.getCameraPosition().target.longitude);
							xmlString = new XMLWrite(HooksActivity.this)
									.getAllTrendsXMLData(searchlatitude,
											searchlongitude, "99", "0", "");
							if (CheckNetwork
									.isNetworkAvailable(HooksActivity.this)) {
								refershORmore = true;
								worldwide = false;
								callTrendsListWebService();
								index = 1;
							}
						}
					}
				}

			} else if (type.equals("-1")) {
				hooksearchlayout.setVisibility(View.VISIBLE);
				search_Edit_Text.setHint("Search by Keyword or City");
			} else {
				hooksearchlayout.setVisibility(View.VISIBLE);
				search_Edit_Text.setHint("Search by Keyword or City");
			}
			switchmaplistbtn.setText("Map  ");
			switchmaplistbtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (type.equalsIgnoreCase("-2")) {
				btn_Home.setVisibility(View.GONE);
				slidsep2.setVisibility(View.GONE);
				slidemenu.setVisibility(View.VISIBLE);
				slidsep.setVisibility(View.VISIBLE);
			} else {
				slidemenu.setVisibility(View.GONE);
				btn_Home.setVisibility(View.VISIBLE);
				slidsep.setVisibility(View.GONE);
				slidsep2.setVisibility(View.VISIBLE);
			}

		}

		text_no_hooks.setVisibility(View.GONE);
	}

	/**
	 * Map calls are made only when Google Play services reports SUCCESS.
	 */
	private boolean isUpadtedMapVersion() {
		int status;
		// Getting Google Play availability status
		status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this
				.getApplicationContext());
		return status == ConnectionResult.SUCCESS ? true : false;
	}

	@SuppressLint("InflateParams")
	public void MapMenuDialog() {
		// The menu is built once: while the list view has no children the footer and adapter are
		// added, and later calls leave it alone.
		ListView menulistView = (ListView) findViewById(R.id.mhooks_menu_listview);
		if (menulistView.getChildCount() < 1) {

			View footer = getLayoutInflater()
					.inflate(R.layout.row_menu_footer, null);
			menulistView.addFooterView(footer);
			footerListner(footer);
			adapter = new MenuListAdapter(HooksActivity.this, pinTypes, PinType);
			menulistView.setAdapter(adapter);
		}

	}

	// set the Footer Listner View For Drawer menu
	private void footerListner(View footer) {
		// Each of the three buttons sets its map type, gives itself the highlighted background and
		// resets the other two.
		final Button satlite = (Button) footer
				.findViewById(R.id.menu_btn_satellite);
		final Button standerd = (Button) footer
				.findViewById(R.id.menu_btn_standerd);
		final Button hybrid = (Button) footer
				.findViewById(R.id.menu_btn_hybrid);

		satlite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hybrid.setBackgroundResource(R.drawable.tab_hybrid);
				standerd.setBackgroundResource(R.drawable.tab_standard);
				satlite.setBackgroundResource(R.drawable.bt_satellite_h);
				mapview.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

			}
		});
		standerd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hybrid.setBackgroundResource(R.drawable.tab_hybrid);
				standerd.setBackgroundResource(R.drawable.bt_standard_h);
				mapview.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				satlite.setBackgroundResource(R.drawable.tab_satellite);

			}
		});
		hybrid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				standerd.setBackgroundResource(R.drawable.tab_standard);
				hybrid.setBackgroundResource(R.drawable.bt_hybrid_h);
				mapview.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				satlite.setBackgroundResource(R.drawable.tab_satellite);

			}
		});

	}

	// Set the map pin from server
	private void setPinOnMap(double oldLatitude2, double oldLongitude2) {
		// Remembers the requested center, so later distance checks measure from this request, and
		// sends the visible span in degrees: bounds from 40.0 to 40.5 latitude give lat_delta 0.5.
		// Nothing is requested without network.
		oldLatitude = oldLatitude2;
		oldLongitude = oldLongitude2;

		VisibleRegion vr = mapview.getProjection().getVisibleRegion();
		double left = vr.latLngBounds.southwest.longitude;
		double top = vr.latLngBounds.northeast.latitude;
		double right = vr.latLngBounds.northeast.longitude;
		double bottom = vr.latLngBounds.southwest.latitude;
		lat_delta = Math.abs(top - bottom);
		lon_delta = Math.abs(left - right);
		if (CheckNetwork.isNetworkAvailable(HooksActivity.this, null)) {
			new HookPinAsyncTask().execute();
		}
	}

	
	/**
	 * One pin request: onPreExecute runs on the UI thread and builds the parameters,
	 * doInBackground posts them and parses the reply, and onPostExecute draws the result.
	 */
	class HookPinAsyncTask extends AsyncTask<String, Void, String> {
		long time_mili;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// getRequest fills the nameValuePairs field that callHookPinWebService posts from the
			// background thread.
			getRequest();
			pd = (ProgressBar) findViewById(R.id.hooks_progressBar_mapapi);
			pd.setVisibility(View.VISIBLE);
			// Cleared again in onPostExecute or PinImageLoader after markers are added.
			isShowing = true;
			// On the first fetch, if marker bitmaps are already cached, pins cached by an earlier
			// screen are drawn at once, filtered to what this mode shows. Trending keeps Twitter,
			// Yahoo and Foursquare, featured keeps Featured, and security type "0" drops icon
			// pelmenex. With mapType 1, no cached pins are drawn outside trending.
			if (sequence == 0 && markerTYPE.size() > 0) {

				pinTypes = gdata.getPinTypes();
				if (type.equalsIgnoreCase("-2")) {
					ArrayList<PinItem> temp = gdata.getCahenearpins();
					for (int i = 0; i < temp.size(); i++) {
						if (temp.get(i).getType().equalsIgnoreCase("Twitter")
								|| temp.get(i).getType()
										.equalsIgnoreCase("Yahoo")
								|| temp.get(i).getType()
										.equalsIgnoreCase("Foursquare"))
							pins.add(temp.get(i));
					}
				} else if (type.equalsIgnoreCase("-1") && mapType != 1) {
					ArrayList<PinItem> temp = gdata.getCahenearpins();
					for (int i = 0; i < temp.size(); i++) {
						if (temp.get(i).getType().equalsIgnoreCase("Featured"))
							pins.add(temp.get(i));
					}

				} else if (securite_type.equalsIgnoreCase("0") && mapType != 1) {

					ArrayList<PinItem> temp = gdata.getCahenearpins();
					for (int i = 0; i < temp.size(); i++) {

						if (!temp.get(i).getIcon()
								.equalsIgnoreCase("pelmenex"))
							pins.add(temp.get(i));
					}
				} else if (mapType != 1)
					pins.addAll(gdata.getCahenearpins());
				addMarker();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// A failed request returns null and adds nothing; onPostExecute still runs and adds
			// markers from the pins already held.
			String responce = callHookPinWebService();
			if (responce == null)
				return "";

			xmlMap1 = new MapXmlParser();
			xmlMap1.parseString(responce);
			// Pin types in the reply replace the current list, here and in GlobalData.
			pins.addAll(xmlMap1.getPins());
			pinTypes = xmlMap1.getPinTypes();
			gdata.setPinTypes(pinTypes);

			return "";
		}

		/**
		 * True when a file with this name exists among the app's private files.
		 */
		public boolean fileExistance(String fname) {
			File file = getBaseContext().getFileStreamPath(fname);
			return file.exists();
		}

		@Override
		protected void onPostExecute(String responce) {
			super.onPostExecute(responce);

			// sequence is 1 only after the first successful reply: pins are cached when iscahePin
			// allows, and bitmaps load before markers are added. Every other completion adds
			// markers directly.
			if (sequence == 1) {
				if (iscahePin)
					gdata.setCahenearpins(pins);
				new PinImageLoader().execute();
			} else {
				
				addMarker();
				isShowing = false;
				pd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns pins into cluster points. On the first reply it unlocks the drawer, builds the menu
	 * and, in featured mode, centers on the first Featured pin.
	 */
	public void addMarker() {
		if (sequence == 1) {
			drawerLayout
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			slidemenu.setEnabled(true);

			MapMenuDialog();
			if (type.equalsIgnoreCase("-1") && pins.size() > 0
					&& pins.get(0).getType().equalsIgnoreCase("Featured")) {
				CameraPosition cp = new CameraPosition.Builder()
						.target(new LatLng(Double.parseDouble(pins.get(0)
								.getLat()), Double.parseDouble(pins.get(0)
								.getLon()))).zoom(zoomlevel).build();

				mapview.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
			}
		}
		// Points from index listIndex on are the ones this call adds.
		int listIndex = inputPoints.size();

		// Pins whose type is switched off are removed. Row i of PinType belongs to pinTypes entry
		// i, because setPinType builds it in that order: a row [show-wiki, "0"] at the index of
		// type Wiki removes every Wiki pin.
		for (int i = 0; i < PinType.length; i++) {
			if (PinType[i][1].equalsIgnoreCase("0")) {
				Iterator<PinItem> points = pins.iterator();
				while (points.hasNext()) {
					PinItem point = points.next();
					String data = point.getType();
					if (data.equalsIgnoreCase(pinTypes.get(i).getPin_type()))
						points.remove();
				}
			}
		}
		for (int i = 0; i < pins.size(); i++) {
			PinItem pinItem = pins.get(i);
			// Pins without both coordinates are skipped.
			if (pinItem.getLat() != null && pinItem.getLon() != null) {
				LatLng KIEL = new LatLng(Double.parseDouble(pinItem.getLat()),
						Double.parseDouble(pinItem.getLon()));
				final MarkerOptions markeroption = new MarkerOptions();
				markeroption.position(KIEL);
				markeroption.title(pinItem.getCaption());
				// Snippets take the form type~id~url. They are the de-duplication key and the data
				// read back in onInfoWindowClick and removeMarkers. Pins with icon pelmenex2 are
				// tagged HOOK1, the key under which downloadPinImage stores the green pin bitmap.
				if (pinItem.getIcon().equals("pelmenex2"))
					markeroption.snippet("HOOK1" + "~" + pinItem.getId() + "~"
							+ pinItem.getUrl());
				else
					markeroption.snippet(pinItem.getType() + "~"
							+ pinItem.getId() + "~" + pinItem.getUrl());
				inputPoints.add(new InputPoint(markeroption.getPosition(),
						markeroption));

			}

		}
		// removeDuplicate
		ArrayList<String> nonDupList = new ArrayList<String>();
		// A later point whose snippet was seen before is dropped, so points already held win.
		// Example: 10 points held and 5 added, 2 of them repeating held snippets, leave 13, and
		// only the 3 new ones reach the cluster.
		Iterator<InputPoint> dupIter = inputPoints.iterator();
		while (dupIter.hasNext()) {
			String dupWord = ((MarkerOptions) dupIter.next().getTag())
					.getSnippet();
			if (nonDupList.contains(dupWord))
				dupIter.remove();
			else
				nonDupList.add(dupWord);
		}
		nonDupList.clear();
		ArrayList<InputPoint> temp = new ArrayList<InputPoint>();

		for (int i = listIndex; i < inputPoints.size(); i++) {
			temp.add(inputPoints.get(i));
		}
		// A live cluster takes just the new points; without one, initMap builds it from all
		// points.
		if (clusterkraf != null) {
			clusterkraf.addAll(temp);
		} else
			initMap();

	}

	/**
	 * Decodes marker bitmaps off the UI thread, then adds markers and hides the progress bar on
	 * it.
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

			addMarker();
			isShowing = false;
			pd.setVisibility(View.GONE);

		}
	}

	/**
	 * Fills markerTYPE for each pin type. Hooks always re-decode the green HOOK1 pin and get the
	 * purple icon if missing; Yelp, Wiki, Foursquare, Twitter, Yahoo, Groupon and Featured get
	 * their icon only when absent; other types get none. The map is then saved to GlobalData.
	 */
	private void downloadPinImage() {
		for (int j = 0; j < pinTypes.size(); j++) {
			if (pinTypes.get(j).getPin_type().equals("Hooks")) {
				Bitmap bitmap = decodeFile(R.drawable.pin_green);
				markerTYPE.put("HOOK1", bitmap);
				if (markerTYPE.get(pinTypes.get(j).getPin_type()) == null) {
					bitmap = decodeFile(R.drawable.mhpurple_icon);
					markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
				}
			} else if (markerTYPE.get(pinTypes.get(j).getPin_type()) == null) {
				if (pinTypes.get(j).getPin_type().equalsIgnoreCase("Yelp")) {
					Bitmap bitmap = decodeFile(R.drawable.yelp_icon);
					markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
				} else if (pinTypes.get(j).getPin_type().equalsIgnoreCase("Wiki")) {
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
					} else if(pinTypes.get(j)
							.getPin_type().equalsIgnoreCase("Groupon")){
						Bitmap bitmap = decodeFile(R.drawable.gr_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
				
				} else if (pinTypes.get(j).getPin_type()
						.equalsIgnoreCase("Featured")) {
					Bitmap bitmap = decodeFile(R.drawable.featured_icon);
					markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
				}
			}
		}
		gdata.setMarkerType(markerTYPE);
	}

	/**
	 * Scales the drawable to 45 by 60 pixels; the resource must be a bitmap, since it is cast to
	 * BitmapDrawable.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap decodeFile(int resourceId) {

		Drawable dr = getResources().getDrawable(
				resourceId);

		Bitmap bit = ((BitmapDrawable) dr).getBitmap();
		Drawable d1 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bit, 45, 60, true));

		return ((BitmapDrawable) d1).getBitmap();
	}

	// Call Map pin service
	private String callHookPinWebService() {

		// Posts the current parameters form-encoded to the map URL on the background thread; the
		// client's connection manager is shut down in finally after success and failure alike.
		HttpClient httpClient = new DefaultHttpClient();
		URI URL = URI
				.create(WebService.MAPURL);
		HttpPost httpPost = new HttpPost(URL);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			// hooks_Responce is a field. When the request throws, null is returned, nothing is
			// parsed, and sequence is not advanced.
			hooks_Responce = null;
			HttpResponse responce = httpClient.execute(httpPost);
			hooks_Responce = EntityUtils.toString(responce.getEntity());
			System.out.println(hooks_Responce);
			// Counts only requests that got a reply; onPostExecute, addMarker and initMap compare
			// the count with 1.
			sequence = sequence + 1;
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
	 * Sends one hook list request with the current xmlString. moreFinish is cleared first so
	 * onScroll asks for no further page until the reply reports has-more. Request id 0 sends the
	 * reply to doParseHookService.
	 */
	private void callHookListWebService() {
		moreFinish = false;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs
				.add(new BasicNameValuePair("cmd", "list-hooks-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbitem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		System.out.println(xmlString + "");

		 ProgressBar pbar = (ProgressBar)
		 findViewById(R.id.hooks_progressBar_mapapi);
		 pbar.setVisibility(View.VISIBLE);

		ServiceAsyncTask task = new ServiceAsyncTask(HooksActivity.this,
				nameValuePairs, 0);
		task.setCompleteListner(HooksActivity.this);
		task.setPBarEnabled(pbar, true);
		task.execute();

	}

	// Call when hook web service Successes
	private void doParseHookService(JRespMessageItem jItem, String responce) {
		// Applies a hook list reply: a fresh load replaces listitem, a page extends it; has-more
		// re-enables paging, and last-trend-id is kept for the next page request.
		if (refershORmore)
			listitem.clear();
		HashMap<String, String> jResp = jItem.getRespList();
		if (jResp.get("has-more") != null && jResp.get("has-more").equals("1")) {
			moreFinish = true;
		}
		if (jResp.get("last-trend-id") != null) {
			lastTrenId = jResp.get("last-trend-id");
		}
		if (jResp.get("payload") != null) {
			HookListParsing obj1 = new HookListParsing();
			obj1.parseString(jResp.get("payload"));
			listitem.addAll(obj1.getItemsList());
		}

		// The empty-list message follows the size of the list after this reply.
		if (listitem.size() == 0)
			text_no_hooks.setVisibility(View.VISIBLE);
		else
			text_no_hooks.setVisibility(View.GONE);
		// Identify the duplicate items in the list
		ArrayList<String> nonDupList = new ArrayList<String>();
		Iterator<HookItem> dupIter = listitem.iterator();
		while (dupIter.hasNext()) {
			String dupWord = dupIter.next().getEntry_id();
			if (nonDupList.contains(dupWord))
				dupIter.remove();
			else
				nonDupList.add(dupWord);
		}
		// A fresh load builds a new adapter; a page only notifies the existing one.
		if (refershORmore)
			mSetAdapter(listitem);
		else
			mAdapter.notifyDataSetChanged();

		// The cache for this type is emptied on a fresh load and each reply appended, so it
		// mirrors what was loaded and getHookListFromDatabase can replay it.
		if (refershORmore)
			offline.deleteHooks(type);
		offline.addHookList(responce, type);
		offline.close();
		// Ends the pull-to-refresh animation.
		mListview.onRefreshComplete();

	}

	/**
	 * Handles the NETWORKCHANGE broadcast: when NETWORKSTATE is true it reloads trends or hooks
	 * from the first page and hides the banner; otherwise it shows the banner.
	 */
	private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("NETWORKSTATE", false)) {
				if (type.equals("-2")) {
					xmlString = new XMLWrite(HooksActivity.this)
							.getAllTrendsXMLData(searchlatitude,
									searchlongitude, "99", "0", "");
					refershORmore = true;
					worldwide = false;
					callTrendsListWebService();
					index = 1;
				} else {
					xmlString = new XMLWrite(HooksActivity.this)
							.getAllhooksXMLData(viewType, keyword, sort_type,
									securite_type, tags, groupId, contactId,
									nickname, searchnickname, categoryID,
									locate_type, google, address, wiki,
									distance, searchlatitude, searchlongitude,
									fromDate, toDate, "25", "0",searchType);

					refershORmore = true;
					
					callHookListWebService();
					index = 1;
				}
				net_error.setVisibility(View.GONE);

			} else {
				net_error.setVisibility(View.VISIBLE);

			}
		}

	};

	@Override
	public void onScrollStateChanged(ViewGroup view, int scrollState) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(ViewGroup view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is one past the last visible position.
		int lastItem = firstVisibleItem + visibleItemCount;
		// With the first item at the top and the first two children at least 10 px down and at
		// different heights, the adapter is set again so the grid redraws from the start.
		if (view.getChildCount() > 2 && firstVisibleItem == 0
				&& view.getChildAt(0).getTop() >= 10
				&& view.getChildAt(1).getTop() >= 10
				&& view.getChildAt(0).getTop() != view.getChildAt(1).getTop()) {

			if (type.equals("-2")) {
				if (trendadapter != null)
					mListview.setAdapter(trendadapter);
			} else {
				mSetAdapter(listitem);
			}
		}

		// Pages when the end is within 10 items: 25 items with 4 visible from position 12 give
		// lastItem 16, which reaches 15. moreFinish is cleared first so later scroll events ask
		// nothing more before the reply.
		if (lastItem >= listitem.size() - 10 && moreFinish
				&& (listitem.size() > 0)) {
			moreFinish = false;
			getMoreData();

		}
		// Scrolling also closes the trend toggle panel and shows the map/list switch again.
		if (((RelativeLayout) findViewById(R.id.rel_trend_type))
				.getVisibility() == View.VISIBLE) {
			switchmaplistbtn.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.rel_trend_type))
					.setVisibility(View.GONE);
		}

	}

	/**
	 * Requests the next page with refershORmore false so the reply is appended. Hooks pass the
	 * last shown entry id and lastTrenId as the paging position.
	 */
	private void getMoreData() {

		if (type.equals("-2")) {
			xmlString = new XMLWrite(HooksActivity.this)
					.getAllTrendsXMLData(searchlatitude, searchlongitude,
							"99", "0", "");
			if (CheckNetwork.isNetworkAvailable(this)) {
				refershORmore = false;
				worldwide = false;
				callTrendsListWebService();
				index = 2;
			}
		} else {
			xmlString = new XMLWrite(HooksActivity.this)
					.getMoreDataForAllhooks(viewType, keyword,
							listitem.get(listitem.size() - 1).getEntry_id(),
							lastTrenId, sort_type, securite_type, tags,
							groupId, contactId, nickname, searchnickname,
							categoryID, locate_type, google, address, wiki,
							distance, searchlatitude, searchlongitude,
							fromDate, toDate, "25", "0",searchType);
			refershORmore = false;
			if (CheckNetwork.isNetworkAvailable(HooksActivity.this,
					null)) {
				index++;
				callHookListWebService();
			}

		}

	}

	/**
	 * Measures how far the center moved since the last request. With points present the cluster is
	 * rebuilt; with none, a new request starts once the move exceeds 50 miles and no request is
	 * running. Until setPinOnMap stores a center, the distance is measured from 0,0.
	 */
	@Override
	public void onCameraChange(CameraPosition camPosition) {
		newLatitude = camPosition.target.latitude;
		newLongitude = camPosition.target.longitude;
		delta = distance(oldLatitude, oldLongitude, newLatitude, newLongitude);
		if (inputPoints.size() > 0) {
			initMap();
		} else if (delta > 50 && isShowing != true) {

			setPinOnMap(newLatitude, newLongitude);
		}
	}

	// Build the request parameters for the map pin service
	private List<NameValuePair> getRequest() {
		// Builds the pin request from the map center, visible span, sequence and the list filters,
		// with one extra parameter per PinType row. It is stored in the nameValuePairs field as
		// well as returned. The app version falls back to a fixed string when the package lookup
		// fails.
		String appVersion = "2.2.0";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("system-name", "Android"));
		nameValuePairs.add(new BasicNameValuePair("app-version", appVersion));
		nameValuePairs.add(new BasicNameValuePair("device-type", "Android"));
		nameValuePairs.add(new BasicNameValuePair("area", "1"));
		nameValuePairs.add(new BasicNameValuePair("category-id", categoryID));
		nameValuePairs.add(new BasicNameValuePair("device-id", device_id));
		nameValuePairs.add(new BasicNameValuePair("distance", distance));
		nameValuePairs.add(new BasicNameValuePair("google", google));
		nameValuePairs.add(new BasicNameValuePair("lat-delta", String
				.valueOf(lat_delta)));
		nameValuePairs.add(new BasicNameValuePair("latitude", String
				.valueOf(newLatitude)));
		nameValuePairs.add(new BasicNameValuePair("list-poi-id", dbitem
				.getYelpId()));
		nameValuePairs.add(new BasicNameValuePair("map-poi-category", yelpname));
		nameValuePairs.add(new BasicNameValuePair("locate-type", "0"));
		nameValuePairs.add(new BasicNameValuePair("lon-delta", String
				.valueOf(lon_delta)));
		nameValuePairs.add(new BasicNameValuePair("longitude", String
				.valueOf(newLongitude)));
		nameValuePairs.add(new BasicNameValuePair("map-type", "0"));
		nameValuePairs.add(new BasicNameValuePair("mode", "1"));
		nameValuePairs.add(new BasicNameValuePair("search-latitude",
				searchlatitude));
		nameValuePairs.add(new BasicNameValuePair("search-longitude",
				searchlongitude));
		nameValuePairs.add(new BasicNameValuePair("security-type",
				securite_type));
		nameValuePairs.add(new BasicNameValuePair("sequence", String
				.valueOf(sequence)));
		// Inserted here, so PinType rows come between sequence and sort-type in the form.
		getPinType(PinType);
		nameValuePairs.add(new BasicNameValuePair("sort-type", sort_type));
		nameValuePairs.add(new BasicNameValuePair("tags", tags));
		nameValuePairs.add(new BasicNameValuePair("v", "1"));
		nameValuePairs.add(new BasicNameValuePair("wiki-name", wiki));
		// nickname-search is sent only for a non-empty search nickname.
		if (searchnickname != null && !searchnickname.equals("")) {
			nameValuePairs.add(new BasicNameValuePair("nickname-search",
					searchnickname));
		}
		nameValuePairs.add(new BasicNameValuePair("account-id", dbitem
				.getAccountId()));
		return nameValuePairs;
	}

	// Add the pin type switches to the request parameters
	private void getPinType(String[][] PinType) {
		// Adds each [name, value] row as one parameter, such as show-hooks=1; a null or empty
		// array adds nothing.
		if (PinType != null && PinType.length > 0) {
			for (int i = 0; i < PinType.length; i++) {
				nameValuePairs.add(new BasicNameValuePair(PinType[i][0],
						PinType[i][1]));
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Snippets set in addMarker and updateMarkers have the form type~id~url; a snippet with
		// fewer than three parts opens nothing.
		String[] pindetail = marker.getSnippet().split("~");
		if (pindetail.length >= 3) {
			// Hooks, the user's own hooks (HOOK1) and Featured open the hook screen. Groupon, Wiki
			// and Yelp are matched case-sensitively, and Yahoo, Foursquare and Twitter ignoring case.
			// Any other type opens the public web page for its id.
			if (!pindetail[0].equals("Hooks") && !pindetail[0].equals("HOOK1")
					&& !pindetail[0].equals("Featured")) {
				if (pindetail[0].equals("Groupon")) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("WIKIURL", pindetail[2]);
					intent.putExtra("WIKINAME", "Groupon");
					startActivity(intent);
				} else if (pindetail[0].equals("Wiki")) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("WIKIURL", pindetail[2]);
					intent.putExtra("WIKINAME", "Wikipedia");
					startActivity(intent);
				} else if (pindetail[0].equals("Yelp")) {
					Intent intent = new Intent(this, YelpActivity.class);
					intent.setFlags(1);
					intent.putExtra("YELPID", pindetail[1]);
					startActivity(intent);
				} else if (!pindetail[0].equalsIgnoreCase("Yahoo")
						&& !pindetail[0].equalsIgnoreCase("foursquare")
						&& !pindetail[0].equalsIgnoreCase("Twitter")) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("WIKIURL",
							WebService.BASE_URL + "/site/mhweb/mobile/view_pub.jsp?app=pinapp&identifier="
									+ pindetail[1]);
					intent.putExtra("WIKINAME", pindetail[0]);
					startActivity(intent);
				} else if (pindetail[0].equalsIgnoreCase("yahoo")) {
					Intent intent = new Intent(this, YahooActivity.class);
					intent.putExtra("YAHOOID", pindetail[1]);
					startActivity(intent);
				} else if (pindetail[0].equalsIgnoreCase("foursquare")) {
					Intent intent = new Intent(this,
							ViewFoursquareActivity.class);
					intent.putExtra("FOURID", pindetail[1]);
					startActivity(intent);
				} else if (pindetail[0].equalsIgnoreCase("twitter")) {
					Intent intent = new Intent(this, ViewTwitterActivity.class);
					intent.putExtra("TWEETID", pindetail[1]);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, ViewHookActivity.class);
				intent.putExtra("HOOKID", pindetail[1]);
				// Request code 11 makes onActivityResult refresh the HOOK1 markers when the hook
				// screen returns RESULT_OK.
				startActivityForResult(intent, 11);
			}
		}
	}

	/**
	 * Acts only on RESULT_OK. Code 10 is the Yelp category picker opened by callYelpActivity,
	 * whose result must carry flags 10; the chosen name and id go to the menu's text field, the
	 * account store and the menu adapter. Code 11 refreshes hook markers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				if (data.getFlags() == 10) {
					yelpname = data.getStringExtra("YELPNAME");
					yelpId = data.getStringExtra("YELPID");
					categoryText.setText(yelpname);
					dbitem.setYelpId(yelpId);
					adapter.notifyDataSetChanged();
				}
				break;
			case 11:
				updateMarkers();
				break;

			default:
				break;
			}
		}
	}

	private void updateMarkers() {
		// removeMarkers removes every HOOK1 point of these pins. Each pin with details "true" is
		// then added back as a green HOOK1 point, and the cluster is discarded and rebuilt from
		// all points after each addition.
		removeMarkers();

		GlobalData items = (GlobalData) getApplicationContext();
		HashMap<String, PinItem> pins = items.getPinItems();
		Iterator<Map.Entry<String, PinItem>> it = pins.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, PinItem> entry = it.next();
			PinItem pinItem = entry.getValue();
			if (pinItem.getDetails().equals("true")) {

				LatLng KIEL = new LatLng(Double.parseDouble(pinItem.getLat()),
						Double.parseDouble(pinItem.getLon()));
				final MarkerOptions markeroption = new MarkerOptions();
				markeroption.position(KIEL);
				markeroption.title(pinItem.getCaption());
				markeroption
						.snippet("HOOK1" + "~" + pinItem.getId() + "~" + pinItem.getUrl());
				// Unlike in addMarker, these points carry the green bitmap as their icon.
				Bitmap bitmap = decodeFile(R.drawable.pin_green);
				markeroption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
				inputPoints.add(new InputPoint(markeroption.getPosition(),
						markeroption));

				if (clusterkraf != null) {
					clusterkraf.clear();
					clusterkraf = null;
				}
				initMap();

			}

		}
	}

	private void removeMarkers() {
		GlobalData items = (GlobalData) getApplicationContext();
		HashMap<String, PinItem> pins = items.getPinItems();

		// Every matching point is removed. The index steps back after each removal, so the next
		// element is not skipped.
		for (int i = 0; i < inputPoints.size(); i++) {
			// The tag is the MarkerOptions saved with the point in addMarker or updateMarkers.
			MarkerOptions key = (MarkerOptions) inputPoints.get(i).getTag();
			String[] pindetail = key.getSnippet().split("~");
			if (pindetail.length >= 3 && pindetail[0].equals("HOOK1")) {
				if (pins.get(pindetail[1]) != null) {
					// updateMarkers rebuilds the snippet with this url, as the pin load gave it.
					pins.get(pindetail[1]).setUrl(pindetail[2]);
					inputPoints.remove(i);
					i--;
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so badge updates arrive only while
		// the screen is in front.
		registerReceiver(mHandleMessageReceiver,
				new IntentFilter("DISPLAY_LISTBADGE_ACTION"));
	}

	/**
	 * Redraws the hook grid for a badge update, only while the list is shown.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (switchmaplistbol) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
		unregisterReceiver(mHandleMessageReceiver);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every tagged point when the activity is destroyed.
		removeMarker("ALL");
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open trend-type panel and restores the map/list switch, and
		// otherwise drops the points and finishes. The back key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (((RelativeLayout) findViewById(R.id.rel_trend_type))
					.getVisibility() == View.VISIBLE) {
				((RelativeLayout) findViewById(R.id.rel_trend_type))
						.setVisibility(View.GONE);
				switchmaplistbtn.setVisibility(View.VISIBLE);
			} else {
				removeMarker("ALL");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes points by snippet type. ALL drops every tagged point and leaves cluster and map
	 * alone. Hooks, ignoring case, drops Hooks and HOOK1 points, clears the cluster and the map's
	 * markers and rebuilds; any other name drops that type, ignoring case, and rebuilds the
	 * cluster.
	 */
	public void removeMarker(String TYPE) {

		if (TYPE.equals("ALL")) {

			inputpoint = inputPoints.iterator();
			while (inputpoint.hasNext()) {
				InputPoint point = inputpoint.next();
				MarkerOptions data = (MarkerOptions) point.getTag();
				if (data != null)
					inputpoint.remove();

			}
		} else if (TYPE.equalsIgnoreCase("Hooks")) {
			inputpoint = inputPoints.iterator();
			while (inputpoint.hasNext()) {
				InputPoint point = inputpoint.next();
				MarkerOptions data = (MarkerOptions) point.getTag();
				if (data != null) {

					String[] pindetail = data.getSnippet().split("~");
					if (pindetail[0].equalsIgnoreCase(TYPE)
							|| pindetail[0].equalsIgnoreCase("HOOK1"))
						inputpoint.remove();
				}
			}
			if (clusterkraf != null) {
				clusterkraf.clear();
				clusterkraf = null;
				mapview.clear();
			}
			// With no points left, the camera listener is set again so the next move starts a pin
			// request; with points left, initMap rebuilds the cluster from them.
			if (inputPoints.size() == 0)
				mapview.setOnCameraChangeListener(this);
			initMap();

		} else {
			inputpoint = inputPoints.iterator();
			while (inputpoint.hasNext()) {
				InputPoint point = inputpoint.next();
				MarkerOptions data = (MarkerOptions) point.getTag();
				if (data != null) {
					String[] pindetail = data.getSnippet().split("~");
					if (pindetail[0].equalsIgnoreCase(TYPE))
						inputpoint.remove();
				}
			}
			if (clusterkraf != null) {
				clusterkraf.clear();
				clusterkraf = null;
			}
			if (inputPoints.size() == 0)
				mapview.setOnCameraChangeListener(this);
			initMap();

		}

	}

	/**
	 * Builds one [parameter name, flag] row per pin type, in pinTypes order, with "1" when the
	 * name is among the arguments. Example: types show-hooks, show-wiki, show-yelp and names
	 * show-hooks, show-wiki give flags 1, 1, 0. With no names the flags stay null.
	 */
	public void setPinType(String... name) {
		pinTypes = gdata.getPinTypes();
		String typeValye[][] = new String[pinTypes.size()][2];
		for (int i = 0; i < pinTypes.size(); i++) {
			typeValye[i][0] = pinTypes.get(i).getParameter_name();
			if (i == 0) {
				for (int j = 0; j < name.length; j++) {

					if (pinTypes.get(i).getParameter_name().equals(name[j])) {
						typeValye[i][1] = "1";
						break;
					} else
						typeValye[i][1] = "0";

				}
			} else {
				for (int k = 0; k < name.length; k++) {

					if (pinTypes.get(i).getParameter_name().equals(name[k])) {
						typeValye[i][1] = "1";
						break;
					} else
						typeValye[i][1] = "0";

				}
			}
		}
		setPinType(typeValye);
	}

	/**
	 * Stores the rows for this screen and, outside featured, trending and search, in GlobalData,
	 * where modes 1, 2, 3 and 6 read them at start.
	 */
	public void setPinType(String[][] pintype) {
		PinType = pintype;
		if (!type.equals("-1") && !type.equals("-2") && !isSearch) {
			gdata.setPinType(PinType);
		}
	}

	/**
	 * Opens the Yelp category picker with flags 10 and request code 10, the values
	 * onActivityResult checks, and keeps the field the chosen name is written into.
	 */
	public void callYelpActivity(EditText yelpText) {

		Intent intent = new Intent(HooksActivity.this, YelpCategoryActivity.class);
		intent.setFlags(10);
		intent.putExtra("YELPID", dbitem.getYelpId());
		startActivityForResult(intent, 10);
		categoryText = yelpText;
	}

	/**
	 * Cluster defaults copied by applyDemoOptionsToClusterOptions: the join distance in dip, two
	 * animation durations, a bounds expansion factor and the click behaviours for single points,
	 * clusters and cluster info windows.
	 */
	static class Options implements Serializable {
		private static final long serialVersionUID = 7492713360265465944L;
		int dipDistanceToJoinCluster = 70;
		int zoomToBoundsAnimationDuration = 500;
		int showInfoWindowAnimationDuration = 50;
		double expandBoundsFactor = 0.5;
		com.pelmenex.clusterutil.Options.SinglePointClickBehavior singlePointClickBehavior = com.pelmenex.clusterutil.Options.SinglePointClickBehavior.SHOW_INFO_WINDOW;
		com.pelmenex.clusterutil.Options.ClusterClickBehavior clusterClickBehavior = com.pelmenex.clusterutil.Options.ClusterClickBehavior.ZOOM_TO_BOUNDS;
		com.pelmenex.clusterutil.Options.ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = com.pelmenex.clusterutil.Options.ClusterInfoWindowClickBehavior.NO_OP;
	}

	/**
	 * At zoom 5 to 13 a wait message shows while clustering; below 5 it asks to zoom in; above 13
	 * the message is left as it is.
	 */
	@Override
	public void onClusteringStarted() {
		if (mapview.getCameraPosition().zoom <= 13
				&& mapview.getCameraPosition().zoom >= 5) {
			TextView tv = (TextView) findViewById(R.id.toast_text);
			tv.setVisibility(View.VISIBLE);
			tv.setText("Please wait while Clustering...");
		} else if (mapview.getCameraPosition().zoom < 5) {
			TextView tv = (TextView) findViewById(R.id.toast_text);
			tv.setVisibility(View.VISIBLE);
			tv.setText("Zoom in to see pins");
		}
	}

	/**
	 * After clustering at zoom 5 or more with no request running, a new pin request starts when
	 * the center moved over 0.1 miles from the last one. The message is hidden only at zoom 5 or
	 * more, so the zoom-in hint stays below that.
	 */
	@Override
	public void onClusteringFinished() {
		if (mapview.getCameraPosition().zoom >= 5 && isShowing != true) {

			delta = distance(oldLatitude, oldLongitude,
					mapview.getCameraPosition().target.latitude,
					mapview.getCameraPosition().target.longitude);

			if (delta > 0.1) {
				newLatitude = mapview.getCameraPosition().target.latitude;
				newLongitude = mapview.getCameraPosition().target.longitude;
				setPinOnMap(newLatitude, newLongitude);
			}
		}
		if (mapview.getCameraPosition().zoom >= 5)
			((TextView) findViewById(R.id.toast_text)).setVisibility(View.GONE);
	}

	@Override
	public void onClusteringAnimationFinished() {
	}

	/**
	 * Great-circle distance in statute miles by the spherical law of cosines: the angle in degrees
	 * times 60 nautical miles per degree times 1.1515 miles per nautical mile. Example: points one
	 * degree of latitude apart on one meridian give 60 × 1.1515 = 69.09 miles.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		// If rounding pushes the cosine sum just above 1, acos returns NaN, and every > test on
		// the result is then false.
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		return (dist);
	}

	// This function converts decimal degrees to radians
	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	// This function converts radians to decimal degrees
	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * On the search key, geocodes the list search text while the list shows, or the map search
	 * text when the map shows and Play services are available; GeocodeAsyncTask reports back to
	 * onRequestComplete. Returning false lets default handling continue.
	 */
	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent key) {
		if (action == EditorInfo.IME_ACTION_SEARCH) {
			hideKeyBoard();
			if (switchmaplistbol) {
				if (type == "-2")
					new GeocodeAsyncTask(HooksActivity.this,
							search_Edit_Text.getText().toString().trim(), 0)
							.execute();
				else if (type == "2") {
					new GeocodeAsyncTask(HooksActivity.this,
							search_Edit_Text.getText().toString().trim(), 0)
							.execute();
				} else
				{
					new GeocodeAsyncTask(HooksActivity.this, search_Edit_Text
							.getText().toString().trim(), 0).execute();
				}

			} else if (!switchmaplistbol && isUpadtedMapVersion()) {
				new GeocodeAsyncTask(HooksActivity.this, edtMapSearchBar
						.getText().toString().trim(), 0).execute();

			}
		}

		return false;
	}

	/**
	 * Acts only when a view has focus, since its window token is needed.
	 */
	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (this.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}
	/**
	 * Request XML of the latest list or trend request; setMapView builds one when returning to the
	 * list while it is still null.
	 */
	private String xmlString;

	/**
	 * Trend counterpart of callHookListWebService; request id 1 sends the reply to
	 * doParseTrendService.
	 */
	private void callTrendsListWebService() {
		ProgressBar pbar = (ProgressBar) findViewById(R.id.hooks_progressBar_mapapi);
		pbar.setVisibility(View.VISIBLE);
		List<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "trends_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbitem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(HooksActivity.this,
				nameValuePairs, 1);
		task.setCompleteListner(HooksActivity.this);
		task.setPBarEnabled(pbar, true);
		task.execute();
	}



	/**
	 * Geocoding result. These == tests compare references; they match because every value assigned
	 * to type in this class is a string literal, and literals are interned.
	 */
	@Override
	public void onRequestComplete(String lat, String lon, String cityName, String straddress, int id) {
		
		if (switchmaplistbol) {
			// Trending sends the found city name as keyword; a name equal to worldwide, ignoring
			// case, sets the worldwide flag.
			if (type == "-2") {
				btn_cancel_search.setVisibility(View.GONE);
				if (lat != null) {

					searchlatitude = lat;
					searchlongitude = lon;
					xmlString = new XMLWrite(HooksActivity.this)
							.getAllTrendsXMLData(searchlatitude,
									searchlongitude, "99", "0", cityName);
					if (CheckNetwork
							.isNetworkAvailable(HooksActivity.this)) {
						refershORmore = true;
						if (cityName.equalsIgnoreCase("worldwide"))
							worldwide = true;
						else
							worldwide = false;
						search_Edit_Text.setText("");
						btn_cancel_search.setVisibility(View.GONE);
						callTrendsListWebService();
						index = 1;
					}
				}

			} else if (type == "-1") {
				// Featured search: fixed filters, the city name as tags and search type 0.
				if (lat != null) {
					sort_type = "1";
					securite_type = "1";
					tags = cityName;
					categoryID = "-1";
					type = "-1";
					viewType = "2";
					searchlatitude = lat;
					searchlongitude = lon;
					xmlString = new XMLWrite(HooksActivity.this)
							.getAllhooksXMLData(viewType, keyword, sort_type,
									securite_type, tags, groupId, contactId,
									nickname, searchnickname, categoryID,
									locate_type, google, address, wiki,
									distance, searchlatitude, searchlongitude,
									fromDate, toDate, "25", "0","0");
					if (CheckNetwork.isNetworkAvailable(HooksActivity.this,
							null)) {
						index = 1;
						refershORmore = true;
						search_Edit_Text.setText("");
						btn_cancel_search.setVisibility(View.GONE);
						callHookListWebService();
					}
				}
			} else {
			// Other modes search the street address as tags with viewType 3 and search type 0.
			if(lat != null)
			{
				tags = straddress;
				btn_cancel_search.setVisibility(View.GONE);
				viewType = "3";
				searchlatitude = lat;
				searchlongitude = lon;
				xmlString = new XMLWrite(HooksActivity.this)
						.getAllhooksXMLData(viewType, keyword, sort_type,
								securite_type, tags, groupId, contactId,
								nickname, searchnickname, categoryID,
								locate_type, google, address, wiki, distance,
								searchlatitude, searchlongitude, fromDate,
								toDate, "25", "0","0");
				if (CheckNetwork.isNetworkAvailable(HooksActivity.this,
						null)) {
					index = 1;
					refershORmore = true;
					search_Edit_Text.setText("");
					btn_cancel_search.setVisibility(View.GONE);
					callHookListWebService();
				}
			}
			}

		} else {
			// On the map the result only moves the camera; no request is sent here, as camera
			// callbacks start pin requests.
			if (!switchmaplistbol && isUpadtedMapVersion()) {
				edtMapSearchBar.setText("");
				mapBtnSearchCancel.setVisibility(View.GONE);
				// "0","0" is a place the geocoder can't find: the map stays where it was.
				if (lat != null && !(lat.equals("0") && lon.equals("0"))) {
					searchlatitude = lat;
					searchlongitude = lon;
					// The literal text null and the empty string are also ignored.
					if (!lat.equals("null") && !lat.equals("")) {
						CameraPosition cp = new CameraPosition.Builder()
								.target(new LatLng(Double
										.parseDouble(searchlatitude), Double
										.parseDouble(searchlongitude)))
								.zoom(zoomlevel).build();

						mapview.moveCamera(CameraUpdateFactory
								.newCameraPosition(cp));
					}
				}
			}

		}
		
	}
    /**
     * Sets the three trend toggles from trendtype rows matched by name, ignoring case; an empty
     * array turns all three on. Sources without a row keep their state.
     */
    private void setValue(String[][] strings){
    	if(strings.length<=0){
		checktwitter.setChecked(true);
		 checkyahoo.setChecked(true);
		 checkfoursquare.setChecked(true);
	  
	  }
    	else for(int i=0;i<strings.length;i++){
    		if(strings[i][0].equalsIgnoreCase("twitter")){
    			if(strings[i][1].equalsIgnoreCase("1")){
    				checktwitter.setChecked(true);
    			}
    			else  checktwitter.setChecked(false);
    		}
    		else if(strings[i][0].equalsIgnoreCase("yahoo")){
    			if(strings[i][1].equalsIgnoreCase("1")){
    				checkyahoo.setChecked(true);
    			}
    			else  checkyahoo.setChecked(false);
    		}
    		else if(strings[i][0].equalsIgnoreCase("foursquare")){
    			if(strings[i][1].equalsIgnoreCase("1")){
    				checkfoursquare.setChecked(true);
    			}
    			else  checkfoursquare.setChecked(false);
    		}
    	}
    }


	 /**
	  * Dispatches by the id given to ServiceAsyncTask: 0 for hook lists, 1 for trends.
	  */
	 @Override
	 public void onCompleteListner(String responce,JRespMessageItem jItem,
	 int id) {
		 if(id==0){
			 doParseHookService(jItem, responce);
		 }else if(id==1){
			 doParseTrendService(jItem,responce);
		 }
	 }
	/**
	 * Applies a trend reply: a fresh load replaces trendList, a page appends; a reply without
	 * payload clears the list in either case. The network banner is reused to show the city search
	 * hint.
	 */
	private void doParseTrendService(JRespMessageItem jItem, String responce) {
		HashMap<String, String> jResp = jItem.getRespList();
		if (jResp.get("payload") != null) {
			if(refershORmore)
				trendList.clear();
			TrendsXMLParsing obj1 = new TrendsXMLParsing();
			obj1.parseString(jResp.get("payload"));
			trendList.addAll(obj1.getItemsList());
			net_error.setVisibility(View.VISIBLE);
			text_net_error.setText("For more trends enter a city in the search box or move map to desired location.");
		}else{
			trendList.clear();
			
		}
		
		// Cache handling matches doParseHookService: emptied on a fresh load, each reply appended.
		if (refershORmore)
			offline.deleteHooks(type);
		offline.addHookList(responce, type);
		offline.close();
		setTrendList();
		mListview.onRefreshComplete();

	}

}
