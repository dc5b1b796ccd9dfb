/*
 * Shows the detail screen for one hook, named by the HOOKID extra, and rebuilds that screen from
 * the hookitem field each time a response is parsed. onStart chooses the source: a cached server
 * response, the server itself, or a locally saved new hook when offline and the static type is
 * UPHOOK. Every server request goes through ServiceAsyncTask with a numeric id, and
 * onCompleteListner routes each result by that id: 0 like, 1 view, 2 comment, 3 Facebook profile,
 * 4 delete. setValue redraws the page into dynamicTable in a fixed order. Map pins load separately
 * on ViewPinAsyncTask and are drawn by addMarker.
 */
package com.pelmenex.viewhook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.allhooks.MapXmlParser;
import com.pelmenex.allhooks.PinItem;
import com.pelmenex.allhooks.PinTypeItem;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.newhook.NewHookActivity;
import com.pelmenex.newhook.TemplateItem;
import com.pelmenex.newhook.YoutubeVideo;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.NewStoryActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.DynamicView;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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
 * The activity is its own listener for several roles: OnCompleteListner receives every
 * ServiceAsyncTask result, OnClickListener serves the header buttons and template rows, and
 * OnInfoWindowClickListener serves the map marker popups. The list-scroll and item-click callbacks
 * have empty bodies.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class ViewHookActivity extends FragmentActivity implements
		OnCompleteListner, OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener {
	// Read once in onCreate from DatabaseItem and sent as the guid parameter by the view, delete
	// and like requests. The comment and Facebook requests read the guid again from a DatabaseItem
	// instead.
	private String SessionGuid;
	Button edit_btn, shareBtn;
	private Button like_btn;
	private ViewPager mViewPager;
	private DatabaseItem dbItem;
	private TextView textview;
	private TextView title, location, likeCount, msgCount;
	private TextView viewCount, authorname;
	private TextView descText;
	private TextView timeView;
	private TextView viewPagerIndex;
	private ImageView authorProfile;
	// Field type codes compared in createLayout against the integer parsed from each template
	// item's type string. setDynamicData tests the literal 2, which equals
	// TEMPLATE_FIELD_TYPE_CHOICE.
	private static final int TEMPLATE_FIELD_TYPE_TEXT = 0;
	private static final int TEMPLATE_FIELD_TYPE_NUMBER = 1;
	private static final int TEMPLATE_FIELD_TYPE_CHOICE = 2;
	private static final int TEMPLATE_FIELD_TYPE_SLIDER = 3;
	private static final int TEMPLATE_FIELD_TYPE_DATE = 4;
	private static final int TEMPLATE_FIELD_TYPE_BLOG = 5;
	private static final int TEMPLATE_FIELD_TYPE_BOOL = 6;
	// createLayout appends to these lists as it builds rows: text and blog editors go to
	// setEditText, and choice and date rows go to setTitle, setChoice and setChoiceTxt.
	// choiceTemplate records the row id of each choice row.
	private ArrayList<TextView> setTitle = new ArrayList<TextView>();
	private ArrayList<EditText> setEditText = new ArrayList<EditText>();
	private ArrayList<String> setChoice = new ArrayList<String>();
	private ArrayList<TextView> setChoiceTxt = new ArrayList<TextView>();
	private ArrayList<Integer> choiceTemplate = new ArrayList<Integer>();
	// Template answers for the hook, filled by TempleteParsing or TemplateParser. setDynamicData
	// matches them by key against the category's template items, and the edit button passes them
	// to NewHookActivity under TEMPELETE.
	private ArrayList<TempleteRsponse> templete = new ArrayList<TempleteRsponse>();
	private TableRow dynamicRow;
	// Running view ids for choice rows and date rows. Each is incremented after createLayout
	// builds a row of its kind.
	private int rowid = 0;
	private int rowidDate = 0;
	private TextView choiceView, titleView;
	private TableLayout dynamicTable;
	private EditText repoText;
	private Button postBtn;
	private ViewGroup linerGrp;
	private LayoutInflater layoutInflater;
	private RelativeLayout authorcell;
	private RelativeLayout net_error;
	// Helper that creates the spacers, labels and editors put into dynamicTable; initUI creates
	// it, so it exists before any section is built.
	private DynamicView view;
	private String currentDate;
	// Pager pictures, replaced each time a hook response is parsed. GestureListener2 passes this
	// list to PictureViewer.
	public ArrayList<PictureItem> imageArray = new ArrayList<PictureItem>();
	// Comments drawn by setCommentValue. Their count is the fallback for the comment counter when
	// commcount is null.
	public ArrayList<CommentItem> commArray = new ArrayList<CommentItem>();
	// Related hooks. setDetailValue adds the Related Hooks section only when this list is
	// non-empty.
	private ArrayList<LinkHookItem> linkhooklist = new ArrayList<LinkHookItem>();
	public boolean flagInvalidateView = false;
	private String device_id;
	private GestureDetector mGestureDetector;
	ScrollView mainScrollView;
	protected float oldX;
	// Replaced on ViewPinAsyncTask's background thread, then read on the main thread by addMarker
	// and by the map gestures that open ViewHookMapActivity.
	public ArrayList<PinItem> pins = new ArrayList<PinItem>();
	public ArrayList<PinTypeItem> pinTypes = new ArrayList<PinTypeItem>();
	// Current Location and LocationManager
	private CurrentLocation getCurrentLoc;
	// Handed to CurrentLocation in onCreate; getRequest later reads the current latitude and
	// longitude from that object for the pin request.
	private LocationManager myLocationManager;

	/**
	 * Marker icon Bitmap.
	 */
	private Bitmap bitmap;
	/**
	 * Marker Types.
	 */
	private HashMap<String, Bitmap> markerTYPE = new HashMap<String, Bitmap>();
	/**
	 * Pin all Hooks in Map.
	 */
	private GoogleMap viewHookMap;
	/**
	 * Marker of the hook.
	 */
	private Marker hookMarker;

	/**
	 * Store Pin XML DATA.
	 */
	public String pinXmlData;

	private TextView headerLeft, headerRight;
	private TextView commText;
	private ImageView yelpwiki;
	private TextView commDate;
	// Shared by the options menu, the author cell click and videoPlayer for the intent each one
	// launches; only the latest launch's intent is kept.
	private Intent intent;
	// Holds the XMLWrite body of the most recent request; each call* method overwrites it before
	// building its parameters.
	private String xmlString;
	// Null until a cached response, the server or the notification extras supply a hook. onStart
	// treats null as nothing shown yet, and most handlers dereference it without a check.
	public ViewHookItem hookitem;
	private GlobalData gdata;
	private Session session;
	private String hookid;
	Button back;
	// Set by doParseComment so that the next reload runs without a progress dialog;
	// callViewHookWebService resets it to false as soon as it has read it.
	private boolean flag = false;
	private ImageLoader imageLoader;
	// Taken from the IMGURL extra; passed to ImagePagerAdapter and used as the icon of a hook
	// rebuilt from the notification extras.
	private String imgUrl = "";
	// Comment count from the COMMCOUNT extra. While it is non-null, setDefaultValue shows it
	// instead of the size of commArray; doParseViewHook clears it once the server's own comments
	// are known.
	private String commcount;
	ImageView transparentlayer;
	// One callback instance is added in onStart and removed in onStop, so the same object must be
	// used for both calls.
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	// Sets up views, listeners and shared helpers and reads the extras, but loads no hook data;
	// loading starts in onStart.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Installed before super.onCreate so that failures during setup also reach
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhook);
		// Keeps the keyboard closed on entry even though the screen contains a comment box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// DatabaseItem must exist before initUI and before any request, because the session guid
		// and account id come from it.
		dbItem = new DatabaseItem(this);
		SessionGuid = dbItem.getSessionGuid();
		// initUI must run before setListners and configureTouchEvent, which attach listeners to
		// the views it looks up.
		initUI();
		setListners();
		gdata = ((GlobalData) getApplicationContext());
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The image loader is kept in GlobalData, so every ViewHookActivity shares one instance
		// and its cache; it is created only the first time.
		if (gdata.getHookLoader() == null) {
			gdata.setHookLoader(new ImageLoader(this, false));
			imageLoader = gdata.getHookLoader();
		} else {
			imageLoader = gdata.getHookLoader();
		}

		// If HOOKID is missing, hookid stays null, and the cache lookups, requests and
		// notification handling below all receive null.
		if (getIntent().getStringExtra("HOOKID") != null) {
			hookid = getIntent().getStringExtra("HOOKID");

		}
		if (getIntent().getStringExtra("IMGURL") != null) {
			imgUrl = getIntent().getStringExtra("IMGURL");

		}
		// type is static: a hook opened without TYPE is a server hook, not the last one's type
		type = getIntent().getStringExtra("TYPE") != null ? getIntent().getStringExtra("TYPE") : "HOOK";
		// FROMSTORY "1" labels the back button " Story". A missing extra labels it " Hooks". Any
		// other value keeps the label from the layout.
		if (getIntent().getStringExtra("FROMSTORY") != null) {
			if (getIntent().getStringExtra("FROMSTORY").equals("1")) {
				back.setText(" Story");
			}
		} else {
			back.setText(" Hooks");
		}

		// The global marker bitmaps replace the empty field map only when GlobalData already holds
		// some.
		if (gdata.getMarkerType().size() > 0) {
			markerTYPE = gdata.getMarkerType();
		}

		// A pending notification for this hook is cancelled using the first item's hook id parsed
		// as an int, so a hook_id of "42" cancels notification 42. The hooks list is flagged to
		// refresh, and the entry is removed so the notification is not handled again.
		if (gdata.getNotifications().get(hookid) != null) {
			HashMap<String, ArrayList<NotificationItem>> hashmap = gdata
					.getNotifications();
			ArrayList<NotificationItem> array = hashmap.get(hookid);
			if (array != null) {
				int id = Integer.parseInt(array.get(0).getHook_id());
				NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancel(id);
				HooksActivity.isRefreshListView = true;
			}
			hashmap.remove(hookid);// Remove hook from notification

		}
		// Needs transparentlayer and mainScrollView, which initUI has already set.
		configureTouchEvent();
		// The device id is sent as device-id in the pin request.
		device_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		myLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Created once here; getRequest reads the current latitude and longitude from it on the
		// pin task's background thread.
		getCurrentLoc = new CurrentLocation(myLocationManager, this);

	}

	// Fills hookitem from a stored view-hook response. When the response is empty, it builds the
	// item from the notification extras instead, but only if a TITLE extra is present.
	private void viewHookData(String responce) {

		// getHookResp returns an empty string when the cache has no row for this hook.
		if (!responce.equals("")) {
			JRespMessageItem jItem = JRespMessageParser.parseJson(this,
					responce);
			HashMap<String, String> jResp = ((JRespMessageItem) jItem)
					.getRespList();
			if (jResp.get("payload") != null) {
				ViewHookParsing xml = new ViewHookParsing();
				xml.parseString(jResp.get("payload"));
				// The cached payload parses into a map keyed by hook id. If this hook's id is
				// missing, hookitem stays null and nothing is drawn.
				hookitem = xml.getVhookList().get(hookid);

				if (hookitem != null) {
					imageArray = hookitem.getPicItem();// pic
					commArray = hookitem.getCommentList();// comment item

					// The same payload is parsed a second time for template answers, again keyed
					// by hook id.
					TempleteParsing sa = new TempleteParsing();
					sa.parseString(jResp.get("payload"));

					templete = sa.getTempleteList().get(hookid);

					setValue();

				}
			}
		} else {

			/**
			 * Display notification from Hook.
			 */
			if (getIntent().getStringExtra("TITLE") != null) {
				// All fields come from the extras of the notification intent. Any missing extra
				// becomes null in the item, except the icon, which uses imgUrl.
				String body = getIntent().getStringExtra("BODY");
				String time = getIntent().getStringExtra("TIME");
				String woner = getIntent().getStringExtra("WONER");
				String titles = getIntent().getStringExtra("TITLE");
				String locat = getIntent().getStringExtra("LOCATION");
				String publish = getIntent().getStringExtra("PUBLISH");
				String wonerurl = getIntent().getStringExtra("OWNERURL");
				String viwcount = getIntent().getStringExtra("VIEWCOUNT");
				String likecount = getIntent().getStringExtra("LIKECOUNT");
				String commcount = getIntent().getStringExtra("COMMCOUNT");
				String likeStatus = getIntent().getStringExtra("LIKESTATUS");
				hookitem = new ViewHookItem();
				hookitem.setBody(body);
				hookitem.setTitle(titles);
				hookitem.setOwner(woner);
				hookitem.setOwner_url(wonerurl);
				hookitem.setLocation(locat);
				hookitem.setCreate_time(time);
				hookitem.setLikestatus(likeStatus);
				hookitem.setLikecount(likecount);
				hookitem.setView_count(viwcount);
				hookitem.setHook_id(hookid);
				hookitem.setIcon_url(imgUrl);
				hookitem.setPublish_state(publish);
				// Saved so that setDefaultValue shows the count carried by the notification
				// instead of zero comments.
				this.commcount = commcount;
				// Editing stays disabled until a server response arrives; doParseViewHook enables
				// it again.
				edit_btn.setEnabled(false);
				setValue();
			}

		}

	}

	// Lets the pager overlay take horizontal drags away from the ScrollView, and sends touches on
	// the map overlay to the gesture detector.
	@SuppressLint("ClickableViewAccessibility")
	private void configureTouchEvent() {
		transparentlayer.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {
				// During a move the ScrollView is told not to intercept, so a pager swipe is not
				// turned into a vertical scroll; down and up release that. The listener returns
				// false for down and move, and true for up and all other actions.
				int action = event.getAction();
				boolean isTouch = false;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					isTouch = false;
					mainScrollView.requestDisallowInterceptTouchEvent(isTouch);
					break;
				case MotionEvent.ACTION_UP:
					isTouch = true;
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					break;
				default:
					isTouch = true;
					break;
				}

				return isTouch;
			} // onTouch
		 });

		// Every event on the map overlay goes to mGestureDetector, whose GestureListener opens
		// ViewHookMapActivity on a confirmed tap or a fling.
		ImageView transparentImageView = (ImageView) findViewById(R.id.transparent_image);
		transparentImageView
				.setOnTouchListener(new ImageView.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						return mGestureDetector.onTouchEvent(event);
					}
				});
	}

	// Runs on every return to the screen. With no hook shown, it draws any cached copy and asks
	// the server. With a hook shown, it reloads only when HooksActivity.isRefreshListView is set.
	// Offline, an UPHOOK is read from the locally saved new-hook XML and any other hook from the
	// cached response.
	@Override
	protected void onStart() {

		// Must come first: it creates and registers an active session when there is none, so
		// getActiveSession does not return null on the next line.
		fetchFbSession();
		Session.getActiveSession().addCallback(statusCallback);
		if (CheckNetwork.isNetworkAvailable(this, null)) {
			net_error.setVisibility(View.GONE);
		} else {
			net_error.setVisibility(View.VISIBLE);
		}
		/**
		 * Register network state listener from service.
		 */
		registerReceiver(networkChangeReceiver, new IntentFilter(
				"NETWORKCHANGE"));
		// The receiver registered just above is unregistered in onStop, so the two calls stay
		// paired across start and stop.
		if (hookitem == null) {

			if (CheckNetwork.isNetworkAvailable(this, null)) {
				// The cached copy is drawn first so the page is not empty while the request runs;
				// doParseViewHook redraws the page when the server answers.
				viewHookData(getHookResp());
				callViewHookWebService();
				net_error.setVisibility(View.GONE);
			} else {
				net_error.setVisibility(View.VISIBLE);
				// Offline with UPHOOK: the locally saved XML supplies both the template answers
				// and the hook item, which ViewUPHook parses for hookid.
				if (type.equals("UPHOOK")) {
					String respnew = getofflinesavedHookResp();
					TemplateParser sa = new TemplateParser();
					sa.parseString(respnew, "");
					templete = sa.getTemplete();
					hookitem = new ViewUPHook().parseString(this, respnew, hookid);
					setValue();
				} else {
					viewHookData(getHookResp());
				}
			}
		} else {

			// The refresh flag is only read here, never cleared, so it stays set for the other
			// screens that check it.
			if (HooksActivity.isRefreshListView == true) {
				if (CheckNetwork.isNetworkAvailable(this, null)) {
					callViewHookWebService();
					net_error.setVisibility(View.GONE);
				} else {
					net_error.setVisibility(View.VISIBLE);
					if (type.equals("UPHOOK")) {
						String respnew = getofflinesavedHookResp();
						TemplateParser sa = new TemplateParser();
						sa.parseString(respnew, "");
						templete = sa.getTemplete();
						hookitem = new ViewUPHook()
								.parseString(this, respnew, hookid);
						setValue();
					} else {
						viewHookData(getHookResp());
					}
				}

			}

		}

		/**
		 * get Hook Pin using webservice
		 */
		if (CheckNetwork.isNetworkAvailable(this, null)) {
			// Pins are fetched on every start while online, independent of which branch loaded the
			// hook.
			new ViewPinAsyncTask().execute();
		}
		super.onStart();
	}

	// Undoes exactly what onStart registered: the network receiver and the Facebook status
	// callback.
	@Override
	protected void onStop() {
		unregisterReceiver(networkChangeReceiver);
		Session.getActiveSession().removeCallback(statusCallback);
		super.onStop();
	}

	// Returns the hookData value of the last row for hookid whose value is not null, or an empty
	// string when there is no such row.
	public String getHookResp() {
		OfflineDatabaseHandler mhDatabase = new OfflineDatabaseHandler(this);
		Cursor cursor = mhDatabase.getHookDetail(hookid);
		String response = "";
		if (cursor != null && cursor.moveToFirst()) {

			do {

				if (cursor.getString(cursor.getColumnIndex("hookData")) != null) {
					response = cursor.getString(cursor
							.getColumnIndex("hookData"));
				}
			} while (cursor.moveToNext());
		}

		// The cursor and the database are closed together, and only when the cursor is still open.
		if (!cursor.isClosed()) {
			cursor.close();
			mhDatabase.close();
		}

		return response;
	}

	// Same lookup as getHookResp, but against the locally created hook's newhookupxml column.
	// Returns an empty string when nothing is stored.
	public String getofflinesavedHookResp() {
		OfflineDatabaseHandler mhDatabase = new OfflineDatabaseHandler(this);
		Cursor cursor = mhDatabase.getNewHook(hookid);
		String response = "";
		if (cursor != null && cursor.moveToFirst()) {

			do {

				if (cursor.getString(cursor.getColumnIndex("newhookupxml")) != null) {
					response = cursor.getString(cursor
							.getColumnIndex("newhookupxml"));
				}
			} while (cursor.moveToNext());
		}

		if (!cursor.isClosed()) {
			cursor.close();
			mhDatabase.close();
		}
		return response;
	}

	// Safe to call after every reload: the table is emptied first, so the sections rebuilt by
	// setDetailValue are not added twice. Photos and the map camera follow the table content.
	private void setValue() {
		mainScrollView.setVisibility(View.VISIBLE);
		dynamicTable.removeAllViews();
		setResult();
		setDetailValue();
		setPhotoValue();
		setMapValue();
	}

	// This one-argument method is separate from Activity.setResult(int, Intent), which the back
	// handling calls. For the user's own hooks ("_self_"), it records the pin in GlobalData with
	// "true"; a successful delete later records "false".
	private void setResult() {
		if (hookitem.getOwner().equals("_self_")) {
			GlobalData updatepins = ((GlobalData) getApplicationContext());
			updatepins.setPinItems(hookitem.getGuid(), new PinItem(hookitem
					.getGuid(), hookitem.getLatitude(),
					hookitem.getLongitude(), hookitem.getTitle(), "true"));
		}
	}
	
	/**
	 * Remove the hook marker and move the map to the hook's location.
	 */
	private void setMapValue() {
		if (hookMarker != null) {
			hookMarker.remove();
		}
		/**
		 * Move the camera only if Google Play services is available.
		 */
		if (isUpadtedMapVersion()) {
			// The camera moves only when Google Play services reports success, the same condition
			// under which initUI configured the map.
			animateToMap();
		}
	}

	/**
	 * WebServiceCall.
	 */
	private String callHookPinWebService() {
		// Runs on ViewPinAsyncTask's background thread. It posts getRequest's form fields to
		// WebService.MAPURL and returns the body, or an empty string if the request fails.
		URI URL = URI
				.create(WebService.MAPURL);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		try {
			// If encoding fails, the request is sent without a body.
			httpPost.setEntity(new UrlEncodedFormEntity(getRequest()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String loginResponce = "";
		HttpResponse responce;
		try {
			responce = httpClient.execute(httpPost);
			loginResponce = EntityUtils.toString(responce.getEntity());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A new client is built for every call, so its connection manager is shut down here before
		// returning.
		httpClient.getConnectionManager().shutdown();
		return loginResponce;
	}

	/**
	 * Put Required name value pair in RequestList
	 */
	private List<NameValuePair> getRequest() {
		// Latitude and longitude are the strings CurrentLocation reports; they are passed through
		// String.valueOf unchanged.
		String lattitude = getCurrentLoc.getCurrentLattitude();
		String longitude = getCurrentLoc.getCurrentLongitude();

		// Fallback used only if the package lookup throws; otherwise the installed versionName is
		// sent.
		String appVersion = "2.2.0";
		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			appVersion = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("device-id", device_id));
		nameValuePairs.add(new BasicNameValuePair("hook", hookid));
		nameValuePairs.add(new BasicNameValuePair("app-version", appVersion));
		nameValuePairs.add(new BasicNameValuePair("latitude", String
				.valueOf(lattitude)));
		nameValuePairs.add(new BasicNameValuePair("list-poi-id", dbItem
				.getYelpId()));

		nameValuePairs.add(new BasicNameValuePair("longitude", String
				.valueOf(longitude)));
		// map-type, mode, sequence and v are sent as fixed values on every pin request.
		nameValuePairs.add(new BasicNameValuePair("map-type", "0"));
		nameValuePairs.add(new BasicNameValuePair("mode", "1"));
		nameValuePairs.add(new BasicNameValuePair("sequence", String
				.valueOf(0)));
		nameValuePairs.add(new BasicNameValuePair("v", "1"));
		nameValuePairs.add(new BasicNameValuePair("account-id", dbItem.getAccountId()));
		return nameValuePairs;
	}

	// Acts only when both coordinates are present. It parses them as doubles, so a non-numeric
	// value throws NumberFormatException, and it jumps the camera to them at zoom 12 without
	// animation.
	private void animateToMap() {

		if (hookitem.getLatitude() != null&& hookitem.getLongitude() != null) {

			CameraPosition cp = new CameraPosition.Builder().target(
			/**
			 * Map Lattitude and longitude.
			 */
			new LatLng(Double.parseDouble(hookitem.getLatitude()), Double
					.parseDouble(hookitem.getLongitude())))/**
			 * Map Zoom Position.
			 */
			.zoom(12).build();
			CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
			viewHookMap.moveCamera(cu);
		}
	}

	// Section order on the page: comments first, then Category, then Wikipedia, Yelp, Youtube and
	// Website when their ids are non-empty, then a Publishing footer for the user's own hook or a
	// Report footer otherwise, and Related Hooks last.
	private void setDetailValue() {

		// Set default values
		setDefaultValue();
		// Comments are added before the Category header, so they appear directly under the fixed
		// header views.
		setCommentValue();

		// Add Sticky Text View with title Catogory
		addStickyHeader("Category", "");
		setCatNameValue();
		setCategeoryValue();
		// Add Sticky Text View with title Wikipedia
		if (hookitem.getWiki_id() != null
				&& !hookitem.getWiki_id().equalsIgnoreCase("")) {
			addStickyHeader("Wikipedia ", "");
			setWikiValue();
		}

		// Add Sticky Text View with title Yelp
		if (hookitem.getYelp_id() != null
				&& !hookitem.getYelp_id().equalsIgnoreCase("")) {
			addStickyHeader("Yelp ", "");
			setYelpValue();
		}
		// Add Sticky Text View with title Youtube
		if (hookitem.getYoutube() != null
				&& !hookitem.getYoutube().equalsIgnoreCase("")) {
			addStickyHeader("Youtube ", "");
			setYoutubeValue();
		}

		// Add Sticky Text View with title webStie
		if (hookitem.getSystem_url() != null
				&& !hookitem.getSystem_url().equalsIgnoreCase("")) {
			addStickyHeader("Website ", "");
			setWebsiteValue();
		}

		// "_self_" as the owner marks the signed-in user's hook, the same test used for the menu,
		// the back result and the edit button.
		if (hookitem.getOwner().equals("_self_")) {
			// Add Sticky Text View with title Publishing
			addStickyHeader("Publishing ", "");
			getFotter(hookitem.getGroupname(),
					hookitem.getSecurity_type(),
					hookitem.getPublish_state(),
					hookitem.getGroupid());
		} else {
			addStickyHeader("Report ", "");
			this.getFotter();// report hook
		}

		if (linkhooklist.size() > 0) {
			addStickyHeader("Related Hooks", "");
			setLinkHookList();

		}
	}

	// The row starts with the default hook icon. For every category in GlobalData whose id matches
	// the hook's category, the icon is reloaded from that category's image, so the last match
	// wins.
	private void setCatNameValue() {
		RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
				R.layout.yelpandwiki_layout, null);
		commText = (TextView) row.findViewById(R.id.viewdetail_txt_wikiname);
		yelpwiki = (ImageView) row.findViewById(R.id.viewdetail_img_yelpwiki);
		yelpwiki.setImageResource(R.drawable.hook);
		for (int i = 0; i < gdata.getCategoryListArray().size(); i++) {
			if (gdata.getCategoryListArray().get(i).getCategory_id()
					.equals(hookitem.getCategory_id())) {
				String caturl = gdata.getCategoryListArray().get(i)
						.getImageurl();
				imageLoader.DisplayImage(caturl, yelpwiki);
			}
		}

		commText.setTextColor(Color.BLACK);
		commText.setTypeface(null, Typeface.BOLD);
		commText.setCompoundDrawables(null, null, null, null);
		commText.setText(hookitem.getCategory_name());
		dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
		dynamicTable.addView(row);

	}

	// Adds a spacer and then a white header row. A null leftText adds nothing at all. Every caller
	// here passes an empty rightText.
	@SuppressLint("InflateParams")
	private void addStickyHeader(String leftText, String rightText) {
		if (leftText == null) {
			return;
		}
		RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
				R.layout.layout_stickyheader, null);
		headerLeft = (TextView) row
				.findViewById(R.id.viewdetail_text_headerleft);
		headerRight = (TextView) row
				.findViewById(R.id.viewdetail_text_headerright);
		headerLeft.setText(leftText);
		headerLeft.setTextColor(Color.WHITE);
		headerLeft.setTextSize(15.0f);

		headerRight.setText(rightText);
		headerRight.setTextColor(Color.WHITE);
		headerRight.setTextSize(15.0f);
		dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
		dynamicTable.addView(row);
	}

	private void setPhotoValue() {
		
		// An UPHOOK's pictures come from the database as strings and use OfflineImgPagerAdapter. A
		// server hook uses imageArray plus one extra page when a YouTube id is set, so two images
		// and a video make three pages, shown as "1/3".
		if (type.equals("UPHOOK")) {

			ArrayList<String> imageList = getimagBitmapFromDatabse();

			hookitem.setImgList(imageList);
			if (imageList.size() <= 0) {
				/**
				 * Hide the View-pager if no Image available
				 */

				descText.setVisibility(View.VISIBLE);

				mViewPager.setVisibility(View.GONE);
				// With no images the pager and its index footer are hidden, and the description
				// text is shown instead.
				linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
				linerGrp.setVisibility(View.GONE);

			} else {
				hookitem.setImgList(imageList);
				descText.setVisibility(View.GONE);

				/**
				 * show the view-pager and hide the description view
				 */

				mViewPager.setVisibility(View.VISIBLE);

				mViewPager.setAdapter(new OfflineImgPagerAdapter(this,
						imageList));
				// The index footer and page listener are used only when there is more than one
				// page.
				if (imageList.size() > 1) {
					linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
					linerGrp.setVisibility(View.VISIBLE);
					viewPagerIndex.setText("1" + "/" + imageList.size());
					setTab(imageList.size());
				} else {
					linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
					linerGrp.setVisibility(View.GONE);
				}
			}

		} else {

			/**
			 * Image available in Hook.
			 */

			int size = 0;

			// getYoutube must be non-null here, because equalsIgnoreCase is called on it before
			// the null check below.
			if (!hookitem.getYoutube().equalsIgnoreCase("")) {
				size = imageArray.size() + 1;
				/**
				 * added video url size
				 */
			} else {
				size = imageArray.size();
			}
			if (size > 0) {

				/**
				 * show the view-pager
				 */
				mViewPager.setVisibility(View.VISIBLE);

				// The shared loader is recreated if GlobalData has lost it, because the adapter
				// takes it from there.
				if (gdata.getHookLoader() == null) {
					gdata.setHookLoader(new ImageLoader(this, false));
				}

				if (hookitem.getYoutube() != null) {
					mViewPager
							.setAdapter(new ImagePagerAdapter(this, imageArray,
									gdata.getHookLoader(), imgUrl, hookitem
											.getYoutube()));
				} else {
					mViewPager.setAdapter(new ImagePagerAdapter(this,
							imageArray, gdata.getHookLoader(), imgUrl, ""));
				}

				// Same rule as above: the footer appears only when images plus the video page
				// exceed one.
				if (!hookitem.getYoutube().equalsIgnoreCase("")) {
					if (imageArray.size() + 1 > 1) {
						linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
						linerGrp.setVisibility(View.VISIBLE);

						viewPagerIndex.setText("1" + "/"
								+ (imageArray.size() + 1));
						setTab(imageArray.size() + 1);
					} else {
						linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
						linerGrp.setVisibility(View.GONE);
					}
				} else {
					if (imageArray.size() > 1) {
						linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
						linerGrp.setVisibility(View.VISIBLE);

						viewPagerIndex.setText("1" + "/" + imageArray.size());
						setTab(imageArray.size());
					} else {
						linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
						linerGrp.setVisibility(View.GONE);
					}
				}
			} else {

				mViewPager.setVisibility(View.GONE);

				linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
				linerGrp.setVisibility(View.GONE);

			}

		}

	}

	// Collects, in cursor order, the newhookimgd value of each of the hook's rows whose column is
	// not null; getimagBitmapFromDatabse returns an empty list when no row matches.
	private ArrayList<String> getimagBitmapFromDatabse() {
		ArrayList<String> bitmaplist = new ArrayList<String>();
		OfflineDatabaseHandler mhDatabase = new OfflineDatabaseHandler(this);
		Cursor cursor = mhDatabase.getNewHookImage(hookid);
		if (cursor != null && cursor.moveToFirst()) {

			do {

				if (cursor.getBlob(cursor.getColumnIndex("newhookimgd")) != null) {
					String response = cursor.getString(cursor
							.getColumnIndex("newhookimgd"));
					bitmaplist.add(response);
				}
			} while (cursor.moveToNext());
		}

		if (!cursor.isClosed()) {
			cursor.close();
			mhDatabase.close();
		}

		return bitmaplist;
	}

	// Replaces any earlier page listener. size is captured by the listener, so page position 2 of
	// 4 shows "3/4".
	private void setTab(final int size) {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// While a page is being dragged, the ScrollView is kept from intercepting the
				// gesture.
				mainScrollView.requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageSelected(int position) {
				viewPagerIndex.setText((position + 1) + "/" + size);
			}
		});
	}

	@SuppressLint("InflateParams")
	private void setLinkHookList() {
		// Each related hook becomes a row with its icon, or the default hook icon when the URL is
		// empty. "_self_" is shown as "You" in front of the elapsed-time text.
		for (int i = 0; i < linkhooklist.size(); i++) {

			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.row_hooks_item, null);
			ImageView hooksImage = (ImageView) row
					.findViewById(R.id.hooksitem_img_profile);
			TextView hooksTitle = (TextView) row
					.findViewById(R.id.hooksitem_text_title);
			TextView hooksAuthor = (TextView) row
					.findViewById(R.id.hooksitem_text_author);

			final LinkHookItem bean = linkhooklist.get(i);
			hooksTitle.setText(bean.getTitle());

			if (bean.getNickname().equals("_self_")) {
				hooksAuthor.setText("You " + " " + bean.getPast_str());
			} else {
				hooksAuthor.setText(bean.getNickname() + "  "
						+ bean.getPast_str());
			}

			String url = bean.getIcon();
			if (!url.equals("")) {
				imageLoader.DisplayImage(url, hooksImage);
			} else {
				hooksImage.setImageResource(R.drawable.hook);
			}

			dynamicTable.addView(row);
			dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));

			// Opens another ViewHookActivity for the related hook's guid. No TYPE extra is passed,
			// so the new instance sets the static type back to HOOK.
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ViewHookActivity.this,
							ViewHookActivity.class);
					intent.putExtra("HOOKID", bean.getGuid());
					startActivity(intent);

				}
			});
		}

		
	}

	@SuppressLint("InflateParams")
	private void setWikiValue() {
		// The caller already checks that the id is non-empty. A tap opens WebViewActivity with the
		// wiki URL under WIKIURL and the label Wikipedia.
		if (hookitem.getWiki_id() != null) {

			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.yelpandwiki_layout, null);
			commText = (TextView) row
					.findViewById(R.id.viewdetail_txt_wikiname);

			yelpwiki = (ImageView) row
					.findViewById(R.id.viewdetail_img_yelpwiki);

			commText.setText(hookitem.getWiki_name());
			dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
			dynamicTable.addView(row);

			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ViewHookActivity.this,
							WebViewActivity.class);
					intent.putExtra("WIKIURL", hookitem.getWiki_url());
					intent.putExtra("WIKINAME", "Wikipedia");
					startActivity(intent);
				}
			});

		}
	}

	// A tap opens YelpActivity with the Yelp id; the row text is the Yelp name and the icon is the
	// Yelp drawable.
	private void setYelpValue() {
		if (hookitem.getYelp_id() != null) {

			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.yelpandwiki_layout, null);
			commText = (TextView) row
					.findViewById(R.id.viewdetail_txt_wikiname);
			yelpwiki = (ImageView) row
					.findViewById(R.id.viewdetail_img_yelpwiki);
			yelpwiki.setImageResource(R.drawable.mh_newhook_btn_yelp);
			commText.setText(hookitem.getYelp_name());

			dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
			dynamicTable.addView(row);

			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ViewHookActivity.this,
							YelpActivity.class);
					intent.setFlags(0);
					intent.putExtra("YELPID", hookitem.getYelp_id());
					startActivity(intent);

				}
			});
			
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	private void setYoutubeValue() {
		// An embed page is loaded into a small WebView with JavaScript on, scaled to fit its
		// width.
		if (hookitem.getYoutube() != null) {
			
			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.youtube_layout, null);
			WebView smallwv = (WebView) row
					.findViewById(R.id.youtube_small_webview);

			smallwv.getSettings().setBuiltInZoomControls(true);
			smallwv.getSettings().setJavaScriptEnabled(true);
			smallwv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			smallwv.getSettings().setLoadWithOverviewMode(true);
			smallwv.getSettings().setUseWideViewPort(true);
			smallwv.loadUrl("https://www.youtube.com/embed/"+hookitem.getYoutube());
			dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
			dynamicTable.addView(row);

			// Returning true for every event keeps the WebView from handling touches itself. A
			// press opens the watch URL through videoPlayer instead.
			smallwv.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("InflateParams")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_DOWN:
						String url = "https://www.youtube.com/watch?v="
								+ hookitem.getYoutube();
						videoPlayer(url, true);
						break;
					}
					return true;
				}

			});

		}

	}

	// Shows the URL itself as the row text. A tap opens it in WebViewActivity with the label
	// Website.
	private void setWebsiteValue() {
		if (hookitem.getSystem_url() != null) {

			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.yelpandwiki_layout, null);
			commText = (TextView) row
					.findViewById(R.id.viewdetail_txt_wikiname);
			yelpwiki = (ImageView) row
					.findViewById(R.id.viewdetail_img_yelpwiki);
			yelpwiki.setImageResource(R.drawable.mh_newhook_btn_site);
			commText.setText(hookitem.getSystem_url());

			dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
			dynamicTable.addView(row);

			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ViewHookActivity.this,
							WebViewActivity.class);
					intent.putExtra("WIKIURL", hookitem.getSystem_url());
					intent.putExtra("WIKINAME", "Website");
					startActivity(intent);

				}
			});

		}
	}

	// Colors and bolds the first spantext.length() characters of totalString, so spantext must be
	// a prefix no longer than totalString. For "Ann said: hi", the span covers 0 to 10, which is
	// "Ann said: ".
	public Spannable getSpanText(String spantext, String totalString) {
		Spannable WordtoSpan = new SpannableString(totalString);
		WordtoSpan.setSpan(new ForegroundColorSpan(0xFF621382), 0,
				spantext.length(), 0);
		WordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				spantext.length(), 0);
		return WordtoSpan;
	}

	@SuppressLint("InflateParams")
	private void setCommentValue() {
		// A spacer is added once before the list. Each comment row shows the bold author prefix,
		// the time, and the owner picture, or the avatar when the picture URL is null or empty.
		if (commArray.size() > 0) {
			dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
			for (int i = 0; i < commArray.size(); i++) {

				RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
						R.layout.comment_layuot, null);
				commText = (TextView) row
						.findViewById(R.id.viewdetail_txt_msgdata);
				commDate = (TextView) row
						.findViewById(R.id.viewdetail_txt_msgdate);

				Spannable text = getSpanText(commArray.get(i)
						.getCommentAuthor() + " said: ", commArray.get(i)
						.getCommentAuthor() + " said: "
						+ commArray.get(i).getCommentText());
				commText.setText(text);
				commDate.setText(commArray.get(i).getCommentTime());
				ImageView commProfilepic = (ImageView) row
						.findViewById(R.id.viewdetail_img_msg);
				if (commArray.get(i).getCommentOnerurl() != null) {
					if (!commArray.get(i).getCommentOnerurl().equals("")) {
						imageLoader.DisplayImage(commArray.get(i)
								.getCommentOnerurl(), commProfilepic);
					} else {
						commProfilepic.setImageResource(R.drawable.avatar);
					}

				} else {
					commProfilepic.setImageResource(R.drawable.avatar);
				}
				dynamicTable.addView(row);
			}

		}
	}

	// Finds the template id of the hook's category, where the last match wins, then keeps every
	// template whose numeric id equals it. Category template "7" keeps the items with
	// getTemplateItemId() == 7. With no id found, Templates stays null and no template rows are
	// built.
	private void setCategeoryValue() {
		GlobalData gdata = (GlobalData) getApplicationContext();
		ArrayList<TemplateItem> Templates = null;
		String catId = "";
		for (int i = 0; i < gdata.getCategoryListArray().size(); i++) {
			if (gdata.getCategoryListArray().get(i).getCategory_id()
					.equals(hookitem.getCategory_id())) {
				catId = gdata.getCategoryListArray().get(i).getTemplateid();
			}
		}
		if (catId != null && !catId.equals("")) {
			Templates = new ArrayList<TemplateItem>();
			for (int i = 0; i < gdata.getTemplateListArray().size(); i++) {
				if (gdata
						.getTemplateListArray()
						.get(i)
						.getTemplateItemId() == Integer.parseInt(catId)) {

					Templates.add(gdata.getTemplateListArray().get(i));
				}
			}
		}

		if (Templates != null) {

			setDynamicData(Templates, templete);
		}

	}

	// Set Default Values
	@SuppressLint("InflateParams")
	private void setDefaultValue() {
		// Fills the fixed header views from hookitem. getLikestatus, getOwner, getBody and
		// getAllow_comments must all be non-null, because methods are called on them directly.
		title.setText(hookitem.getTitle());
		timeView.setText(hookitem.getCreate_time());
		location.setText(hookitem.getLocation());
		viewCount.setText(hookitem.getView_count());
		// Like status "1" shows the filled like icons; any other value shows the outline icons.
		if (hookitem.getLikestatus().equals("1")) {
			like_btn.setBackgroundResource(R.drawable.fill_like_header);
			likeCount.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.fill_like), null, null, null);

		} else {
			like_btn.setBackgroundResource(R.drawable.like_header);
			likeCount.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.like), null, null,
					null);
		}
		likeCount.setText("" + hookitem.getLikecount());
		msgCount.setText("" + commArray.size());
		likeCount.setText("" + hookitem.getLikecount());
		// commcount, when set, takes precedence over the size of the parsed comment list.
		if (commcount != null) {
			msgCount.setText("" + commcount);
		} else {
			msgCount.setText("" + commArray.size());
		}

		// The user's own hooks show the edit button; other users' hooks show the like button.
		// Share is shown in both cases.
		if (hookitem.getOwner().equals("_self_")) {
			authorname.setText("by You");
			authorname.setPadding(2, 2, 2, 2);
			shareBtn.setVisibility(View.VISIBLE);
			edit_btn.setVisibility(View.VISIBLE);

		} else {
			authorname.setText("by " + hookitem.getOwner());
			authorname.setPadding(2, 2, 2, 2);
			shareBtn.setVisibility(View.VISIBLE);
			like_btn.setVisibility(View.VISIBLE);
		}
		if (hookitem.getOwner_url() != null) {
			if (!hookitem.getOwner_url().equals("")) {
				imageLoader.DisplayImage(hookitem.getOwner_url(),
						authorProfile);
			} else {
				authorProfile.setImageResource(R.drawable.avatar);
			}

		} else {

			authorProfile.setImageResource(R.drawable.avatar);
		}

		// An empty body is replaced by a fixed placeholder text.
		if (!hookitem.getBody().equals("")) {
			descText.setText(hookitem.getBody());
		} else {
			descText.setText("This hook contains no text");
		}

		// comment flag
		if (hookitem.getAllow_comments().equalsIgnoreCase("true")) {
			((RelativeLayout) findViewById(R.id.relativeLayout5))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.relativeLayout4))
					.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) findViewById(R.id.relativeLayout5))
					.setVisibility(View.GONE);

			// When comments are not allowed, relativeLayout5 stays hidden, and relativeLayout4
			// still shows if the hook already has comments.
			if (commArray.size() > 0) {
				((RelativeLayout) findViewById(R.id.relativeLayout4))
						.setVisibility(View.VISIBLE);
			} else {
				((RelativeLayout) findViewById(R.id.relativeLayout4))
						.setVisibility(View.GONE);
			}
		}

	}

	// Holds the most recently inflated footer from either getFotter overload.
	private View footerView;

	// Footer for other users' hooks: the share, publish and notify rows are hidden, and only the
	// report button shows. The report button opens ReportActivity with this hook's id.
	public void getFotter() {

		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.viewhook_more_footer_layout, null, false);

		dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
		dynamicTable.addView(footerView);

		TextView sharetitle = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_sharewith_title);
		TextView sharetext = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_sharewith);
		TextView publishtitle = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_publishstate_title);
		TextView publishtext = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_publish);

		TextView notifytitle = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_notify_title);
		TextView nitifytext = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_notify);

		sharetitle.setVisibility(View.GONE);
		sharetext.setVisibility(View.GONE);

		publishtitle.setVisibility(View.GONE);
		publishtext.setVisibility(View.GONE);

		notifytitle.setVisibility(View.GONE);
		nitifytext.setVisibility(View.GONE);

		Button report = (Button) footerView
				.findViewById(R.id.viewhook_btn_report);
		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ViewHookActivity.this,
						ReportActivity.class);
				intent.putExtra("HOOKGUID", hookid);
				startActivity(intent);

			}
		});
		report.setVisibility(View.VISIBLE);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// Scales by densityDpi over 160 and truncates the result, so 10 dp at 320 dpi gives 10 × 2.0 =
	// 20 px.
	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// Footer for the user's own hook; publish must be non-null. For publish "0", security "0"
	// shows Me, "1" shows Everyone, and anything else shows the group name. A group id parsed
	// above zero shows notify "Yes". So ("Team", "2", "0", "5") shows Yes, Team and notify Yes.
	// Any other publish value shows only "No".
	@SuppressLint("InflateParams")
	public void getFotter(String Groupname, String securt, String publish,
			String groupid) {

		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.viewhook_more_footer_layout, null, false);

		dynamicTable.addView(view.addViewSpacer(ViewHookActivity.this));
		dynamicTable.addView(footerView);

		TextView sharetitle = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_sharewith_title);
		TextView sharetext = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_sharewith);
		TextView publishtitle = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_publishstate_title);
		TextView publishtext = (TextView) footerView
				.findViewById(R.id.viewdetail_txt_publish);
		
		TextView notifytitle = (TextView) footerView.findViewById(R.id.viewdetail_txt_notify_title);
		TextView nitifytext =(TextView) footerView.findViewById(R.id.viewdetail_txt_notify);
		Button report = (Button) footerView
				.findViewById(R.id.viewhook_btn_report);
		report.setVisibility(View.GONE);

		if (publish.equals("0")) {
			publishtitle.setVisibility(View.VISIBLE);
			publishtext.setVisibility(View.VISIBLE);
			publishtext.setText("Yes");
			if (securt != null) {
				if (securt.equals("0")) {
					sharetitle.setVisibility(View.VISIBLE);
					sharetext.setVisibility(View.VISIBLE);
					sharetext.setText("Me");
				} else if (securt.equals("1")) {
					sharetitle.setVisibility(View.VISIBLE);
					sharetext.setVisibility(View.VISIBLE);
					sharetext.setText("Everyone");
				} else {
					sharetitle.setVisibility(View.VISIBLE);
					sharetext.setVisibility(View.VISIBLE);
					sharetext.setText(Groupname);
				}
			} else {
				sharetitle.setVisibility(View.GONE);
				sharetext.setVisibility(View.GONE);
			}

			if (groupid != null) {
				// groupid must be numeric, because a non-numeric string makes parseInt throw.
				if (Integer.parseInt(groupid) > 0) {
					notifytitle.setVisibility(View.VISIBLE);
					nitifytext.setVisibility(View.VISIBLE);
					 nitifytext.setText("Yes");
				} else {
					notifytitle.setVisibility(View.GONE);
					nitifytext.setVisibility(View.GONE);
				}
			} else {
				notifytitle.setVisibility(View.GONE);
				nitifytext.setVisibility(View.GONE);
			}

		} else {
			publishtitle.setVisibility(View.VISIBLE);
			publishtext.setVisibility(View.VISIBLE);
			publishtext.setText("No");

			notifytitle.setVisibility(View.GONE);
			nitifytext.setVisibility(View.GONE);

			sharetitle.setVisibility(View.GONE);
			sharetext.setVisibility(View.GONE);

		}

	}

	// Sends the URL to the YouTube app package first. If that app is absent,
	// ActivityNotFoundException triggers the built-in YoutubeVideo screen with the same URL;
	// autoplay is not read.
	public void videoPlayer(String path, boolean autoplay) {

		intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(path));
		intent.setPackage("com.google.android.youtube");
		try {
			startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Intent youtubeIntent = new Intent(this, YoutubeVideo.class);
			youtubeIntent.putExtra("URL", path);
			youtubeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(youtubeIntent);

		}
	}

	// Set Dynamic Value
	private void setDynamicData(ArrayList<TemplateItem> templateList2,
			ArrayList<TempleteRsponse> templete2) {
		// Every field of every template is checked against every answer, and a row is built for
		// each key match whose value is non-empty. A value that is not an integer parses as 0
		// here, so only a choice field with a negative value, such as "-1", is skipped.
		for (int i = 0; i < templateList2.size(); i++) {
			for (int j = 0; j < templateList2.get(i).getDataTemplates().size(); j++) {
				for (int k = 0; k < templete2.size(); k++) {
					String key = templateList2.get(i).getDataTemplates().get(j)
							.getTemplateItemKey();
					int type = Integer.parseInt(templateList2.get(i)
							.getDataTemplates().get(j).getTemplateItemType());

					if (key.equals(templete2.get(k).getNameKey())) {
						if (!templete2.get(k).getNameValue().equals("")) {
							int zx = 0;

							try {
								zx = Integer.parseInt(templete2.get(k)
										.getNameValue());
							} catch (NumberFormatException nfe) {

							}

							if (!(type == 2 && zx < 0)) {

								dynamicRow = new TableRow(this);
								dynamicRow.setLayoutParams(new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT));

								dynamicRow.setBackgroundColor(getResources()
										.getColor(R.color.white));
								dynamicRow.setClickable(true);

								String title = templateList2.get(i)
										.getDataTemplates().get(j)
										.getTemplateItemTitle();
								int minText = Integer.parseInt(templateList2
										.get(i).getDataTemplates().get(j)
										.getTemplateItemMin());

								int maxText = Integer.parseInt(templateList2
										.get(i).getDataTemplates().get(j)
										.getTemplateItemMax());

								String choice = templateList2.get(i)
										.getDataTemplates().get(j)
										.getTemplateItemChoices();

								String sample = templete2.get(k).getNameValue();
								// A choice answer is an index into the comma-separated choices:
								// choices "Red,Green,Blue" with value "1" show "Green". An index
								// past the end keeps the raw number.
								if (type == 2) {

									String[] data = choice.split(",");
									if (data.length > Integer.parseInt(sample)) {

										sample = data[Integer.parseInt(sample)];
									}

								}

								dynamicTable.addView(view
										.addViewSpacer(ViewHookActivity.this));

								// A fresh TableRow is created just above, and createLayout fills
								// that same row through the dynamicRow field before returning it.
								// The field index j becomes the views' id.
								dynamicRow = createLayout(key, title, type,
										minText, maxText, choice, sample, j);

								dynamicTable.addView(dynamicRow);
							}
						}

					}
				}
			}

		}
	}

	// Builds the row's views by field type and returns dynamicRow. Text fields use a disabled,
	// unfocusable editor. Number and boolean fields use a plain value label. Slider fields add
	// only the title. Blog fields add the title and text area straight to dynamicTable, so the row
	// returned for them is empty. An unknown type returns the row unchanged.
	@SuppressLint("InflateParams")
	private TableRow createLayout(String key, String title, int type,
			int minText, int maxText, String choice, String sample, int id) {
		switch (type) {
		case TEMPLATE_FIELD_TYPE_TEXT:
			dynamicRow.addView(view.addTextView(this, title, id, true));
			EditText ty = view.addEditText(this, sample, id, minText, false);
			dynamicRow.addView(ty);
			setEditText.add(ty);
			ty.setEnabled(false);
			ty.setFocusable(false);
			break;
		case TEMPLATE_FIELD_TYPE_NUMBER:
			dynamicRow.addView(view.addTextView(this, title, id, true));
			textview = view.addTextView(this, sample, id, false);
			textview.setPadding(15, 20, 15, 20);
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			dynamicRow.addView(textview);
			break;
		case TEMPLATE_FIELD_TYPE_CHOICE:

			// Choice and date rows get rowid or rowidDate as their id and this activity as click
			// listener.
			dynamicRow.setId(rowid);
			titleView = view.addTextView(this, title, id, true);
			choiceView = view.addTextView(this, sample, id, false);
			titleView.setId(id);
			choiceView.setId(id);
			choiceView.setPadding(15, 20, 15, 20);
			choiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			dynamicRow.addView(titleView);
			dynamicRow.addView(choiceView);
			dynamicRow.setOnClickListener(this);

			setTitle.add(titleView);
			setChoice.add(choice);
			setChoiceTxt.add(choiceView);
			choiceTemplate.add(rowid);
			rowid++;
			break;
		case TEMPLATE_FIELD_TYPE_SLIDER:
			dynamicRow.addView(view.addTextView(this, title, id, true));
			break;
		case TEMPLATE_FIELD_TYPE_DATE:
			TextView titleViewDate = view.addTextView(this, title, id, true);
			TextView dateView = view.addTextView(this, sample, id, false);
			dateView.setPadding(15, 20, 15, 20);
			dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			dynamicRow.addView(titleViewDate);
			dynamicRow.addView(dateView);

			dynamicRow.setId(rowidDate);
			dynamicRow.setOnClickListener(this);

			setTitle.add(titleViewDate);
			setChoice.add(currentDate);
			setChoiceTxt.add(dateView);
			rowidDate++;

			break;
		case TEMPLATE_FIELD_TYPE_BLOG:
			dynamicTable.addView(view.addTextView(this, title, id, true));
			EditText textArea = view.addTextArea(this, sample, id, maxText,
					false);
			textArea.setEnabled(false);
			dynamicTable.addView(textArea);
			setEditText.add(textArea);
			break;
		case TEMPLATE_FIELD_TYPE_BOOL:
			dynamicRow.addView(view.addTextView(this, title, id, true));
			textview = view.addTextView(this, sample, id, false);
			textview.setPadding(15, 20, 15, 20);
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			dynamicRow.addView(textview);
			break;
		}

		return dynamicRow;
	}

	// Looks up every view used elsewhere, so it must run after setContentView. The map gets its
	// info window adapter and click listener only when Google Play services is available.
	private void initUI() {
		viewPagerIndex = (TextView) findViewById(R.id.text_viewpager_index);
		net_error = (RelativeLayout) findViewById(R.id.viewdetail_rel_net_error);
		mGestureDetector = new GestureDetector(this, new GestureListener());
		mainScrollView = (ScrollView) findViewById(R.id.viewdetail_scroll_stickyview);
		transparentlayer = (ImageView) findViewById(R.id.transparent_image_viewpager);
		edit_btn = (Button) findViewById(R.id.hooks_btn_edit);

		like_btn = (Button) findViewById(R.id.hooks_btn_like);
		shareBtn = (Button) findViewById(R.id.hooks_btn_share);
		repoText = (EditText) findViewById(R.id.viewdetail_edit_comment);

		location = (TextView) findViewById(R.id.viewdetail_text_location);
		likeCount = (TextView) findViewById(R.id.viewdetail_text_likecount);
		mViewPager = (ViewPager) findViewById(R.id.viewdetail_viewPager);

		viewCount = (TextView) findViewById(R.id.viewdetail_text_viewcount);
		msgCount = (TextView) findViewById(R.id.viewdetail_text_commcount);
		authorProfile = (ImageView) findViewById(R.id.viewdetail_img_authorprofile);
		back = (Button) findViewById(R.id.hooks_btn_backhooks);

		dynamicTable = (TableLayout) findViewById(R.id.viewhook_tablelayoutdynamic);
		view = new DynamicView(this);
		title = (TextView) findViewById(R.id.viewdetail_text_title);
		timeView = (TextView) findViewById(R.id.viewdetail_text_viewdate);

		authorname = (TextView) findViewById(R.id.viewdetail_text_authorname);
		descText = (TextView) findViewById(R.id.viewdetail_txt_description);

		viewHookMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		if (isUpadtedMapVersion()) {
			viewHookMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			viewHookMap.setOnInfoWindowClickListener(this);
			viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			viewHookMap.clear();
		}
		postBtn = (Button) findViewById(R.id.viewdetail_btn_commentsend);
		authorcell = (RelativeLayout) findViewById(R.id.relativeLayout2);

	}

	// Static, so every ViewHookActivity shares it; onCreate resets it from each intent's TYPE
	// extra. "UPHOOK" selects the locally saved new-hook paths in onStart, setPhotoValue and
	// delete.
	public static String type = "HOOK";

	// Items 2 to 4 are always present. Delete (5) is added for the user's own hook, and New Story
	// (6) is added for other hooks or while no hook is loaded.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu = menu;
		m_menu.add(0, 2, 0, "Home");
		m_menu.add(0, 3, 0, "New Hook");
		m_menu.add(0, 4, 0, "Search");
		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_newhook);
		menu.findItem(4).setIcon(R.drawable.f_search);

		if (hookitem != null) {
			if (hookitem.getOwner().equals("_self_")) {
				m_menu.add(0, 5, 0, "Delete");
				menu.findItem(5).setIcon(R.drawable.f_delete);
			} else {
				m_menu.add(0, 6, 0, "New Story");
				menu.findItem(6).setIcon(R.drawable.f_newhook);
			}

		} else {
			m_menu.add(0, 6, 0, "New Story");
			menu.findItem(6).setIcon(R.drawable.f_newhook);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 2:
			/**
			 * launch dash board
			 */
			intent = new Intent(this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("NEARME", "2");
			startActivity(intent);
			break;
		case 3:
			/**
			 * Launch Create new Hook
			 */
			intent = new Intent(this, NewHookActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 4:
			/**
			 * Launch search
			 */
			intent = new Intent(this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		// Ownership is checked again because Delete only asks for confirmation; showDailog does
		// the actual removal.
		case 5:
			if (hookitem.getOwner().equals("_self_")) {

				showDailog("Delete Hook",
						"Are you sure, this operation cannot be undone?");
			}
			break;
		case 6:
			// Starts NewStoryActivity with the account id under P_USER_LOG_ID.
			intent = new Intent(this, NewStoryActivity.class);
			intent.putExtra("P_USER_LOG_ID", dbItem.getAccountId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	// Every header button and the author cell share this activity's onClick, which tells them
	// apart by view id.
	private void setListners() {
		like_btn.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		postBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		authorcell.setOnClickListener(this);
	}

	/**
	 * 
	 * @return true if google play services is available on the device,
	 *         otherwise false
	 */
	private boolean isUpadtedMapVersion() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		if (status == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

	// Dispatches by view id. Share, like, edit, the author cell and comment send all dereference
	// hookitem, so they assume a hook has been loaded.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * Back to previous screen on behavior of clicking button.
		 */
		case R.id.hooks_btn_backhooks:
			// The user's own hook returns RESULT_OK to the caller; any other hook finishes without
			// setting a result.
			if (hookitem != null) {
				if (hookitem.getOwner().equals("_self_")) {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);

				}
			}
			finish();
			break;
		/**
		 * Share Hook via Email.
		 */
		case R.id.hooks_btn_share:
			if (hookitem.getOwner().equals("_self_")) {
				new CustomDialog(ViewHookActivity.this, hookitem.getGuid(),hookitem.getHook_id(), "Email your Hook").show();
				return;
			} else {
				new CustomDialog(ViewHookActivity.this, hookitem.getGuid(),hookitem.getHook_id(), "Email this Hook").show();
			}
			break;
		/**
		 * Set Hook Like "1" and Unlike "0".
		 */
		case R.id.hooks_btn_like:
			// The like request is sent only when a network is available; the refresh flag tells
			// the hooks list to reload.
			if (CheckNetwork.isNetworkAvailable(this)) {
				HooksActivity.isRefreshListView = true;
				callLikeWebService();
			}
			break;
		case R.id.hooks_btn_edit:

			OfflineDatabaseHandler offline = new OfflineDatabaseHandler(getApplicationContext());
			// Editing is allowed only for a hook in the offline cache or a locally saved new hook;
			// both cases pass the item and its template answers to NewHookActivity.
			if (offline.isHookAvailable(hookid)) {
				Intent edit_intent = new Intent(ViewHookActivity.this,
						NewHookActivity.class);
				edit_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				edit_intent.putExtra("HOOKITEM", hookitem);
				edit_intent.putExtra("TEMPELETE", templete);
				startActivity(edit_intent);
				HooksActivity.isRefreshListView = true;
			} else if (offline.isNewHookAvailable(hookid)) {
				Intent edit_intent = new Intent(ViewHookActivity.this,
						NewHookActivity.class);
				edit_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				edit_intent.putExtra("HOOKITEM", hookitem);
				edit_intent.putExtra("TEMPELETE", templete);
				startActivity(edit_intent);
				HooksActivity.isRefreshListView = true;
			} else {
				Toast.makeText(getApplicationContext(),
						"This hook cannot be edited", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.relativeLayout2:

			intent = new Intent(this, ViewHookProfile.class);
			intent.putExtra("PROFILE", hookitem);
			startActivity(intent);
			break;
		case R.id.viewdetail_btn_commentsend:
			// A comment is sent only when the hook allows comments, the text is non-empty and a
			// network is available.
			if (hookitem.getAllow_comments().equals("true")) {
				if (!repoText.getText().toString().equals("")) {
					if (CheckNetwork.isNetworkAvailable(this)) {
						HooksActivity.isRefreshListView = true;
						hideKeyBoard();
						callCommentWebService();
					}
				}
			} else {
				Toast.makeText(this, "You cannot comment on that hook",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Service Call to Retrieve all hook details.
	 */
	private void callViewHookWebService() {
		// Request id 1, whose result goes to doParseViewHook. The progress dialog is skipped once
		// after a comment, because flag is read and then reset here.
		xmlString = new XMLWrite(this).getDataForViewHookXml(hookid);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "view-hook-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", SessionGuid));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 1);
		task.setCompleteListner(this);

		if (!flag) {
			task.setPDialogEnabled(true);
		}
		flag = false;
		task.execute();

	}

	/**
	 * To add Marker in Google Map.
	 */
	public void addMarker() {
		// Each pin with both coordinates becomes a marker whose snippet is "type~id~url";
		// onInfoWindowClick splits that snippet. The icon comes from markerTYPE by pin type,
		// except that Hooks pins with icon "pelmenex2" use HOOK1. A pin whose type matches no
		// PinTypeItem keeps the default marker.
		Marker m;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasPoint = false;

		for (int i = 0; i < pins.size(); i++) {
			PinItem pinItem = pins.get(i);
			/*
			 * Proceed, if Latitude and longitude are non-null.
			 */
			if (!(pinItem.getLat() == null || pinItem.getLon() == null)) {
				LatLng KIEL = new LatLng(Double.parseDouble(pinItem.getLat()),
						Double.parseDouble(pinItem.getLon()));
				MarkerOptions markeroption = new MarkerOptions();
				markeroption.position(KIEL);
				markeroption.title(pinItem.getCaption());
				if (pinItem.getType().equals("Yelp")) {
					markeroption.snippet(pinItem.getType() + "~"
							+ pinItem.getId() + "~" + pinItem.getUrl());
				} else {
					markeroption.snippet(pinItem.getType() + "~"
							+ pinItem.getId() + "~" + pinItem.getUrl());
				}

				for (int j = 0; j < pinTypes.size(); j++) {
					PinTypeItem pinTypeItem = ((PinTypeItem) pinTypes.get(j));
					if (pinTypeItem.getPin_type().equalsIgnoreCase(
							pinItem.getType())) {
						if (pinItem.getType().equals("Hooks")) {
							if (pinItem.getIcon().equals("pelmenex2")) {
								bitmap = markerTYPE.get("HOOK1");
								markeroption.icon(BitmapDescriptorFactory
										.fromBitmap(bitmap));
							} else {
								bitmap = markerTYPE.get(pinTypeItem
										.getPin_type());
								markeroption.icon(BitmapDescriptorFactory
										.fromBitmap(bitmap));
							}
						} else {
							bitmap = markerTYPE.get(pinTypeItem.getPin_type());
							markeroption.icon(BitmapDescriptorFactory
									.fromBitmap(bitmap));
						}

						break;
					}
				}

				m = viewHookMap.addMarker(markeroption);
				builder.include(m.getPosition());
				hasPoint = true;
			}
		}
		/*
		 * Set location on Earth in Map, if no pin or unable to retrieve pin
		 * from server.
		 */
		if (!hasPoint) {

			// With no markers, the bounds hold only (0, 0), so the camera still has a target.
			builder.include(new LatLng(0, 0));
		}
		LatLngBounds bounds = builder.build();
		if (bounds == null) {
			LatLng point = new LatLng(0, 0);

			bounds = new LatLngBounds(point, point);
		} else {
			// Fits the bounds into screen width by 100 px with 20 px padding, then caps zoom at
			// 12. A single pin gives zero-size bounds and the highest zoom, which the cap pulls
			// back to 12.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
					getScreenWidth(), 100, 20);
			viewHookMap.moveCamera(cu);

			if (viewHookMap.getCameraPosition().zoom > 12) {

				viewHookMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(viewHookMap.getCameraPosition().target.latitude,
								viewHookMap.getCameraPosition().target.longitude),
								12));

			}
		}

	}

	/**
	 * Getting the width in pixel.
	 * 
	 * @return width of Screen in (Pixels)
	 */
	private int getScreenWidth() {
		// Used only as the width for fitting the marker bounds in addMarker.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	// On Yes, an UPHOOK is deleted from the local database and the screen closes at once. Any
	// other hook is deleted on the server when online, and the screen closes only after
	// onCompleteListner sees an OK for id 4.
	private void showDailog(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (type.equalsIgnoreCase("UPHOOK")) {

							OfflineDatabaseHandler offline = new OfflineDatabaseHandler(
									ViewHookActivity.this);
							offline.deleteNewHook(hookid);
							HooksActivity.isRefreshListView = true;
							finish();

						} else {

							if (CheckNetwork.isNetworkAvailable(ViewHookActivity.this)) {
								callDeleteWebService();
								HooksActivity.isRefreshListView = true;
							}
						}
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		myAlertDialog.show();
	}

	public void callDeleteWebService() {
		// Request id 4. The XML carries the hook id and the fixed value "3".
		xmlString = new XMLWrite(this).getDataForDeleteHook(hookitem.getHook_id(), "3");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "store_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", SessionGuid));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 4);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	// A non-cancelable error dialog whose OK button finishes the activity; doParseViewHook uses it
	// when the response has no payload.
	public void showDialog(String title) {
		new AlertDialog.Builder(this)
				.setTitle("Error")
				.setMessage(title.toString())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key applies the same result rule as the back button, then finishes and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hookitem != null) {
				if (hookitem.getOwner().equals("_self_")) {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);

				}
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The snippet written by addMarker splits on "~". Java's split drops trailing empty parts,
		// so "Hooks~5~" gives two parts, fails the length check and does nothing. A Hooks pin
		// opens a new view only for a different id, which requires hookid to be non-null.
		String[] pindetail = marker.getSnippet().split("~");

		if (pindetail.length >= 3) {
			if (pindetail[0].equals("Hooks")) {

				Intent intent = new Intent(this, ViewHookActivity.class);
				intent.putExtra("HOOKID", pindetail[1]);
				/**
				 * Validate Hook id.
				 */
				if (!hookid.equals(pindetail[1])) {
					startActivity(intent);
				}

			} else if (pindetail[0].equals("Wiki")) {
				Intent intent = new Intent(ViewHookActivity.this,
						WebViewActivity.class);
				intent.putExtra("WIKIURL",
						WebService.BASE_URL + "/site/web/mobile/view_wiki.jsp?app=pinboard&identifier="
								+ pindetail[1]);
				intent.putExtra("WIKINAME", "Wikipedia");
				startActivity(intent);
			} else if (pindetail[0].equals("Yelp")) {
				Intent intent = new Intent(ViewHookActivity.this,
						YelpActivity.class);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra("YELPNAME", marker.getTitle());
				intent.putExtra("YELPID", pindetail[1]);
				startActivity(intent);
			}
		}

	}

	/**
	 * Like service on Hook.
	 */
	public void callLikeWebService() {
		// Toggles the like: current status "1" sends "0", and anything else sends "1". Request id
		// 0.
		if (hookitem.getLikestatus().equals("1")) {
			xmlString = new XMLWrite(this).getDataForLikeViewHook(
					hookitem.getHook_id(), "hook", "0");
		} else {
			xmlString = new XMLWrite(this).getDataForLikeViewHook(
					hookitem.getHook_id(), "hook", "1");
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "like-entry-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", SessionGuid));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	/**
	 * Adding comment to the hook.
	 */
	public void callCommentWebService() {
		// Request id 2. It sends the comment box text without a progress dialog, and
		// doParseComment reloads the hook afterwards.
		xmlString = new XMLWrite(this).getDataForReport(hookid, repoText
				.getText().toString());

		DatabaseItem dbItem = new DatabaseItem(this);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "comment-add-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 2);
		task.setCompleteListner(this);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	// getCurrentFocus must return a view here, because its window token is read without a check.
	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	// A session that is neither open nor closed is opened with publish permission; in every other
	// state the active session is opened again with the same callback.
	public void onClickfb() {
		session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {

			session.openForPublish(new Session.OpenRequest(this)
					.setPermissions(Arrays.asList("publish_actions"))
					.setCallback(statusCallback));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}

	}

	// Every Facebook session state change goes to updateView; the state and the exception are not
	// examined here.
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			updateView(exception);

		}
	}

	// Guarantees an active session so onStart and onStop can add and remove the callback.
	private void fetchFbSession() {
		session = Session.getActiveSession();
		if (session == null) {

			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);

		}
	}

	// An open session without publish_actions first asks for that permission. Once the permission
	// is granted, the user is fetched and the access token is sent to the server as request id 3.
	private void updateView(Exception exception) {
		session = Session.getActiveSession();
		if (session.isOpened()) {
			if (!session.getPermissions().contains("publish_actions")) {
				Session.NewPermissionsRequest r = new Session.NewPermissionsRequest(
						this, Arrays.asList("publish_actions"));
				session.requestNewPublishPermissions(r);
			} else {
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (CheckNetwork.isNetworkAvailable(ViewHookActivity.this)) {
									callAddFacebookWebService(session
											.getAccessToken());
								}
							}
						});
			}
		}
	}

	private void callAddFacebookWebService(String data) {
		xmlString = new XMLWrite(this).getDataAddFacebookContact(data);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 3);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	// Routes each ServiceAsyncTask result by the id given at creation. For id 3 a non-empty
	// message stores "1" as the Facebook token flag and closes the screen. For id 4 an OK message
	// marks the pin "false", sets RESULT_OK and finishes.
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		if (id == 0) {
			doParseLike(responce, jItem);
			Log.e("View Hook", "" + responce);
		} else if (id == 1) {

			doParseViewHook(responce, jItem);

		} else if (id == 2) {
			doParseComment(responce, jItem);
		} else if (id == 3) {
			if (!jItem.getMessage().equalsIgnoreCase("")) {
				dbItem.setFacebookAccessToken("1");
				finish();
			}

		} else if (id == 4) {
			if (jItem.getMessage().equalsIgnoreCase("OK")) {
				DashBoardActivity.isUpdateHooks = true;
				GlobalData updatepins = ((GlobalData) getApplicationContext());
				updatepins.setPinItems(hookitem.getGuid(), new PinItem(hookitem
						.getGuid(), hookitem.getLatitude(), hookitem
						.getLongitude(), hookitem.getTitle(), "false"));
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	// Unlike viewHookData, it takes the single hook and its comments directly from the parser. The
	// page is redrawn first, and then the raw response is stored or updated so getHookResp can
	// show it offline. A missing payload shows the closing error dialog.
	private void doParseViewHook(String responce, JRespMessageItem jItem) {
		HashMap<String, String> jResp = ((JRespMessageItem) jItem)
				.getRespList();
		if (jResp.get("payload") != null) {

			ViewHookParsing json = new ViewHookParsing();
			json.parseString(jResp.get("payload"));
			hookitem = json.getHookItem();
			imageArray = hookitem.getPicItem();// pic
			commArray = json.getCmmList();// comment item
			TempleteParsing sa = new TempleteParsing();
			sa.parseString(jResp.get("payload"));
			templete = sa.getTemplete();

			edit_btn.setEnabled(true);
			commcount = null; // the list's comment count gives way to the server's comments
			setValue();

			/**
			 * Save the hook response in the offline database.
			 */
			OfflineDatabaseHandler offline = new OfflineDatabaseHandler(this);
			if (offline.isHookAvailable(hookid)) {
				offline.updateHookDetail(hookid, responce);
			} else {
				offline.addHookDetail(hookid, responce);
			}
		} else {

			showDialog("Unable to retrieve hook.");

		}
	}

	// Parse Like List
	private void doParseLike(String responce, JRespMessageItem jItem) {
		// The server message is shown, then the hook is reloaded so the like icon and count
		// reflect the new state.
		Toast.makeText(this, "" + jItem.getResp_message(), Toast.LENGTH_SHORT)
				.show();

		if (CheckNetwork.isNetworkAvailable(this, null)) {
			callViewHookWebService();
		}

	}

	// Parse Comment response
	private void doParseComment(String responce, JRespMessageItem jItem) {
		// The comment box is cleared and flag is set, so the reload that follows runs without a
		// progress dialog.
		repoText.setText("");

		flag = true;
		if (CheckNetwork.isNetworkAvailable(this, null)) {
			callViewHookWebService();
		}
	}

	// Detector callbacks for the map overlay. onDown returns true so the detector sees the rest of
	// the gesture, and both a confirmed tap and a fling open ViewHookMapActivity with the current
	// pins, pin types and hook id.
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		String currentGestureDetected;

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			currentGestureDetected = ev.toString();

			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
			currentGestureDetected = ev.toString();

		}

		@Override
		public void onLongPress(MotionEvent ev) {
			currentGestureDetected = ev.toString();

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			currentGestureDetected = e1.toString() + "  " + e2.toString();
			return true;
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			currentGestureDetected = ev.toString();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			currentGestureDetected = e1.toString() + "  " + e2.toString();

			Intent intent = new Intent(ViewHookActivity.this,
					ViewHookMapActivity.class);
			intent.putExtra("pins", pins);
			intent.putExtra("pintype", pinTypes);
			intent.putExtra("hookid", hookid);
			startActivity(intent);
			return true;

		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			Intent intent = new Intent(ViewHookActivity.this,
					ViewHookMapActivity.class);
			intent.putExtra("pins", pins);
			intent.putExtra("pintype", pinTypes);
			intent.putExtra("hookid", hookid);
			startActivity(intent);
			return true;
		}

	}

	// Same pattern as GestureListener, but a confirmed tap opens PictureViewer with imageArray,
	// and a fling opens nothing.
	public class GestureListener2 extends GestureDetector.SimpleOnGestureListener {
		String currentGestureDetected;

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			currentGestureDetected = ev.toString();

			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
			currentGestureDetected = ev.toString();

		}

		@Override
		public void onLongPress(MotionEvent ev) {
			currentGestureDetected = ev.toString();

		}

		@Override
		public boolean onDown(MotionEvent ev) {
			currentGestureDetected = ev.toString();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			currentGestureDetected = e1.toString() + "  " + e2.toString();
			return true;

		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			Intent intent = new Intent(ViewHookActivity.this, PictureViewer.class);
			intent.putExtra("IMGLIST", imageArray);
			startActivity(intent);
			return true;
		}

	}

	// Receives the NETWORKCHANGE broadcast registered in onStart. A true NETWORKSTATE hides the
	// error bar and reloads both the hook and its pins; false only shows the bar.
	private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("NETWORKSTATE", false)) {
				net_error.setVisibility(View.GONE);
				callViewHookWebService();
				new ViewPinAsyncTask().execute();
			} else {
				net_error.setVisibility(View.VISIBLE);

			}

		}
	};

	/**
	 * XML Web Service Call for Pins.
	 */
	class ViewPinAsyncTask extends AsyncTask<String, Void, String> {
		MyProgressDialog mypd = new MyProgressDialog(ViewHookActivity.this);

		/**
		 * Fetches and parses the pins off the main thread. Any exception is caught silently, so
		 * the lists keep whatever values they held when it was thrown.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				pinXmlData = callHookPinWebService();
				MapXmlParser xmlMap = new MapXmlParser();
				xmlMap.parseString((pinXmlData));
				pins = xmlMap.getPins();
				pinTypes = xmlMap.getPinTypes();

			} catch (Exception e) {
			}

			return "";
		}

		/**
		 * Back on the main thread, the map is cleared and redrawn from the new pins, but only when
		 * Google Play services is available.
		 */
		@Override
		protected void onPostExecute(String responce) {
			super.onPostExecute(responce);

			if (isUpadtedMapVersion()) {
				viewHookMap.clear();
				addMarker();
			}
		}
	}

}
