/*
 * Shows a category picker that the user can browse and search, and returns the chosen category to
 * the calling activity as its result. onStart reads the mode from the intent flags (1 for template
 * search, 2 for category search), the category id to open and the checked item, then builds rows
 * from the arrays held in GlobalData. CategoryManager.setValue draws each list. In mode 1 with no
 * search text, tapping a top-level row opens its subcategories or the recent list through short
 * AsyncTasks; other taps fill an Intent, call setResult and finish. The header text marks the
 * current view.
 */
package com.pelmenex.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelmenex.newhook.TemplateItem;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class CategoryActivity extends Activity implements AdapterView.OnItemClickListener,
		TextWatcher, AbsListView.OnScrollListener {

	String tag = "CategoryActivity";

	private EditText edtCategory;
	private ListView categoryList;
	private TextView header;

	/**
	 * Every category, fetched again from GlobalData in setCategoryList; the search in
	 * onTextChanged scans all of it, at every level.
	 */
	private ArrayList<CategoryItem> categoryListArray = new ArrayList<CategoryItem>();
	/**
	 * Templates for the picked category, sent back under "TemplateList" in template mode only.
	 */
	private ArrayList<TemplateItem> templateList;

	private Intent backintent;

	/**
	 * Search matches, rebuilt from scratch on every text change.
	 */
	private ArrayList<CategoryItem> sortlistitem = new ArrayList<CategoryItem>();

	private CategoryManager catMgr;

	/**
	 * Holds the selected category at index 0. It comes in as the "ChekingArray" extra and goes
	 * back in the result; the adapter puts a tick on the row whose id matches element 0.
	 */
	private ArrayList<CategoryItem> checkingArray = new ArrayList<CategoryItem>();

	/**
	 * Rows of the level on screen, with the synthetic "All" (-1) and "Recently Selected" (-2) rows
	 * first at the root. onItemClick and EmteyTask index it by list position.
	 */
	private ArrayList<CategoryItem> categoryArray = new ArrayList<CategoryItem>();

	/**
	 * Static, so picks stay across instances of this activity for the life of the process. Each
	 * pick outside the recent view appends to it, so one category can appear more than once.
	 */
	public static ArrayList<CategoryItem> recentlySelectedCategory = new ArrayList<CategoryItem>();

	/**
	 * True while the root level is shown; setCategories and EmteyTask keep it current.
	 */
	private boolean backCheking = true;

	// 1 represents - Template search flag
	// 2 represents - Category search flag
	private int diffFlag;

	private ArrayList<TemplateItem> templateListArray;

	private GlobalData gdata;

	private String cat_id = "";

	private int textlength;

	private Button btn_cancel;

	public RelativeLayout layoutq;

	/**
	 * Set on each text change and read by onScroll, which queues one ViewTask and lets ViewTask
	 * clear it.
	 */
	public boolean flagInvalidateView;

	public static String tempValueCategory;

	TableLayout searcbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before setContentView, so exceptions thrown during setup on any thread reach
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				CategoryActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcategory);
		initUI();
		setListners();
		edtCategory.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				edtCategory.setCursorVisible(true);
				// Returning false lets the EditText still handle the touch (focus, keyboard) after
				// the cursor is shown.
				return false;
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText("") runs onTextChanged, which restores the current level and makes the
				// button visible again; that is why it is hidden after this call.
				edtCategory.setText("");
				btn_cancel.setVisibility(View.GONE);
				hideKeyBoard();
			}
		});
	}

	private void hideKeyBoard() {

		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The mode travels in the intent's flags field, not in an extra, and each result Intent
		// sends it back with setFlags.
		diffFlag = this.getIntent().getFlags();
		// "0" opens the root. A missing extra leaves cat_id null, so setCategoryList throws inside
		// the try below and no list is built.
		cat_id = this.getIntent().getStringExtra("CategoryId");
		try {
			checkingArray = (ArrayList<CategoryItem>) this.getIntent()
					.getSerializableExtra("ChekingArray");
			// Runs on every onStart, so the list is rebuilt each time the activity comes back to
			// the front.
			setCategoryList(cat_id);

		} catch (Throwable e) {

			e.printStackTrace();
		}

	}

	private void initUI() {
		edtCategory = (EditText) findViewById(R.id.searchcat_edit_title);

		header = (TextView) findViewById(R.id.searchcategory_header_text);

		categoryList = (ListView) findViewById(R.id.searchcat_list_search);

		searcbar = (TableLayout) findViewById(R.id.searchcategory_search_layout);

		catMgr = new CategoryManager(this);

		gdata = (GlobalData) CategoryActivity.this.getApplicationContext();

		btn_cancel = (Button) findViewById(R.id.searchcat_btn_search);

		btn_cancel.setVisibility(View.GONE);

	}

	private void setListners() {
		categoryList.setOnItemClickListener(this);
		edtCategory.addTextChangedListener(this);
	}

	/**
	 * For a non-root id the header takes the name of the matching category (the last match if
	 * there are several; unchanged if none), and its children are shown with no synthetic rows.
	 * "0" shows the root under the "Category" header.
	 */
	private void setCategoryList(String category) throws Throwable {

		categoryListArray = gdata.getCategoryListArray();
		templateListArray = gdata.getTemplateListArray();

		if (!category.equals("0")) {

			for (int index = 0; index < categoryListArray.size(); index++) {

				if (category.equals(categoryListArray.get(index)
						.getCategory_id())) {
					header.setText(categoryListArray.get(index).getName());
				}
			}

			setCategories(category, false);

		} else {
			header.setText("Category");
			setCategories(category, true);

		}

	}

	/*
	 * set Categories and subcategories
	 */

	public void setCategories(String category, boolean flag) {

		// flag true means root level: the synthetic rows go in first, then getSubCategories adds
		// the real children.
		backCheking = flag;
		if (categoryArray != null)
			categoryArray.clear();

		if (flag) {

			// "All" (id "-1", parent "0") appears only in category search, mode 2.
			if (diffFlag == 2) {

				categoryArray.add(new CategoryItem("-1", -1, "All", "all", "0",
						"", "", "0", "", ""));

			}

			// "Recently Selected" appears only after at least one pick. Its id is "-2" both as
			// string and int, which the removal loop in returnTheResult checks.
			if (recentlySelectedCategory.size() > 0) {

				categoryArray.add(new CategoryItem("-2", -2,
						"Recently Selected", "recent", "0", "", "", "0", "",
						""));
			}
		}

		// The returned list replaces the field, so later positions index what getSubCategories
		// returns.
		categoryArray = catMgr.getSubCategories(category, categoryListArray,
				categoryArray);

		// Keeps child 0 and drops all later children, which are the footers onScroll adds.
		// Example: 3 children gives removeViews(1, 2).
		RelativeLayout ll = (RelativeLayout) categoryList.getParent();
		if (ll.getChildCount() >= 2)
			ll.removeViews(1, ll.getChildCount() - 1);

		// true is passed for the browse view; the search and recent views pass false.
		catMgr.setValue(categoryArray, categoryList, this, header,
				checkingArray, true);

	}

	public boolean isBackCheking() {
		return backCheking;
	}

	public void setBackCheking(boolean backCheking) {
		this.backCheking = backCheking;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// measure(0, 0) measures with UNSPECIFIED specs so getMeasuredHeight has a value in
		// onScroll. The scroll listener is attached only after this.
		searcbar.measure(0, 0);
		categoryList.setOnScrollListener(this);

	}

	/*
	 * this method is used for getting the DP
	 */

	public int convertPixelsToDp(int px) {
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Divides by densityDpi/160. Example: at 480 dpi the factor is 3, so 300 px gives 100 dp;
		// the cast truncates.
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	private class EmteyTask extends AsyncTask<Void, Void, String> {
		private int position;
		/**
		 * Replaced in onPreExecute by the dialog that is actually shown.
		 */
		MyProgressDialog pd = new MyProgressDialog(CategoryActivity.this);

		/*
		 * Constructor of EmteyTask, takes the clicked position (-2 for the
		 * recently selected list). This task is used when a category is
		 * clicked.
		 */

		public EmteyTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {

			pd = MyProgressDialog.show(CategoryActivity.this, "", "", false,
					true);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The only background work is this 100 ms pause, so the dialog is on screen before
				// onPostExecute rebuilds the list on the UI thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			switch (position) {

			// In mode 1 the root has no "All" row, so row 0 is "Recently Selected" and its name
			// becomes the header that returnTheResult tests.
			case -2:
				setBackCheking(false);
				header.setText(categoryArray.get(0).getName());
				// categoryArray becomes a copy of the recent list after removeDuplicateCat, while
				// setValue receives the static list itself.
				categoryArray.clear();
				catMgr.removeDuplicateCat();
				for (int i = 0; i < recentlySelectedCategory.size(); i++) {
					categoryArray.add(recentlySelectedCategory.get(i));
				}

				layoutq = (RelativeLayout) categoryList.getParent();
				if (layoutq.getChildCount() >= 2)
					layoutq.removeViews(1, layoutq.getChildCount() - 1);

				categoryList.getFooterViewsCount();

				// false marks a non-browse list; later taps index catMgr.getCategoryArray().
				catMgr.setValue(recentlySelectedCategory, categoryList,
						CategoryActivity.this, header, checkingArray, false);

				break;

			default:
				// The header shows the clicked row's name. Since flag is false, no synthetic rows
				// are added and backCheking becomes false.
				header.setText(categoryArray.get(position).getName());
				setCategories(
						categoryArray.get(position).getCategory_id(),
						false);
				break;
			}
			pd.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * this Async task is used to call set Categories.
	 * **/

	private class SetCategoryAsynk extends AsyncTask<Void, Void, String> {
		MyProgressDialog pd = new MyProgressDialog(CategoryActivity.this);

		@Override
		protected void onPreExecute() {

			pd = MyProgressDialog.show(CategoryActivity.this, "", "", false,
					true);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Back from any sublevel goes straight to the root, not one level up.
				setCategoryList("0");
			} catch (Throwable e) {
				e.printStackTrace();
			}

			pd.dismiss();
			super.onPostExecute(result);
		}
	}

	/*
	 * Async Task is used to invalidate the list views after a short delay
	 */
	private class ViewTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Redraws the rows after the pause. Clearing the flag means further scroll events do
			// not queue another task until the text changes again.
			categoryList.invalidateViews();
			flagInvalidateView = false;
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// Mode 1 (template search) can open sublevels; mode 2 returns whatever row is tapped, the
		// synthetic rows included.
		switch (diffFlag) {

		case 1:

			/*
			 * without a search text, top level categories open their
			 * subcategories
			 */

			if (edtCategory.getText().toString().equals("")) {
				// Only top-level rows (parent "0") open a sublevel; child rows are returned as the
				// pick.
				if (categoryArray.get(position).getParent().equals("0")) {
					if (categoryArray.get(position).getCategory_id().equals("-2")) {
						new EmteyTask(-2).execute();
					} else {
						new EmteyTask(position).execute();
					}
				} else {

					returnTheResult(position, 1);
				}
			} else {

				// While search text is present, every tap returns the match at that position in
				// the filtered list.
				returnTheResult(position, 1);
			}

			break;
		case 2:

			returnTheResult(position, 2);
			break;
		}
	}

	/**
	 * Every branch sends back a one-element ChekingArray, CategoryId set to the pick's parent, the
	 * mode in the flags and SubCat, then calls finish. Template mode also sends TemplateCatId and
	 * TemplateList and uses SubCat false; category mode uses SubCat true.
	 */
	private void returnTheResult(int position, int status_flag) {
		switch (status_flag) {

		case 1:
			// The header text is the mode marker. In both views, position indexes
			// catMgr.getCategoryArray(), the list last handed to setValue.
			if (header.getText().toString().equals("Recently Selected")) {
				if (checkingArray != null) {
					checkingArray.clear();
					checkingArray.add(catMgr.getCategoryArray().get(position));
				}
				if (templateList != null) {
					templateList.clear();
				}
				// getTemplates finds the templates for the pick's templateid in the full template
				// array.
				templateList = catMgr.getTemplates(
						catMgr.getCategoryArray().get(position).getTemplateid(),
						templateListArray);
				backintent = new Intent();
				backintent.putExtra("ChekingArray", checkingArray);
				backintent.putExtra("CategoryId", catMgr.getCategoryArray()
						.get(position).getParent());
				backintent.putExtra("TemplateCatId", catMgr.getCategoryArray()
						.get(position).getCategory_id());
				backintent.setFlags(diffFlag);
				backintent.putExtra("TemplateList", templateList);
				backintent.putExtra("SubCat", false);
				setResult(RESULT_OK, backintent);
				finish();

			} else {
				if (checkingArray != null) {
					checkingArray.clear();
					checkingArray.add(catMgr.getCategoryArray().get(position));
				}
				if (templateList != null) {
					templateList.clear();
				}

				// Picks made in the recent view are not added again; picks from any other view
				// are.
				recentlySelectedCategory.add(catMgr.getCategoryArray().get(
						position));

				templateList = catMgr.getTemplates(catMgr.getCategoryArray()
						.get(position).getTemplateid(), templateListArray);
				backintent = new Intent();
				backintent.putExtra("ChekingArray", checkingArray);
				backintent.putExtra("CategoryId", catMgr.getCategoryArray()
						.get(position).getParent());
				backintent.putExtra("TemplateCatId", catMgr.getCategoryArray()
						.get(position).getCategory_id());
				backintent.setFlags(diffFlag);
				backintent.putExtra("TemplateList", templateList);
				backintent.putExtra("SubCat", false);
				setResult(RESULT_OK, backintent);
				finish();
			}
			break;

		case 2:

			if (header.getText().toString().equals("Recently Selected")) {

				if (checkingArray != null) {
					checkingArray.clear();
					checkingArray.add(catMgr.getCategoryArray().get(position));
				}

				backintent = new Intent();
				backintent.putExtra("ChekingArray", checkingArray);
				backintent.putExtra("CategoryId", catMgr.getCategoryArray()
						.get(position).getParent());
				backintent.setFlags(diffFlag);
				backintent.putExtra("SubCat", true);
				setResult(RESULT_OK, backintent);
				finish();

			} else {
				// In mode 2 the "Recently Selected" row can itself be tapped and added here, which
				// is why the loop below removes entries with id -2.
				recentlySelectedCategory.add(catMgr.getCategoryArray().get(
						position));

				/*
				 * this loop is used for deleting the "Recently Selected" entry
				 * from the recent list
				 */
				for (int index = 0; index < recentlySelectedCategory.size(); index++) {

					if (recentlySelectedCategory.get(index).getId() == -2) {

						recentlySelectedCategory.remove(index);
					}
				}
				if (checkingArray != null) {
					checkingArray.clear();
					checkingArray.add(catMgr.getCategoryArray().get(position));

				}
				backintent = new Intent();
				backintent.putExtra("ChekingArray", checkingArray);
				backintent.putExtra("CategoryId", catMgr.getCategoryArray()
						.get(position).getParent());
				backintent.setFlags(diffFlag);
				backintent.putExtra("SubCat", true);
				setResult(RESULT_OK, backintent);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At the root, Back ends with RESULT_OK, flags 0 and no extras, so the caller sees
			// mode 0. At any other level it returns to the root instead.
			if (header.getText().toString().equals("Category")) {
				Intent backintent = new Intent();
				backintent.setFlags(0);
				setResult(RESULT_OK, backintent);
				finish();
			} else {
				new SetCategoryAsynk().execute();

			}

		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {

		flagInvalidateView = true;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The search is a case-insensitive substring match against every category name at every
		// level. Example: "ca" matches both "Cars" and "Education".
		textlength = edtCategory.getText().length();
		sortlistitem.clear();

		// Shown on every change, clearing included; only the cancel click hides it again.
		btn_cancel.setVisibility(View.VISIBLE);
		if (!edtCategory.getText().toString().equals("")) {

			for (int index = 0; index < categoryListArray.size(); index++) {

				if (textlength <= categoryListArray.get(index).getName()
						.length()
						&& categoryListArray
								.get(index)
								.getName()
								.toLowerCase()
								.contains(
										edtCategory.getText().toString()
												.toLowerCase())) {

					sortlistitem.add(categoryListArray.get(index));
				}

			}

			layoutq = (RelativeLayout) categoryList.getParent();
			if (layoutq.getChildCount() >= 2)
				layoutq.removeViews(1, layoutq.getChildCount() - 1);

			catMgr.setValue(sortlistitem, categoryList, this, header,
					checkingArray, false);

		} else {

			// Empty text restores the current level as a browse list.
			catMgr.setValue(categoryArray, categoryList, this, header,
					checkingArray, true);

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		RelativeLayout ll = (RelativeLayout) view.getParent();

		// Fires while the list's bottom plus the bar height plus 50 dp is still above the parent's
		// bottom. Example: bar 120 px, 50 dp = 100 px at 320 dpi, list bottom 800 px, parent
		// bottom 1280 px: 1020 < 1280, so an empty footer is pinned to the bottom. This runs on
		// each scroll callback that meets the test, until setCategories or a search removes the
		// footers.
		if (searcbar.getMeasuredHeight() + convertDpToPixel(50) + view.getBottom() < ll
				.getBottom()) {
			categoryList.getFooterViewsCount();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ll.addView(getFooter(this), lp);
			if (flagInvalidateView) {
				new ViewTask().execute();
			}
		}

	}

	public int convertDpToPixel(float dp) {
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertPixelsToDp: 50 dp at 320 dpi gives 100 px, truncated to an int.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private TextView getFooter(Context cxt) {

		TextView footer = new TextView(cxt);
		return footer;
	}
}
