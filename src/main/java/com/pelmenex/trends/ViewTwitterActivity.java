/*
 * Shows the details of one Twitter trend fetched from the web service, and also runs a Facebook
 * publish flow. onCreate reads TWEETID, binds the views and sends a "view-twitter-json" request
 * through ServiceAsyncTask with request id 0. onCompleteListner sends id 0 to onPostExecute, which
 * parses the payload into trendItem and commArray; setvalue then fills the title, photos, map and
 * comments, appends a report header and footer, and reveals the scroll view. The Facebook session
 * callback is added in onStart and removed in onStop. Once publish_actions is granted, the access
 * token is posted with request id 1, and a non-empty reply closes the activity.
 */
package com.pelmenex.trends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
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
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.util.DynamicView;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.CommentItem;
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

public class ViewTwitterActivity extends FragmentActivity implements
		OnCompleteListner, View.OnClickListener {

	private TextView viewPagerIndex;
	private ViewPager mViewPager;
	/**
	 * Starts as an empty item and is replaced by the parsed item in onPostExecute; map taps check
	 * its latitude so they do nothing before data arrives.
	 */
	private TwitterItem trendItem;
	private ArrayList<PictureItem> imge_list = new ArrayList<PictureItem>();
	/**
	 * Replaced by the parsed item's comment list; stays empty if the response has no payload, so
	 * no comment rows are added.
	 */
	private ArrayList<CommentItem> commArray = new ArrayList<CommentItem>();
	private TextView text_date;
	private TextView text_location;
	private TextView text_title;
	private ViewGroup linerGrp;
	private String trend_id;
	private Intent intent;
	private TextView commText;
	private TextView commDate;
	private TableLayout dynamicTable;
	private Button btn_Share;
	private GoogleMap viewHookMap;
	private ScrollView mainScrollView;
	private ImageView transparentlayer;
	/**
	 * Read once in onCreate and sent as the guid parameter of the trend request.
	 */
	private String SessionGuid;
	/**
	 * Shared by both requests; each call overwrites it before building its parameter list.
	 */
	private String xmlString;
	private DatabaseItem dbItem;
	private ImageLoader imageLoader;
	private DynamicView view;
	private LayoutInflater layoutInflater;
	private TextView headerLeft;
	private TextView headerRight;
	private Session session;
	/**
	 * A single instance, so onStop removes exactly the callback that onStart added.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private View footerView;

	// ==============================================================
	// onCreate()

	protected void onCreate(Bundle savedInstanceState) {

		// Installed before anything else, so errors raised later in onCreate are already handled;
		// Thread's default handler covers every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_twitter);

		trendItem = new TwitterItem();
		// get user session id
		dbItem = new DatabaseItem(this);
		SessionGuid = dbItem.getSessionGuid();

		// Must run before the next line and before configureTouchEvent, because both use views
		// that initUI assigns.
		initUI();
		btn_Share.setOnClickListener(this);

		intent = getIntent();
		// Without the extra, trend_id stays null and that null is passed to the request builder
		// and to the report screen.
		if (intent.getStringExtra("TWEETID") != null) {
			trend_id = intent.getStringExtra("TWEETID");
		}

		configureTouchEvent();

		// check net connection
		if (CheckNetwork.isNetworkAvailable(this)) {
			// With no network, a toast is shown and finish() is called, but onCreate still
			// continues and registers the map listener below.
			CallTwitterHookWebService();
		} else {
			Toast.makeText(this, "No Network Available", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		if (isUpadtedMapVersion()) {
			viewHookMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng arg0) {

					// The latitude is null until the payload has been parsed; once set, the
					// trend's coordinates, title, type and id are passed to ViewMapTrend.
					if (trendItem.getLatitude() != null) {
						Intent intent = new Intent(ViewTwitterActivity.this,
								ViewMapTrend.class);

						intent.putExtra("LAT", trendItem.getLatitude());
						intent.putExtra("LON", trendItem.getLongitude());
						intent.putExtra("TITLE", trendItem.getTitle());
						intent.putExtra("TYPE", trendItem.getType());
						intent.putExtra("TRENDID", trendItem.getTrendid());

						startActivity(intent);
					}
				}
			});
		}
	}

	// ==============================================================
	// configureTouchEvent method called in onCreate(),

	private void configureTouchEvent() {
		// The transparent image covers the map area. ACTION_MOVE asks the scroll view not to
		// intercept, so drags reach the view underneath, while down and up restore interception.
		// Down and move return false so the event keeps going; up and all other actions are
		// consumed.
		transparentlayer.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					return false;
				case MotionEvent.ACTION_MOVE:
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					return false;
				case MotionEvent.ACTION_UP:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					return true;
				default:
					return true;
				}
			}
		});
	}

	// ==============================================================
	// initUI() method called in onCreate()

	private void initUI() {

		viewPagerIndex = (TextView) findViewById(R.id.text_viewpager_index);
		text_title = (TextView) findViewById(R.id.twitter_text_title);

		imageLoader = new ImageLoader(this, false);
		text_date = (TextView) findViewById(R.id.twitter_text_viewdate);
		view = new DynamicView(this);
		btn_Share = (Button) findViewById(R.id.trends_btn_share);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		text_location = (TextView) findViewById(R.id.twitter_text_location);
		mViewPager = (ViewPager) findViewById(R.id.twitter_viewPager);
		transparentlayer = (ImageView) findViewById(R.id.transparent_image_viewpager);
		mainScrollView = (ScrollView) findViewById(R.id.twitter_scroll_stickyview);
		dynamicTable = (TableLayout) findViewById(R.id.twitter_tablelayoutdynamic);
		// The map comes from the twitter_map fragment and is configured only when Play services is
		// available; later map calls are guarded the same way.
		viewHookMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.twitter_map)).getMap();

		if (isUpadtedMapVersion()) {
			viewHookMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			viewHookMap.clear();
		}
	}

	// ==============================================================
	// isUpadtedMapVersion() method called in initUI()////////

	private boolean isUpadtedMapVersion() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	// Called when data is loaded
	public void setvalue() {
		// The order matters: comments, the "Report " header and the footer are each appended to
		// dynamicTable, so the table shows them in call order. The scroll view is made visible
		// only after everything has been filled.
		setDetailValue();
		setPhotoValue();
		setMapValue();
		setCommentValue();
		addStickyHeader("Report ", "");
		getFotter();
		mainScrollView.setVisibility(View.VISIBLE);
	}

	// ==========================================================================
	// setMapValue() method called in setvalue()

	private void setMapValue() {
		// HooksActivity.worldwide is a static flag read at fill time. When it is false, the label
		// is the city plus a suffix, e.g. city "Paris" gives "Paris citywide trend".
		if (HooksActivity.worldwide) {
			text_location.setText("Worldwide trend");
		}else{
			text_location.setText(trendItem.getCity()+" citywide trend");
		}
		
		if (isUpadtedMapVersion()) {
			animateToMap();
		}
	}

	// ==========================================================================
	// animateToMap() method called in setMapValue()

	private void animateToMap() {

		// Both coordinates are required. clear() drops earlier markers so a single pin remains,
		// and it always uses the twitter drawable, whatever the item's type.
		if (trendItem.getLatitude() != null && trendItem.getLongitude() != null) {

			viewHookMap.clear();

			LatLng KIEL = new LatLng(
					Double.parseDouble(trendItem.getLatitude()),
					Double.parseDouble(trendItem.getLongitude()));
			MarkerOptions markeroption = new MarkerOptions();
			markeroption.position(KIEL);
			markeroption.title(trendItem.getTitle());
			markeroption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.pin_twitter));

			viewHookMap.addMarker(markeroption);

			CameraPosition cp = new CameraPosition.Builder()
					.target(new LatLng(Double.parseDouble(trendItem
							.getLatitude()), Double.parseDouble(trendItem
							.getLongitude()))).zoom(12).build();
			viewHookMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
		}
	}

	// ==========================================================================
	// setPhotoValue() method called in setvalue()

	private void setPhotoValue() {
		// An empty picture list hides the pager. The "n/size" index footer appears only for two or
		// more pictures, starting at "1/3" for three.
		imge_list = trendItem.getPic_list();
		if (imge_list.size() > 0) {
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new ImagePagerAdapter(this, imge_list,
					new ImageLoader(this, false), null, ""));

			// if list size greater than 1
			if (imge_list.size() > 1) {
				linerGrp = (ViewGroup) this.findViewById(R.id.footerGrp);
				linerGrp.setVisibility(View.VISIBLE);
				viewPagerIndex.setText("1/" + imge_list.size());
			}
			// setTab for getting viewpager current item
			setTab(imge_list.size());
		} else {
			mViewPager.setVisibility(View.GONE);
		}
	}

	// ==========================================================================
	// setTab method called in setPhotoValue()

	private void setTab(final int size) {
		// The pager's position is zero-based, so one is added: swiping to the second of three
		// pictures gives position 1 and the text "2/3".
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				viewPagerIndex.setText((position + 1) + "/" + size);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// While a page is sliding, the vertical scroll view is told not to intercept, so
				// horizontal swipes stay with the pager.
				mainScrollView.requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// ==========================================================================
	// setDetailValue() method called in setvalue()

	private void setDetailValue() {
		text_title.setText(trendItem.getTitle());
		// The item's getTimeinMiles value is shown as the date text unchanged.
		text_date.setText(trendItem.getTimeinMiles());
	}

	// ==========================================================================
	// CallTwitterHookWebService method in onCreate()

	private void CallTwitterHookWebService() {
		// The request XML is built from trend_id by XMLWrite.getYahooDetails and sent with the
		// "view-twitter-json" command.
		xmlString = new XMLWrite(this).getYahooDetails(trend_id);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "view-twitter-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", SessionGuid));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		// Request id 0 ties the response to the onPostExecute branch of onCompleteListner; a
		// progress dialog is shown while it runs.
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	// ==========================================================================
	// setCommentValue() method called in setvalue()

	private void setCommentValue() {
		// One spacer is added, then one inflated row per comment; nothing is added for an empty
		// list.
		if (commArray.size() > 0) {
			dynamicTable.addView(view.addViewSpacer(this));
			for (int i = 0; i < commArray.size(); i++) {
				RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
						R.layout.comment_layuot, null);
				commText = (TextView) row
						.findViewById(R.id.viewdetail_txt_msgdata);
				commDate = (TextView) row
						.findViewById(R.id.viewdetail_txt_msgdate);

				// The author prefix is styled within the full text, e.g. author "Sam" and text
				// "hi" give "Sam said: hi", with its first 10 characters coloured and bold.
				Spannable text = getSpanText(commArray.get(i)
						.getCommentAuthor() + " said: ",
						commArray.get(i).getCommentAuthor() + " said: "
								+ commArray.get(i).getCommentText());

				commText.setText(text);
				commDate.setText(commArray.get(i).getCommentDate());
				ImageView commProfilepic = (ImageView) row
						.findViewById(R.id.viewdetail_img_msg);
				// A null or empty owner URL falls back to the bundled avatar; otherwise
				// imageLoader loads the picture into the row.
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

	// ==============================================================
	// getSpanText method called in setCommentValue(),

	public Spannable getSpanText(String spantext, String totalString) {

		// Changing the color of the leading spantext part
		Spannable WordtoSpan = new SpannableString(totalString);
		// Both spans cover 0 to spantext.length(), so totalString must start with spantext; a
		// spantext longer than totalString makes setSpan throw IndexOutOfBoundsException.
		WordtoSpan.setSpan(new ForegroundColorSpan(0xFF621382), 0,
				spantext.length(), 0);
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, spantext.length(),
				0);

		return WordtoSpan;
	}

	// ==========================================================================
	@Override
	public void onClick(View v) {
		// Only the share button is handled; it opens TwitterTrendsShareDialog for the trend's id.
		switch (v.getId()) {

		case R.id.trends_btn_share:
			TwitterTrendsShareDialog sharedialog = new TwitterTrendsShareDialog(
					this, trendItem.getTrendid(), "Email this Hook");
			sharedialog.show();
			break;
		}

	}

	/**
	 * A session that is neither opened nor closed is opened for publishing with publish_actions;
	 * any other session goes through Session.openActiveSession with the login UI allowed. It
	 * relies on onStart having set an active session.
	 */
	public void onClickfb() {
		session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForPublish(new Session.OpenRequest(this).setPermissions(
					Arrays.asList("publish_actions")).setCallback(
					statusCallback));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	private void fetchFbSession() {
		session = Session.getActiveSession();

		// A new Session is created and made active only when none exists, so the
		// getActiveSession() calls in onStart and onStop have a session to use.
		if (session == null) {
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}
	}

	/**
	 * Every session state change is passed to updateView, which reads the active session again
	 * rather than the one passed in.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		public void call(Session session, SessionState state,
				Exception exception) {
			updateView(exception);
		}
	}

	private void updateView(Exception exception) {
		session = Session.getActiveSession();
		// The first opened state without publish_actions triggers a permission request; the
		// callback after it is granted takes the else branch. The /me result is not read; its
		// completion only triggers the token upload when the network is up.
		if (session.isOpened()) {
			if (!session.getPermissions().contains("publish_actions")) {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, Arrays.asList("publish_actions")));
			} else {
				// make request to the /me API
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {

							public void onCompleted(GraphUser user,
									Response response) {
								if (CheckNetwork.isNetworkAvailable(ViewTwitterActivity.this)) {
									callAddFacebookWebService(session
											.getAccessToken());
								}
							}
						});
			}
		}
	}

	private void callAddFacebookWebService(String accesstoken) {
		xmlString = new XMLWrite(this)
				.getDataAddFacebookContact(accesstoken);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Sent with the "profile_json" command and a guid read fresh from the database; request id
		// 1 sends the reply to the Facebook branch of onCompleteListner.
		nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 1);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	@Override
	protected void onStart() {
		// fetchFbSession runs first so the next line finds an active session to attach the
		// callback to.
		fetchFbSession();
		Session.getActiveSession().addCallback(statusCallback);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Removes the callback added in onStart, so session changes are not handled while the
		// activity is stopped.
		Session.getActiveSession().removeCallback(statusCallback);
		super.onStop();
	}

	// ==========================================================================
	private void addStickyHeader(String leftText, String rightText) {
		// Called with "Report " and an empty right text; a null left text adds nothing. Otherwise
		// a spacer and then the white 15-size header row are appended.
		if (leftText != null) {
			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
					R.layout.layout_stickyheader, null);
			headerLeft = (TextView) row
					.findViewById(R.id.viewdetail_text_headerleft);
			headerRight = (TextView) row
					.findViewById(R.id.viewdetail_text_headerright);
			headerLeft.setText(leftText);
			headerLeft.setTextColor(Color.WHITE);
			headerLeft.setTextSize(15f);
			headerRight.setText(rightText);
			headerRight.setTextColor(Color.WHITE);
			headerRight.setTextSize(15f);

			dynamicTable.addView(view.addViewSpacer(this));
			dynamicTable.addView(row);
		}
	}

	/**
	 * Appends a spacer and the footer, hides the share, publish and notify title/text pairs, and
	 * leaves only the report button. The button passes trend_id from the launching Intent to
	 * ReportActivity and finishes this activity.
	 */
	public void getFotter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.viewhook_more_footer_layout,
				null, false);
		dynamicTable.addView(view.addViewSpacer(this));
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
		Button report = (Button) footerView.findViewById(R.id.viewhook_btn_report);
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ViewTwitterActivity.this,
						ReportActivity.class);
				intent.putExtra("TRENDID", trend_id);
				startActivity(intent);
				finish();
			}
		});
		report.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// Id 0 is the trend detail response. For id 1, a non-null, non-empty message stores "1" as
		// the Facebook access token flag and closes the activity.
		if (id == 0) {
			onPostExecute(responce, jItem);
		} else if (id == 1) {
			if (jItem.getMessage() != null && !jItem.getMessage().equals("")) {
				dbItem.setFacebookAccessToken("1");
				finish();
			}
		}

	}

	protected void onPostExecute(String Payload, JRespMessageItem jItem) {
		// The JSON-derived text sits under the "payload" key of the response map. If it is
		// missing, trendItem keeps its earlier value, but setvalue still runs and shows the
		// layout.
		String Message = jItem.getRespList().get("payload");
		if (Message != null) {
			TwitterTrendsXMLParsing obj1 = new TwitterTrendsXMLParsing();
			obj1.parseString(Message);
			trendItem = obj1.getItemsList();
			commArray = trendItem.getComm_list();
		}
		setvalue();
	}
}
