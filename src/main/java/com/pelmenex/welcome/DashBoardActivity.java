/*
 * Builds the home dashboard: six horizontal rows (trends, near-me hooks, my hooks, all hooks,
 * featured hooks and stories). Each row is first filled from the offline database and then
 * refreshed from web services when the network is up. initUI must run before setListners and the
 * rest of onCreate, because every listener and setter dereferences the view fields it looks up.
 * The call...Webservice methods start requests from XML built by XMLWrite. The public
 * set...Adapter methods take a list plus its raw response, cache non-empty responses under a fixed
 * offline id, and switch each row between its list and its fallback text, retrying an empty,
 * failed fetch up to twice. Pull-to-refresh repeats the network calls, onResume refetches rows
 * flagged by the static update flags, and a broadcast receiver registered between onResume and
 * onPause keeps two notification badges current.
 */
package com.pelmenex.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.allhooks.HookListParsing;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.dasboard.DashBoardAdapter;
import com.pelmenex.dasboard.DashBoardStoryAdapter;
import com.pelmenex.dasboard.DashBoardTrendsAdapter;
import com.pelmenex.dasboard.HooksWebservice;
import com.pelmenex.dasboard.StoriesWebservice;
import com.pelmenex.dasboard.TrendsWebservice;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.newhook.NewHookActivity;
import com.pelmenex.search.CategoryManager;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.NewStoryActivity;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.stories.StoryParameter;
import com.pelmenex.stories.ViewStoryActivity;
import com.pelmenex.tools.ToolsActivity;
import com.pelmenex.trends.TrendItem;
import com.pelmenex.trends.TrendsXMLParsing;
import com.pelmenex.trends.ViewFoursquareActivity;
import com.pelmenex.trends.ViewTwitterActivity;
import com.pelmenex.trends.YahooActivity;
import com.pelmenex.util.BadgeView;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.HorizontalListView;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLValue;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Implements the click and touch listener interfaces itself, so one onClick switch and one onTouch
 * switch serve all buttons and all six rows. The annotation silences the lint warning about touch
 * listeners that never call performClick.
 */
@SuppressLint("ClickableViewAccessibility") public class DashBoardActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * The six horizontal rows; when one is clicked, its position indexes into the matching list
	 * field.
	 */
	private HorizontalListView trendslist, allhookslist, storieslist,
			nearmeList, myhookslist, featuredlist;
	private Button btnDropMenu, btn_map_view;
	/**
	 * Header buttons of each row; each opens the same full screen as the row's title text.
	 */
	private Button btn_trendslist, btn_nearmeList, btn_myhookslist,
			btn_allhookslist, btn_featuredlist, btn_storieslist;
	/**
	 * Row titles, which are also tap targets and are the text made visible when a row's list is
	 * hidden.
	 */
	private TextView allhookText, myhookText, nearMeText, trendsText,
			storiesText, featuredText;
	/**
	 * Reused by onClick for whichever screen it launches.
	 */
	private Intent intent;
	private PullToRefreshScrollView scroll;
	/**
	 * The code only ever sets dropMenu to VISIBLE or INVISIBLE, and the drop_menu toggle opens it
	 * only from INVISIBLE; network_error is the banner shown while offline.
	 */
	private RelativeLayout dropMenu, groups, search, tools, network_error;
	private TextView btnCreateHook;
	private ImageLoader imload;
	private Button btnCAncel;
	private LinearLayout clicktrendrl;
	private RelativeLayout layout_trendslist, layout_nearmeList,
			layout_myhookslist, layout_allhookslist, layout_featuredlist,
			layout_storieslist;
	/**
	 * Background color shared by both notification badges.
	 */
	private final int droidGreen = Color.parseColor("#ff0000");
	private BadgeView badgeView1;
	private BadgeView badgeView2;
	/**
	 * Public static flags that any screen can set. onResume refetches stories or my hooks once and
	 * clears the flag, but only when the network is available, so a resume while offline keeps the
	 * flag for the next resume.
	 */
	public static boolean isUpdateStory = false;
	public static boolean isUpdateHooks = false;
	/**
	 * Page size and dashboard marker sent with every stories, trends and hooks request; both stay
	 * constant for this screen.
	 */
	private String listSize = "15";
	private String dashboard = "1";
	/**
	 * Trend items behind the trends row; a click picks a detail screen by the item's type.
	 */
	private ArrayList<TrendItem> trendsList = new ArrayList<TrendItem>();
	/**
	 * Stories as string maps; the story id is read with the key returned by sParams.getEntry_id().
	 */
	private ArrayList<HashMap<String, String>> storyList = new ArrayList<HashMap<String, String>>();
	private DashBoardTrendsAdapter trendsAdapter;
	private DashBoardStoryAdapter storiesAdapter;
	private StoryParameter sParams = new StoryParameter();
	/**
	 * Hook lists for the near-me, my, all and featured rows; each setter replaces its field with
	 * the list passed in, and row clicks index into these by position.
	 */
	private ArrayList<HookItem> listNearMe = new ArrayList<HookItem>();
	private ArrayList<HookItem> listMyHook = new ArrayList<HookItem>();
	private ArrayList<HookItem> listAllHook = new ArrayList<HookItem>();
	private ArrayList<HookItem> listFeatured = new ArrayList<HookItem>();

	private DashBoardAdapter nearHooksAdapter, myHooksAdapter, allHooksAdapter,
			featuredHooksAdapter;
	/**
	 * Session GUID passed to every web service; it is re-read from DatabaseItem in onCreate and on
	 * each pull to refresh.
	 */
	private String session;
	private DatabaseItem dbItem;
	/**
	 * Request parameters passed to XMLWrite.getAllhooksXMLData. The hook request methods overwrite
	 * viewType, sort_type, securite_type, tags and categoryID before each request, so those fields
	 * hold the values of the last request built; the others keep their initial values.
	 */
	private String viewType = "1";
	private String keyword = "All";
	private String sort_type = "0";
	private String securite_type = "1";
	private String tags = "";
	private String groupId = "";
	private String contactId = "-1";
	private String nickname = "";
	private String searchnickname = "";
	private String categoryID = "-1";
	private String locate_type = "0";
	private String google = "";
	private String address = "";
	private String wiki = "";
	private String distance = "0";
	private String fromDate = null;
	private String toDate = null;
	/**
	 * Coordinates read once from CurrentLocation in onCreate; refreshes and retries reuse them
	 * without asking for a new location.
	 */
	private String searchlatitude, searchlongitude;
	private CurrentLocation currentLoc;
	private LocationManager myLocationManager;
	private CategoryManager catMgr;
	private GlobalData gdata;
	/**
	 * Retry counters, one per hook or trend row. onResume resets all five to 0, and a setter
	 * refetches while its counter is at most 1, which gives up to two refetches.
	 */
	private int callMyhook = 0;
	private int callTrend = 0;
	private int callAllHook = 0;
	private int callFeatured = 0;
	private int callNearme = 0;
	/**
	 * Image inside the trends popup, filled by imload with the chosen trend's picture.
	 */
	private ImageView trendpop;
	/**
	 * Offline cache of raw responses keyed by string ids: 11 trends, 12 all hooks, 13 near me, 14
	 * my hooks, 15 featured and 3 stories.
	 */
	public OfflineDatabaseHandler offline;

	/**
	 * Order matters here: the crash handler is installed first, and initUI and setListners run
	 * before anything touches views. offline is created before setDatbaseData reads the cache, and
	 * session is read before the first web service calls. Cached rows are drawn before network
	 * fetches start, so the screen has content while the requests run.
	 */
	@SuppressLint("ClickableViewAccessibility") @Override
	protected void onCreate(Bundle savedInstanceState) {

		// Replaces the default handler for uncaught exceptions for the whole process, not just for
		// this screen's thread.
		Thread
				.setDefaultUncaughtExceptionHandler(new UnCaughtException(
						DashBoardActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdashboard);
		initUI();
		setListners();

		myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		currentLoc = new CurrentLocation(myLocationManager,
				DashBoardActivity.this);
		searchlatitude = currentLoc.getCurrentLattitude();
		searchlongitude = currentLoc.getCurrentLongitude();

		// Any press or release on the outer scroll view closes the menu and restores the map
		// button. Returning false leaves the event to the scroll view, so scrolling and
		// pull-to-refresh still work.
		scroll.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_DOWN) {
					if (dropMenu.getVisibility() == View.VISIBLE) {
						dropMenu.setVisibility(View.INVISIBLE);
					}
					btn_map_view.setVisibility(View.VISIBLE);

				}
				return false;
			}
		});

		// imload is needed later by setTrendsAdapter's popup, and offline must exist before
		// setDatbaseData reads the cache.
		imload = new ImageLoader(DashBoardActivity.this, false);
		gdata = (GlobalData) getApplicationContext();
		offline = new OfflineDatabaseHandler(this);
		setDatbaseData();

		// -------------- PUSH NOTIFICATION BADGE VIEW ----------------------
		badgeView1 = new BadgeView(DashBoardActivity.this,
				(TextView) findViewById(R.id.badge_text_hook));
		// Both badges start at "0" and keep that text until the receiver, triggered from onResume,
		// sets their counts and shows or hides them.
		badgeView1.setBadgeMargin(0, 0);
		badgeView1.setText("0");
		badgeView1.setBadgeBackgroundColor(droidGreen);
		badgeView1.setTextColor(Color.WHITE);

		badgeView2 = new BadgeView(DashBoardActivity.this,
				(TextView) findViewById(R.id.badge_text_myhooks));
		badgeView2.setBadgeMargin(0, 0);
		badgeView2.setText("0");
		badgeView2.setBadgeBackgroundColor(droidGreen);
		badgeView2.setTextColor(Color.WHITE);

		// A story click opens ViewStoryActivity with the row's id, sending "0" for both owner id
		// and hook count. Every row click first closes an open drop menu.
		storieslist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (dropMenu.getVisibility() == View.VISIBLE) {
							dropMenu.setVisibility(View.INVISIBLE);
							btn_map_view.setVisibility(View.VISIBLE);
						}
						Intent intent = new Intent(DashBoardActivity.this,
								ViewStoryActivity.class);
						intent.putExtra("Story_id", (storyList.get(position)
								.get(sParams.getEntry_id())).toString());
						intent.putExtra("Story_owner_id", "0");
						intent.putExtra("Hook_count", "0");
						intent.putExtra("User_log_id", dbItem.getAccountId());
						startActivity(intent);

					}
				});

		// Each hook row opens ViewHookActivity with the clicked item's GUID; the four handlers
		// differ only in which list they index.
		allhookslist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (dropMenu.getVisibility() == View.VISIBLE) {
							dropMenu.setVisibility(View.INVISIBLE);
							btn_map_view.setVisibility(View.VISIBLE);
						}
						Intent intent = new Intent(DashBoardActivity.this,
								ViewHookActivity.class);
						intent.putExtra("HOOKID",
								(listAllHook.get(position)).getGuid());
						startActivity(intent);

					}
				});

		nearmeList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (dropMenu.getVisibility() == View.VISIBLE) {
							dropMenu.setVisibility(View.INVISIBLE);
							btn_map_view.setVisibility(View.VISIBLE);
						}
						Intent intent = new Intent(DashBoardActivity.this,
								ViewHookActivity.class);
						intent.putExtra("HOOKID",
								(listNearMe.get(position)).getGuid());
						startActivity(intent);
					}
				});

		featuredlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (dropMenu.getVisibility() == View.VISIBLE) {
							dropMenu.setVisibility(View.INVISIBLE);
							btn_map_view.setVisibility(View.VISIBLE);
						}
						Intent intent = new Intent(DashBoardActivity.this,
								ViewHookActivity.class);
						intent.putExtra("HOOKID",
								(listFeatured.get(position)).getGuid());
						startActivity(intent);
					}
				});

		myhookslist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (dropMenu.getVisibility() == View.VISIBLE) {
							dropMenu.setVisibility(View.INVISIBLE);
							btn_map_view.setVisibility(View.VISIBLE);
						}
						Intent intent = new Intent(DashBoardActivity.this,
								ViewHookActivity.class);
						intent.putExtra("HOOKID",
								(listMyHook.get(position)).getGuid());
						startActivity(intent);

					}
				});


		// Trends dispatch on the exact lowercase type. An item whose type is none of yahoo,
		// foursquare or twitter, such as a blank placeholder, does nothing beyond closing the
		// menu.
		trendslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
					btn_map_view.setVisibility(View.VISIBLE);
				}
				if ((trendsList.get(position)).getType().equals("yahoo")) {
					Intent intent = new Intent(DashBoardActivity.this,
							YahooActivity.class);
					intent.putExtra("YAHOOID",
							(trendsList.get(position)).getTrendid());
					startActivity(intent);

				} else if ((trendsList.get(position)).getType().equals(
						"foursquare")) {
					Intent intent = new Intent(DashBoardActivity.this,
							ViewFoursquareActivity.class);
					intent.putExtra("FOURID",
							(trendsList.get(position)).getTrendid());
					startActivity(intent);
				}

				else if ((trendsList.get(position)).getType().equals("twitter")) {
					Intent intent = new Intent(DashBoardActivity.this,
							ViewTwitterActivity.class);
					intent.putExtra("TWEETID",
							(trendsList.get(position)).getTrendid());
					startActivity(intent);
				}

			}
		});
		// dbItem and session are set here, after setDatbaseData, so only the network calls below
		// and later clicks use them.
		gdata = (GlobalData) getApplicationContext();
		dbItem = new DatabaseItem(DashBoardActivity.this);
		session = dbItem.getSessionGuid();
		// Without a network, the banner shows and the cached rows stay as drawn; no retry is
		// scheduled.
		if (CheckNetwork.isNetworkAvailable(DashBoardActivity.this, null)) {
			network_error.setVisibility(View.GONE);
			callTrendsWebService();
			callHooksWebservice();
			callStoryWebService();
		} else {
			network_error.setVisibility(View.VISIBLE);
		}
		// Categories and templates load in the background whatever the network state.
		new DataBaseAsynkTask().execute();

		// A pull repeats onCreate's session read and fetches. When offline, this handler ends the
		// refresh itself; otherwise the set...Adapter methods end it.
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				gdata = (GlobalData) getApplicationContext();
				dbItem = new DatabaseItem(DashBoardActivity.this);
				session = dbItem.getSessionGuid();
				if (CheckNetwork.isNetworkAvailable(DashBoardActivity.this,
						null)) {
					network_error.setVisibility(View.GONE);
					callTrendsWebService();
					callHooksWebservice();
					callStoryWebService();
				} else {
					network_error.setVisibility(View.VISIBLE);
					scroll.onRefreshComplete();
				}

			}
		});

	}

	/**
	 * Draws every row from the offline cache using the fixed ids. Hook rows with no cached items
	 * are padded with ten blank HookItems before being handed to their setter, which then filters
	 * items by icon URL. All setters receive an empty response string, so nothing is written back
	 * to the cache and no refetch is started.
	 */
	private void setDatbaseData() {
		ArrayList<HookItem> tempAllhooks = new ArrayList<HookItem>();
		tempAllhooks = getAllHooksList("12");
		if (tempAllhooks.size() <= 0) {
			for (int i = 0; i < 10; i++) {
				tempAllhooks.add(new HookItem("", "", "", ""));
			}
			setAllHookAdapter(tempAllhooks, "");
		} else {
			setAllHookAdapter(tempAllhooks, "");
		}

		ArrayList<HookItem> tempNearMehooks = new ArrayList<HookItem>();
		tempNearMehooks = getAllHooksList("13");
		if (tempNearMehooks.size() <= 0) {
			for (int i = 0; i < 10; i++) {
				tempNearMehooks.add(new HookItem("", "", "", ""));
			}
			setNearMeAdapter(tempNearMehooks, "");
		} else {
			setNearMeAdapter(tempNearMehooks, "");
		}

		ArrayList<HookItem> tempMyhooks = new ArrayList<HookItem>();
		tempMyhooks = getAllHooksList("14");
		if (tempMyhooks.size() <= 0) {
			for (int i = 0; i < 10; i++) {
				tempMyhooks.add(new HookItem("", "", "", ""));
			}
			setMyHookAdapter(tempMyhooks, "");
		} else {
			setMyHookAdapter(tempMyhooks, "");
		}

		ArrayList<HookItem> tempFeaturedhooks = new ArrayList<HookItem>();
		tempFeaturedhooks = getAllHooksList("15");
		if (tempFeaturedhooks.size() <= 0) {
			for (int i = 0; i < 10; i++) {
				tempFeaturedhooks.add(new HookItem("", "", "", ""));
			}
			setFeaturedHookAdapter(tempFeaturedhooks, "");
		} else {
			setFeaturedHookAdapter(tempFeaturedhooks, "");
		}

		// Stories get no padding; both branches pass the list unchanged, so an empty cache hides
		// the stories row.
		ArrayList<HashMap<String, String>> tempstory = new ArrayList<HashMap<String, String>>();
		tempstory = getAllStoryList("3");
		if (tempstory.size() <= 0) {
			setStoryAdapter(tempstory, "");
		} else {
			setStoryAdapter(tempstory, "");
		}

		// getTrendList pads an empty cache with ten blank TrendItems and already calls
		// setTrendsAdapter itself, so in that case the setter runs twice with the same list.
		ArrayList<TrendItem> temp = new ArrayList<TrendItem>();
		temp = getTrendList("11");
		setTrendsAdapter(temp, "");
	}

	/**
	 * Reads every cached story row for the id and joins the parsed payload of each row in cursor
	 * order; a missing id yields an empty list. The cursor and the database handler are closed
	 * only if the cursor is still open.
	 */
	private ArrayList<HashMap<String, String>> getAllStoryList(
			String incretedId) {

		ArrayList<HashMap<String, String>> temparray = new ArrayList<HashMap<String, String>>();
		if (offline.isStoryListAvailable(incretedId)) {
			Cursor c = offline.getStoryList(incretedId);
			if (c != null && c.moveToFirst()) {
				String resp = "";
				temparray.clear();
				do {
					resp = c.getString(c.getColumnIndex("StoryList"));
					if (resp != null) {
						temparray.addAll(new JSONParser().parseString(resp)
								.getPayload());
					}
				} while (c.moveToNext());
			}
			if (!c.isClosed()) {
				c.close();
				offline.close();
			}
		}
		return temparray;
	}

	/**
	 * Each cached row holds a raw response. JRespMessageParser turns it into a key map, and the
	 * "payload" entry is parsed by HookListParsing; rows without a payload are skipped. Results
	 * from all rows are appended in cursor order.
	 */
	private ArrayList<HookItem> getAllHooksList(String incretedId) {
		ArrayList<HookItem> temparray = new ArrayList<HookItem>();

		if (offline.isHookListAvailable(incretedId)) {
			Cursor c = offline.getHookList(incretedId);
			if (c != null && c.moveToFirst()) {
				String resp = "";
				JRespMessageItem mItem;
				do {
					resp = c.getString(c.getColumnIndex("hookList"));
					if (resp != null) {
						mItem = JRespMessageParser.parseJson(
								DashBoardActivity.this, resp);
						HashMap<String, String> jResp = mItem.getRespList();
						if (jResp.get("payload") != null) {
							HookListParsing hookParser = new HookListParsing();
							hookParser.parseString(jResp.get("payload"));
							temparray.addAll(hookParser.getItemsList());
						}
					}
				} while (c.moveToNext());
			}
			// Closing the shared handler here matches the close calls after each cache write in
			// the setters.
			if (!c.isClosed()) {
				c.close();
				offline.close();
			}
		}

		return temparray;
	}

	/**
	 * Trends are cached through the hook-list table, so this reads them the same way and parses
	 * each payload with TrendsXMLParsing.
	 */
	private ArrayList<TrendItem> getTrendList(String incretedId) {
		ArrayList<TrendItem> temparray = new ArrayList<TrendItem>();
		if (offline.isHookListAvailable(incretedId)) {
			Cursor c = offline.getHookList(incretedId);
			if (c != null && c.moveToFirst()) {
				String resp = "";
				JRespMessageItem mItem;
				do {

					resp = c.getString(c.getColumnIndex("hookList"));
					if (resp != null) {
						mItem = JRespMessageParser.parseJson(
								DashBoardActivity.this, resp);
						HashMap<String, String> jResp = mItem.getRespList();
						if (jResp.get("payload") != null) {
							TrendsXMLParsing trendParser = new TrendsXMLParsing();
							trendParser.parseString(jResp.get("payload"));
							temparray.addAll(trendParser.getItemsList());
						}

					}

				} while (c.moveToNext());

			}
			if (!c.isClosed()) {
				c.close();
				offline.close();
			}

		}
		// Unlike hook items, blank trend items are not filtered later, so an empty cache shows ten
		// empty trend cells.
		if (temparray.size() <= 0) {
			for (int i = 0; i < 10; i++) {
				temparray.add(new TrendItem("", "", "", ""));
			}
			setTrendsAdapter(temparray, "");
		} else {
			return temparray;
		}
		return temparray;
	}

	/**
	 * Runs getCategoryAndTemplates off the main thread; parse and I/O failures are only printed,
	 * which leaves the GlobalData lists as they were.
	 */
	class DataBaseAsynkTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				getCategoryAndTemplates();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Fetches two responses from catMgr. Index 0 supplies both the category and template lists.
	 * Index 1 is parsed for its payload value, which becomes the Yelp category list. All three
	 * results are stored in GlobalData.
	 */
	private void getCategoryAndTemplates() throws IOException, SAXException,
			ParserConfigurationException {
		StringBuilder catResponce = catMgr.getCategoryResponce(0);
		StringBuilder yelpResponce = catMgr.getCategoryResponce(1);
		XMLValue xml = new XMLValue(DashBoardActivity.this);
		xml.parseString(yelpResponce.toString(), "payload");
		gdata.setCategoryListArray(catMgr.getCategoryList(catResponce
				.toString()));
		gdata.setTemplateListArray(catMgr.getTemplateList(catResponce
				.toString()));

		gdata.setYelpCategoryList(catMgr.getYelpCategoryResponce(xml.getValue()));
	}

	/**
	 * Every button, text and layout routes to this activity's onClick, and all six rows route
	 * touches to onTouch; initUI must have run first.
	 */
	private void setListners() {
		btnDropMenu.setOnClickListener(this);

		groups.setOnClickListener(this);
		tools.setOnClickListener(this);
		search.setOnClickListener(this);

		btnCreateHook.setOnClickListener(this);
		allhookText.setOnClickListener(this);
		myhookText.setOnClickListener(this);
		nearMeText.setOnClickListener(this);
		trendsText.setOnClickListener(this);
		storiesText.setOnClickListener(this);
		featuredText.setOnClickListener(this);
		btn_map_view.setOnClickListener(this);

		trendslist.setOnTouchListener(this);
		myhookslist.setOnTouchListener(this);
		nearmeList.setOnTouchListener(this);
		allhookslist.setOnTouchListener(this);
		featuredlist.setOnTouchListener(this);
		storieslist.setOnTouchListener(this);

		btn_trendslist.setOnClickListener(this);
		btn_nearmeList.setOnClickListener(this);
		btn_myhookslist.setOnClickListener(this);
		btn_allhookslist.setOnClickListener(this);
		btn_featuredlist.setOnClickListener(this);
		btn_storieslist.setOnClickListener(this);

		btnCAncel.setOnClickListener(this);
		clicktrendrl.setOnClickListener(this);

	}

	/**
	 * Looks up every view and creates catMgr, which the background task uses later. Each row's
	 * selector is set to transparent, so tapped cells show no highlight.
	 */
	private void initUI() {
		trendslist = (HorizontalListView) findViewById(R.id.trends_list);
		nearmeList = (HorizontalListView) findViewById(R.id.nearme_list);
		myhookslist = (HorizontalListView) findViewById(R.id.myhooks_list);
		allhookslist = (HorizontalListView) findViewById(R.id.hooklist);
		featuredlist = (HorizontalListView) findViewById(R.id.featured_list);
		storieslist = (HorizontalListView) findViewById(R.id.stories);

		trendslist.setHorizontalScrollBarEnabled(false);
		nearmeList.setHorizontalScrollBarEnabled(false);
		myhookslist.setHorizontalScrollBarEnabled(false);
		allhookslist.setHorizontalScrollBarEnabled(false);
		storieslist.setHorizontalScrollBarEnabled(false);
		featuredlist.setHorizontalScrollBarEnabled(false);
		network_error = (RelativeLayout) findViewById(R.id.hooks_rel_net_error);
		trendslist.setSelector(android.R.color.transparent);
		nearmeList.setSelector(android.R.color.transparent);
		myhookslist.setSelector(android.R.color.transparent);
		allhookslist.setSelector(android.R.color.transparent);
		storieslist.setSelector(android.R.color.transparent);
		featuredlist.setSelector(android.R.color.transparent);

		scroll = (PullToRefreshScrollView) findViewById(R.id.main_container_scrollview);
		trendslist.setSelector(android.R.color.transparent);
		btnDropMenu = (Button) findViewById(R.id.drop_menu);
		groups = (RelativeLayout) findViewById(R.id.lay_groups);
		search = (RelativeLayout) findViewById(R.id.first_search_option);
		tools = (RelativeLayout) findViewById(R.id.lay_tools);
		dropMenu = (RelativeLayout) findViewById(R.id.rel_drop_menu_layout);
		btnCreateHook = (TextView) findViewById(R.id.btn_create_newhook);
		allhookText = (TextView) findViewById(R.id.text_hook);
		myhookText = (TextView) findViewById(R.id.text_myhooks);
		nearMeText = (TextView) findViewById(R.id.text_nearme);
		trendsText = (TextView) findViewById(R.id.text_trends);
		storiesText = (TextView) findViewById(R.id.text_stories);
		featuredText = (TextView) findViewById(R.id.text_featured);
		// The create-story text is kept only as a local, since it needs nothing beyond routing
		// clicks to onClick.
		TextView createStory = (TextView) findViewById(R.id.btn_create_story);
		createStory.setOnClickListener(this);

		catMgr = new CategoryManager(DashBoardActivity.this);
		gdata = (GlobalData) getApplicationContext();
		btn_map_view = (Button) findViewById(R.id.btn_map_view);

		layout_trendslist = (RelativeLayout) findViewById(R.id.layout_trends_list);
		layout_nearmeList = (RelativeLayout) findViewById(R.id.layout_nearme_list);
		layout_myhookslist = (RelativeLayout) findViewById(R.id.layout_myhooks_list);
		layout_allhookslist = (RelativeLayout) findViewById(R.id.layout_hooklist);
		layout_featuredlist = (RelativeLayout) findViewById(R.id.layout_featured_list);
		layout_storieslist = (RelativeLayout) findViewById(R.id.layout_stories);

		btn_trendslist = (Button) findViewById(R.id.btn_trends_list);
		btn_nearmeList = (Button) findViewById(R.id.btn_nearme_list);
		btn_myhookslist = (Button) findViewById(R.id.btn_myhooks_list);
		btn_allhookslist = (Button) findViewById(R.id.btn_hooklist);
		btn_featuredlist = (Button) findViewById(R.id.btn_featured_list);
		btn_storieslist = (Button) findViewById(R.id.btn_stories);

		btnCAncel = (Button) findViewById(R.id.trend_pop_close);
		trendpop = (ImageView) findViewById(R.id.trend_pop_imageView);

		clicktrendrl = (LinearLayout) findViewById(R.id.rel_trend_popup);
		trendrl = (LinearLayout) findViewById(R.id.trend_pop_rel);
	}

	/**
	 * Resets all retry counters so each resume allows fresh refetches. It then registers the badge
	 * receiver and at once broadcasts that receiver's own action, so the badges reflect current
	 * notifications without waiting for a push.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		callNearme = 0;
		callMyhook = 0;
		callTrend = 0;
		callAllHook = 0;
		callFeatured = 0;

		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"DISPLAY_BADGE_ACTION"));
		Intent intentNew = new Intent("DISPLAY_BADGE_ACTION");
		sendBroadcast(intentNew);

		// This flag refetches only the my-hooks row, not the other hook rows.
		if (isUpdateHooks) {
			if (CheckNetwork.isNetworkAvailable(DashBoardActivity.this, null)) {
				network_error.setVisibility(View.GONE);
				isUpdateHooks = false;
				callMyHooksWebservice();
			} else {
				network_error.setVisibility(View.VISIBLE);
			}
		}
		if (isUpdateStory) {
			if (CheckNetwork.isNetworkAvailable(DashBoardActivity.this, null)) {
				network_error.setVisibility(View.GONE);
				isUpdateStory = false;
				callStoryWebService();
			} else {
				network_error.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Refreshes the offline banner each time the screen becomes visible, before onResume runs.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (CheckNetwork.isNetworkAvailable(DashBoardActivity.this, null))
			network_error.setVisibility(View.GONE);
		else
			network_error.setVisibility(View.VISIBLE);
	}

	/**
	 * Must mirror the registration in onResume, because unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mHandleMessageReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Each row title and its header button open the same HooksActivity with a NEARME code: 2 all,
	 * 3 my, 5 featured, 6 near me and 7 trends. The map button also sends MAP. Apart from the menu
	 * toggle and the two popup cases, every branch closes the drop menu and leaves the map button
	 * visible.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The map button is hidden while the menu is open, so the two never show together.
		case R.id.drop_menu:
			if (dropMenu.getVisibility() == View.INVISIBLE) {
				dropMenu.setVisibility(View.VISIBLE);
				btn_map_view.setVisibility(View.GONE);

			} else {
				dropMenu.setVisibility(View.INVISIBLE);
				btn_map_view.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.btn_map_view:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "1");
			intent.putExtra("MAP", "1");
			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.text_trends:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "7");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_trends_list:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "7");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.text_nearme:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "6");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_nearme_list:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "6");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.text_myhooks:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "3");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_myhooks_list:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "3");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.text_hook:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "2");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_hooklist:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "2");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.text_featured:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "5");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_featured_list:
			intent = new Intent(DashBoardActivity.this, HooksActivity.class);
			intent.putExtra("NEARME", "5");

			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.text_stories:

			intent = new Intent(DashBoardActivity.this, StoryActivity.class);
			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_stories:

			intent = new Intent(DashBoardActivity.this, StoryActivity.class);
			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_create_newhook:
			intent = new Intent(DashBoardActivity.this, NewHookActivity.class);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		// Passes the account id from dbItem, which onCreate set; CLEAR_TOP removes any screens
		// above an existing instance of the target.
		case R.id.btn_create_story:
			intent = new Intent(this, NewStoryActivity.class);
			intent.putExtra("P_USER_LOG_ID", dbItem.getAccountId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.first_search_option:
			intent = new Intent(DashBoardActivity.this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		case R.id.lay_groups:
			intent = new Intent(DashBoardActivity.this, MyGroups.class);
			startActivity(intent);

			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;
		// Started for a result with request code 1, which onActivityResult uses to decide to go
		// back to the login screen.
		case R.id.lay_tools:
			intent = new Intent(DashBoardActivity.this, ToolsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(intent, 1);

			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);

			}
			btn_map_view.setVisibility(View.VISIBLE);

			break;

		// Tapping the popup body hides it and clears gdata.isShown, then opens the Twitter detail
		// for the trend stored in its tag. The tag is set only when setTrendsAdapter shows the
		// popup.
		case R.id.rel_trend_popup:
			gdata.isShown = false;
			trendrl.setVisibility(View.GONE);
			TrendItem trenditem = (TrendItem) trendrl.getTag();
			if (trenditem != null) {
				if (trenditem.getType().equals("twitter")) {
					Intent intent = new Intent(this, ViewTwitterActivity.class);
					intent.putExtra("TWEETID", trenditem.getTrendid());
					startActivity(intent);
				}
			}
			break;
		// Closing also clears gdata.isShown, so the popup stays hidden until that flag is set true
		// again.
		case R.id.trend_pop_close:
			trendrl.setVisibility(View.GONE);
			gdata.isShown = false;

			break;
		}
	}

	/**
	 * Trends popup container; its tag carries the TrendItem chosen in setTrendsAdapter.
	 */
	private LinearLayout trendrl;

	/**
	 * Back closes an open drop menu and consumes the key; only with the menu closed does the key
	 * reach the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dropMenu.getVisibility() == View.VISIBLE) {
				dropMenu.setVisibility(View.INVISIBLE);
				btn_map_view.setVisibility(View.VISIBLE);
				value = true;
			} else {
				value = super.onKeyDown(keyCode, event);
			}

		} else {
			value = super.onKeyDown(keyCode, event);
		}

		return value;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Tools screen returned OK: go back to the login screen
				Intent intent = new Intent(this, LoginActivity.class);
				// setFlags replaces all flags with the given value, so it must come before
				// addFlags, which ORs CLEAR_TOP in.
				intent.setFlags(101);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// finish removes the dashboard from the back stack, so going back from the login
				// screen does not return here.
				finish();
			}
		}
	}

	/**
	 * Builds the stories request XML and hands it, with the session, to StoriesWebservice; nothing
	 * is returned here.
	 */
	private void callStoryWebService() {
		String xmlString = new XMLWrite(DashBoardActivity.this).getStoriesListXMLData(
				"0", "all", listSize, dashboard);
		new StoriesWebservice(DashBoardActivity.this, xmlString, session);

	}

	/**
	 * Trends are requested for the location captured in onCreate, with the fixed value "99" and
	 * the dashboard marker.
	 */
	private void callTrendsWebService() {
		String xmlString = new XMLWrite(DashBoardActivity.this).getAllTrendsXMLData(
				searchlatitude, searchlongitude, "99", dashboard, "");
		new TrendsWebservice(DashBoardActivity.this, xmlString, session);
	}

	/**
	 * Each hook request sets the five shared parameters it varies and passes its own int to
	 * HooksWebservice: near me 0, all 1, my 2, featured 3. A request never depends on values left
	 * over from another one.
	 */
	private void callNearHooksWebservice() {
		sort_type = "0";
		securite_type = "1";
		tags = "";
		categoryID = "-1";
		viewType = "1";
		String xmlStringn = new XMLWrite(DashBoardActivity.this).getAllhooksXMLData(
				viewType, keyword, sort_type, securite_type, tags, groupId,
				contactId, nickname, searchnickname, categoryID, locate_type,
				google, address, wiki, distance, searchlatitude,
				searchlongitude, fromDate, toDate, listSize, dashboard, "1");

		new HooksWebservice(DashBoardActivity.this, 0, xmlStringn, session);

	}

	/**
	 * Differs from the near-me request in sort_type "1" and securite_type "0"; onResume also calls
	 * it alone when isUpdateHooks is set.
	 */
	private void callMyHooksWebservice() {
		sort_type = "1";
		securite_type = "0";
		tags = "";
		categoryID = "-1";
		viewType = "1";
		String xmlStringm = new XMLWrite(DashBoardActivity.this).getAllhooksXMLData(
				viewType, keyword, sort_type, securite_type, tags, groupId,
				contactId, nickname, searchnickname, categoryID, locate_type,
				google, address, wiki, distance, searchlatitude,
				searchlongitude, fromDate, toDate, listSize, dashboard, "1");

		new HooksWebservice(DashBoardActivity.this, 2, xmlStringm, session);
	}

	private void callAllHooksWebservice() {
		sort_type = "1";
		securite_type = "1";
		tags = "";
		categoryID = "-1";
		viewType = "1";
		String xmlStringa = new XMLWrite(DashBoardActivity.this).getAllhooksXMLData(
				viewType, keyword, sort_type, securite_type, tags, groupId,
				contactId, nickname, searchnickname, categoryID, locate_type,
				google, address, wiki, distance, searchlatitude,
				searchlongitude, fromDate, toDate, listSize, dashboard, "1");

		new HooksWebservice(DashBoardActivity.this, 1, xmlStringa, session);
	}

	/**
	 * Only this request sends viewType "2"; its sort and security values match the all-hooks
	 * request.
	 */
	private void callFeatHooksWebservice() {
		sort_type = "1";
		securite_type = "1";
		tags = "";
		categoryID = "-1";
		viewType = "2";
		String xmlStringf = new XMLWrite(DashBoardActivity.this).getAllhooksXMLData(
				viewType, keyword, sort_type, securite_type, tags, groupId,
				contactId, nickname, searchnickname, categoryID, locate_type,
				google, address, wiki, distance, searchlatitude,
				searchlongitude, fromDate, toDate, listSize, dashboard, "1");

		new HooksWebservice(DashBoardActivity.this, 3, xmlStringf, session);
	}

	/**
	 * Fires all four requests back to back. Each builds its XML before the next reassigns the
	 * shared fields, so the order does not change what is sent.
	 */
	private void callHooksWebservice() {
		callNearHooksWebservice();
		callAllHooksWebservice();
		callMyHooksWebservice();
		callFeatHooksWebservice();
	}

	/**
	 * Removes items whose icon URL is null or empty through the iterator, which changes the
	 * caller's list in place and avoids a ConcurrentModificationException. An empty result whose
	 * response message is not "ok" refetches while callNearme is 0 or 1. For example, the first
	 * two failures raise callNearme to 2, and the third failure hides the row.
	 */
	public void setNearMeAdapter(ArrayList<HookItem> tempList, String responce) {
		for (Iterator<HookItem> dupIter = tempList.iterator(); dupIter
				.hasNext();) {
			String dupWord = dupIter.next().getIcon_url();

			if (dupWord == null) {
				dupIter.remove();
			} else if (dupWord.equalsIgnoreCase("")) {
				dupIter.remove();
			}

		}
		// Each setter ends the pull-to-refresh indicator, so the indicator stops as soon as any
		// one row is set.
		scroll.onRefreshComplete();
		listNearMe = tempList;
		if (listNearMe.size() == 0) {
			if (responce != null) {
				if (!responce.equalsIgnoreCase("")) {
					JRespMessageItem mItem = JRespMessageParser.parseJson(this, responce);
					if (!mItem.getMessage().equalsIgnoreCase("ok")) {
						if (callNearme <= 1) {
							callNearme++;
							callNearHooksWebservice();
						} else {
							layout_nearmeList.setVisibility(View.GONE);
							nearMeText.setVisibility(View.VISIBLE);
						}

					} else {
						// A response whose message is "ok" but yields no items is treated as an
						// empty row, so no refetch is tried.
						layout_nearmeList.setVisibility(View.GONE);
						nearMeText.setVisibility(View.VISIBLE);
					}
				} else {
					layout_nearmeList.setVisibility(View.GONE);
					nearMeText.setVisibility(View.VISIBLE);
				}
			} else {
				layout_nearmeList.setVisibility(View.GONE);
				nearMeText.setVisibility(View.VISIBLE);
			}
		} else {
			// Old cache rows for id 13 are deleted before the new response is added, so the cache
			// keeps the latest response for this row.
			if (responce != null && !responce.equalsIgnoreCase("")) {
				offline.deleteHooks("13");
				offline.addHookList(responce, "13");
				offline.close();
			}
			nearHooksAdapter = new DashBoardAdapter(listNearMe, this);
			nearmeList.setAdapter(nearHooksAdapter);
			layout_nearmeList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same flow as setNearMeAdapter for the featured row, with counter callFeatured, refetch
	 * through callFeatHooksWebservice and cache id 15.
	 */
	public void setFeaturedHookAdapter(ArrayList<HookItem> templist,
			String responce) {
		for (Iterator<HookItem> dupIter = templist.iterator(); dupIter
				.hasNext();) {
			String dupWord = dupIter.next().getIcon_url();
			if (dupWord == null) {
				dupIter.remove();
			} else if (dupWord.equalsIgnoreCase("")) {
				dupIter.remove();
			}
		}
		listFeatured = templist;
		scroll.onRefreshComplete();
		if (listFeatured.size() == 0) {
			if (responce != null) {
				if (!responce.equalsIgnoreCase("")) {
					JRespMessageItem mItem = JRespMessageParser.parseJson(this, responce);
					if (!mItem.getMessage().equalsIgnoreCase("ok")) {
						if (callFeatured <= 1) {
							callFeatured++;
							callFeatHooksWebservice();
						} else {
							layout_featuredlist.setVisibility(View.GONE);
							featuredText.setVisibility(View.VISIBLE);
						}

					} else {
						layout_featuredlist.setVisibility(View.GONE);
						featuredText.setVisibility(View.VISIBLE);
					}
				} else {
					layout_featuredlist.setVisibility(View.GONE);
					featuredText.setVisibility(View.VISIBLE);
				}
			} else {
				layout_featuredlist.setVisibility(View.GONE);
				featuredText.setVisibility(View.VISIBLE);
			}
		} else {
			if (responce != null && !responce.equalsIgnoreCase("")) {
				offline.deleteHooks("15");
				offline.addHookList(responce, "15");
				offline.close();
			}

			layout_featuredlist.setVisibility(View.VISIBLE);
			featuredHooksAdapter = new DashBoardAdapter(listFeatured, this);
			featuredlist.setAdapter(featuredHooksAdapter);
		}
	}

	/**
	 * Same flow for my hooks, with counter callMyhook, refetch through callMyHooksWebservice and
	 * cache id 14.
	 */
	public void setMyHookAdapter(ArrayList<HookItem> tempList, String responce) {
		for (Iterator<HookItem> dupIter = tempList.iterator(); dupIter
				.hasNext();) {
			String dupWord = dupIter.next().getIcon_url();
			if (dupWord == null) {
				dupIter.remove();
			} else if (dupWord.equalsIgnoreCase("")) {
				dupIter.remove();
			}
		}
		listMyHook = tempList;
		scroll.onRefreshComplete();
		if (listMyHook.size() == 0) {

			if (responce != null) {
				if (!responce.equalsIgnoreCase("")) {
					JRespMessageItem mItem = JRespMessageParser.parseJson(this, responce);
					if (!mItem.getMessage().equalsIgnoreCase("ok")) {
						if (callMyhook <= 1) {
							callMyhook++;
							callMyHooksWebservice();
						} else {
							layout_myhookslist.setVisibility(View.GONE);
							myhookText.setVisibility(View.VISIBLE);
						}

					} else {
						layout_myhookslist.setVisibility(View.GONE);
						myhookText.setVisibility(View.VISIBLE);
					}
				} else {
					layout_myhookslist.setVisibility(View.GONE);
					myhookText.setVisibility(View.VISIBLE);
				}
			} else {
				layout_myhookslist.setVisibility(View.GONE);
				myhookText.setVisibility(View.VISIBLE);
			}
		} else {
			if (responce != null && !responce.equalsIgnoreCase("")) {
				offline.deleteHooks("14");
				offline.addHookList(responce, "14");
				offline.close();

			}
			layout_myhookslist.setVisibility(View.VISIBLE);

			myHooksAdapter = new DashBoardAdapter(listMyHook, this);
			myhookslist.setAdapter(myHooksAdapter);

		}

	}

	/**
	 * Trends are not filtered by icon URL, and the empty-list path refetches like the hook rows,
	 * using callTrend. For a non-empty list, the row is attached only when responce is non-null. A
	 * non-empty responce also replaces cache id 11 and may show the popup, while the empty string
	 * used for cached data just attaches the row.
	 */
	public void setTrendsAdapter(ArrayList<TrendItem> tempList, String responce) {
		scroll.onRefreshComplete();
		trendsList = tempList;
		if (trendsList.size() == 0) {
			if (responce != null) {
				if (!responce.equalsIgnoreCase("")) {
					JRespMessageItem mItem = JRespMessageParser.parseJson(this, responce);
					if (!mItem.getMessage().equalsIgnoreCase("ok")) {
						if (callTrend <= 1) {
							callTrend++;
							callTrendsWebService();
						} else {
							trendsText.setVisibility(View.VISIBLE);
							layout_trendslist.setVisibility(View.GONE);
						}

					} else {
						trendsText.setVisibility(View.VISIBLE);
						layout_trendslist.setVisibility(View.GONE);
					}
				} else {
					trendsText.setVisibility(View.VISIBLE);
					layout_trendslist.setVisibility(View.GONE);
				}
			} else {
				trendsText.setVisibility(View.VISIBLE);
				layout_trendslist.setVisibility(View.GONE);
			}
		} else {
			if (responce != null) {
				if (!responce.equalsIgnoreCase("")) {
					offline.deleteHooks("11");
					offline.addHookList(responce, "11");
					offline.close();
					// Collects the Twitter trends as popup candidates, matching the type without
					// regard to case.
					ArrayList<TrendItem> temp = new ArrayList<TrendItem>();
					for (int i = 0; i < trendsList.size(); i++) {
						if (trendsList.get(i).getType()
								.equalsIgnoreCase("Twitter")) {
							temp.add(trendsList.get(i));

						}
					}

					// Show a random Twitter trend in the popup once
					if (temp.size() > 0) {

						// Picks one candidate uniformly: with 4 candidates, nextInt(4) yields 0 to
						// 3. The popup shows only while gdata.isShown is true, and the flag is
						// cleared at once, so later refreshes skip the popup until something sets
						// the flag again.
						Random ran = new Random();
						int x = ran.nextInt(temp.size());

						if (gdata.isShown) {

							Log.e("Inside Dashboard if", "");
							trendrl.setVisibility(View.VISIBLE);
							imload.DisplayImage(temp.get(x).getImgUrl(),
									trendpop);
							// onClick reads this tag when the popup body is tapped.
							trendrl.setTag(temp.get(x));
							TextView title = (TextView) findViewById(R.id.trend_pop_textView_title);
							title.setText(temp.get(x).getTitle());
							gdata.isShown = false;
						}
					}
				}
				layout_trendslist.setVisibility(View.VISIBLE);
				trendsAdapter = new DashBoardTrendsAdapter(trendsList, this);
				trendslist.setAdapter(trendsAdapter);

			}
		}
	}

	/**
	 * Same flow for all hooks, with counter callAllHook, refetch through callAllHooksWebservice
	 * and cache id 12.
	 */
	public void setAllHookAdapter(ArrayList<HookItem> tempList, String responce) {
		for (Iterator<HookItem> dupIter = tempList.iterator(); dupIter
				.hasNext();) {
			String dupWord = dupIter.next().getIcon_url();
			if (dupWord == null) {
				dupIter.remove();
			} else if (dupWord.equalsIgnoreCase("")) {
				dupIter.remove();
			}
		}
		scroll.onRefreshComplete();
		listAllHook = tempList;

		if (listAllHook.size() == 0) {
			if (responce != null) {
				if (!responce.equalsIgnoreCase("")) {
					JRespMessageItem mItem = JRespMessageParser.parseJson(this, responce);
					if (!mItem.getMessage().equalsIgnoreCase("ok")) {
						if (callAllHook <= 1) {
							callAllHook++;
							callAllHooksWebservice();
						} else {
							layout_allhookslist.setVisibility(View.GONE);
							allhookText.setVisibility(View.VISIBLE);
						}

					} else {
						layout_allhookslist.setVisibility(View.GONE);
						allhookText.setVisibility(View.VISIBLE);
					}
				} else {
					layout_allhookslist.setVisibility(View.GONE);
					allhookText.setVisibility(View.VISIBLE);
				}
			} else {
				layout_allhookslist.setVisibility(View.GONE);
				allhookText.setVisibility(View.VISIBLE);
			}
		} else {
			if (responce != null && !responce.equalsIgnoreCase("")) {
				offline.deleteHooks("12");
				offline.addHookList(responce, "12");
				offline.close();
			}
			layout_allhookslist.setVisibility(View.VISIBLE);

			allHooksAdapter = new DashBoardAdapter(listAllHook, this);
			allhookslist.setAdapter(allHooksAdapter);

		}

	}

	/**
	 * Stories have no refetch and no icon filtering, so an empty list always hides the row. A
	 * non-empty list with a response replaces the cache for id 3, stored with the extra value
	 * "16".
	 */
	public void setStoryAdapter(
			ArrayList<HashMap<String, String>> templist, String responce) {
		scroll.onRefreshComplete();
		storyList = templist;
		if (storyList.size() == 0) {
			storiesText.setVisibility(View.VISIBLE);
			layout_storieslist.setVisibility(View.GONE);
		} else {
			if (responce != null && !responce.equalsIgnoreCase("")) {

				offline.deleteStories("3");
				offline.addStoryList("16", responce, "3");
				offline.close();
			}
			layout_storieslist.setVisibility(View.VISIBLE);
			storiesAdapter = new DashBoardStoryAdapter(storyList, this);
			storieslist.setAdapter(storiesAdapter);
		}
	}

	/**
	 * Counts notifications across every entry of the GlobalData map and skips entries whose list
	 * is null. Items whose is_own_hook is "0" are counted in myhooks, shown by badgeView2; all
	 * others go to allhooks, shown by badgeView1. For example, flags "0", "1", "1" give allhooks 2
	 * and myhooks 1.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// update the notification badges on the dashboard
			int myhooks = 0;
			int allhooks = 0;

			// A badge shows its count when positive and is hidden when the count is 0. Both badges
			// are hidden when the notification map is empty.
			if (gdata.getNotifications().size() > 0) {
				for (Map.Entry<String, ArrayList<NotificationItem>> e : gdata
						.getNotifications().entrySet()) {
					ArrayList<NotificationItem> value = e.getValue();
					if (value != null) {
						for (int i = 0; i < value.size(); i++) {
							// equals is called on the flag itself, so each notification must carry
							// a non-null is_own_hook.
							if (value.get(i).getIs_own_hook().equals("0")) {
								myhooks++;
							} else {
								allhooks++;
							}
						}
					}
				}

				if (allhooks > 0) {
					badgeView1.setText(String.valueOf(allhooks));
					badgeView1.show();
				} else {
					badgeView1.hide();
				}

				if (myhooks > 0) {
					badgeView2.setText(String.valueOf(myhooks));
					badgeView2.show();
				} else {
					badgeView2.hide();
				}
			} else {
				badgeView1.hide();
				badgeView2.hide();

			}

		}
	};

	/**
	 * All six rows behave alike: a down or scroll action closes the menu and shows the map button.
	 * Returning false lets the row still scroll and deliver item clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {

		case R.id.trends_list:
			if (event.getAction() == MotionEvent.ACTION_SCROLL
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
				}
				btn_map_view.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.nearme_list:
			if (event.getAction() == MotionEvent.ACTION_SCROLL
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
				}
				btn_map_view.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.myhooks_list:
			if (event.getAction() == MotionEvent.ACTION_SCROLL
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
				}
				btn_map_view.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.hooklist:
			if (event.getAction() == MotionEvent.ACTION_SCROLL
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
				}
				btn_map_view.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.featured_list:
			if (event.getAction() == MotionEvent.ACTION_SCROLL
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
				}
				btn_map_view.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.stories:
			if (event.getAction() == MotionEvent.ACTION_SCROLL
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (dropMenu.getVisibility() == View.VISIBLE) {
					dropMenu.setVisibility(View.INVISIBLE);
				}
				btn_map_view.setVisibility(View.VISIBLE);

			}
			break;

		}
		return false;
	}

}
