/*
 * Shows stories in a pull-to-refresh staggered grid, loaded from a web service when the network is
 * up and from an offline cache when it is not. Requests are built by XMLWrite into send_Param_Data
 * from P_LIST_TYPE_ID ("0" for all stories, the user's account id for their own) and
 * P_SEARCH_KEYWORD ("all" when the search box is blank); doParsing then either calls the service
 * or reads the cache. onComplete merges each response into story_array_list. refershORmore decides
 * whether a response replaces the list (refresh) or appends a page (scroll to end). Every response
 * is also stored in the cache under group "0" or "1" with page number index.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JSONParser;
import com.pelmenex.webservice.OnCompleteService;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;
import com.rallarix.gridview.GridView;
import com.rallarix.pulltorefresh_gridview.PullToRefreshBase;
import com.rallarix.pulltorefresh_gridview.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StoryActivity extends Activity implements GridView.OnItemClickListener,
		GridView.OnScrollListener, TextView.OnEditorActionListener, OnCompleteService,
		View.OnClickListener {

	private PullToRefreshStaggeredGridView mListview;
	/**
	 * P_SEARCH_KEYWORD starts as "all"; the other two strings start null until onCreate sets them.
	 */
	private String P_USER_LOG_ID, P_LIST_TYPE_ID, P_SEARCH_KEYWORD = "all";

	private DatabaseItem dbItem;
	private StoryParameter sParams = new StoryParameter();
	private ArrayList<HashMap<String, String>> story_array_list = new ArrayList<HashMap<String, String>>();
	private EditText search_Edit_Text;
	private Button allStory, myStory, search_Button;
	StoryListAdapter storyAdapter;
	private RelativeLayout net_error;
	private ProgressBar pdbar;
	/**
	 * Static, so its value outlives this instance; the first onStart clears it after loading.
	 */
	public static boolean isRefreshList = true;
	/**
	 * Set true only when a response reports more pages, and cleared before each page request, so
	 * one scroll to the end starts at most one request.
	 */
	public boolean moreFinish = false;
	/**
	 * True means the next response replaces the list and its cache; false means it is appended as
	 * the next page.
	 */
	private boolean refershORmore = true;
	public int index = 1;
	public boolean isShow = true;
	private XMLWrite xmlWrite_data;
	/**
	 * Static, so the last built request is shared by every instance of this activity.
	 */
	private static String send_Param_Data;
	public OfflineDatabaseHandler offline;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				StoryActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stories);

		initUI();
		initListener();
		offline = new OfflineDatabaseHandler(this);
		dbItem = new DatabaseItem(this);
		P_USER_LOG_ID = dbItem.getAccountId();
		// Must be set before getdatabaseList below, which reads P_LIST_TYPE_ID to choose the cache
		// group.
		P_LIST_TYPE_ID = "0";
		refershORmore = true;

		storyAdapter = new StoryListAdapter(StoryActivity.this,
				story_array_list);
		mListview.setAdapter(storyAdapter);
		// Fills the grid from the cache straight away, before any network request finishes.
		getdatabaseList();
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// A blank box maps to "all", the same rule used by search and the tab buttons.
				if (search_Edit_Text.getText().toString().equalsIgnoreCase("")) {
					P_SEARCH_KEYWORD = "all";
				} else {
					P_SEARCH_KEYWORD = search_Edit_Text.getText().toString();
				}
				refershORmore = true;
				// Without a network, a pull does nothing further.
				if (CheckNetwork.isNetworkAvailable(StoryActivity.this)) {
					addList(P_LIST_TYPE_ID, P_SEARCH_KEYWORD);
				}
			}
		});
		isRefreshList = true;
		search_Edit_Text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Any edit shows the clear button, which onClick hides again.
				search_Button.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				search_Edit_Text.setCursorVisible(true);
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop keeps the receiver registered exactly while
		// the activity is started.
		if (CheckNetwork.isNetworkAvailable(StoryActivity.this, null)) {
			net_error.setVisibility(View.GONE);
		} else {
			net_error.setVisibility(View.VISIBLE);

		}
		registerReceiver(networkChangeReceiver, new IntentFilter("NETWORKCHANGE"));
		
		// Loads the first page only while the static flag is still true, which the first start
		// then clears.
		if (isRefreshList) {
			xmlWrite_data = new XMLWrite(StoryActivity.this);
			send_Param_Data = xmlWrite_data.getStoriesListXMLData(P_LIST_TYPE_ID, P_SEARCH_KEYWORD, "25", "0");
			isRefreshList = false;
			doParsing();
		}
	}
	
	private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The custom "NETWORKCHANGE" broadcast carries the new state in "NETWORKSTATE", which
			// defaults to false when absent.
			boolean hasConnectivity = intent.getBooleanExtra(
					"NETWORKSTATE", false);
			if(hasConnectivity){
				// On reconnect, rebuilds the first-page request and forces a replacing load.
				xmlWrite_data = new XMLWrite(StoryActivity.this);
				send_Param_Data = xmlWrite_data.getStoriesListXMLData(P_LIST_TYPE_ID, P_SEARCH_KEYWORD, "25", "0");
				refershORmore = true;
				StoryActivity.this.doParsing();
				net_error.setVisibility(View.GONE);
			}else{
				net_error.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onStop() {
		unregisterReceiver(networkChangeReceiver);
		super.onStop();
	}

	private void initUI() {
		net_error = (RelativeLayout) findViewById(R.id.story_rel_net_error);
		mListview = (PullToRefreshStaggeredGridView) findViewById(R.id.stroies_list_stroies);
		pdbar = (ProgressBar) findViewById(R.id.storylist_progressBar);
		myStory = (Button) findViewById(R.id.story_btn_mystory);
		allStory = (Button) findViewById(R.id.story_btn_allstory);
		allStory.setEnabled(false);
		search_Edit_Text = (EditText) findViewById(R.id.search_bar);
		search_Button = (Button) findViewById(R.id.search_btn);
	}

	private void initListener() {
		mListview.setOnScrollerListener(this);
		mListview.setItemClickListener(this);
		myStory.setOnClickListener(StoryActivity.this);
		allStory.setOnClickListener(StoryActivity.this);
		search_Button.setOnClickListener(StoryActivity.this);
		// Column count comes from a resource integer, so it can differ by configuration;
		// onConfigurationChanged reads it again.
		mListview.setColumnCount(getResources().getInteger(R.integer.column_no));
		search_Edit_Text.setOnEditorActionListener(StoryActivity.this);
		mListview.setSelection(android.R.color.transparent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mListview.setColumnCount(getResources().getInteger(R.integer.column_no));
	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent arg2) {
		if (action == EditorInfo.IME_ACTION_SEARCH) {
			hideKeyBoard();
			refershORmore = true;
			if (search_Edit_Text.getText().toString().equalsIgnoreCase("")) {
				P_SEARCH_KEYWORD = "all";
			} else {
				P_SEARCH_KEYWORD = search_Edit_Text.getText().toString();
			}
			addList(P_LIST_TYPE_ID, P_SEARCH_KEYWORD);
		}
		// Returns false so default handling of the editor action still runs.
		return false;
	}

	private void addList(String list_type_id, String search_keyword) {
		xmlWrite_data = new XMLWrite(StoryActivity.this);
		send_Param_Data = xmlWrite_data.getStoriesListXMLData(list_type_id, search_keyword, "25", "0");
		doParsing();
	}

	/**
	 * Used for cached responses; an empty payload goes to mSetAdapter, which adds nothing but
	 * rebuilds the adapter.
	 */
	private void addParsing(String responce) {
		JSONParser.Responce mResponce = new JSONParser().parseString(responce);
		ArrayList<HashMap<String, String>> payload = mResponce.getPayload();
		if (payload.size() > 0) {
			storyAdapter.addNewItem(payload);
			storyAdapter.notifyDataSetChanged();
		} else {
			mSetAdapter(payload);
		}
	}

	/**
	 * Divides by densityDpi / 160, e.g. 300 px at 480 dpi gives 300 / 3 = 100 dp; the cast
	 * truncates the fraction.
	 */
	public int convertPixelsToDp(int px) {
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) StoryActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(StoryActivity.this.getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Selecting a tab forces a replacing load; the list is first refilled from that tab's
		// cache and then requested from the service.
		case R.id.story_btn_mystory:
			refershORmore = true;
			allStory.setTypeface(null, Typeface.NORMAL);
			myStory.setTextColor(Color.WHITE);
			allStory.setTextColor(Color.parseColor("#DEDBDE"));
			myStory.setTypeface(null, Typeface.BOLD);
			hideKeyBoard();
			if (search_Edit_Text.getText().toString().equalsIgnoreCase("")) {
				P_SEARCH_KEYWORD = "all";
			} else {
				P_SEARCH_KEYWORD = search_Edit_Text.getText().toString();
			}
			// My stories are requested by the account id; all stories by "0".
			P_LIST_TYPE_ID = P_USER_LOG_ID;
			set_just_mystory();
			addList(P_LIST_TYPE_ID, P_SEARCH_KEYWORD);
			break;
		case R.id.story_btn_allstory:
			refershORmore = true;
			myStory.setTypeface(null, Typeface.NORMAL);
			myStory.setTextColor(Color.parseColor("#DEDBDE"));
			allStory.setTextColor(Color.WHITE);
			allStory.setTypeface(null, Typeface.BOLD);
			hideKeyBoard();
			if (search_Edit_Text.getText().toString().equalsIgnoreCase("")) {
				P_SEARCH_KEYWORD = "all";
			} else {
				P_SEARCH_KEYWORD = search_Edit_Text.getText().toString();
			}
			P_LIST_TYPE_ID = "0";
			set_all_story();
			addList(P_LIST_TYPE_ID, P_SEARCH_KEYWORD);
			break;
		case R.id.search_btn:
			// Clearing the text fires onTextChanged, which makes the button visible, so it must be
			// hidden after this call.
			search_Edit_Text.setText("");
			hideKeyBoard();
			search_Button.setVisibility(View.GONE);
			search_Edit_Text.setCursorVisible(false);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu = menu;
		m_menu.add(0, 2, 0, "Home");
		m_menu.add(0, 3, 0, "Near Me");
		m_menu.add(0, 4, 0, "New Story");
		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_nearme);
		menu.findItem(4).setIcon(R.drawable.f_newhook);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 2, 3 and 4 match the items added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, HooksActivity.class);
			intent.putExtra("NEARME", "1");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, NewStoryActivity.class);
			intent.putExtra("P_USER_LOG_ID", P_USER_LOG_ID);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void doParsing() {
		if (CheckNetwork.isNetworkAvailable(StoryActivity.this, null)) {
			// A network load always starts again at page 1.
			index = 1;
			callStoryWebService();
		} else {
			getdatabaseList();
		}
	}

	private void getdatabaseList() {
		String securite;
		// Cache group "0" holds the all-stories list, "1" any other list type.
		if (P_LIST_TYPE_ID.equals("0")) {
			securite = "0";
		} else {
			securite = "1";
		}
		if (offline.isStoryListAvailable(securite)) {
			Cursor storyCur = offline.getStoryList(securite);
			if (storyCur != null) {
				if (storyCur.moveToFirst()) {
					// The list is cleared only when the cache has at least one row, and each row's
					// stored response is appended in order.
					story_array_list.clear();
					do {
						String StoryList = storyCur.getString(storyCur
								.getColumnIndex("StoryList"));
						if (StoryList != null) {
							addParsing(StoryList);
						}
					} while (storyCur.moveToNext());
				}
			}
			if (!storyCur.isClosed()) {
				storyCur.close();
				offline.close();
			}
		}
	}

	@Override
	protected void onPause() {
		isShow = false;
		super.onPause();
	}

	private void callStoryWebService() {
		DatabaseItem dbItem = new DatabaseItem(this);
		// Sends the command name, the built XML request and the session guid; request id 1 comes
		// back to onComplete.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));

		ServiceAsyncTask Token_sat = new ServiceAsyncTask(this, nameValuePairs, 1);
		Token_sat.setCompleteService(this);
		Token_sat.setPBarEnabled(pdbar, true);
		Token_sat.execute();
	}

	/**
	 * Appends itemList and swaps in a new adapter over the same list, which redraws the grid.
	 */
	public void mSetAdapter(ArrayList<HashMap<String, String>> itemList) {
		story_array_list.addAll(itemList);
		storyAdapter = new StoryListAdapter(StoryActivity.this, story_array_list);
		mListview.setAdapter(storyAdapter);
	}

	public void set_just_mystory() {
		// Empties the grid and refills it from the cache for the new list type; only the other
		// tab's button stays enabled.
		story_array_list.clear();
		storyAdapter = new StoryListAdapter(StoryActivity.this, story_array_list);
		mListview.setAdapter(storyAdapter);
		getdatabaseList();
		allStory.setEnabled(true);
		myStory.setEnabled(false);
	}

	public void set_all_story() {
		story_array_list.clear();
		storyAdapter = new StoryListAdapter(StoryActivity.this, story_array_list);
		mListview.setAdapter(storyAdapter);
		storyAdapter.notifyDataSetChanged();
		getdatabaseList();
		allStory.setEnabled(false);
		myStory.setEnabled(true);
	}

	private void getMoreData() {
		XMLWrite xmlWriteData = new XMLWrite(StoryActivity.this);
		// The next page is anchored on the entry id of the last loaded story.
		send_Param_Data = xmlWriteData.getMoreDataForStories(
				story_array_list.get(story_array_list.size() - 1).get(
						sParams.getEntry_id()), P_LIST_TYPE_ID, P_SEARCH_KEYWORD);
		if (CheckNetwork.isNetworkAvailable(this)) {
			// Appending mode and index + 1 make onComplete add this page after the current items
			// and cache it under the next page number.
			refershORmore = false;
			index = index + 1;
			callStoryWebService();
		}
	}

	@Override
	public void onScrollStateChanged(ViewGroup view, int scrollState) {

	}

	@Override
	public void onScroll(ViewGroup view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reaching the end, e.g. first 10, 5 visible and 15 in total, asks for more only when the
		// last response promised more and at least one story is loaded.
		int lastItem = firstVisibleItem + visibleItemCount;
		if (lastItem == totalItemCount && moreFinish) {
			if (story_array_list.size() > 0) {
				moreFinish = false;
				getMoreData();
			}
		}

		if (view.getChildCount() > 2) {
			// When the first two visible cells both sit at least 10 px below the top and at
			// different heights, the adapter is rebuilt with no new items.
			if (firstVisibleItem == 0 && view.getChildAt(0).getTop() >= 10
					&& view.getChildAt(1).getTop() >= 10) {
				if (view.getChildAt(0).getTop() != view.getChildAt(1).getTop()) {
					mSetAdapter(new ArrayList<HashMap<String, String>>());
				}
			}
		}
	}

	@Override
	public void onItemClick(GridView parent, View view, int position, long id) {
		HashMap<String, String> getset = story_array_list.get(position);
		Intent intent = new Intent(StoryActivity.this, ViewStoryActivity.class);
		// Both Story_owner_id and User_log_id carry the signed-in account id.
		intent.putExtra("Story_id", getset.get(sParams.getEntry_id()).toString());
		intent.putExtra("Story_owner_id", P_USER_LOG_ID);
		intent.putExtra("Hook_count", getset.get(sParams.getHook_count()).toString());
		intent.putExtra("User_log_id", P_USER_LOG_ID);
		startActivity(intent);
	}

	/**
	 * A refresh clears the list and resets the page counter before the new payload is added.
	 * moreFinish is only ever set true here, never false. A failed request gives an empty
	 * response, which keeps the list and its cache.
	 */
	@Override
	public void onComplete(JSONParser.Responce responce, int id) {
		if (responce.getResponce().length() == 0) {
			mListview.onRefreshComplete();
			return;
		}
		if (refershORmore) {
			story_array_list.clear();
			index = 1;
		}
		HashMap<String, String> jResp = responce.getRespMsg();
		// Only the string "1" counts as more pages; a missing or other value leaves moreFinish
		// unchanged.
		if (jResp.get(sParams.getHas_more()) != null) {
			if (jResp.get(sParams.getHas_more()).equals("1")) {
				moreFinish = true;
			}
		}
		ArrayList<HashMap<String, String>> payload = responce.getPayload();
		if (payload.size() > 0) {
			storyAdapter.addNewItem(payload);
			storyAdapter.notifyDataSetChanged();
		} else {
			mSetAdapter(payload);
		}

		// On a replacing load, the cached pages for the current group and all story data are
		// deleted before page 1 is stored again.
		if (refershORmore) {
			if (P_LIST_TYPE_ID.equals("0")) {
				offline.deleteStories("0");
			} else {
				offline.deleteStories("1");
			}
			offline.deleteAllStoryData();
		}

		// Stores the raw response under the current page number, e.g. page 3 after two scroll
		// loads following a refresh.
		if (P_LIST_TYPE_ID.equals("0")) {
			offline.addStoryList("" + index, responce.getResponce().toString(),
					"0");
		} else {
			offline.addStoryList("" + index, responce.getResponce().toString(),
					"1");
		}
		offline.close();
		mListview.onRefreshComplete();
	}
}
