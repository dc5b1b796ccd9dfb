/*
 * Lists Wikipedia entries near the location passed in the starting intent, opens a tapped entry in
 * an embedded web view, and can return that entry to the caller. On start, getWikiList builds an
 * XML request and callWikiListWebService sends it on a ServiceAsyncTask. onCompleteListner then
 * parses the payload with WikiListParser and installs a new WikiArrayAdapter. The keyboard search
 * action repeats the same path with the typed text. backCheckFlag records whether the web view is
 * open and changes what the header button and Back do.
 */
package com.pelmenex.newhook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WikiListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, OnCompleteListner {

	private Button addBtn;
	private ListView listwiki; // list for wiki
	private TableLayout searcbar;// search bar	
	private WikiArrayAdapter CategoryAdapterwiki;
	private WebView webViewWiki;
	private EditText editsearch;
	private RelativeLayout listViewLayout;
	/**
	 * Holds the one entry opened in the web view; the header button returns it under
	 * WikiPediaData.
	 */
	private ArrayList<WikiPediaItem> WikiListTempArray = new ArrayList<WikiPediaItem>();// temparray
	private ArrayList<YelpItem> tempArraywiki = new ArrayList<YelpItem>();// temparray
	/**
	 * Replaced by each parsed response and passed to the adapter, so the positions in onItemClick
	 * index the same list that is on screen.
	 */
	private ArrayList<HashMap<String, String>> wikipediaList = new ArrayList<HashMap<String, String>>();
	private Button search;
	private Random rand = new Random(3000);
	public static boolean flagwiki = true;
	public String xmlstring;
	private MyProgressDialog pd;
	
	private String currentLat = "";// current latitude
	private String currentlon = "";// currentlongitude
	
	static String tempValueCategorywiki = "Choose";// category of wiki list
	
	/**
	 * True while the web view is showing. It switches the header button from reloading to
	 * returning the entry, and switches Back from finishing to returning to the list.
	 */
	private boolean backCheckFlag=false;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so it is in place for the rest of start-up. The default
		// handler applies to every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wikilist);
		
		Log.e("Inside WikiList", "Wiki List");
		initUI();
		setListners();
		// String.valueOf of a double is never empty, so after these lines the non-empty checks
		// always pass, and a missing extra becomes "0.0". The longitude is read under the key
		// LOGITUDE, and the caller must use that spelling.
		currentLat=String.valueOf(getIntent().getDoubleExtra("LATITUDE", 0));
		currentlon=String.valueOf(getIntent().getDoubleExtra("LOGITUDE", 0));
		getWikiList();
	}

	/** One time initialization of UI components */
	private void initUI() {//initializing the elements
		addBtn = (Button) findViewById(R.id.hooks_btn_editbtn);
		listwiki = (ListView) findViewById(R.id.wikipedia_list_wiki);
		searcbar = (TableLayout) findViewById(R.id.wikipedia_search_layout);
		webViewWiki = (WebView) findViewById(R.id.wikipedia_webview);
		listViewLayout = (RelativeLayout) findViewById(R.id.wikipedia_RLayout);
		editsearch= (EditText) findViewById(R.id.wikipedia_edit_search); 
		search=(Button) findViewById(R.id.wikipedia_btn_search);
	}
	
	private void setListners() {
		listwiki.setOnItemClickListener(this);	
		addBtn.setOnClickListener(this);
		editsearch.addTextChangedListener(this);
		search.setOnClickListener(this);
		editsearch.setOnEditorActionListener(this);
	}
	
	private void getWikiList() {
		if(!currentLat.equals("")&& !currentlon.equals("")){
			// Mode 1 with empty text is the request used on start and on reload; onEditorAction
			// makes the same call with 2 and the typed text. xmlstring must be set before
			// callWikiListWebService, which sends it.
			xmlstring = new XMLWrite(this).getWikiOrYelpListCategory(currentLat, currentlon, "", 1, "");
			callWikiListWebService();
		}
	}
	  
	private void setAdapter(ArrayList<HashMap<String, String>> wikipediaList) {
		CategoryAdapterwiki = new WikiArrayAdapter(this,wikipediaList, currentLat, currentlon);
		listwiki.setAdapter(CategoryAdapterwiki);
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!currentLat.equals("")&& !currentlon.equals(""))
			searcbar.measure(0, 0);
	}

	public int convertPixelsToDp(int px) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Divides by the density scale, densityDpi over the 160 dpi baseline. At 320 dpi, 100 px
		// gives 50 dp, and the cast drops any fraction.
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View v, int position, long id) {
		searcbar.setVisibility(View.GONE);
		listViewLayout.setVisibility(View.GONE);
		webViewWiki.setVisibility(View.VISIBLE);
		backCheckFlag = true;
		addBtn.setCompoundDrawables(null, null, null, null);
		addBtn.setText("Add");
		webViewWiki.getSettings().setSupportZoom(true);				// allow zooming the page
		webViewWiki.getSettings().setBuiltInZoomControls(true); 	// show built-in zoom controls
		if (WikiListTempArray != null)
			WikiListTempArray.clear();
		// Each field is read from the row's map by key; a key the parser did not find gives null.
		WikiListTempArray.add(new WikiPediaItem(wikipediaList.get(position).get("url"), wikipediaList.get(position).get("database-id"),wikipediaList.get(position).get("title"),wikipediaList.get(position).get("latitude"),wikipediaList.get(position).get("longitude")));			
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		pd = new MyProgressDialog(WikiListActivity.this);
		pd = MyProgressDialog.show(WikiListActivity.this, "", "", false,true);
		webViewWiki.loadUrl(wikipediaList.get(position).get("url"));
		webViewWiki.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Links load inside this web view instead of leaving the app for a browser.
			 view.loadUrl(url);
			 return true;
			}	 
			@Override
			public void onPageFinished(WebView view, String url) {					
					if (pd.isShowing())
						pd.dismiss();
			}	 
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				Toast.makeText(WikiListActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
				}});
				alertDialog.show();
			}});
	}

	public void setarrylist() {
			flagwiki = false;
			tempArraywiki.clear();
			for (int j = 0; j < 100; j++) {
				tempArraywiki.add(new YelpItem("item" + j, rand.nextInt(3000)));
			}
			/** Notify the adapter about changes in the elements of its array */
			CategoryAdapterwiki.notifyDataSetChanged();
			listwiki.invalidateViews();
	}

	/** Method to call web service */
	private void callWikiListWebService() {
		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Sends three fields: the listwiki_json command, the stored session guid and the XML built
		// beforehand. The response comes back in onCompleteListner.
		nameValuePairs.add(new BasicNameValuePair("cmd", "listwiki_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlstring));
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 1);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hooks_btn_editbtn:
			// With an entry open, the button returns it; otherwise it reloads the list with a
			// fresh start-up request.
			if(backCheckFlag){
				Intent intent = new Intent();
				intent.putExtra("WikiPediaData", WikiListTempArray);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				getWikiList();
			}
			break;
		case R.id.wikipedia_btn_search:
			// Clearing the text fires onTextChanged, which shows the button again, so the button
			// has to be hidden after setText. This button only clears the text; searching is done
			// through the keyboard action.
			editsearch.setText("");
			hideKeyBoard();
			search.setVisibility(View.GONE);
			break;
		}		
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves the web view and restores the icon-only button, and returns true
			// to consume the key. Only Back from the list finishes, with no result, so the caller
			// gets RESULT_CANCELED.
			if(backCheckFlag){
				addBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_position), null, null);
				addBtn.setText("");
				webViewWiki.setVisibility(View.GONE);
				searcbar.setVisibility(View.VISIBLE);
				listViewLayout.setVisibility(View.VISIBLE);	
				backCheckFlag = false;
			} else {
			finish();
			}
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// search edittext
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit to the text shows the clear button.
		search.setVisibility(View.VISIBLE);
	}

	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int action, KeyEvent event) {
		if(!currentLat.equals("")&& !currentlon.equals("")){
			switch (action) {
			// Only the search action sends a query. Returning false lets other actions keep their
			// default behaviour.
			case EditorInfo.IME_ACTION_SEARCH:
				hideKeyBoard();
				xmlstring = new XMLWrite(this).getWikiOrYelpListCategory(currentLat, currentlon, "", 2, editsearch.getText().toString());
				callWikiListWebService();
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,int id) {
		
		// The id is not checked, since both requests here use id 1. A response without a payload
		// keeps the previous list, which the adapter below shows again.
		HashMap<String, String> jResp = jItem.getRespList();
		
		/* Accessing the payload of JSON */
		if (jResp.get("payload") != null) {
			
			WikiListParser obj1 = new WikiListParser();
			obj1.parseString(jResp.get("payload"));
			wikipediaList = obj1.getList();
		}
			/* SET THE LIST DATA IN THE ADAPTER */
		setAdapter(wikipediaList);
	}
}
