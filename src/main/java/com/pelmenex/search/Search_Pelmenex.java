/*
 * Runs a search screen that offers either a quick keyword search or a filtered search over user,
 * category, location, distance, time and content keyword. Each header tap opens or closes its
 * option table and restyles the other headers, and each option row records its choice in a public
 * static int flag and a visible label. Both search buttons go through searchmetodCall, which
 * starts a GeocodeAsyncTask with the quick keyword or the address text. The task reports back
 * through onRequestComplete, which turns the flags, edit-text contents and first chosen category
 * into extras for SearchingActivity. Category and group picks return from CategoryActivity and
 * MyGroups through onActivityResult, and the two date rows open DatePickerDialogs. The static
 * flags are shared by every instance of the class and can be read by other classes, and
 * setDefaultValue puts them back to their starting values in onCreate.
 */
package com.pelmenex.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.allhooks.GeocodeAsyncTask;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.groups.GroupItem;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.searchhook.SearchingActivity;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Search_Pelmenex extends Activity implements GeocodeAsyncTask.RequestGeocode {

	/**
	 * Dialog id for the to-date picker. rowTo calls showDialog(1111) with the literal, so this
	 * constant and that literal must stay equal or onCreateDialog builds no picker for it. The
	 * from-date picker uses the separate literal 10000.
	 */
	static final int DATE_PICKER_ID = 1111;

	private ImageButton btn_user, btn_types;
	private RelativeLayout types, user, location, distance, time;
	private TableRow content, row_hooks,
			row_wiki, row_address, row_nolocation, row_mylocation, rowfrom,
			rowTo, row_alluser, table_types;
	private TableLayout table_user, table_location, table_distance, table_time;
	private ImageView img_alluser, img_justme, img_mygroups, img_nolocation,
			img_mylocation, img_recenthooks;
	/**
	 * Category id handed to CategoryActivity under "CategoryId" and replaced by the "CategoryId"
	 * extra it returns. setDefaultValue and setResetValue put it back to "0". The search request
	 * does not send this string; onRequestComplete takes the id of the first entry in
	 * checkingArray instead.
	 */
	private String cat_id = "0";

	/**
	 * Request code used when CategoryActivity is started from the types header; onActivityResult
	 * reads the returned category list only under this code.
	 */
	public static final int CATEGORY_RESULT = 1;

	private Button btn_reset, btn_result, btn_go_search;

	/**
	 * Shared holder for the last Intent built: MyGroups, CategoryActivity, the menu targets and
	 * SearchingActivity all reuse it. Each use builds a fresh Intent first, so no extras carry
	 * over from one launch to the next.
	 */
	private Intent intent;

	/**
	 * Group id sent to MyGroups as "GID" and to SearchingActivity as "GROUPID" when FLAG is 3. It
	 * stays "-1" until onActivityResult case 111 copies the id out of a returned GroupItem.
	 */
	private String groupID = "-1";
	/**
	 * Group returned by MyGroups. It starts null, and once it is set onResume restyles the headers
	 * on every later resume of the screen.
	 */
	private GroupItem gitem;
	/**
	 * User filter state, written by the user rows and setRowAllUser: 1 is Just Me, 2 All Users, 3
	 * My Groups, 5 Username. onRequestComplete sends FLAG - 1 as "SECURITE", so All Users (2) goes
	 * out as "1" and Username (5) as "4". The starting 1 is replaced by 2 when onCreate calls
	 * setDefaultValue.
	 */
	public static int FLAG = 1;
	/**
	 * Current day read from Calendar at the end of onCreate. The values seed both date pickers and
	 * are the latest date either listener accepts. month is zero-based, as Calendar.MONTH and
	 * DatePicker both use.
	 */
	private int day, month, year;
	/**
	 * onRequestComplete turns this into "LOCATETYPE": 0 gives "-1", 1 gives "0", 2 gives "1" plus
	 * "ADDRESS", 3 gives "3" plus "WIKI", 4 gives "4" and 5 gives "5". btn_result also reads it to
	 * decide whether an empty address or wiki box has to be checked.
	 */
	public static int LOCATION_FLAG = 0;
	/**
	 * Set to 1 when the content header is tapped. onRequestComplete then sends edt_content_keyword
	 * as "TAGS", and btn_result puts it back to 0 when that box is empty at search time.
	 */
	public static int CONTENT_FLAG = 0;
	/*
	 * 0 -> No Location 1 -> My location 2 -> address 3 -> wiki 5 ->
	 * recent hooks
	 */

	private TextView text_type,
			text_user, text_location, text_distance, text_time,
			text_selected_type, text_selected_user, text_selected_location,
			text_selected_distance, text_selected_time;
	/**
	 * "0" for a quick keyword search and "1" for a filtered search. btn_go_search and btn_result
	 * each assign it before calling searchmetodCall, because that method and onRequestComplete
	 * call equalsIgnoreCase on it and the field starts null. It picks which text is geocoded and
	 * where "TAGS" comes from.
	 */
	private String search_type;
	private TextView text_alluser, text_justme, text_mygroups, text_username,
			text_mylocation, text_address, text_wiki, text_recenthooks,
			text_nolocation;

	private TextView text_quick_search;

	private TableRow row_justme, row_mygroups, row_username;
	private EditText edt_keyword_search;
	private EditText edt_username, edt_address, edt_content_keyword, edt_wiki;
	private ScrollView scrollview_parent;

	private ImageButton btn_location, btn_distance, btn_time, btn_content;

	/**
	 * Distance filter written by the distance rows: 1 Any, 2 twenty, 3 fifty, 4 hundred, 5 two
	 * hundred fifty. onRequestComplete sends these as "DISTANCE" values "0", "20", "50", "100" and
	 * "250". setDefaultValue and setResetValue reset it to 1.
	 */
	public static int DISTANCE_FLAG = 0;
	private TextView text_selected_content, text_content;
	private TableRow row_any, row_twenty, row_fifty, row_hundred, row_twofifty;
	private ImageView img_any, img_twenty, img_twofifty, img_hundred,
			img_fifty;
	private TextView text_any, text_twenty, text_fifty, text_hundred,
			text_twofifty;

	/**
	 * Category items returned by CategoryActivity under "ChekingArray" and handed back to it under
	 * the same key when the types header opens it again. onRequestComplete sends only the id at
	 * index 0, or "-1" when the list is empty. setResetValue clears it; setDefaultValue leaves it
	 * as it is.
	 */
	private ArrayList<CategoryItem> checkingArray = new ArrayList<CategoryItem>();

	/**
	 * 0 means Anytime. Either date listener sets it to 1 when it accepts a date, and from then on
	 * onRequestComplete sends both "FROMDATE" and "TODATE" from the two labels, even if only one
	 * was picked.
	 */
	public static int TIME_FLAG = 0;

	/* Table Time */
	private TextView textfrom, textTo, textTitleFrom, textTitleTo;

	/**
	 * Rebuilt by each date listener to hold the onCreate day, against which the picked date is
	 * compared.
	 */
	private Date date;
	boolean check = true;

	/**
	 * Installs the crash handler, inflates the layout, binds every view in initUI and only then
	 * calls setDefaultValue, which writes into those views. Swapping the last two would leave the
	 * fields null when they are used. The rest attaches one listener per header, option row and
	 * button, and finally fills both date labels with today.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set UncaughtException
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search__pelmenex);

		// Initialize the UI
		initUI();

		// SetDefaultValues
		setDefaultValue();

		/*
		 * Check select of EditText
		 */

		edt_keyword_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the quick keyword box closes the user, distance, time and location
				// tables, re-enables the go button, hides the result button and puts every flag
				// back through setDefaultValue. A quick search therefore starts from default
				// filters, although edit-text contents and checkingArray are left in place.
				edt_keyword_search.setCursorVisible(true);
				table_user.setVisibility(View.GONE);
				table_distance.setVisibility(View.GONE);
				table_time.setVisibility(View.GONE);
				table_location.setVisibility(View.GONE);
				btn_go_search.setTextColor(Color.BLACK);
				btn_go_search.setEnabled(true);
				btn_result.setVisibility(View.INVISIBLE);
				setDefaultValue();

			}
		});

		/*
		 * Change Button image on EditText change Listener
		 */
		edt_keyword_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit in the quick keyword box gives the go button the green arrow as its end
				// drawable. The zeros leave the start, top and bottom slots empty. The header
				// listeners switch the same slot back to the grey arrow.
				btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_green, 0);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/*
		 * Set Onlick Listener for search filter option of User
		 */

		user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user header toggles table_user. When the table is gone, the quick box is
				// hidden and emptied, search_type becomes "1", the table opens with a down arrow
				// and the other headers are dimmed with #E5E5E5. When it is showing, the table
				// closes and every arrow and label takes its normal look again.
				v.requestFocus();
				// The result button is hidden in quick-search mode; opening any filter header
				// brings it back so the filtered search can be run from here.
				if (btn_result.getVisibility() == View.INVISIBLE) {
					btn_result.setVisibility(View.VISIBLE);
				}

				edt_keyword_search.setVisibility(View.GONE);
				btn_go_search.setVisibility(View.GONE);
				text_quick_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_grey, 0);

				// The go button is greyed out and disabled while a filter header is in use;
				// setDefaultValue makes it black and enabled again.
				btn_go_search.setTextColor(Color.parseColor("#ACACAC"));
				btn_go_search.setEnabled(false);

				if (table_user.getVisibility() == View.GONE) {

					// The quick text is emptied and search_type set to "1", so when the search
					// runs onRequestComplete takes "TAGS" from the content box or sends it empty,
					// and it does not read the quick box.
					edt_keyword_search.clearFocus();
					edt_keyword_search.setText("");
					hideKeyBoard();
					search_type = "1";
					btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_grey, 0);
					table_user.setFocusable(true);
					table_user.setFocusableInTouchMode(true);

					edt_keyword_search.setCursorVisible(false);

					table_user.setVisibility(View.VISIBLE);
					table_types.setVisibility(View.GONE);
					table_time.setVisibility(View.GONE);
					table_location.setVisibility(View.GONE);
					table_distance.setVisibility(View.GONE);
					btn_user.setBackgroundResource(R.drawable.arrow_green_down);
					btn_types.setBackgroundResource(R.drawable.arrow_grey);
					btn_content.setBackgroundResource(R.drawable.arrow_grey);
					btn_distance.setBackgroundResource(R.drawable.arrow_grey);
					btn_time.setBackgroundResource(R.drawable.arrow_grey);
					btn_location.setBackgroundResource(R.drawable.arrow_grey);
					text_selected_user.setTypeface(null, Typeface.BOLD);
					text_selected_location.setTypeface(null, Typeface.NORMAL);
					text_content.setTypeface(null, Typeface.NORMAL);
					text_selected_distance.setTypeface(null, Typeface.NORMAL);
					text_selected_time.setTypeface(null, Typeface.NORMAL);

					text_selected_user.setTextColor(Color.parseColor("#000000"));

					text_content.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_type
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_time
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_location.setTextColor(Color
							.parseColor("#E5E5E5"));
					text_selected_distance.setTextColor(Color
							.parseColor("#E5E5E5"));

					text_content.setTextColor(Color.parseColor("#E5E5E5"));

					edt_content_keyword.setCursorVisible(false);
					edt_content_keyword.setVisibility(View.GONE);
					content.setBackgroundResource(android.R.color.white);
					// Scrolls after a short delay so that the newly visible table has been laid
					// out before the ScrollView measures its bottom.
					scroll_down();

				} else {

					table_user.setVisibility(View.GONE);
					btn_user.setBackgroundResource(R.drawable.arrow_green);

					btn_types.setBackgroundResource(R.drawable.arrow_green);
					btn_content.setBackgroundResource(R.drawable.arrow_green);
					btn_distance.setBackgroundResource(R.drawable.arrow_green);
					btn_time.setBackgroundResource(R.drawable.arrow_green);
					btn_location.setBackgroundResource(R.drawable.arrow_green);
					text_selected_user.setTypeface(null, Typeface.NORMAL);

					text_content.setTextColor(Color.parseColor("#000000"));
					text_selected_type
							.setTextColor(Color.parseColor("#000000"));
					text_selected_time
							.setTextColor(Color.parseColor("#000000"));
					text_selected_location.setTextColor(Color
							.parseColor("#000000"));
					text_selected_distance.setTextColor(Color
							.parseColor("#000000"));

					text_user.setTextColor(Color.parseColor("#5C1382"));
					text_type.setTextColor(Color.parseColor("#5C1382"));
					text_selected_content.setTextColor(Color
							.parseColor("#5C1382"));
					text_location.setTextColor(Color.parseColor("#5C1382"));
					text_distance.setTextColor(Color.parseColor("#5C1382"));
					text_time.setTextColor(Color.parseColor("#5C1382"));

					table_user.setFocusable(false);
					table_user.setFocusableInTouchMode(false);

					// Closing the table scrolls back to the top, where the headers sit.
					scrollview_parent.fullScroll(ScrollView.FOCUS_UP);

				}

				// When FLAG is 2 (All Users, the value setDefaultValue writes) the All Users row
				// is styled as selected again on each header tap. setDefaultValue sets the flag
				// but does not touch the row styling.
				if (FLAG == 2) {
					row_alluser
							.setBackgroundResource(R.drawable.selected_list);
					text_alluser.setTextColor(getResources().getColor(
							android.R.color.white));
					img_alluser.setVisibility(View.VISIBLE);
				}

			}

		});

		/*
		 * Select the AllUser filter option
		 */
		row_alluser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shares setRowAllUser with btn_result, which uses it as the fallback when the
				// Username option is left empty.
				setRowAllUser();

			}

		});

		/*
		 * Select the Justme filter option
		 */
		row_justme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Just Me sets FLAG 1, which goes out as "SECURITE" "0". The username box is
				// hidden, but its text is kept for a later switch back to Username.
				FLAG = 1;
				row_justme.setBackgroundResource(R.drawable.selected_list);
				text_justme.setTextColor(getResources().getColor(
						android.R.color.white));

				img_alluser.setVisibility(View.INVISIBLE);
				img_justme.setVisibility(View.VISIBLE);
				img_mygroups.setVisibility(View.INVISIBLE);

				row_mygroups.setBackgroundResource(android.R.color.white);
				text_mygroups.setTextColor(Color.parseColor("#5C1382"));
				row_username.setBackgroundResource(android.R.color.white);
				text_username.setTextColor(Color.parseColor("#5C1382"));
				row_alluser.setBackgroundResource(android.R.color.white);
				text_alluser.setTextColor(Color.parseColor("#5C1382"));

				text_user.setVisibility(View.VISIBLE);
				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_user.setText("Just Me");

				if (edt_username.getVisibility() == View.VISIBLE) {
					edt_username.setVisibility(View.INVISIBLE);
				}

			}
		});

		/*
		 * Select the myGroups filter option
		 */
		row_mygroups.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selecting My Groups sets FLAG 3 and, on each tap, opens MyGroups with the
				// current groupID under "GID" and request code 111. The chosen group arrives in
				// onActivityResult, which stores its id in groupID for the "GROUPID" extra.
				row_mygroups.setBackgroundResource(R.drawable.selected_list);
				text_mygroups.setTextColor(getResources().getColor(
						android.R.color.white));

				img_alluser.setVisibility(View.INVISIBLE);
				img_justme.setVisibility(View.INVISIBLE);
				img_mygroups.setVisibility(View.VISIBLE);

				FLAG = 3;

				row_username.setBackgroundResource(android.R.color.white);
				text_username.setTextColor(Color.parseColor("#5C1382"));
				row_alluser.setBackgroundResource(android.R.color.white);
				text_alluser.setTextColor(Color.parseColor("#5C1382"));
				row_justme.setBackgroundResource(android.R.color.white);
				text_justme.setTextColor(Color.parseColor("#5C1382"));

				text_user.setVisibility(View.VISIBLE);
				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_user.setText("My Groups");

				if (edt_username.getVisibility() == View.VISIBLE) {
					edt_username.setVisibility(View.INVISIBLE);
				}

				if (FLAG == 3) {

					intent = new Intent(Search_Pelmenex.this, MyGroups.class);
					intent.setFlags(1);
					intent.putExtra("GID", groupID);
					startActivityForResult(intent, 111);

				}

			}
		});

		/*
		 * Select the UserName filter option
		 */
		row_username.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Username sets FLAG 5, shows the username box and gives it focus and a cursor.
				// The soft keyboard is requested only when some view holds focus, because
				// getCurrentFocus can return null. If the box is still empty when Show Results is
				// pressed, btn_result falls back to All Users.
				row_username.setBackgroundResource(R.drawable.selected_list);
				text_username.setTextColor(getResources().getColor(
						android.R.color.white));
				FLAG = 5;

				img_alluser.setVisibility(View.INVISIBLE);
				img_justme.setVisibility(View.INVISIBLE);
				img_mygroups.setVisibility(View.INVISIBLE);

				row_alluser.setBackgroundResource(android.R.color.white);
				text_alluser.setTextColor(Color.parseColor("#5C1382"));
				row_justme.setBackgroundResource(android.R.color.white);
				text_justme.setTextColor(Color.parseColor("#5C1382"));
				row_mygroups.setBackgroundResource(android.R.color.white);
				text_mygroups.setTextColor(Color.parseColor("#5C1382"));

				text_user.setVisibility(View.VISIBLE);
				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_user.setText("Username");

				edt_username.setVisibility(View.VISIBLE);
				edt_username.requestFocus();
				edt_username.setCursorVisible(true);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					inputManager.showSoftInput(edt_username, 0);
			}
		});

		/*
		 * Set Onlick Listener for search filter option of Types
		 */

		types.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The types header does not expand a table of its own here. In its opening branch
				// it clears the quick search, closes the other tables and starts CategoryActivity,
				// and the chosen categories are applied later in onActivityResult under
				// CATEGORY_RESULT.
				btn_go_search.setTextColor(Color.parseColor("#ACACAC"));
				btn_go_search.setEnabled(false);
				if (btn_result.getVisibility() == View.INVISIBLE) {
					btn_result.setVisibility(View.VISIBLE);
				}

				if (table_types.getVisibility() == View.GONE) {
					search_type = "1";

					edt_keyword_search.setVisibility(View.GONE);
					btn_go_search.setVisibility(View.GONE);
					text_quick_search.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.arrow_grey, 0);
					text_content.setTextColor(Color.BLACK);
					edt_content_keyword.setCursorVisible(false);
					edt_content_keyword.setVisibility(View.GONE);
					content.setBackgroundResource(android.R.color.white);
					edt_keyword_search.setText("");
					hideKeyBoard();
					btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_grey, 0);
					edt_keyword_search.setCursorVisible(false);

					table_user.setVisibility(View.GONE);
					table_time.setVisibility(View.GONE);
					table_location.setVisibility(View.GONE);
					table_distance.setVisibility(View.GONE);
					btn_types.setBackgroundResource(R.drawable.arrow_green);
					btn_user.setBackgroundResource(R.drawable.arrow_green);
					btn_content.setBackgroundResource(R.drawable.arrow_green);
					btn_distance.setBackgroundResource(R.drawable.arrow_green);
					btn_time.setBackgroundResource(R.drawable.arrow_green);
					btn_location.setBackgroundResource(R.drawable.arrow_green);
					text_selected_user.setTypeface(null, Typeface.NORMAL);
					text_selected_location.setTypeface(null, Typeface.NORMAL);
					text_content.setTypeface(null, Typeface.NORMAL);
					text_selected_distance.setTypeface(null, Typeface.NORMAL);
					text_selected_time.setTypeface(null, Typeface.NORMAL);

					text_content.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_user
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_time
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_location.setTextColor(Color
							.parseColor("#E5E5E5"));
					text_selected_distance.setTextColor(Color
							.parseColor("#E5E5E5"));

					// The keys "CategoryId" and "ChekingArray" are the same ones onActivityResult
					// reads back, so the current choices are handed over and returned under
					// matching names.
					intent = new Intent(Search_Pelmenex.this,
							CategoryActivity.class);
					intent.setFlags(2);

					intent.putExtra("CategoryId", cat_id);
					intent.putExtra("ChekingArray", checkingArray);
					startActivityForResult(intent, CATEGORY_RESULT);

					// Scrolls down by the ScrollView's bottom coordinate so the lower part of the
					// form is in view on return.
					scrollview_parent.smoothScrollBy(0,
							scrollview_parent.getBottom());

				} else {
					btn_types.setBackgroundResource(R.drawable.arrow_green);
					btn_user.setBackgroundResource(R.drawable.arrow_green);
					btn_content.setBackgroundResource(R.drawable.arrow_green);
					btn_distance.setBackgroundResource(R.drawable.arrow_green);
					btn_time.setBackgroundResource(R.drawable.arrow_green);
					btn_location.setBackgroundResource(R.drawable.arrow_green);
					text_content.setTextColor(Color.parseColor("#000000"));
					btn_types.setBackgroundResource(R.drawable.arrow_green);
					text_selected_user
							.setTextColor(Color.parseColor("#000000"));
					text_selected_time
							.setTextColor(Color.parseColor("#000000"));
					text_selected_location.setTextColor(Color
							.parseColor("#000000"));
					text_selected_distance.setTextColor(Color
							.parseColor("#000000"));

					text_user.setTextColor(Color.parseColor("#5C1382"));
					text_type.setTextColor(Color.parseColor("#5C1382"));
					text_selected_content.setTextColor(Color
							.parseColor("#5C1382"));
					text_location.setTextColor(Color.parseColor("#5C1382"));
					text_distance.setTextColor(Color.parseColor("#5C1382"));
					text_time.setTextColor(Color.parseColor("#5C1382"));
				}

			}

		});

		/*
		 * Set Onlick Listener for search filter option of Location
		 */
		location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_grey, 0);
				btn_go_search.setTextColor(Color.parseColor("#ACACAC"));
				btn_go_search.setEnabled(false);
				if (btn_result.getVisibility() == View.INVISIBLE) {
					btn_result.setVisibility(View.VISIBLE);
				}

				// The location header toggles table_location in the same way as the user header:
				// opening clears and hides the quick search, sets search_type to "1", closes the
				// other tables and dims the other headers, and closing restores every arrow and
				// color.
				if (table_location.getVisibility() == View.GONE) {
					table_location.setVisibility(View.VISIBLE);
					edt_keyword_search.setVisibility(View.GONE);
					btn_go_search.setVisibility(View.GONE);
					search_type = "1";
					text_quick_search.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.arrow_grey, 0);
					text_content.setTextColor(Color.BLACK);
					edt_content_keyword.setCursorVisible(false);
					edt_content_keyword.setVisibility(View.GONE);
					content.setBackgroundResource(android.R.color.white);
					edt_keyword_search.setText("");
					hideKeyBoard();
					edt_keyword_search.setCursorVisible(false);

					table_types.setVisibility(View.GONE);
					table_time.setVisibility(View.GONE);
					table_user.setVisibility(View.GONE);
					table_distance.setVisibility(View.GONE);

					btn_location
							.setBackgroundResource(R.drawable.arrow_green_down);
					btn_user.setBackgroundResource(R.drawable.arrow_grey);
					btn_content.setBackgroundResource(R.drawable.arrow_grey);
					btn_distance.setBackgroundResource(R.drawable.arrow_grey);
					btn_time.setBackgroundResource(R.drawable.arrow_grey);
					btn_types.setBackgroundResource(R.drawable.arrow_grey);
					text_selected_location.setTypeface(null, Typeface.BOLD);
					text_selected_user.setTypeface(null, Typeface.NORMAL);
					text_content.setTypeface(null, Typeface.NORMAL);
					text_selected_distance.setTypeface(null, Typeface.NORMAL);
					text_selected_time.setTypeface(null, Typeface.NORMAL);

					text_selected_location.setTextColor(Color
							.parseColor("#000000"));

					text_content.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_type
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_time
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_user
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_distance.setTextColor(Color
							.parseColor("#E5E5E5"));
					table_location.setFocusable(true);
					table_location.setFocusableInTouchMode(true);
					scroll_down();

				} else {
					table_location.setVisibility(View.GONE);
					btn_location.setBackgroundResource(R.drawable.arrow_green);
					btn_user.setBackgroundResource(R.drawable.arrow_green);
					btn_content.setBackgroundResource(R.drawable.arrow_green);
					btn_distance.setBackgroundResource(R.drawable.arrow_green);
					btn_types.setBackgroundResource(R.drawable.arrow_green);
					btn_time.setBackgroundResource(R.drawable.arrow_green);
					text_content.setTextColor(Color.parseColor("#000000"));
					text_selected_location.setTypeface(null, Typeface.NORMAL);
					text_selected_type.setTextColor(Color.parseColor("#000000"));
					text_selected_time.setTextColor(Color.parseColor("#000000"));
					text_selected_user.setTextColor(Color.parseColor("#000000"));
					text_selected_distance.setTextColor(Color
							.parseColor("#000000"));

					text_user.setTextColor(Color.parseColor("#5C1382"));
					text_type.setTextColor(Color.parseColor("#5C1382"));
					text_selected_content.setTextColor(Color
							.parseColor("#5C1382"));
					text_location.setTextColor(Color.parseColor("#5C1382"));
					text_distance.setTextColor(Color.parseColor("#5C1382"));
					text_time.setTextColor(Color.parseColor("#5C1382"));

					table_location.setFocusable(false);
					table_location.setFocusableInTouchMode(false);
				}

				// With LOCATION_FLAG at 0 (No Location, the value setDefaultValue writes), the No
				// Location row is styled as selected on each header tap, because resetting the
				// flag does not reset that row's look.
				if (LOCATION_FLAG == 0) {
					setRowNoLocation();
				}

			}
		});

		// Each location row applies its choice through a helper or an inline block that sets
		// LOCATION_FLAG, shows only its own tick and clears the other rows' highlight.
		row_nolocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setRowNoLocation();

			}
		});

		row_mylocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setRowMyLocation();
			}
		});

		row_wiki.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setRowWiki();
			}
		});

		row_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Address sets LOCATION_FLAG 2 and shows edt_address. In a filtered search,
				// searchmetodCall geocodes this box's text, and onRequestComplete sends the
				// returned city name as "ADDRESS" when _id is 1. The wiki box is made invisible so
				// that only one text field is open.
				row_address.setBackgroundResource(R.drawable.selected_list);
				text_address.setTextColor(getResources().getColor(
						android.R.color.white));

				LOCATION_FLAG = 2;

				img_mylocation.setVisibility(View.INVISIBLE);
				img_nolocation.setVisibility(View.INVISIBLE);

				img_recenthooks.setVisibility(View.INVISIBLE);
				row_wiki.setBackgroundResource(android.R.color.white);
				text_wiki.setTextColor(Color.parseColor("#5C1382"));
				row_mylocation.setBackgroundResource(android.R.color.white);
				text_mylocation.setTextColor(Color.parseColor("#5C1382"));
				row_nolocation.setBackgroundResource(android.R.color.white);
				text_nolocation.setTextColor(Color.parseColor("#5C1382"));
				row_hooks.setBackgroundResource(android.R.color.white);
				text_recenthooks.setTextColor(Color.parseColor("#5C1382"));
				text_location.setVisibility(View.VISIBLE);
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_location.setText("Address");
				edt_address.setVisibility(View.VISIBLE);

				if (edt_wiki.getVisibility() == View.VISIBLE) {
					edt_wiki.setVisibility(View.INVISIBLE);
				}

				edt_address.requestFocus();
				edt_address.setCursorVisible(true);

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					inputManager.showSoftInput(edt_address, 0);

			}
		});

		row_hooks.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				row_hooks.setBackgroundResource(R.drawable.selected_list);
				text_recenthooks.setTextColor(getResources().getColor(
						android.R.color.white));

				// Recent Hooks sets LOCATION_FLAG 5, sent as "LOCATETYPE" "5". Both the wiki and
				// address boxes are hidden, since this option needs no typed text.
				LOCATION_FLAG = 5;

				img_mylocation.setVisibility(View.INVISIBLE);
				img_nolocation.setVisibility(View.INVISIBLE);

				img_recenthooks.setVisibility(View.VISIBLE);
				row_wiki.setBackgroundResource(android.R.color.white);
				text_wiki.setTextColor(Color.parseColor("#5C1382"));
				row_address.setBackgroundResource(android.R.color.white);
				text_address.setTextColor(Color.parseColor("#5C1382"));
				row_mylocation.setBackgroundResource(android.R.color.white);
				text_mylocation.setTextColor(Color.parseColor("#5C1382"));
				row_nolocation.setBackgroundResource(android.R.color.white);
				text_nolocation.setTextColor(Color.parseColor("#5C1382"));

				text_location.setVisibility(View.VISIBLE);
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_location.setText("Recent Hooks");

				if (edt_wiki.getVisibility() == View.VISIBLE) {
					edt_wiki.setVisibility(View.INVISIBLE);
				}

				if (edt_address.getVisibility() == View.VISIBLE) {

					edt_address.setVisibility(View.GONE);

				}

			}
		});

		/*
		 * Set Onlick Listener for search filter option of Distance
		 */
		distance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_go_search.setTextColor(Color.parseColor("#ACACAC"));
				btn_go_search.setEnabled(false);
				if (btn_result.getVisibility() == View.INVISIBLE) {
					btn_result.setVisibility(View.VISIBLE);
				}

				// The distance header toggles table_distance in the same way as the other headers.
				// Closing it also scrolls to the top and drops the table's focusability, so focus
				// does not stay inside a hidden table.
				if (table_distance.getVisibility() == View.GONE) {

					edt_keyword_search.setText("");
					hideKeyBoard();
					edt_keyword_search.setVisibility(View.GONE);
					btn_go_search.setVisibility(View.GONE);
					text_quick_search.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.arrow_grey, 0);
					text_content.setTextColor(Color.BLACK);
					edt_content_keyword.setCursorVisible(false);

					edt_content_keyword.setVisibility(View.GONE);
					content.setBackgroundResource(android.R.color.white);
					edt_keyword_search.setCursorVisible(false);

					table_distance.setVisibility(View.VISIBLE);

					table_types.setVisibility(View.GONE);
					table_time.setVisibility(View.GONE);
					table_location.setVisibility(View.GONE);
					table_user.setVisibility(View.GONE);

					btn_distance
							.setBackgroundResource(R.drawable.arrow_green_down);
					btn_user.setBackgroundResource(R.drawable.arrow_grey);
					btn_content.setBackgroundResource(R.drawable.arrow_grey);
					btn_types.setBackgroundResource(R.drawable.arrow_grey);
					btn_time.setBackgroundResource(R.drawable.arrow_grey);
					btn_location.setBackgroundResource(R.drawable.arrow_grey);

					text_selected_distance
							.setTextColor(Color.parseColor("#000000"));
					text_selected_distance.setTypeface(null, Typeface.BOLD);
					text_selected_location.setTypeface(null, Typeface.NORMAL);
					text_content.setTypeface(null, Typeface.NORMAL);
					text_selected_user.setTypeface(null, Typeface.NORMAL);
					text_selected_time.setTypeface(null, Typeface.NORMAL);

					text_selected_type
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_time
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_location.setTextColor(Color
							.parseColor("#E5E5E5"));
					text_content.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_user
							.setTextColor(Color.parseColor("#E5E5E5"));
					table_distance.setFocusable(true);
					table_distance.setFocusableInTouchMode(true);
					scroll_down();
				} else {
					table_distance.setVisibility(View.GONE);
					btn_distance.setBackgroundResource(R.drawable.arrow_green);
					btn_user.setBackgroundResource(R.drawable.arrow_green);
					btn_content.setBackgroundResource(R.drawable.arrow_green);
					btn_types.setBackgroundResource(R.drawable.arrow_green);
					btn_time.setBackgroundResource(R.drawable.arrow_green);
					btn_location.setBackgroundResource(R.drawable.arrow_green);
					text_selected_distance.setTypeface(null, Typeface.NORMAL);
					text_selected_type.setTextColor(Color.parseColor("#000000"));
					text_selected_time.setTextColor(Color.parseColor("#000000"));
					text_selected_location.setTextColor(Color
							.parseColor("#000000"));
					text_content.setTextColor(Color.parseColor("#000000"));
					text_selected_user.setTextColor(Color.parseColor("#000000"));

					text_user.setTextColor(Color.parseColor("#5C1382"));
					text_type.setTextColor(Color.parseColor("#5C1382"));
					text_selected_content.setTextColor(Color
							.parseColor("#5C1382"));
					text_location.setTextColor(Color.parseColor("#5C1382"));
					text_distance.setTextColor(Color.parseColor("#5C1382"));
					text_time.setTextColor(Color.parseColor("#5C1382"));
					scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
					table_distance.setFocusable(false);
					table_distance.setFocusableInTouchMode(false);
				}

				// DISTANCE_FLAG 1 is Any, the value setDefaultValue writes, so on each header tap
				// the Any row is styled as selected to match the flag.
				if (DISTANCE_FLAG == 1) {
					row_any.setBackgroundResource(R.drawable.selected_list);
					text_any.setTextColor(getResources().getColor(
							android.R.color.white));
					img_any.setVisibility(View.VISIBLE);
				}

			}
		});

		/*
		 * Set Onlick Listener for search filter option of Time
		 */
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_go_search.setTextColor(Color.parseColor("#ACACAC"));
				btn_go_search.setEnabled(false);
				if (btn_result.getVisibility() == View.INVISIBLE) {
					btn_result.setVisibility(View.VISIBLE);
				}

				if (table_time.getVisibility() == View.GONE) {
					table_time.setVisibility(View.VISIBLE);
					search_type = "1";
					content.setBackgroundResource(android.R.color.white);
					text_quick_search.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.arrow_grey, 0);
					edt_keyword_search.setText("");
					hideKeyBoard();
					btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_grey, 0);
					edt_keyword_search.setVisibility(View.GONE);
					btn_go_search.setVisibility(View.GONE);
					text_content.setTextColor(Color.BLACK);
					edt_content_keyword.setCursorVisible(false);
					edt_content_keyword.setVisibility(View.GONE);
					edt_keyword_search.setCursorVisible(false);

					table_types.setVisibility(View.GONE);
					table_user.setVisibility(View.GONE);
					table_location.setVisibility(View.GONE);
					table_distance.setVisibility(View.GONE);
					text_selected_time.setTextColor(Color.parseColor("#000000"));
					scrollview_parent.fullScroll(ScrollView.FOCUS_DOWN);

					btn_time.setBackgroundResource(R.drawable.arrow_green_down);
					btn_user.setBackgroundResource(R.drawable.arrow_grey);
					btn_content.setBackgroundResource(R.drawable.arrow_grey);
					btn_distance.setBackgroundResource(R.drawable.arrow_grey);
					btn_types.setBackgroundResource(R.drawable.arrow_grey);
					btn_location.setBackgroundResource(R.drawable.arrow_grey);
					text_selected_time.setTypeface(null, Typeface.BOLD);
					text_selected_location.setTypeface(null, Typeface.NORMAL);
					text_content.setTypeface(null, Typeface.NORMAL);
					text_selected_distance.setTypeface(null, Typeface.NORMAL);
					text_selected_user.setTypeface(null, Typeface.NORMAL);

					text_selected_type
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_selected_user
							.setTextColor(Color.parseColor("#E5E5E5"));
					text_time.setTextColor(Color.parseColor("#5C1382"));
					text_selected_location.setTextColor(Color
							.parseColor("#E5E5E5"));
					text_selected_distance.setTextColor(Color
							.parseColor("#E5E5E5"));
					text_content.setTextColor(Color.parseColor("#E5E5E5"));
					table_time.setFocusable(true);
					table_time.setFocusableInTouchMode(true);
					table_time.setFocusable(true);
					table_time.setFocusableInTouchMode(true);
					scroll_down();

				} else {
					table_time.setVisibility(View.GONE);
					btn_time.setBackgroundResource(R.drawable.arrow_green);
					btn_user.setBackgroundResource(R.drawable.arrow_green);
					btn_content.setBackgroundResource(R.drawable.arrow_green);
					btn_distance.setBackgroundResource(R.drawable.arrow_green);
					btn_types.setBackgroundResource(R.drawable.arrow_green);
					btn_location.setBackgroundResource(R.drawable.arrow_green);
					text_selected_time.setTypeface(null, Typeface.NORMAL);
					text_selected_type.setTextColor(Color.parseColor("#000000"));
					text_selected_user.setTextColor(Color.parseColor("#000000"));
					text_selected_location.setTextColor(Color
							.parseColor("#000000"));
					text_selected_distance.setTextColor(Color
							.parseColor("#000000"));
					text_content.setTextColor(Color.parseColor("#000000"));

					text_user.setTextColor(Color.parseColor("#5C1382"));
					text_type.setTextColor(Color.parseColor("#5C1382"));
					text_selected_content.setTextColor(Color
							.parseColor("#5C1382"));
					text_location.setTextColor(Color.parseColor("#5C1382"));
					text_distance.setTextColor(Color.parseColor("#5C1382"));
					scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
					table_time.setFocusable(false);
					table_time.setFocusableInTouchMode(false);
				}

			}
		});

		/*
		 * Text fill for Any distance
		 */
		row_any.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each distance row follows the same pattern: set DISTANCE_FLAG, show only its own
				// tick, clear the other rows, write the label into text_distance, close the table,
				// make every header arrow green again and scroll to the top. Any sets
				// DISTANCE_FLAG 1, which onRequestComplete sends as "DISTANCE" "0".
				row_any.setBackgroundResource(R.drawable.selected_list);
				text_any.setTextColor(getResources().getColor(
						android.R.color.white));
				DISTANCE_FLAG = 1;

				img_any.setVisibility(View.VISIBLE);

				img_twenty.setVisibility(View.INVISIBLE);
				img_fifty.setVisibility(View.INVISIBLE);
				img_hundred.setVisibility(View.INVISIBLE);
				img_twofifty.setVisibility(View.INVISIBLE);

				row_twenty.setBackgroundResource(android.R.color.white);
				text_twenty.setTextColor(Color.parseColor("#5C1382"));
				row_fifty.setBackgroundResource(android.R.color.white);
				text_fifty.setTextColor(Color.parseColor("#5C1382"));
				row_hundred.setBackgroundResource(android.R.color.white);
				text_hundred.setTextColor(Color.parseColor("#5C1382"));
				row_twofifty.setBackgroundResource(android.R.color.white);
				text_twofifty.setTextColor(Color.parseColor("#5C1382"));

				text_distance.setVisibility(View.VISIBLE);
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setText("Any");
				table_distance.setVisibility(View.GONE);
				btn_distance.setBackgroundResource(R.drawable.arrow_green);
				btn_user.setBackgroundResource(R.drawable.arrow_green);
				btn_content.setBackgroundResource(R.drawable.arrow_green);
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				btn_time.setBackgroundResource(R.drawable.arrow_green);
				btn_location.setBackgroundResource(R.drawable.arrow_green);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location
						.setTextColor(Color.parseColor("#000000"));
				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));
				scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
				table_distance.setFocusable(false);
				table_distance.setFocusableInTouchMode(false);

			}
		});

		/*
		 * Text fill for 20 miles distance
		 */
		row_twenty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				row_twenty.setBackgroundResource(R.drawable.selected_list);
				text_twenty.setTextColor(getResources().getColor(
						android.R.color.white));
				// DISTANCE_FLAG 2 is sent as "DISTANCE" "20".
				DISTANCE_FLAG = 2;
				img_any.setVisibility(View.INVISIBLE);

				img_twenty.setVisibility(View.VISIBLE);
				img_fifty.setVisibility(View.INVISIBLE);
				img_hundred.setVisibility(View.INVISIBLE);
				img_twofifty.setVisibility(View.INVISIBLE);

				row_any.setBackgroundResource(android.R.color.white);
				text_any.setTextColor(Color.parseColor("#5C1382"));
				row_fifty.setBackgroundResource(android.R.color.white);
				text_fifty.setTextColor(Color.parseColor("#5C1382"));
				row_hundred.setBackgroundResource(android.R.color.white);
				text_hundred.setTextColor(Color.parseColor("#5C1382"));
				row_twofifty.setBackgroundResource(android.R.color.white);
				text_twofifty.setTextColor(Color.parseColor("#5C1382"));

				text_distance.setVisibility(View.VISIBLE);
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setText("20 miles");
				table_distance.setVisibility(View.GONE);
				btn_distance.setBackgroundResource(R.drawable.arrow_green);
				btn_user.setBackgroundResource(R.drawable.arrow_green);
				btn_content.setBackgroundResource(R.drawable.arrow_green);
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				btn_time.setBackgroundResource(R.drawable.arrow_green);
				btn_location.setBackgroundResource(R.drawable.arrow_green);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location
						.setTextColor(Color.parseColor("#000000"));
				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));
				scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
				table_distance.setFocusable(false);
				table_distance.setFocusableInTouchMode(false);

			}
		});

		/*
		 * Text fill for 50 miles distance
		 */
		row_fifty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				row_fifty.setBackgroundResource(R.drawable.selected_list);
				text_fifty.setTextColor(getResources().getColor(
						android.R.color.white));
				// DISTANCE_FLAG 3 is sent as "DISTANCE" "50".
				DISTANCE_FLAG = 3;

				img_any.setVisibility(View.INVISIBLE);

				img_twenty.setVisibility(View.INVISIBLE);
				img_fifty.setVisibility(View.VISIBLE);
				img_hundred.setVisibility(View.INVISIBLE);
				img_twofifty.setVisibility(View.INVISIBLE);

				row_any.setBackgroundResource(android.R.color.white);
				text_any.setTextColor(Color.parseColor("#5C1382"));
				row_twenty.setBackgroundResource(android.R.color.white);
				text_twenty.setTextColor(Color.parseColor("#5C1382"));
				row_hundred.setBackgroundResource(android.R.color.white);
				text_hundred.setTextColor(Color.parseColor("#5C1382"));
				row_twofifty.setBackgroundResource(android.R.color.white);
				text_twofifty.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setText("50 miles");
				table_distance.setVisibility(View.GONE);
				btn_distance.setBackgroundResource(R.drawable.arrow_green);
				btn_user.setBackgroundResource(R.drawable.arrow_green);
				btn_content.setBackgroundResource(R.drawable.arrow_green);
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				btn_time.setBackgroundResource(R.drawable.arrow_green);
				btn_location.setBackgroundResource(R.drawable.arrow_green);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location
						.setTextColor(Color.parseColor("#000000"));
				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));
				scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
				table_distance.setFocusable(false);
				table_distance.setFocusableInTouchMode(false);

			}
		});

		/*
		 * Text fill for 100 miles distance
		 */
		row_hundred.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				row_hundred.setBackgroundResource(R.drawable.selected_list);
				text_hundred.setTextColor(getResources().getColor(
						android.R.color.white));
				// DISTANCE_FLAG 4 is sent as "DISTANCE" "100".
				DISTANCE_FLAG = 4;

				img_any.setVisibility(View.INVISIBLE);

				img_twenty.setVisibility(View.INVISIBLE);
				img_fifty.setVisibility(View.INVISIBLE);
				img_hundred.setVisibility(View.VISIBLE);
				img_twofifty.setVisibility(View.INVISIBLE);

				row_any.setBackgroundResource(android.R.color.white);
				text_any.setTextColor(Color.parseColor("#5C1382"));
				row_twenty.setBackgroundResource(android.R.color.white);
				text_twenty.setTextColor(Color.parseColor("#5C1382"));
				row_fifty.setBackgroundResource(android.R.color.white);
				text_fifty.setTextColor(Color.parseColor("#5C1382"));
				row_twofifty.setBackgroundResource(android.R.color.white);
				text_twofifty.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setText("100 miles");
				table_distance.setVisibility(View.GONE);
				btn_distance.setBackgroundResource(R.drawable.arrow_green);
				btn_user.setBackgroundResource(R.drawable.arrow_green);
				btn_content.setBackgroundResource(R.drawable.arrow_green);
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				btn_time.setBackgroundResource(R.drawable.arrow_green);
				btn_location.setBackgroundResource(R.drawable.arrow_green);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location
						.setTextColor(Color.parseColor("#000000"));
				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));
				scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
				table_distance.setFocusable(false);
				table_distance.setFocusableInTouchMode(false);

			}
		});

		/*
		 * Text fill for 250 miles distance
		 */
		row_twofifty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				row_twofifty.setBackgroundResource(R.drawable.selected_list);
				text_twofifty.setTextColor(getResources().getColor(
						android.R.color.white));
				// DISTANCE_FLAG 5 is sent as "DISTANCE" "250".
				DISTANCE_FLAG = 5;

				img_any.setVisibility(View.INVISIBLE);

				img_twenty.setVisibility(View.INVISIBLE);
				img_fifty.setVisibility(View.INVISIBLE);
				img_hundred.setVisibility(View.INVISIBLE);
				img_twofifty.setVisibility(View.VISIBLE);

				row_any.setBackgroundResource(android.R.color.white);
				text_any.setTextColor(Color.parseColor("#5C1382"));
				row_twenty.setBackgroundResource(android.R.color.white);
				text_twenty.setTextColor(Color.parseColor("#5C1382"));
				row_hundred.setBackgroundResource(android.R.color.white);
				text_hundred.setTextColor(Color.parseColor("#5C1382"));
				row_fifty.setBackgroundResource(android.R.color.white);
				text_fifty.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setVisibility(View.VISIBLE);
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setText("250 miles");
				table_distance.setVisibility(View.GONE);
				btn_distance.setBackgroundResource(R.drawable.arrow_green);
				btn_user.setBackgroundResource(R.drawable.arrow_green);
				btn_content.setBackgroundResource(R.drawable.arrow_green);
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				btn_time.setBackgroundResource(R.drawable.arrow_green);
				btn_location.setBackgroundResource(R.drawable.arrow_green);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location
						.setTextColor(Color.parseColor("#000000"));
				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));
				scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
				table_distance.setFocusable(false);
				table_distance.setFocusableInTouchMode(false);
			}
		});

		/*
		 * Select the content keyword filter option
		 */
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other headers, the content header does not toggle: every tap sets
				// CONTENT_FLAG to 1, shows edt_content_keyword, closes all the filter tables and
				// focuses the box. Leaving the box empty lets btn_result drop the keyword filter
				// before searching.
				v.requestFocus();
				CONTENT_FLAG = 1;

				btn_go_search.setTextColor(Color.parseColor("#ACACAC"));
				btn_go_search.setEnabled(false);
				if (btn_result.getVisibility() == View.INVISIBLE) {
					btn_result.setVisibility(View.VISIBLE);
				}

				btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_grey, 0);

				edt_keyword_search.setVisibility(View.GONE);
				btn_go_search.setVisibility(View.GONE);
				text_quick_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_grey, 0);

				search_type = "1";

				hideKeyBoard();

				content.setBackgroundResource(R.drawable.selected_list);
				text_content.setTextColor(Color.WHITE);
				edt_content_keyword.setVisibility(View.VISIBLE);

				/*
				 * Clear all the table visisibility
				 */
				btn_content.setBackgroundResource(R.drawable.arrow_green_down);
				table_types.setVisibility(View.GONE);
				table_user.setVisibility(View.GONE);
				table_location.setVisibility(View.GONE);
				table_distance.setVisibility(View.GONE);
				table_time.setVisibility(View.GONE);

				btn_user.setBackgroundResource(R.drawable.arrow_grey);
				btn_time.setBackgroundResource(R.drawable.arrow_grey);
				btn_distance.setBackgroundResource(R.drawable.arrow_grey);
				btn_types.setBackgroundResource(R.drawable.arrow_grey);
				btn_location.setBackgroundResource(R.drawable.arrow_grey);
				text_content.setTypeface(null, Typeface.BOLD);
				text_selected_location.setTypeface(null, Typeface.NORMAL);
				text_selected_user.setTypeface(null, Typeface.NORMAL);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_time.setTypeface(null, Typeface.NORMAL);

				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_type.setTextColor(Color.parseColor("#E5E5E5"));
				text_selected_time.setTextColor(Color.parseColor("#E5E5E5"));
				text_selected_location
						.setTextColor(Color.parseColor("#E5E5E5"));
				text_selected_distance
						.setTextColor(Color.parseColor("#E5E5E5"));
				text_selected_user.setTextColor(Color.parseColor("#E5E5E5"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));

				edt_content_keyword.setCursorVisible(true);
				edt_content_keyword.requestFocus();

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					inputManager.showSoftInput(edt_content_keyword, 0);
			}
		});

		/*
		 * Select the from date
		 */
		rowfrom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The from row highlights itself and its title, clears the to row and opens dialog
				// 10000. Activity calls onCreateDialog only the first time an id is shown and
				// reuses that dialog on later calls.
				rowfrom.setBackgroundResource(R.drawable.selected_list);
				textfrom.setTextColor(getResources().getColor(
						android.R.color.white));

				rowTo.setBackgroundResource(android.R.color.white);
				textTo.setTextColor(Color.parseColor("#5C1382"));
				textTitleFrom.setTextColor(getResources().getColor(
						android.R.color.white));
				textTitleTo.setTextColor(Color.parseColor("#5C1382"));

				showDialog(10000);

			}
		});

		rowTo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rowTo.setBackgroundResource(R.drawable.selected_list);
				textTo.setTextColor(getResources().getColor(
						android.R.color.white));

				rowfrom.setBackgroundResource(android.R.color.white);
				textfrom.setTextColor(Color.parseColor("#5C1382"));
				textTitleTo.setTextColor(getResources().getColor(
						android.R.color.white));
				textTitleFrom.setTextColor(Color.parseColor("#5C1382"));

				// 1111 equals DATE_PICKER_ID, so onCreateDialog builds the picker wired to
				// toPickerListener.
				showDialog(1111);

			}
		});

		/*
		 * Switch to the quick keyword search and reset the filter options
		 */
		text_quick_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to quick keyword mode: the result button is hidden, the keyword box and
				// go button are shown, and setDefaultValue resets the flags. The rest restyles the
				// rows to match those defaults: user rows other than All Users cleared, No
				// Location selected, the Any tick shown and the other distance ticks hidden.
				btn_result.setVisibility(View.INVISIBLE);
				edt_keyword_search.setVisibility(View.VISIBLE);
				edt_keyword_search.requestFocus();
				edt_keyword_search.setCursorVisible(true);
				showKeyBoard();
				btn_go_search.setVisibility(View.VISIBLE);

				// Set All Default Values
				setDefaultValue();

				table_user.setVisibility(View.GONE);
				table_distance.setVisibility(View.GONE);
				table_time.setVisibility(View.GONE);
				table_location.setVisibility(View.GONE);

				text_quick_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
				btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_green, 0);

				img_justme.setVisibility(View.INVISIBLE);
				img_mygroups.setVisibility(View.INVISIBLE);
				row_justme.setBackgroundResource(android.R.color.white);
				text_justme.setTextColor(Color.parseColor("#5C1382"));
				row_mygroups.setBackgroundResource(android.R.color.white);
				text_mygroups.setTextColor(Color.parseColor("#5C1382"));
				row_username.setBackgroundResource(android.R.color.white);
				text_username.setTextColor(Color.parseColor("#5C1382"));
				text_user.setText("All Users");

				if (edt_username.getVisibility() == View.VISIBLE) {
					edt_username.setVisibility(View.INVISIBLE);
				}

				content.setBackgroundResource(android.R.color.white);
				text_content.setTextColor(Color.BLACK);
				text_content.setTypeface(null, Typeface.NORMAL);
				text_selected_content.setText("Keyword");
				edt_content_keyword.setVisibility(View.GONE);
				btn_content.setBackgroundResource(R.drawable.arrow_grey);

				row_nolocation.setBackgroundResource(R.drawable.selected_list);
				text_nolocation.setTextColor(getResources().getColor(
						android.R.color.white));
				img_nolocation.setVisibility(View.VISIBLE);

				// Resets the location flag to match the No Location row shown as selected just
				// above; setDefaultValue has already written 0, so this keeps the two in step.
				LOCATION_FLAG = 0;

				img_recenthooks.setVisibility(View.INVISIBLE);
				row_wiki.setBackgroundResource(android.R.color.white);
				text_wiki.setTextColor(Color.parseColor("#5C1382"));
				row_address.setBackgroundResource(android.R.color.white);
				text_address.setTextColor(Color.parseColor("#5C1382"));
				row_hooks.setBackgroundResource(android.R.color.white);
				text_recenthooks.setTextColor(Color.parseColor("#5C1382"));
				text_location.setVisibility(View.VISIBLE);
				text_location.setText("No Location");

				if (edt_wiki.getVisibility() == View.VISIBLE) {
					edt_wiki.setVisibility(View.INVISIBLE);
				}

				if (edt_address.getVisibility() == View.VISIBLE) {

					edt_address.setVisibility(View.GONE);

				}

				img_any.setVisibility(View.VISIBLE);

				img_twenty.setVisibility(View.INVISIBLE);
				img_fifty.setVisibility(View.INVISIBLE);
				img_hundred.setVisibility(View.INVISIBLE);
				img_twofifty.setVisibility(View.INVISIBLE);
				row_twenty.setBackgroundResource(android.R.color.white);
				text_twenty.setTextColor(Color.parseColor("#5C1382"));
				row_fifty.setBackgroundResource(android.R.color.white);
				text_fifty.setTextColor(Color.parseColor("#5C1382"));
				row_hundred.setBackgroundResource(android.R.color.white);
				text_hundred.setTextColor(Color.parseColor("#5C1382"));
				row_twofifty.setBackgroundResource(android.R.color.white);
				text_twofifty.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setVisibility(View.VISIBLE);
				btn_distance.setBackgroundResource(R.drawable.arrow_green);
				btn_user.setBackgroundResource(R.drawable.arrow_green);
				btn_content.setBackgroundResource(R.drawable.arrow_green);
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				btn_time.setBackgroundResource(R.drawable.arrow_green);
				btn_location.setBackgroundResource(R.drawable.arrow_green);
				text_selected_distance.setTypeface(null, Typeface.NORMAL);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location
						.setTextColor(Color.parseColor("#000000"));
				text_content.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));
				scrollview_parent.fullScroll(ScrollView.FOCUS_UP);
				table_distance.setFocusable(false);
				table_distance.setFocusableInTouchMode(false);

			}
		});

		btn_result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set the search_type Parameter
				search_type = "1";

				// Every branch ends in searchmetodCall; the branches only tidy up filters whose
				// text is missing. For example, with FLAG 5 and an empty username box,
				// setRowAllUser changes FLAG to 2 first, so "SECURITE" goes out as "1" and no
				// "NICKNAME" is sent. With CONTENT_FLAG 1 and an empty content box, the flag drops
				// to 0 and "TAGS" goes out empty.
				if (!(FLAG == 5 || CONTENT_FLAG == 1 || LOCATION_FLAG == 2
						|| LOCATION_FLAG == 3 || LOCATION_FLAG == 4)) {
					// Send the Intent to the search Activity
					searchmetodCall();

				} else {

					/*
					 * Check for Keyword Field user name Address Wiki
					 */
					if (edt_username.getText().toString().equals("")
							&& FLAG == 5) {

						// setRowAllUser has to run before the search, because onRequestComplete
						// reads FLAG only when the geocode task reports back.
						setRowAllUser();
						searchmetodCall();

					} else if (edt_content_keyword.getText().toString()
							.equals("")
							&& CONTENT_FLAG == 1) {
						text_selected_content.setText("Keyword");
						CONTENT_FLAG = 0;
						searchmetodCall();

					} else if (edt_address.getText().toString().equals("")
							&& LOCATION_FLAG == 2) {

						searchmetodCall();

					} else if (edt_wiki.getText().toString().equals("")
							&& LOCATION_FLAG == 3) {

						searchmetodCall();

					} else {

						searchmetodCall();

					}
				}

			}
		});

		/*
		 * Get the value from Keyword EditText
		 */
		btn_go_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty keyword is refused. A keyword of spaces passes this check
				// and is trimmed to an empty string in searchmetodCall.
				if (edt_keyword_search.getText().toString().equals("")) {

					showDialog("Please Enter Keyword");
				} else {
					// search_type "0" makes searchmetodCall geocode the quick keyword with id 0,
					// and makes onRequestComplete send that keyword as "TAGS".
					search_type = "0";

					searchmetodCall();
				}

			}
		});

		/*
		 * Intialize all the value as Default
		 */
		btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// setResetValue clears the flags, texts, categories and row styling; the four
				// option tables are closed here afterwards.
				setResetValue();
				table_user.setVisibility(View.GONE);
				table_distance.setVisibility(View.GONE);
				table_time.setVisibility(View.GONE);
				table_location.setVisibility(View.GONE);

			}
		});

		// Captures today once. The pickers open on it, both listeners reject dates after it, and
		// both labels start with it. In the label, month + 1 is added as numbers before any string
		// is joined, so a zero-based month of 0 prints as 1.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		textfrom.setText(month + 1 + "/" + day + "/" + year + " ");
		textTo.setText(month + 1 + "/" + day + "/" + year + " ");
	}

	/**
	 * No Location sets LOCATION_FLAG 0, which onRequestComplete sends as "LOCATETYPE" "-1". The
	 * wiki box becomes invisible and keeps its space, while the address box is removed from the
	 * layout with GONE.
	 */
	protected void setRowNoLocation() {
		row_nolocation.setBackgroundResource(R.drawable.selected_list);
		text_nolocation.setTextColor(getResources().getColor(
				android.R.color.white));
		img_nolocation.setVisibility(View.VISIBLE);
		img_mylocation.setVisibility(View.INVISIBLE);
		LOCATION_FLAG = 0;
		img_recenthooks.setVisibility(View.INVISIBLE);
		row_wiki.setBackgroundResource(android.R.color.white);
		text_wiki.setTextColor(Color.parseColor("#5C1382"));
		row_address.setBackgroundResource(android.R.color.white);
		text_address.setTextColor(Color.parseColor("#5C1382"));
		row_mylocation.setBackgroundResource(android.R.color.white);
		text_mylocation.setTextColor(Color.parseColor("#5C1382"));
		row_hooks.setBackgroundResource(android.R.color.white);
		text_recenthooks.setTextColor(Color.parseColor("#5C1382"));
		text_location.setVisibility(View.VISIBLE);
		text_location.setText("No Location");
		text_location.setTextColor(Color.parseColor("#5C1382"));

		if (edt_wiki.getVisibility() == View.VISIBLE) {
			edt_wiki.setVisibility(View.INVISIBLE);
		}

		if (edt_address.getVisibility() == View.VISIBLE) {

			edt_address.setVisibility(View.GONE);

		}
	}

	/*
	 * Option menu Buttons
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds Home with id 2 and Near Me with id 4; onOptionsItemSelected switches on the same
		// two ids.
		Menu m_menu = menu;

		m_menu.add(0, 2, Menu.NONE, "Home");
		m_menu.add(0, 4, Menu.NONE, "Near Me");

		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(4).setIcon(R.drawable.f_nearme);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag_visible = true;

		// Home brings DashBoardActivity forward with FLAG_ACTIVITY_CLEAR_TOP, and Near Me opens
		// HooksActivity with "NEARME" "1". Any other id returns false, so the item is reported as
		// not handled here.
		switch (item.getItemId()) {

		case 2:
			intent = new Intent(Search_Pelmenex.this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case 4:
			intent = new Intent(Search_Pelmenex.this, HooksActivity.class);
			intent.putExtra("NEARME", "1");
			startActivity(intent);
			break;

		default:
			flag_visible = false;
			break;
		}
		return flag_visible;

	}

	/*
	 * Section for open Dialog of Date
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the picker for dialog id 10000 (from date) or 1111 (to date), both opening on the
		// day captured in onCreate. Any other id returns null.
		Dialog dialog = null;

		switch (id) {

		case 10000:
			dialog = new DatePickerDialog(Search_Pelmenex.this,
					fromPickerListener, year, month, day);
			break;

		case DATE_PICKER_ID:
			dialog = new DatePickerDialog(this, toPickerListener, year, month,
					day);
			break;

		}
		return dialog;
	}

	/**
	 * Show the KeyBoard
	 */
	protected void showKeyBoard() {
		// Asks for the keyboard on the quick keyword box, but only when some view holds focus,
		// because getCurrentFocus can return null.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			inputManager.showSoftInput(edt_keyword_search, 0);

	}

	/**
	 * SetValueWiki
	 */
	protected void setRowWiki() {
		// Wikipedia Article sets LOCATION_FLAG 3. onRequestComplete then sends "LOCATETYPE" "3"
		// and edt_wiki's text as "WIKI". The address box is removed and the wiki box is focused
		// with the keyboard requested.
		row_wiki.setBackgroundResource(R.drawable.selected_list);
		text_wiki.setTextColor(getResources().getColor(android.R.color.white));
		img_mylocation.setVisibility(View.INVISIBLE);
		LOCATION_FLAG = 3;
		img_nolocation.setVisibility(View.INVISIBLE);
		img_recenthooks.setVisibility(View.INVISIBLE);
		row_mylocation.setBackgroundResource(android.R.color.white);
		text_mylocation.setTextColor(Color.parseColor("#5C1382"));
		row_address.setBackgroundResource(android.R.color.white);
		text_address.setTextColor(Color.parseColor("#5C1382"));
		row_hooks.setBackgroundResource(android.R.color.white);
		text_recenthooks.setTextColor(Color.parseColor("#5C1382"));
		text_location.setVisibility(View.VISIBLE);
		text_location.setText("Wikipedia Article");
		text_location.setTextColor(Color.parseColor("#5C1382"));

		edt_wiki.setVisibility(View.VISIBLE);

		row_nolocation.setBackgroundResource(android.R.color.white);
		text_nolocation.setTextColor(Color.parseColor("#5C1382"));

		if (edt_address.getVisibility() == View.VISIBLE) {

			edt_address.setVisibility(View.GONE);

		}
		edt_wiki.setCursorVisible(true);
		edt_wiki.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			inputManager.showSoftInput(edt_wiki, 0);
	}

	/**
	 * setValuesLocation
	 */
	protected void setRowMyLocation() {
		// My Location sets LOCATION_FLAG 1, sent as "LOCATETYPE" "0", and hides both text boxes
		// because this option takes no typed text.
		row_mylocation.setBackgroundResource(R.drawable.selected_list);
		text_mylocation
				.setTextColor(getResources().getColor(android.R.color.white));
		img_mylocation.setVisibility(View.VISIBLE);
		img_nolocation.setVisibility(View.INVISIBLE);
		LOCATION_FLAG = 1;
		img_recenthooks.setVisibility(View.INVISIBLE);
		row_wiki.setBackgroundResource(android.R.color.white);
		text_wiki.setTextColor(Color.parseColor("#5C1382"));
		row_address.setBackgroundResource(android.R.color.white);
		text_address.setTextColor(Color.parseColor("#5C1382"));
		row_hooks.setBackgroundResource(android.R.color.white);
		text_recenthooks.setTextColor(Color.parseColor("#5C1382"));
		row_nolocation.setBackgroundResource(android.R.color.white);
		text_nolocation.setTextColor(Color.parseColor("#5C1382"));
		text_location.setVisibility(View.VISIBLE);
		text_location.setText("Location");
		text_location.setTextColor(Color.parseColor("#5C1382"));

		if (edt_wiki.getVisibility() == View.VISIBLE) {
			edt_wiki.setVisibility(View.INVISIBLE);
		}

		if (edt_address.getVisibility() == View.VISIBLE) {

			edt_address.setVisibility(View.GONE);

		}
	}

	/**
	 * setRowAllUser
	 */
	protected void setRowAllUser() {
		// All Users sets FLAG 2, sent as "SECURITE" "1". The username box is hidden but keeps its
		// text.
		row_alluser.setBackgroundResource(R.drawable.selected_list);
		text_alluser.setTextColor(getResources()
				.getColor(android.R.color.white));
		FLAG = 2;
		img_alluser.setVisibility(View.VISIBLE);
		img_justme.setVisibility(View.INVISIBLE);
		img_mygroups.setVisibility(View.INVISIBLE);

		row_justme.setBackgroundResource(android.R.color.white);
		text_justme.setTextColor(Color.parseColor("#5C1382"));
		row_mygroups.setBackgroundResource(android.R.color.white);
		text_mygroups.setTextColor(Color.parseColor("#5C1382"));
		row_username.setBackgroundResource(android.R.color.white);
		text_username.setTextColor(Color.parseColor("#5C1382"));
		text_user.setVisibility(View.VISIBLE);
		text_user.setTextColor(Color.parseColor("#5C1382"));
		text_user.setText("All User");

		if (edt_username.getVisibility() == View.VISIBLE) {
			edt_username.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		// gitem is non-null only after a group has come back from MyGroups. Android delivers
		// onActivityResult before onResume, so this styling runs right after case 111 and again on
		// every later resume.
		super.onResume();
		if (gitem != null) {
			text_selected_user.setTypeface(null, Typeface.NORMAL);
			text_selected_location.setTypeface(null, Typeface.NORMAL);
			text_content.setTypeface(null, Typeface.NORMAL);
			text_selected_distance.setTypeface(null, Typeface.NORMAL);
			text_selected_time.setTypeface(null, Typeface.NORMAL);

			text_selected_user.setTextColor(Color.parseColor("#000000"));
			text_content.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_type.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_time.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_location.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_distance.setTextColor(Color.parseColor("#E5E5E5"));

			btn_types.setBackgroundResource(R.drawable.arrow_grey);
			text_content.setTextColor(Color.parseColor("#E5E5E5"));
		}
	}

	/**
	 * Call on launching the SearchActivity
	 */

	@Override
	public void onRequestComplete(String lat, String lon, String cityname,
			String straddress, int _id) {
		// Callback from GeocodeAsyncTask that collects the whole search into extras for
		// SearchingActivity. _id is compared with the 0 and 1 that searchmetodCall passes to
		// GeocodeAsyncTask: 0 for the quick keyword and 1 for the address text. When the same key
		// is written twice below, the later putExtra replaces the earlier value.
		intent = new Intent(Search_Pelmenex.this, SearchingActivity.class);

		/*
		 * Pass the String Value the userName,Address,wiki
		 */

		if (FLAG == 3) {

			// The group id and the nickname are sent only for their own user options; All Users
			// and Just Me are carried by "SECURITE" alone.
			intent.putExtra("GROUPID", groupID);

		} else if (FLAG == 5) {

			intent.putExtra("NICKNAME", edt_username.getText().toString());
			intent.putExtra("SEARCHNICKNAME", "");
		}

		// Only the first chosen category is sent; when none is chosen, "-1" goes out.
		if (checkingArray.size() > 0) {
			intent.putExtra("CATEGORYID", checkingArray.get(0).getCategory_id());
		} else {
			intent.putExtra("CATEGORYID", "-1");
		}

		if (LOCATION_FLAG == 1) {
			intent.putExtra("LOCATETYPE", "0");

		} else if (LOCATION_FLAG == 0) {
			intent.putExtra("LOCATETYPE", "-1");
		} else if (LOCATION_FLAG == 2) {
			intent.putExtra("LOCATETYPE", "1");

			// The geocoded city name is used as the address only when this callback came from the
			// address request (_id 1); otherwise "ADDRESS" is sent empty.
			if (_id == 1) {
				intent.putExtra("ADDRESS", cityname);
			} else {

				intent.putExtra("ADDRESS", "");

			}

		} else if (LOCATION_FLAG == 3) {
			intent.putExtra("LOCATETYPE", "3");

			intent.putExtra("WIKI", edt_wiki.getText().toString());
		} else if (LOCATION_FLAG == 4) {
			intent.putExtra("LOCATETYPE", "4");

		} else if (LOCATION_FLAG == 5) {
			intent.putExtra("LOCATETYPE", "5");

		} else {
			intent.putExtra("LOCATETYPE", "0");

		}

		// The sort type is fixed at "1" for every search from this screen.
		intent.putExtra("SORTTYPE", "1");

		/*
		 * Pass the String Value of Distance
		 */
		if (DISTANCE_FLAG == 1) {
			// DISTANCE_FLAG to miles, e.g. flag 3 sends "50"; the default 1 (Any) sends "0".
			intent.putExtra("DISTANCE", "0");

		} else if (DISTANCE_FLAG == 2) {

			intent.putExtra("DISTANCE", "20");
		} else if (DISTANCE_FLAG == 3) {

			intent.putExtra("DISTANCE", "50");
		} else if (DISTANCE_FLAG == 4) {

			intent.putExtra("DISTANCE", "100");
		} else if (DISTANCE_FLAG == 5) {

			intent.putExtra("DISTANCE", "250");
		} else if (DISTANCE_FLAG == 6) {

			intent.putExtra("DISTANCE", "500");
		}

		// "MAP" is "2" when ViewResultActivity.index is 1 and "1" otherwise.
		if (ViewResultActivity.index == 1) {
			intent.putExtra("MAP", "2");
		} else {

			intent.putExtra("MAP", "1");

		}

		/*
		 * Pass the String Value of Keyword
		 */
		if (CONTENT_FLAG == 1) {
			// The content keyword is written first. Below it, a quick search (search_type "0")
			// with _id 0 replaces it with the quick keyword, and a filtered search without the
			// content flag sets "TAGS" to "".
			intent.putExtra("TAGS", edt_content_keyword.getText().toString());
		}

		if (TIME_FLAG == 1) {

			// Both dates are sent together once TIME_FLAG is 1, using the label texts in
			// month/day/year form with a trailing space.
			intent.putExtra("FROMDATE", textfrom.getText().toString());

			intent.putExtra("TODATE", textTo.getText().toString());

		}

		// Search Value from the keyWord
		if (search_type.equalsIgnoreCase("0")) {

			if (_id == 0) {
				intent.putExtra("TAGS", edt_keyword_search.getText().toString());
			}

		} else if (CONTENT_FLAG != 1) {
			intent.putExtra("TAGS", "");
		}

		// The coordinates from the geocode callback are sent as given, unless both are the string
		// "0". In that case they are replaced by the values CurrentLocation returns for the
		// device's current position.
		intent.putExtra("SEARCHLAT", lat);
		intent.putExtra("SEARCHLON", lon);

		if (lat.equalsIgnoreCase("0") && lon.equalsIgnoreCase("0")) {
			LocationManager myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			CurrentLocation getCurrentLoc = new CurrentLocation(
					myLocationManager, Search_Pelmenex.this);

			String currentLattitude = getCurrentLoc.getCurrentLattitude();
			String currentLongitude = getCurrentLoc.getCurrentLongitude();

			intent.putExtra("SEARCHLAT", currentLattitude);
			intent.putExtra("SEARCHLON", currentLongitude);
		}

		// Pass the Flag Value
		intent.putExtra("SECURITE", String.valueOf(FLAG - 1));
		// SEARCHTYPE repeats search_type, so SearchingActivity receives "0" for a quick search and
		// "1" for a filtered one.
		intent.putExtra("SEARCHTYPE", search_type);
		startActivity(intent);
	}

	/**
	 * SearchMethod
	 */

	protected void searchmetodCall() {
		// Both modes geocode some text before searching: a quick search sends the trimmed keyword
		// with id 0, and a filtered search sends the trimmed address box with id 1, whichever
		// location option is chosen. The results arrive in onRequestComplete.
		if (search_type.equalsIgnoreCase("0")) {
			new GeocodeAsyncTask(Search_Pelmenex.this,
					edt_keyword_search.getText().toString().trim(), 0)
					.execute();
		} else {

			new GeocodeAsyncTask(Search_Pelmenex.this,
					edt_address.getText().toString().trim(), 1).execute();

		}

	}

	/**
	 * Show Alert message
	 * 
	 * @param title
	 */
	public void showDialog(String title) {
		// Overload of Activity.showDialog that takes a message instead of a dialog id, shown as a
		// cancelable alert whose OK button only dismisses it.
		new AlertDialog.Builder(this)
				.setTitle("Alert Message")
				.setMessage(title.toString())
				.setTitle("Alert Message")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).setCancelable(true).show();
	}

	/**
	 * Set All Default Values
	 */

	private void setDefaultValue() {

		// SetDefault Value
		cat_id = "0";
		// Puts every filter flag back to its start: All Users, no content keyword, No Location,
		// Any distance, Anytime. Only the labels, colors and arrows change here; row highlights,
		// edit-text contents and checkingArray stay as they are, and search_type is left for the
		// caller to set.
		FLAG = 2;
		CONTENT_FLAG = 0;
		LOCATION_FLAG = 0;
		DISTANCE_FLAG = 1;
		TIME_FLAG = 0;

		text_content.setTextColor(Color.BLACK);
		text_selected_type.setTextColor(Color.BLACK);
		text_selected_time.setTextColor(Color.BLACK);
		text_selected_location.setTextColor(Color.BLACK);
		text_selected_distance.setTextColor(Color.BLACK);
		text_selected_user.setTextColor(Color.BLACK);

		text_selected_location.setTypeface(null, Typeface.NORMAL);
		text_content.setTypeface(null, Typeface.NORMAL);
		text_selected_type.setTypeface(null, Typeface.NORMAL);
		text_selected_time.setTypeface(null, Typeface.NORMAL);
		text_selected_user.setTypeface(null, Typeface.NORMAL);

		text_user.setTextColor(Color.parseColor("#E5E5E5"));
		text_type.setTextColor(Color.parseColor("#E5E5E5"));
		text_selected_content.setTextColor(Color.parseColor("#E5E5E5"));
		text_location.setTextColor(Color.parseColor("#E5E5E5"));
		text_distance.setTextColor(Color.parseColor("#E5E5E5"));
		text_time.setTextColor(Color.parseColor("#E5E5E5"));

		text_user.setText("All User");
		text_type.setText("All");
		text_selected_content.setText("Keyword");
		text_location.setText("No Location");
		text_distance.setText("Any");
		text_time.setText("Anytime");
		edt_username.setCursorVisible(false);
		edt_content_keyword.setCursorVisible(false);
		edt_address.setCursorVisible(false);
		edt_wiki.setCursorVisible(false);

		btn_user.setBackgroundResource(R.drawable.arrow_grey);
		btn_content.setBackgroundResource(R.drawable.arrow_grey);
		btn_types.setBackgroundResource(R.drawable.arrow_grey);
		btn_time.setBackgroundResource(R.drawable.arrow_grey);
		btn_distance.setBackgroundResource(R.drawable.arrow_grey);
		btn_location.setBackgroundResource(R.drawable.arrow_grey);

		btn_go_search.setTextColor(Color.BLACK);
		btn_go_search.setEnabled(true);
		TIME_FLAG = 0;
		text_time.setText("Anytime");
		// Scrolls to the bottom at once, without the delay that scroll_down uses.
		scrollview_parent.fullScroll(ScrollView.FOCUS_DOWN);

	}

	/**
	 * Hide The KeyBoard
	 */

	private void hideKeyBoard() {
		// Hides the keyboard using the window token of whichever view has focus; with no focused
		// view there is no token to pass, so nothing is done.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Initialize All the UI
	 */
	private void initUI() {

		// Binds every field to its view; this has to run after setContentView. The names cross
		// over: text_distance, text_location, text_type, text_user and text_time hold the
		// text_selected_* ids and receive the chosen labels, while the text_selected_* fields hold
		// the plain ids and only get colors and typefaces.
		textfrom = (TextView) findViewById(R.id.text_from);
		textTo = (TextView) findViewById(R.id.text_to);
		textTitleFrom = (TextView) findViewById(R.id.text_hookfrom);
		textTitleTo = (TextView) findViewById(R.id.text_hooksto);
		rowfrom = (TableRow) findViewById(R.id.row_hookfrom_to);
		rowTo = (TableRow) findViewById(R.id.row_todate);

		user = (RelativeLayout) findViewById(R.id.first_search_option);
		types = (RelativeLayout) findViewById(R.id.second_search_option);
		location = (RelativeLayout) findViewById(R.id.third_search_option);
		distance = (RelativeLayout) findViewById(R.id.fourth_search_option);
		time = (RelativeLayout) findViewById(R.id.fifth_search_option);

		content = (TableRow) findViewById(R.id.content_search_option);

		table_user = (TableLayout) findViewById(R.id.row_below_user);
		table_types = (TableRow) findViewById(R.id.row_below_types);
		table_location = (TableLayout) findViewById(R.id.row_below_location);
		table_distance = (TableLayout) findViewById(R.id.row_below_distance);
		table_time = (TableLayout) findViewById(R.id.row_below_time);

		// table_user ->id
		row_alluser = (TableRow) findViewById(R.id.row_alluser);
		row_justme = (TableRow) findViewById(R.id.row_justme);
		row_mygroups = (TableRow) findViewById(R.id.row_mygroups);
		row_username = (TableRow) findViewById(R.id.row_username);

		// table_location ->id
		row_nolocation = (TableRow) findViewById(R.id.row_nolocation);
		row_mylocation = (TableRow) findViewById(R.id.row_mylocation);
		row_address = (TableRow) findViewById(R.id.row_address);
		row_any = (TableRow) findViewById(R.id.row_any);
		row_twenty = (TableRow) findViewById(R.id.row_twenty);
		row_fifty = (TableRow) findViewById(R.id.row_fifty);
		row_hundred = (TableRow) findViewById(R.id.row_hundred);
		row_twofifty = (TableRow) findViewById(R.id.row_twofifty);
		row_hooks = (TableRow) findViewById(R.id.row_recent);
		row_wiki = (TableRow) findViewById(R.id.row_wiki);

		/*
		 * Widgets Button
		 */
		btn_user = (ImageButton) findViewById(R.id.btn_user);
		btn_types = (ImageButton) findViewById(R.id.btn_type);
		btn_distance = (ImageButton) findViewById(R.id.btn_distance);
		btn_location = (ImageButton) findViewById(R.id.btn_location);
		btn_time = (ImageButton) findViewById(R.id.btn_time);

		/*
		 * Text All User
		 */
		text_alluser = (TextView) findViewById(R.id.text_alluser);
		text_twenty = (TextView) findViewById(R.id.text_twenty);
		text_twofifty = (TextView) findViewById(R.id.text_twofifty);
		text_hundred = (TextView) findViewById(R.id.text_hundred);
		text_any = (TextView) findViewById(R.id.text_any);
		text_fifty = (TextView) findViewById(R.id.text_fifty);
		text_justme = (TextView) findViewById(R.id.text_justme);
		text_mygroups = (TextView) findViewById(R.id.text_mygroups);
		text_username = (TextView) findViewById(R.id.text_username);
		text_mylocation = (TextView) findViewById(R.id.text_mylocation);
		text_address = (TextView) findViewById(R.id.text_address);
		text_wiki = (TextView) findViewById(R.id.text_wiki);
		text_recenthooks = (TextView) findViewById(R.id.text_recenthooks);
		text_nolocation = (TextView) findViewById(R.id.text_nolocation);

		img_alluser = (ImageView) findViewById(R.id.img_alluser);
		img_any = (ImageView) findViewById(R.id.img_any);
		img_nolocation = (ImageView) findViewById(R.id.img_nolocation);
		img_mylocation = (ImageView) findViewById(R.id.img_mylocation);
		img_justme = (ImageView) findViewById(R.id.img_justme);
		img_mygroups = (ImageView) findViewById(R.id.img_mygroups);
		img_twenty = (ImageView) findViewById(R.id.img_twenty);
		img_twofifty = (ImageView) findViewById(R.id.img_twofifty);
		img_hundred = (ImageView) findViewById(R.id.img_hundred);
		img_fifty = (ImageView) findViewById(R.id.img_fifty);
		img_recenthooks = (ImageView) findViewById(R.id.img_reventhooks);

		text_distance = (TextView) findViewById(R.id.text_selected_distance);
		text_location = (TextView) findViewById(R.id.text_selected_location);
		text_type = (TextView) findViewById(R.id.text_selected_type);
		text_user = (TextView) findViewById(R.id.text_selected_user);
		text_time = (TextView) findViewById(R.id.text_selected_time);

		text_selected_distance = (TextView) findViewById(R.id.text_distance);
		text_selected_time = (TextView) findViewById(R.id.text_time);
		text_selected_location = (TextView) findViewById(R.id.text_location);
		text_selected_user = (TextView) findViewById(R.id.text_user);
		text_selected_type = (TextView) findViewById(R.id.text_type);

		text_content = (TextView) findViewById(R.id.text_content);
		btn_content = (ImageButton) findViewById(R.id.btn_content);
		text_selected_content = (TextView) findViewById(R.id.text_selected_content);
		edt_keyword_search = (EditText) findViewById(R.id.edt_keyword_search);
		btn_go_search = (Button) findViewById(R.id.btn_go);

		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_content_keyword = (EditText) findViewById(R.id.edt_content);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_wiki = (EditText) findViewById(R.id.edt_wiki);

		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_result = (Button) findViewById(R.id.btn_result);
		scrollview_parent = (ScrollView) findViewById(R.id.scrollview_parent);

		text_quick_search = (TextView) findViewById(R.id.text_key);
	}

	/**
	 * To Catch Activity Result
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// The headers are restyled whatever the request code or result, so returning from either
		// child screen, including by cancelling, clears the dimmed look set when it was opened.
		text_type.setTextColor(Color.parseColor("#5C1382"));
		text_content.setTextColor(Color.parseColor("#000000"));
		btn_types.setBackgroundResource(R.drawable.arrow_green);
		text_selected_type.setTextColor(Color.parseColor("#000000"));
		text_selected_user.setTextColor(Color.parseColor("#000000"));
		text_selected_time.setTextColor(Color.parseColor("#000000"));
		text_selected_location.setTextColor(Color.parseColor("#000000"));
		text_selected_distance.setTextColor(Color.parseColor("#000000"));

		text_user.setTextColor(Color.parseColor("#5C1382"));
		text_type.setTextColor(Color.parseColor("#5C1382"));
		text_selected_content.setTextColor(Color.parseColor("#5C1382"));
		text_location.setTextColor(Color.parseColor("#5C1382"));
		text_distance.setTextColor(Color.parseColor("#5C1382"));
		text_time.setTextColor(Color.parseColor("#5C1382"));

		switch (requestCode) {

		case CATEGORY_RESULT:
			// A category result is applied only when it is RESULT_OK and the returned Intent
			// carries non-zero flags. Otherwise checkingArray and cat_id keep their earlier
			// values.
			if (resultCode == RESULT_OK && (data.getFlags() != 0)) {

				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_content.setTextColor(Color.parseColor("#000000"));
				btn_types.setBackgroundResource(R.drawable.arrow_green);
				text_selected_type.setTextColor(Color.parseColor("#000000"));
				text_selected_user.setTextColor(Color.parseColor("#000000"));
				text_selected_time.setTextColor(Color.parseColor("#000000"));
				text_selected_location.setTextColor(Color.parseColor("#000000"));
				text_selected_distance
						.setTextColor(Color.parseColor("#000000"));

				text_user.setTextColor(Color.parseColor("#5C1382"));
				text_type.setTextColor(Color.parseColor("#5C1382"));
				text_selected_content.setTextColor(Color.parseColor("#5C1382"));
				text_location.setTextColor(Color.parseColor("#5C1382"));
				text_distance.setTextColor(Color.parseColor("#5C1382"));
				text_time.setTextColor(Color.parseColor("#5C1382"));

				// The list comes back under the same "ChekingArray" key it was sent with and
				// replaces the stored list outright.
				checkingArray = (ArrayList<CategoryItem>) data
						.getSerializableExtra("ChekingArray");

				cat_id = data.getStringExtra("CategoryId");

				if (checkingArray != null) {

					// Each pass overwrites the label, so it ends showing the last item's name.
					// With items A and B the label reads B, while onRequestComplete sends A's id.
					for (int i = 0; i < checkingArray.size(); i++) {

						text_type.setText(checkingArray.get(i).getName());
						text_type.setVisibility(View.VISIBLE);
					}
				}

			}
			break;
		// Returning from MyGroups, whatever the result, restyles the headers the same way onResume
		// does for a stored group. Only RESULT_OK replaces gitem and groupID and relabels the user
		// filter.
		case 111:
			text_selected_user.setTypeface(null, Typeface.NORMAL);
			text_selected_location.setTypeface(null, Typeface.NORMAL);
			text_content.setTypeface(null, Typeface.NORMAL);
			text_selected_distance.setTypeface(null, Typeface.NORMAL);
			text_selected_time.setTypeface(null, Typeface.NORMAL);

			text_selected_user.setTextColor(Color.parseColor("#000000"));
			text_content.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_type.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_time.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_location.setTextColor(Color.parseColor("#E5E5E5"));
			text_selected_distance.setTextColor(Color.parseColor("#E5E5E5"));

			btn_types.setBackgroundResource(R.drawable.arrow_grey);
			text_content.setTextColor(Color.parseColor("#E5E5E5"));
			if (resultCode == RESULT_OK) {
				gitem = (GroupItem) data.getSerializableExtra("GROUPITEM");
				groupID = gitem.getGroup_id();
				text_user.setText("My groups");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Scroll to the bottom
	 */
	public void scroll_down() {

		// Posting with a 100 ms delay lets the layout pass for a table that has just become
		// visible finish before fullScroll measures the content.
		scrollview_parent.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollview_parent.fullScroll(ScrollView.FOCUS_DOWN);

			}
		}, 100L);

	}

	/**
	 * Set All Default
	 */

	public void setResetValue() {

		// A full reset, unlike setDefaultValue: it clears checkingArray, all five edit texts and
		// search_type, shows the result button, makes every arrow green, clears the user, location
		// and distance rows, and hides the quick keyword box and go button.
		btn_go_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_grey, 0);

		// SetDefault Value
		cat_id = "0";
		// Clearing the list makes onRequestComplete send "CATEGORYID" "-1" until categories are
		// picked again.
		checkingArray.clear();
		FLAG = 2;
		CONTENT_FLAG = 0;
		LOCATION_FLAG = 0;
		DISTANCE_FLAG = 1;
		TIME_FLAG = 0;
		search_type = "1";

		edt_keyword_search.setCursorVisible(false);
		edt_keyword_search.setText("");
		edt_address.setText("");
		edt_username.setText("");
		edt_wiki.setText("");
		edt_content_keyword.setText("");

		text_content.setTextColor(Color.BLACK);
		text_selected_type.setTextColor(Color.BLACK);
		text_selected_time.setTextColor(Color.BLACK);
		text_selected_location.setTextColor(Color.BLACK);
		text_selected_distance.setTextColor(Color.BLACK);
		text_selected_user.setTextColor(Color.BLACK);

		text_selected_location.setTypeface(null, Typeface.NORMAL);
		text_content.setTypeface(null, Typeface.NORMAL);
		text_selected_type.setTypeface(null, Typeface.NORMAL);
		text_selected_time.setTypeface(null, Typeface.NORMAL);
		text_selected_user.setTypeface(null, Typeface.NORMAL);

		text_user.setTextColor(Color.parseColor("#5C1382"));
		text_type.setTextColor(Color.parseColor("#5C1382"));
		text_selected_content.setTextColor(Color.parseColor("#5C1382"));
		text_location.setTextColor(Color.parseColor("#5C1382"));
		text_distance.setTextColor(Color.parseColor("#5C1382"));
		text_time.setTextColor(Color.parseColor("#5C1382"));

		text_user.setText("All User");
		text_type.setText("All");
		text_selected_content.setText("Keyword");
		text_location.setText("No Location");
		text_distance.setText("Any");
		text_time.setText("Anytime");

		edt_username.setCursorVisible(false);
		edt_content_keyword.setCursorVisible(false);
		edt_address.setCursorVisible(false);
		edt_wiki.setCursorVisible(false);

		// The result button stays available after a reset because the screen is left in
		// filtered-search mode.
		btn_result.setVisibility(View.VISIBLE);

		btn_user.setBackgroundResource(R.drawable.arrow_green);
		btn_content.setBackgroundResource(R.drawable.arrow_green);
		btn_types.setBackgroundResource(R.drawable.arrow_green);
		btn_time.setBackgroundResource(R.drawable.arrow_green);
		btn_distance.setBackgroundResource(R.drawable.arrow_green);
		btn_location.setBackgroundResource(R.drawable.arrow_green);

		edt_keyword_search.setText("");

		// The three helpers clear highlights and ticks but not the rows for the default choices
		// (All Users, No Location, My Location, Any). Those rows keep whatever look they had until
		// their header is tapped.
		setUserLayout();
		setLocationLayout();
		setDistanceLayout();

		edt_keyword_search.setVisibility(View.GONE);
		btn_go_search.setVisibility(View.GONE);

	}

	/**
	 * Ticks are hidden with GONE here, while the row listeners use INVISIBLE. The Any row is left
	 * as it was.
	 */
	private void setDistanceLayout() {

		row_twenty.setBackgroundResource(android.R.color.white);
		text_twenty.setTextColor(Color.parseColor("#5C1382"));
		img_twenty.setVisibility(View.GONE);
		row_fifty.setBackgroundResource(android.R.color.white);
		text_fifty.setTextColor(Color.parseColor("#5C1382"));
		img_fifty.setVisibility(View.GONE);
		row_hundred.setBackgroundResource(android.R.color.white);
		text_hundred.setTextColor(Color.parseColor("#5C1382"));
		img_hundred.setVisibility(View.GONE);
		row_twofifty.setBackgroundResource(android.R.color.white);
		text_twofifty.setTextColor(Color.parseColor("#5C1382"));
		img_twofifty.setVisibility(View.GONE);

	}

	/**
	 * The address and wiki boxes become invisible but keep their space; their text was already
	 * cleared by setResetValue.
	 */
	private void setLocationLayout() {

		row_address.setBackgroundResource(android.R.color.white);
		text_address.setTextColor(Color.parseColor("#5C1382"));
		edt_address.setVisibility(View.INVISIBLE);

		row_wiki.setBackgroundResource(android.R.color.white);
		text_wiki.setTextColor(Color.parseColor("#5C1382"));
		edt_wiki.setVisibility(View.INVISIBLE);

		row_hooks.setBackgroundResource(android.R.color.white);
		text_recenthooks.setTextColor(Color.parseColor("#5C1382"));
		img_recenthooks.setVisibility(View.GONE);

	}

	/**
	 * Clears the Just Me, My Groups and Username rows and hides the username box. The All Users
	 * row and tick are not touched.
	 */
	private void setUserLayout() {

		row_justme.setBackgroundResource(android.R.color.white);
		text_justme.setTextColor(Color.parseColor("#5C1382"));
		img_justme.setVisibility(View.GONE);
		row_mygroups.setBackgroundResource(android.R.color.white);
		text_mygroups.setTextColor(Color.parseColor("#5C1382"));
		img_mygroups.setVisibility(View.GONE);
		row_username.setBackgroundResource(android.R.color.white);
		text_username.setTextColor(Color.parseColor("#5C1382"));
		edt_username.setVisibility(View.INVISIBLE);

	}

	/*
	 * Call Back Method for Date Set From Listener
	 */
	private DatePickerDialog.OnDateSetListener fromPickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// Pickdatefrom is built first, so its time of day is no later than date's. Because
			// both are built the same way, a pick of the onCreate day is not after date and is
			// accepted. Both dates go through setYear with the same values, so their order depends
			// only on year, month and day.
			Date Pickdatefrom = new Date();

			date = new Date();
			// The fields used here (Search_Pelmenex.this.year, month, day) are the day read in
			// onCreate. The bare year, month and day are the picked date and shadow those fields.
			date.setYear(Search_Pelmenex.this.year);
			date.setMonth(Search_Pelmenex.this.month);
			date.setDate(Search_Pelmenex.this.day);

			Pickdatefrom.setYear(year);
			Pickdatefrom.setMonth(month);
			Pickdatefrom.setDate(day);
			// A from-date is accepted only on or before the onCreate day. It is then written as
			// month + 1/day/year and TIME_FLAG becomes 1; a later date only shows a toast and
			// leaves the label and flag unchanged.
			if (date.compareTo(Pickdatefrom) == 0
					|| Pickdatefrom.before(date)) {

				textfrom.setText(month + 1 + "/" + day + "/" + year + " ");
				TIME_FLAG = 1;
			} else {
				Toast.makeText(Search_Pelmenex.this, "Invalid Date Selected",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/*
	 * Call Back Method for Date Set To Listener
	 */
	private DatePickerDialog.OnDateSetListener toPickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Uses the same comparison as the from listener: the onCreate day is the latest
			// accepted to-date, and creating Pickdatefrom first means today's date passes.
			Date Pickdatefrom = new Date();

			date = new Date();
			date.setYear(Search_Pelmenex.this.year);
			date.setMonth(Search_Pelmenex.this.month);
			date.setDate(Search_Pelmenex.this.day);
			Pickdatefrom.setYear(year);
			Pickdatefrom.setMonth(month);
			Pickdatefrom.setDate(day);

			// On success the to label is rewritten and TIME_FLAG set to 1. The from and to dates
			// are not compared with each other here.
			if (Pickdatefrom.before(date) || Pickdatefrom.compareTo(date) == 0) {
				textTo.setText(month + 1 + "/" + day + "/" + year + " ");
				TIME_FLAG = 1;
			} else {

				Toast.makeText(Search_Pelmenex.this, "Invalid Date Selected",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}
