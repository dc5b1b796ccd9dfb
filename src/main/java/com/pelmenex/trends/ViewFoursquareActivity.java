/*
 * Shows the details of one Foursquare trend named by the FOURID extra. onCreate sends a
 * view-four-json request with id 0; its reply reaches onCompleteListner, is parsed by
 * FoursquareTrendXmlParser into trendItem and commArray, and setvalue then fills the fields, photo
 * pager, map marker and an appended table of comments, a Report header and a footer. A Facebook
 * session is tracked between onStart and onStop; once it is open with publish permission, the
 * access token goes out in a profile_json request with id 1, and a non-empty reply closes the
 * activity.
 */
package com.pelmenex.trends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class ViewFoursquareActivity extends FragmentActivity implements
OnCompleteListner, View.OnClickListener {

	private DynamicView view;
	private FoursquareItem trendItem;
	private ViewGroup linerGrp;
	private GoogleMap viewHookMap;
	private LayoutInflater layoutInflater;

	private ImageView transparentlayer;
	private Session session;
	private Button trends_btn_share;

	private TextView viewPagerIndex, headerLeft, headerRight, commDate,
	commText, text_Date, text_checkins, text_tips, text_location,
	text_title, text_Tips_row;

	private TableLayout dynamicTable;
	private View footerView;
	private DatabaseItem dbItem;
	private ViewPager mViewPager;
	private ScrollView mainScrollView;
	private ArrayList<PictureItem> imge_list = new ArrayList<PictureItem>();
	private ArrayList<CommentItem> commArray = new ArrayList<CommentItem>();
	private ImageLoader imageLoader;
	/**
	 * trend_id stays null when the FOURID extra is absent; SessionGuid is read once in onCreate
	 * and sent with the details request.
	 */
	private String trend_id, xmlString, SessionGuid;
	private Intent intent;
	/**
	 * Registered on the active session in onStart and removed in onStop, so status changes reach
	 * updateView only while the activity is started.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Installed before anything else so failures during setup also reach the handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foursquare_details);

		dbItem = new DatabaseItem(this);
		SessionGuid = dbItem.getSessionGuid();
		intent = getIntent();
		initUI();
		initListener();

		if (intent.getStringExtra("FOURID") != null) {
			trend_id = intent.getStringExtra("FOURID");
		}

		// Must follow initUI, which looks up the overlay and scroll view that the touch listener
		// uses.
		configureTouchEvent();

		// Without a network the activity finishes with no request sent; finish does not end this
		// method, so the map setup below still runs.
		if (CheckNetwork.isNetworkAvailable(this)) {
			CallYahooHookWebService();
		} else {
			Toast.makeText(this, "No Network Available", Toast.LENGTH_SHORT)
.show();
			finish();
		}

		// Tapping the map opens ViewMapTrend with the trend's coordinates, title, type and id, but
		// only once a latitude is present.
		if (isUpadtedMapVersion()) {
			viewHookMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {

					if (trendItem.getLatitude() != null) {
						Intent intent = new Intent(
								ViewFoursquareActivity.this,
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

	private void initUI() {

		viewPagerIndex = (TextView) findViewById(R.id.text_viewpager_index);
		text_Tips_row = (TextView) findViewById(R.id.foursquare_txt_allcommcount);

		imageLoader = new ImageLoader(this, false);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		text_title = (TextView) findViewById(R.id.foursquare_text_title);
		dynamicTable = (TableLayout) findViewById(R.id.foursquare_tablelayoutdynamic);
		text_checkins = (TextView) findViewById(R.id.foursquare_checkin_count);
		text_tips = (TextView) findViewById(R.id.foursquare_tip_count);
		view = new DynamicView(this);
		text_location = (TextView) findViewById(R.id.foursquare_text_location);
		text_Date = (TextView) findViewById(R.id.foursquare_text_date);
		mViewPager = (ViewPager) findViewById(R.id.foursquare_viewPager);
		transparentlayer = (ImageView) findViewById(R.id.transparent_image_viewpager);
		mainScrollView = (ScrollView) findViewById(R.id.foursquare_scroll_stickyview);

		// The map comes from the layout's map fragment; its settings are applied only when Play
		// services reports success, the same check used before every other map call here.
		viewHookMap = ((SupportMapFragment) this.getSupportFragmentManager()
				.findFragmentById(R.id.foursquare_map)).getMap();
		if (isUpadtedMapVersion()) {
			viewHookMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			viewHookMap.clear();
		}

		trends_btn_share = (Button) findViewById(R.id.trends_btn_share);

	}

	private void CallYahooHookWebService() {

		xmlString = new XMLWrite(this).getYahooDetails(trend_id);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd",
				"view-four-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", SessionGuid));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		// Id 0 marks this as the details request, which onCompleteListner sends to onPostExecute;
		// a progress dialog shows while it runs.
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	/**
	 * True only for ConnectionResult.SUCCESS; any other status returns false and the map features
	 * are skipped.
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
	 * Define onClickListner.
	 */

	private void initListener() {

		trends_btn_share.setOnClickListener(this);

	}

	/**
	 * Order matters: comment rows, then the Report header, then the footer are appended to
	 * dynamicTable in this sequence, and the scroll view is shown only once filled. With no parsed
	 * item nothing is shown.
	 */
	public void setvalue() {

		if (trendItem != null) {

			setDetailValue();
			setPhotoValue();
			setMapValue();
			setCommentValue();
			addStickyHeader("Report ", "");
			getFotter();
			mainScrollView.setVisibility(View.VISIBLE);

		}
	}

	private void setMapValue() {

		if (isUpadtedMapVersion()) {
			animateToMap();
		}

	}

	private void setPhotoValue() {

		// With one picture the pager shows without the index footer; with more, the index starts
		// at 1/N, e.g. 1/4 for four pictures.
		imge_list = trendItem.getPic_list();

		if (imge_list.size() > 0) {
			mViewPager.setVisibility(View.VISIBLE);

			mViewPager.setAdapter(new ImagePagerAdapter(this, imge_list,
					new ImageLoader(this, false), null, ""));

			if (imge_list.size() > 1) {
				linerGrp = (ViewGroup) findViewById(R.id.footerGrp);
				linerGrp.setVisibility(View.VISIBLE);

				viewPagerIndex.setText("1" + "/" + imge_list.size());

			}

			setTab(imge_list.size());

		} else {
			mViewPager.setVisibility(View.GONE);

		}
	}

	/**
	 * The listener captures size, so selecting page index 2 of 3 shows 3/3. While a page scrolls
	 * the scroll view is told not to intercept, so horizontal swipes stay with the pager.
	 */
	private void setTab(final int size) {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int currentPage) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				mainScrollView.requestDisallowInterceptTouchEvent(true);
			}

			public void onPageSelected(int currentPage) {
				viewPagerIndex.setText((currentPage + 1) + "/" + size);

			}
		});

	}

	private void animateToMap() {

		// The marker and camera need both coordinates; clearing first leaves exactly one marker
		// even if the map was filled before. The camera jumps without animation to zoom 12 centred
		// on the marker.
		if (trendItem.getLatitude() != null && trendItem.getLongitude() != null) {

			viewHookMap.clear();

			LatLng KIEL = new LatLng(Double.parseDouble(trendItem.getLatitude()), Double.parseDouble(trendItem.getLongitude()));

			MarkerOptions markeroption = new MarkerOptions();
			markeroption.position(KIEL);

			markeroption.title(trendItem.getTitle());
			markeroption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.pin_foursqure));

			viewHookMap.addMarker(markeroption);

			CameraPosition position = new CameraPosition.Builder()
			.target(new LatLng(Double.parseDouble(trendItem
					.getLatitude()), Double.parseDouble(trendItem
							.getLongitude())))
							.zoom(12f).build();

			viewHookMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));

		}

	}

	/**
	 * The transparent image lies over the map: on down the scroll view may intercept again, on
	 * move it is blocked so dragging pans the map instead of the page, and on up it is released.
	 * Returning false for down and move lets the event go on to other handlers; up and every other
	 * action are consumed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void configureTouchEvent() {

		transparentlayer.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean returnvalue = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					break;

				case MotionEvent.ACTION_MOVE:
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					returnvalue = true;
					break;

				default:
					returnvalue = true;
					break;
				}

				return returnvalue;

			}
		});

	}

	/**
	 * Colours and bolds the first spantext.length() characters of totalString, so totalString must
	 * start with spantext. For author X, the prefix "X said: " has 8 characters, so indexes 0 to 7
	 * are styled and the comment text after them stays plain.
	 */
	public Spannable getSpanText(String spantext, String totalString) {

		Spannable WordtoSpan = new SpannableString(totalString);
		WordtoSpan.setSpan(new ForegroundColorSpan(0xFF621382), 0,
				spantext.length(), 0);
		WordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				spantext.length(), 0);

		return WordtoSpan;
	}

	private void setCommentValue() {
		Spannable text;

		// Rows are appended after one spacer; with no comments the tips count row is hidden
		// instead.
		if (commArray.size() > 0) {
			dynamicTable.addView(view.addViewSpacer(ViewFoursquareActivity.this));

			for (int i = 0; i < commArray.size(); i++) {

				RelativeLayout row = (RelativeLayout) layoutInflater.inflate(
						R.layout.comment_layuot, null);

				commText = (TextView) row
						.findViewById(R.id.viewdetail_txt_msgdata);
				commDate = (TextView) row
						.findViewById(R.id.viewdetail_txt_msgdate);

				text = getSpanText(commArray.get(i).getCommentAuthor()
						+ " said: ", commArray.get(i).getCommentAuthor()
						+ " said: " + commArray.get(i).getCommentText());
				commText.setText(text);
				commDate.setText(commArray.get(i).getCommentTime());

				ImageView commProfilepic = (ImageView) row
						.findViewById(R.id.viewdetail_img_msg);
				// A null or empty author URL falls back to the bundled avatar instead of calling
				// the image loader.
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

		} else {
			text_Tips_row.setVisibility(View.GONE);

		}

	}

	private void setDetailValue() {

		text_title.setText(trendItem.getTitle() + "");
		text_checkins.setText(trendItem.getCheckinCount());
		text_tips.setText(trendItem.getTipCount());
		text_Date.setText(trendItem.getTimeinMiles());
		text_location.setText(trendItem.getCity());

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Opens the email share dialog built from the trend id.
		case R.id.trends_btn_share:

			new FoursquareShareTrendsDialog(ViewFoursquareActivity.this,
					trendItem.getTrendid(), "Email this Hook").show();
			break;

		default:
			break;
		}

	}

	/**
	 * A session that is neither opened nor closed is opened directly for publishing with
	 * publish_actions; otherwise openActiveSession runs with login UI allowed. Either way
	 * statusCallback receives the result.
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

	/**
	 * Makes sure an active session exists so onStart can attach the callback to it.
	 */
	private void fetchFbSession() {

		session = Session.getActiveSession();

		if (session == null) {
			if (session == null)
				session = new Session(this);

			Session.setActiveSession(session);

		}

	}

	/**
	 * Runs on every status change. An open session without publish_actions asks for it; once
	 * granted, the Graph me request runs and its completion sends the access token if a network is
	 * available. A session that is not open does nothing.
	 */
	private void updateView(Exception exception) {
		session = Session.getActiveSession();

		if (session.isOpened()) {

			if (!session.getPermissions().contains("publish_actions")) {

				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, Arrays.asList("publish_actions")));

			} else {

				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user,
							Response response) {

						if (CheckNetwork.isNetworkAvailable(ViewFoursquareActivity.this)) {
							callAddFacebookWebService(session
									.getAccessToken());
						}
					}
				});

			}
		}

	}

	/**
	 * Id 1 routes the reply to the Facebook branch of onCompleteListner.
	 */
	private void callAddFacebookWebService(String accessToken) {

		xmlString = new XMLWrite(this)
		.getDataAddFacebookContact(accessToken);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 1);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			updateView(exception);
		}
	}

	@Override
	protected void onStart() {
		// fetchFbSession must run first so getActiveSession has a session to attach the callback
		// to.
		fetchFbSession();

		Session.getActiveSession().addCallback(statusCallback);

		super.onStart();
	}

	@Override
	protected void onStop() {

		Session.getActiveSession().removeCallback(statusCallback);

		super.onStop();
	}

	@SuppressWarnings("deprecation")
	private void addStickyHeader(String leftText, String rightText) {
		// A null left label adds nothing; otherwise a spacer and the header row are appended to
		// the end of dynamicTable.
		if (leftText == null)
			return;
		RelativeLayout row;
		row = (RelativeLayout) layoutInflater.inflate(
				R.layout.layout_stickyheader, null);
		headerLeft = (TextView) row.findViewById(R.id.viewdetail_text_headerleft);
		headerRight = (TextView) row.findViewById(R.id.viewdetail_text_headerright);
		headerLeft.setText(leftText);
		headerLeft.setTextColor(Color.WHITE);
		headerLeft.setTextSize(15f);
		headerRight.setText(rightText);
		headerRight.setTextColor(Color.WHITE);
		headerRight.setTextSize(15f);
		dynamicTable.addView(view.addViewSpacer(ViewFoursquareActivity.this));
		dynamicTable.addView(row);

	}

	/**
	 * Appends a spacer and the footer, hiding the share, publish and notify sections so only the
	 * Report button shows.
	 */
	public void getFotter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.viewhook_more_footer_layout,
				null, false);
		dynamicTable.addView(view.addViewSpacer(ViewFoursquareActivity.this));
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
		// Opens ReportActivity with the trend id and finishes this screen, so going back does not
		// return to it.
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ViewFoursquareActivity.this,
						ReportActivity.class);
				intent.putExtra("TRENDID", trend_id);
				startActivity(intent);
				finish();
			}
		});

		report.setVisibility(View.VISIBLE);
	}

	/**
	 * Not an AsyncTask callback: onCompleteListner calls it for request 0. Without a payload
	 * trendItem keeps its previous value, so setvalue shows nothing if no item was ever parsed.
	 */
	protected void onPostExecute(String result, JRespMessageItem resp) {
		String xmlString;

		xmlString = resp.getRespList().get("payload");
		if (xmlString != null) {

			FoursquareTrendXmlParser obj = new FoursquareTrendXmlParser();
			obj.parseString(xmlString);
			trendItem = obj.getItemsList();
			commArray = trendItem.getComm_list();
		}

		setvalue();

	}

	@Override
	public void onCompleteListner(String result, JRespMessageItem resp, int id) {

		// The id given to ServiceAsyncTask tells the two requests apart: 0 is the details request,
		// 1 the Facebook contact request.
		if (id == 0) {
			onPostExecute(result, resp);
		} else if (id == 1) {
			// A non-empty message counts as success: the stored Facebook token is set to the
			// literal 1 and the activity closes; a null or empty message leaves it open.
			if (resp.getMessage() != null && !resp.getMessage().equals("")) {
				dbItem.setFacebookAccessToken("1");
				ViewFoursquareActivity.this.finish();
			}

		}

	}

}
