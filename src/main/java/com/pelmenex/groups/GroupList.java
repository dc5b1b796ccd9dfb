/*
 * Shows the groups from the shared list that GroupListWebCall fills, keeping only entries whose
 * type is "1" and whose is-member value is "0". The user narrows them by typing a name prefix.
 * onResume rebuilds the filtered list listitem and its visible copy sortlistitem, and each text
 * change refills sortlistitem and sets a fresh adapter over it. Tapping a row opens GroupDetails
 * for that group in "Join" mode. Scrolling can add blank footer views to the list's parent and,
 * after a text change, start a short delayed redraw.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class GroupList extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		TextWatcher {

	private ListView myGroupList;
	/**
	 * Groups that pass the onResume filter; every search is matched against this list.
	 */
	private ArrayList<GroupItem> listitem = new ArrayList<GroupItem>();
	/**
	 * Groups currently shown. onItemClick indexes into it, so it must stay the list the adapter
	 * was built from.
	 */
	private ArrayList<GroupItem> sortlistitem = new ArrayList<GroupItem>();
	private GroupArrayAdapter adapter;
	private EditText searchEditText;
	private int textlength;
	RelativeLayout rlayout;
	TableRow searchbar;
	private Button searchButton;
	/**
	 * Set after each text change and cleared when EmteyTask finishes; while it is set, each
	 * qualifying scroll starts a redraw task.
	 */
	private boolean flagInvalidateView;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before the rest of setup so a crash during setup also goes to
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				GroupList.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouplist);
		myGroupList = (ListView) findViewById(R.id.grouplist_list);
		searchEditText = (EditText) findViewById(R.id.grouplist_search_bar);
		myGroupList.setOnItemClickListener(GroupList.this);
		searchbar = (TableRow) findViewById(R.id.grouplist_search_bar_hei);
		myGroupList.setFooterDividersEnabled(false);
		searchEditText.addTextChangedListener(this);
		// The list's parent is kept so onTextChanged can strip the footer views that onScroll adds
		// to it.
		rlayout = (RelativeLayout) myGroupList.getParent();
		searchButton=(Button)findViewById(R.id.grouplist_search_btn);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which makes this button visible, so
				// hiding it has to come after.
				searchEditText.setText("");
				searchButton.setVisibility(Button.GONE);
				hideKeyBoard();
			}
		});

	}
	/**
	 * Hides the soft keyboard through the focused view's window token. With no focused view there
	 * is no token, and nothing is done.
	 */
	private void hideKeyBoard() {
		InputMethodManager inputManager =
		        (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		 
		    // check if no view has focus:
		    View focused = getCurrentFocus();
		    if (focused != null) {
		    	inputManager.hideSoftInputFromWindow(focused
		    		.getWindowToken(), 2);
		    }
	}
	@Override
	protected void onResume() {
		// Rebuilt on every resume from the shared static list, so groups loaded by
		// GroupListWebCall while away appear on return. A group with type "1" and is-member "0" is
		// kept; type "1" with is-member "1" is dropped.
		listitem.clear();
			for (int i = 0; i < GroupListWebCall.GroupItemsList.size(); i++) {
				if ((GroupListWebCall.GroupItemsList.get(i).getGroup_type().equals("1"))
						&& GroupListWebCall.GroupItemsList.get(i).getIs_member()
								.equals("0"))
					listitem.add(GroupListWebCall.GroupItemsList.get(i));
			}
		// The visible list restarts as the full filtered set; search text left in the box is not
		// reapplied here.
		sortlistitem.clear();
		sortlistitem.addAll(listitem);
		mSetAdapter(sortlistitem);
		super.onResume();
	}

	/**
	 * Builds a new adapter over litem on every call instead of notifying the previous one.
	 */
	private void mSetAdapter(ArrayList<GroupItem> litem) {
		adapter = new GroupArrayAdapter(GroupList.this, litem, false, "-1");
		myGroupList.setAdapter(adapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// measure(0,0) passes unspecified specs, so the search bar reports its natural height.
		if (hasFocus) {
			searchbar.measure(0, 0);
			
		}
		// The scroll listener is attached only here, so onScroll's footer logic does not run
		// before the first window focus change.
		myGroupList.setOnScrollListener(GroupList.this);
	}

	public int convertPixelsToDp(int px) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Pixels are divided by the density scale, where 160 dpi is scale 1. At 240 dpi, 150 px
		// gives 150 / 1.5 = 100 dp, and the cast truncates any fraction.
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// At 320 dpi the scale is 2, so 50 dp becomes 100 px; fractional results are truncated.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public void onItemClick(AdapterView<?> adt, View v, int position, long id) {
		Intent intent = new Intent(GroupList.this, GroupDetails.class);
		intent.putExtra("ChekJoin/Invite", "Join");
		// position indexes sortlistitem, the filtered list the adapter shows, not listitem.
		intent.putExtra("GROUPITEM", sortlistitem.get(position));
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu = menu;
		
		// Item ids 2 to 6 are the cases handled in onOptionsItemSelected, so the ids here and
		// there must change together.
		m_menu.add(Menu.NONE, 2, Menu.NONE, "Home");
		m_menu.add(Menu.NONE, 3, Menu.NONE, "Hooks");
		m_menu.add(Menu.NONE, 4, Menu.NONE, "Near Me");
		m_menu.add(Menu.NONE, 5, Menu.NONE, "Search");
		m_menu.add(Menu.NONE, 6, Menu.NONE, "Stories");
		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_hooks);
		menu.findItem(4).setIcon(R.drawable.f_nearme);
		menu.findItem(5).setIcon(R.drawable.f_search);
		menu.findItem(6).setIcon(R.drawable.f_stories);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
			case 2:
				intent = new Intent(this,DashBoardActivity.class);
				// REORDER_TO_FRONT brings an existing dashboard instance forward instead of
				// stacking a new one. The other items use CLEAR_TOP, which removes activities
				// above an existing target.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				return true;
			case 3:
				intent = new Intent(this,HooksActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Hooks and Near Me open the same activity and differ only in the NEARME extra,
				// "2" here and "1" below.
				intent.putExtra("NEARME","2");
				startActivity(intent);
				return true;
			case 4:
				intent = new Intent(this,HooksActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("NEARME","1");
				startActivity(intent);
				return true;
			case 5:
				intent = new Intent(this,Search_Pelmenex.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			case 6:
				intent = new Intent(this,StoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
		default:
				// Returning false for unknown ids leaves them for other handlers.
				return false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchButton.setVisibility(Button.VISIBLE);
		// Keeps names that start with the typed text, ignoring case. With "ab", "Abc" is kept,
		// "xab" is not, and "a" is skipped because it is shorter than the text. Empty text has
		// length 0 and matches every name, which restores the full list.
		textlength = searchEditText.getText().length();
		sortlistitem.clear();
		for (int i = 0; i < listitem.size(); i++) {

			if (textlength <= listitem.get(i).getGroup_name().length()) {

				if (searchEditText.getText().toString()
						.equalsIgnoreCase((String) listitem.get(i).getGroup_name().subSequence(0, textlength))) {
					sortlistitem.add(listitem.get(i));

				}
			}
		}
		// Removes every child of the parent after the first, dropping the footer views added in
		// onScroll before the list is rebuilt.
		if (rlayout.getChildCount() >= 2) {
			rlayout.removeViews(1, rlayout.getChildCount() - 1);
		}
		mSetAdapter(sortlistitem);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Marks the list for a redraw on the next scroll that meets the footer condition.
		flagInvalidateView = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs on every scroll callback, so while the condition holds, each call adds another
		// empty footer.
		RelativeLayout ll = (RelativeLayout) view.getParent();
		searchbar.measure(0, 0);
		// True when the list's bottom plus the search bar's measured height plus 50 dp in pixels
		// is still above the parent's bottom edge.
		if (searchbar.getMeasuredHeight() + convertDpToPixel(50)
				+ view.getBottom() < ll.getBottom()) {
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ll.addView(getFooter(GroupList.this), lp);
			// Only after a text change; the task clears the flag when it finishes.
			if (flagInvalidateView) {
				new EmteyTask().execute();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The footer is an empty TextView. It adds a view pinned to the parent's bottom but shows no
	 * text.
	 */
	private TextView getFooter(Context cxt) {

		TextView footer = new TextView(cxt);

		return footer;
	}

	/**
	 * Waits about 100 ms off the main thread, then invalidates the list's row views on the main
	 * thread so they redraw after the filtered adapter is in place.
	 */
	private class EmteyTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// An interrupt just ends the wait early; the returned string is not used.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			myGroupList.invalidateViews();
			flagInvalidateView = false;
			super.onPostExecute(result);
		}
	}

}
