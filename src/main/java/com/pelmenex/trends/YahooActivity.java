/*
 * Shows the detail screen for one trend. onCreate reads the "YAHOOID" extra and posts a
 * "view-yahoo-json" request through ServiceAsyncTask. When that task reports back with type 0,
 * onPostExecute parses the "payload" entry into trendItem, and setvalue fills the title,
 * description, photo pager, map marker, a "Report" header and a footer. The share button opens
 * YahooShareTrendsDialog, which can call back into onClickfb; the Facebook session flow then ends
 * in a "profile_json" request that reports back with type 1. trendItem is read by the map click,
 * share and fill methods and stays null until the first response arrives.
 */
package com.pelmenex.trends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.DynamicView;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.ImagePagerAdapter;
import com.pelmenex.viewhook.PictureItem;
import com.pelmenex.viewhook.ReportActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for the share button and for every ServiceAsyncTask it starts. Tasks
 * are told apart by the int passed at construction: 0 for the trend detail request, 1 for the
 * Facebook profile request.
 */
public class YahooActivity extends FragmentActivity implements
		View.OnClickListener, OnCompleteListner {

	private TextView  text_title, text_time,
			viewPagerIndex, headerLeft,
			headerRight,text_location;
	private Intent intent;
	private DatabaseItem dbItem;
	private ViewGroup linerGrp;
	private GoogleMap viewHookMap;
	private String xmlString;
	private ViewPager mViewPager;
	private Session session;
	private ImageView transparentlayer;
	private WebView text_description;
	private ScrollView mainScrollView;
	private String SessionGuid;
	private LayoutInflater layoutInflater;
	/**
	 * Starts empty and is replaced by the trend's own list in setPhotoValue.
	 */
	private ArrayList<PictureItem> imge_list = new ArrayList<PictureItem>();
	private TableLayout dynamicTable;
	private DynamicView view;
	private View footerView;
	private String trend_id;
	private YahooItem trendItem;
	private Button trends_btn_share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before any other setup so that failures during the rest of onCreate also reach
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this)); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewyahoo);
		dbItem = new DatabaseItem(this);
		SessionGuid = dbItem.getSessionGuid();
		intent = getIntent();
		initUI();
		initListener();
		// trend_id stays null if the extra is absent. It must be set before
		// CallYahooHookWebService, which builds the request XML from it.
		if (intent.getStringExtra("YAHOOID") != null)
			trend_id = intent.getStringExtra("YAHOOID");
		configureTouchEvent();
		if (CheckNetwork.isNetworkAvailable(YahooActivity.this)) {
			CallYahooHookWebService();
		} else {
			Toast.makeText(YahooActivity.this,"No Network Available", Toast.LENGTH_SHORT).show();
			// finish does not return from onCreate, so the map listener below is still attached.
			finish();
		}
		// The map listener is attached only when Play services report SUCCESS, the same check
		// initUI makes before it configures the map.
		if (isUpadtedMapVersion()) {
			viewHookMap.setOnMapClickListener(mapClickListner);
		}

	}
	private void initListener() {
		trends_btn_share.setOnClickListener(this);
	}
	private GoogleMap.OnMapClickListener mapClickListner = new GoogleMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng arg0) {
			// trendItem is assigned only in onPostExecute. With a latitude present, ViewMapTrend
			// opens and receives the coordinates as the strings the item holds, together with
			// title, type and trend id.
			if (trendItem.getLatitude() != null) {
				Intent intent = new Intent(YahooActivity.this,
						ViewMapTrend.class);
				intent.putExtra("LAT", trendItem.getLatitude());
				intent.putExtra("LON", trendItem.getLongitude());
				intent.putExtra("TITLE", trendItem.getTitle());
				intent.putExtra("TYPE", trendItem.getType());
				intent.putExtra("TRENDID", trendItem.getTrendid());
				startActivity(intent);
			}
		}
	};

	// lets the map above the viewpager take drag gestures instead of the scroll view
	private void configureTouchEvent() {
		transparentlayer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On DOWN and UP the scroll view may intercept again; only during MOVE is it told
				// not to. DOWN and MOVE return false so the event still reaches the views under
				// the overlay, while UP and any other action are consumed.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					return false;
				case MotionEvent.ACTION_UP:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					return true;
				case MotionEvent.ACTION_MOVE:
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					return false;

				}
				return true;
			}
		});
	}

	private void initUI() {
		trends_btn_share=(Button)findViewById(R.id.trends_btn_share);
		viewPagerIndex = (TextView) findViewById(R.id.text_viewpager_index);
		text_title = (TextView) findViewById(R.id.yahhodet_text_title);
		text_description = (WebView) findViewById(R.id.yahhodet_txt_description);
		text_location = (TextView) findViewById(R.id.yahhodet_text_location);
		text_time = (TextView) findViewById(R.id.yahhodet_text_viewdate);
		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager = (ViewPager) findViewById(R.id.yahhodet_viewPager);
		transparentlayer = (ImageView) findViewById(R.id.transparent_image_viewpager);
		mainScrollView = (ScrollView) findViewById(R.id.yahhodet_scroll_stickyview);
		dynamicTable = (TableLayout) findViewById(R.id.yahoo_tablelayoutdynamic);
		view = new DynamicView(YahooActivity.this);
		// The map is fetched unconditionally, but info window, zoom controls and clearing are
		// applied only when isUpadtedMapVersion passes.
		viewHookMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.yahhodet_map)).getMap();
		if (isUpadtedMapVersion()) {
			viewHookMap
					.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			viewHookMap.clear();
		}
	}

	private void CallYahooHookWebService() {
		XMLWrite r = new XMLWrite(this);
		// The three pairs cmd, guid and xml go to a task with type 0, which onCompleteListner
		// routes to onPostExecute. The initial capacity of 1 only sizes the list, which grows to
		// hold all three.
		xmlString = r.getYahooDetails(trend_id);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "view-yahoo-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", SessionGuid));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs,
				0);
		task.setCompleteListner(YahooActivity.this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	/**
	 * The detail, photo and map steps fill existing views. The header and footer are then appended
	 * to dynamicTable in that order, and the scroll view is made visible last, once everything is
	 * filled. Each call appends another spacer, header and footer.
	 */
	public void setvalue() {
		setDetailValue();
		setPhotoValue();
		setMapValue();
		addStickyHeader("Report ", "");
		getFotter();
		mainScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Any status other than ConnectionResult.SUCCESS, such as services missing or needing an
	 * update, counts as not available.
	 */
	private boolean isUpadtedMapVersion() {

		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		if (status == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

	private void setMapValue() {
		if (isUpadtedMapVersion()) {
			animateToMap();
		}
	}

	private void animateToMap() {
		// Both coordinates must be non-null strings; Double.parseDouble throws
		// NumberFormatException on text that is not a number. Clearing first leaves a single
		// marker. The camera then jumps without animation to zoom 12, centred on the same point as
		// the marker.
		if (trendItem.getLatitude() != null
				&& trendItem.getLongitude() != null) {
			viewHookMap.clear();
			LatLng KIEL = new LatLng(Double.parseDouble(trendItem
					.getLatitude()), Double.parseDouble(trendItem
					.getLongitude()));
			MarkerOptions markeroption = new MarkerOptions();
			markeroption.position(KIEL);
			markeroption.title(trendItem.getTitle());
			markeroption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.pin_yahoo));
			viewHookMap.addMarker(markeroption);
			CameraPosition cp = new CameraPosition.Builder()
					.target(new LatLng(Double.parseDouble(trendItem
							.getLatitude()), Double.parseDouble(trendItem
							.getLongitude()))).zoom(12).build(); // Sets the
																	// zoom
			viewHookMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(cp));
		}
	}

	private void setPhotoValue() {
		imge_list = trendItem.getPic_list();
		// With no pictures the pager is hidden. With one picture the pager shows without the index
		// footer. With more, footerGrp shows and the index starts at "1/n", for example "1/3" for
		// three pictures.
		if (imge_list.size() > 0) {
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new ImagePagerAdapter(YahooActivity.this,
					imge_list, new ImageLoader(YahooActivity.this, false),
					null, ""));
			if (imge_list.size() > 1) {
				linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
				linerGrp.setVisibility(View.VISIBLE);
				viewPagerIndex.setText("1/" + imge_list.size());
			}
			setTab(imge_list.size());
		} else {
			mViewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * size is captured once here. onPageSelected turns the zero-based page into one-based text, so
	 * page index 2 of 4 reads "3/4". While pages scroll, the scroll view is kept from stealing the
	 * horizontal swipe.
	 */
	private void setTab(final int size) {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				mainScrollView.requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageSelected(int arg0) {
				viewPagerIndex.setText((arg0 + 1) + "/" + size);
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setDetailValue() {
		text_title.setText(trendItem.getTitle());
		// The description is rendered as HTML text in UTF-8 with no base URL.
		text_description.loadDataWithBaseURL(null, trendItem.getDescription(), "text/html", "UTF-8", null);
		text_location.setText(trendItem.getCity()+" citywide trend");
		text_time.setText(trendItem.getTimeinMiles());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.trends_btn_share:
			// The dialog gets the trend id and the label for its email button. Its Facebook path
			// casts its context back to this activity.
			YahooShareTrendsDialog shareDailog = new YahooShareTrendsDialog(this,trendItem.getTrendid(),"Email this Hook");
			shareDailog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * Called from YahooShareTrendsDialog. A session that is neither opened nor closed, such as the
	 * one fetchFbSession creates, is opened for publishing with "publish_actions". Otherwise a new
	 * active session is opened with login UI allowed. Either way, statusCallback leads on to
	 * updateView.
	 */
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

	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Makes sure an active Session exists before onStart registers statusCallback on it; a new one
	 * is created and set active only when there is none. Access tokens are included in the SDK's
	 * logging.
	 */
	private void fetchFbSession() {
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		session = Session.getActiveSession();
		if (session == null) {
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}

	}

	/**
	 * Every state change, whatever its state or exception, is forwarded to updateView.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			updateView(exception);
		}
	}

	/**
	 * Acts only once the active session is open. Without "publish_actions" it asks for that
	 * permission, which later triggers this callback again. With the permission it fetches the /me
	 * user and then, if the network is up, sends the session's access token to the server.
	 */
	private void updateView(Exception exception) {
		session = Session.getActiveSession();
		if (session.isOpened()) {
			if (!session.getPermissions().contains("publish_actions")) {
				// Request publish permission
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						YahooActivity.this, Arrays.asList("publish_actions"));
				// Set the new permissions on the session
				session.requestNewPublishPermissions(newPermissionsRequest);
			} else {
				// make request to the /me API
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {
							// callback after Graph API response with user
							// object
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (CheckNetwork
										.isNetworkAvailable(YahooActivity.this)) {
									callAddFacebookWebService(session
											.getAccessToken());
								}
							}
						});
			}
		}
	}

	// for facebook service
	private void callAddFacebookWebService(String accessToken) {

		// 1.Creating Request
		XMLWrite r = new XMLWrite(this);
		// The task gets type 1, so its reply goes to the second branch of onCompleteListner.
		xmlString = r.getDataAddFacebookContact(accessToken);

		// 2.Forming request object with querry parameter
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs,
				1);
		task.setCompleteListner(YahooActivity.this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	@Override
	protected void onStart() {
		fetchFbSession();
		// fetchFbSession must run first so that getActiveSession returns a session here. onStop
		// removes this same callback object.
		Session.getActiveSession().addCallback(statusCallback);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Session.getActiveSession().removeCallback(statusCallback);
		super.onStop();
	}

	// add sticky header
	private void addStickyHeader(String headerText, String header_desciption) {
		// Inflates one header row with white, size-15 text on both sides, then appends a spacer
		// followed by the row to dynamicTable. A null headerText adds nothing.
		if (headerText != null) {
			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.layout_stickyheader, null);

			headerLeft = (TextView) row
					.findViewById(R.id.viewdetail_text_headerleft);
			headerRight = (TextView) row
					.findViewById(R.id.viewdetail_text_headerright);
			headerLeft.setText((String) headerText);
			headerLeft.setTextColor(Color.WHITE);
			headerLeft.setTextSize(15);
			headerRight.setText((String) header_desciption);
			headerRight.setTextColor(Color.WHITE);
			headerRight.setTextSize(15);
			dynamicTable.addView(view.addViewSpacer(YahooActivity.this));
			dynamicTable.addView(row);
		}
	}

	// for fotter
	public void getFotter() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.viewhook_more_footer_layout,
				null, false);
		dynamicTable.addView(view.addViewSpacer(YahooActivity.this));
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
		// All six share, publish and notify labels are hidden, so the footer shows only the report
		// button.
		sharetitle.setVisibility(View.GONE);
		sharetext.setVisibility(View.GONE);
		publishtitle.setVisibility(View.GONE);
		publishtext.setVisibility(View.GONE);
		notifytitle.setVisibility(View.GONE);
		nitifytext.setVisibility(View.GONE);
		Button report = (Button) footerView
				.findViewById(R.id.viewhook_btn_report);
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ReportActivity receives trend_id, and this screen closes behind it.
				Intent intent = new Intent(YahooActivity.this,
						ReportActivity.class);
				intent.putExtra("TRENDID", trend_id);
				startActivity(intent);
				finish();
			}
		});
		report.setVisibility(View.VISIBLE);

	}

	@Override
	public void onCompleteListner(String data, JRespMessageItem jsonItem, int type) {
		// Type 0 is the detail request. For type 1, the Facebook request, a non-empty message
		// stores "1" as the Facebook token flag and closes the screen; a null or empty message
		// leaves the screen open.
		if (type == 0)
			onPostExecute(data, jsonItem);
		else if (type == 1) {
			if (jsonItem.getMessage() != null
					&& !jsonItem.getMessage().equals("")) {
				dbItem.setFacebookAccessToken("1");
				finish();
			}
		}
	}

	protected void onPostExecute(String data, JRespMessageItem obj) {
		// Only a non-null "payload" is parsed. Otherwise trendItem keeps its previous value and
		// setvalue is not run. YahooTrendsXMLParsing yields a single YahooItem through
		// getItemsList.
		String payLoadResp = obj.getRespList().get("payload");
		if (payLoadResp != null) {
			YahooTrendsXMLParsing videoListParsing = new YahooTrendsXMLParsing();
			
			videoListParsing.parseString(payLoadResp);			
			 trendItem = videoListParsing.getItemsList();			
			setvalue();
		}
	}
}
