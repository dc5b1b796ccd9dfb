/*
 * Lets the user pick hooks for a story from a paged, searchable grid loaded from the web service,
 * and hands the picks back to the caller. The caller's picks arrive as a list and as a
 * comma-separated id string, and the two are kept in step as the user taps items. Each loaded page
 * is checked against the id string to tick items and refresh their entries in the picked list. The
 * chosen tab and the search text become request XML. refershORmore decides whether a response
 * replaces the grid or appends a page, and moreFinish gates loading the next page on scroll.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenex.allhooks.HookItem;
import com.pelmenex.allhooks.HookListParsing;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JSONParser;
import com.pelmenex.webservice.OnCompleteService;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;
import com.rallarix.gridview.GridView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddHooksActivity extends Activity implements View.OnClickListener,
		OnCompleteService, GridView.OnItemClickListener, GridView.OnScrollListener, TextView.OnEditorActionListener{

	private Button btn_search,doneBtn, allHook, myHook;
	/**
	 * Hooks shown in the grid, in server order; being static, it is shared by every instance of
	 * this activity and outlives it.
	 */
	public static  ArrayList<HookItem> listitem = new ArrayList<HookItem>();
	/**
	 * Hooks the user has picked, returned on Done; it can hold picks that never appear in the
	 * grid.
	 */
	private ArrayList<HookItem> total_chk_litem = new ArrayList<HookItem>();
	private GridView mListview;
	private EditText search_edt;
	private StoryAddHookArrayAdapter story_addhook_adapter;
	private XMLWrite xmlWrite_data;
	private String send_Param_Data, search_tag = "";
	/**
	 * checked_hooks_ids is empty or has each id followed by a comma, as in "12,40,", so a lookup
	 * can test for ",id," after prepending a comma. security_type is "0" for the own-hooks tab and
	 * "1" for all hooks.
	 */
	private String checked_hooks_ids, security_type ="0";
	/**
	 * True when the next response should replace the grid (new tab or search), false when it is a
	 * further page to append.
	 */
	private boolean refershORmore=true;
	/**
	 * True only while the last response reported more pages and no further-page request has been
	 * sent since.
	 */
	public boolean moreFinish=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before setup runs, so an exception thrown during setup also goes to this handler.
		Thread.setDefaultUncaughtExceptionHandler(
    			new UnCaughtException(AddHooksActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addhookstostory);
		// initUI already sends the first list request, so that request goes out before any
		// listener is attached.
		initUI();
		initListener();
		
		int margin =10;
		
	    mListview.setColumnCount(getResources().getInteger(R.integer.column_no));
	    // The same 10 is used as the item margin and as the left and right padding.
	    mListview.setItemMargin(margin); // set the GridView margin
	    mListview.setPadding(margin, 0, margin, 0); // set the GridView padding
		
	    // Any edit shows the clear button; only a tap on that button hides it again.
	    search_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btn_search.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Re-apply the column count for the new configuration
	    mListview.setColumnCount(getResources().getInteger(R.integer.column_no));
	    
	}

	@SuppressWarnings("unchecked")
	private void initUI() {
		
		// Expects the launching intent to carry extras; each of the two keys read from them is
		// optional.
		Bundle bndle = getIntent().getExtras();
		// The caller's current hooks start the ticked list, so the ones this screen never loads
		// stay picked, in their order.
		if (bndle.getSerializable("Selected_Hooks") != null) {
			total_chk_litem.addAll((ArrayList<HookItem>) bndle.getSerializable("Selected_Hooks"));
		}

		if (bndle.getString("SelectedHOOKsId") != null) {
			checked_hooks_ids = bndle
					.getString("SelectedHOOKsId");
			// Appends the trailing comma the lookup needs, e.g. "12,40" becomes "12,40,"; an empty
			// string stays empty.
			if(!checked_hooks_ids.equals("")){
				checked_hooks_ids = checked_hooks_ids + ",";	
			}
			
		} else {
			checked_hooks_ids = "";
		}
		
		mListview = (GridView) findViewById(R.id.storyaddhook_listview);
		doneBtn = (Button) findViewById(R.id.storyaddhook_button_done);
		
		allHook = (Button) findViewById(R.id.storyaddhook_btn_allhooks);
		allHook.setBackgroundResource(R.drawable.tab_allhooks );
		
		myHook = (Button) findViewById(R.id.storyaddhook_btn_myhooks);
		// The screen opens on the own-hooks tab, shown selected and disabled, which matches
		// security_type "0".
		myHook.setBackgroundResource(R.drawable.tab_justmyhooks_h );
		myHook.setEnabled(false);
		
		btn_search =(Button) findViewById(R.id.storyaddhook_btn_search) ;
		search_edt = (EditText) findViewById(R.id.storyaddhook_search_bar);
		
		xmlWrite_data = new XMLWrite(AddHooksActivity.this);
		send_Param_Data = xmlWrite_data.getAddHookListXMLData(security_type , search_tag);
		
		doParsing();
	}
	
	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	
	private void initListener(){
		mListview.setOnItemClickListener(this);
		mListview.setSelector(android.R.color.transparent);
		mListview.setOnScrollListener(this);
		doneBtn.setOnClickListener(this);

		myHook.setOnClickListener(this);
		allHook.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		search_edt.setOnEditorActionListener(this);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search action.
		if (actionId == 3) {
			hideKeyBoard();
			// Empty text sends an empty tag; otherwise the typed text is the tag. The current tab
			// is kept either way.
			if (search_edt.getText().toString().equalsIgnoreCase("")) {
				search_tag = "";
				addList(security_type , search_tag);
			} else {
				search_tag = search_edt.getText().toString();
				addList(security_type , search_tag);
			}
			refershORmore = true;
		}
		// Returning false leaves the event unconsumed, so the editor's default handling still
		// runs.
		return false;
	} 

	
	/**
	 * Rebuilds the request XML for the given tab and tag and reloads; callers also set
	 * refershORmore so the result replaces the grid.
	 */
	private void addList(String security_type, String search_tag){
		xmlWrite_data = new XMLWrite(AddHooksActivity.this);
		send_Param_Data = xmlWrite_data.getAddHookListXMLData(security_type , search_tag);
		doParsing();
		
	}
	
	private void doParsing() {
		// Without a network nothing is sent and the grid keeps its contents, with no message to
		// the user.
		if (CheckNetwork.isNetworkAvailable(AddHooksActivity.this)) {
			
				callAddHookWebService();
		}
		
		
	}
	
	private void mSetAdapter(ArrayList<HookItem> listitem2) {
		// Builds a fresh adapter over the static listitem field and attaches it; used when the
		// grid is filled from scratch.
		story_addhook_adapter = new StoryAddHookArrayAdapter(AddHooksActivity.this, listitem);
		mListview.setAdapter(story_addhook_adapter);
		story_addhook_adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.storyaddhook_button_done:
			hideKeyBoard();
			Intent backintent = new Intent();
			backintent.putExtra("CHECKED_HOOKS", total_chk_litem);
			setResult(RESULT_OK, backintent);
			finish();
			break;
		
		// Switches to the own-hooks tab and reloads it, keeping any search text as the tag.
		case R.id.storyaddhook_btn_myhooks:
			refershORmore = true;
			hideKeyBoard();
			security_type ="0";
			set_just_my_Hooks();
			if (search_edt.getText().toString().equalsIgnoreCase("")) {
				search_tag = "";
				addList(security_type , search_tag);
			} else {
				search_tag = search_edt.getText().toString();
				addList(security_type , search_tag);
			}
			
			break;

		case R.id.storyaddhook_btn_allhooks:
			hideKeyBoard();
			refershORmore = true;
			security_type ="1";
			set_all_Hooks();
			if (search_edt.getText().toString().equalsIgnoreCase("")) {
				search_tag = "";
				addList(security_type , search_tag);
			} else {
				search_tag = search_edt.getText().toString();
				addList(security_type , search_tag);
			}
			break;
			
		// Only clears the text and hides the button; the grid keeps the last search results until
		// a tab switch or search reloads it.
		case R.id.storyaddhook_btn_search:
			search_edt.setText("");
			btn_search.setVisibility(View.GONE);
			hideKeyBoard();
			break;
		default:
			break;

		}

	}
	
	/**
	 * Marks every loaded hook whose id is in checked_hooks_ids, and puts each such hook into
	 * total_chk_litem, replacing the entry with the same id or adding it if none exists.
	 */
	private void tickValidation(){
		for (int i = 0; i < listitem.size(); i++) {
			HookItem temphook = listitem.get(i);
			// Surrounding both sides with commas avoids partial matches: for ids "12,40,", id "4"
			// tests ",4," against ",12,40," and does not match, while "40" does.
			if (("," + checked_hooks_ids).contains("," + listitem.get(i).getEntry_id() + ",")) {
				boolean listed = false;
				for (int j = 0; j < total_chk_litem.size(); j++) {
					HookItem temp = total_chk_litem.get(j);
					if (temp.getEntry_id().equalsIgnoreCase(temphook.getEntry_id())) {
						// Swapping in the loaded object means total_chk_litem holds the same
						// instance as the grid, so remove(listitem.get(position)) in onItemClick
						// finds it even if equality is by identity.
						total_chk_litem.set(j, temphook);
						listed = true;
					}
				}
				if (!listed) {
					total_chk_litem.add(temphook);
				}
				listitem.get(i).setCheck(true);
			}
		}
		
		
		// Repeats of the same item are removed, and the rebuilt list keeps the earlier order.
		LinkedHashSet<HookItem> noDuplicate = new  LinkedHashSet<HookItem>();
		noDuplicate.addAll(total_chk_litem);
		total_chk_litem = new ArrayList<HookItem>();
		total_chk_litem.addAll(noDuplicate);
		// On a first load the adapter is still null here, because mSetAdapter runs after this
		// method.
		if (story_addhook_adapter != null) {
			story_addhook_adapter.notifyDataSetChanged();
		}
	}
	
	/********************************************************************
	 * web service call to get the hook list
	 ********************************************************************/
	
	private void callAddHookWebService(){
		// The request posts cmd "story_json", the XML built last into send_Param_Data, and the
		// stored session guid.
		DatabaseItem dataItem = new DatabaseItem(AddHooksActivity.this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dataItem.getSessionGuid()));
		// Task id 1; the result comes back through onComplete, with a progress dialog shown.
		ServiceAsyncTask addHookInfo = new ServiceAsyncTask(AddHooksActivity.this, nameValuePairs, 1);
		addHookInfo.setCompleteService(this);
		addHookInfo.setPDialogEnabled(true);
		addHookInfo.execute();
	}
	
	
	/********************************************************************
	 * set Just My Hooks
	 ********************************************************************/
	public void set_just_my_Hooks() {
		// The active tab is disabled and gets the "_h" background, so tapping it again does
		// nothing.
		allHook.setEnabled(true);
		myHook.setEnabled(false);
		allHook.setBackgroundResource(R.drawable.tab_allhooks );
		myHook.setBackgroundResource(R.drawable.tab_justmyhooks_h );
	}
	
	/********************************************************************
	 * set All Hooks
	 ********************************************************************/
	public void set_all_Hooks() {
		allHook.setEnabled(false);
		myHook.setEnabled(true);
		allHook.setBackgroundResource(R.drawable.tab_allhooks_h );
		myHook.setBackgroundResource(R.drawable.tab_justmyhooks );
	}
	
	public int convertPixelsToDp(int px){
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Divides by the density scale (densityDpi / 160) and truncates, e.g. 300 px at 480 dpi is
		// 300 / 3 = 100 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}
	

	/********************************************************************
	 * get more data for add hooks list
	 ********************************************************************/
	private void getMoreData() {
		// The last loaded hook's entry id serves as the paging cursor; onScroll only calls this
		// when listitem is non-empty.
		send_Param_Data = new XMLWrite(AddHooksActivity.this).getMoreDataForAddHooks(listitem.get(listitem.size()-1).getEntry_id(), security_type , search_tag);
		
		// The response to this request is appended to the grid rather than replacing it.
		refershORmore = false;
		if (CheckNetwork.isNetworkAvailable(AddHooksActivity.this)) {
			callAddHookWebService();
		}
	}
	
	/********************************************************************
	 * Listview more data
	 ********************************************************************/
	@Override
	public void onScrollStateChanged(ViewGroup view, int scrollState) {
		
	}

	@Override
	public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// E.g. first visible 8 plus 4 visible equals 12 total, so the bottom row is on screen and
		// the next page is requested.
		int lastInScreen = firstVisibleItem + visibleItemCount;
	    if((lastInScreen == totalItemCount) && moreFinish && listitem.size()>0){
	    	// Cleared before the request so further scroll events cannot send a second page
	    	// request; the next response with has-more "1" sets it again.
	    	moreFinish = false;
	    	getMoreData();
	    } 
	}

	/********************************************************************
	 * toggles selection of the clicked hook
	 ********************************************************************/
	
	@Override
	public void onItemClick(GridView parent, View view, int position, long id) {
		// Picking adds the hook to both the picked list and the id string; unpicking removes it
		// from both.
		if (!listitem.get(position).isCheck()) {
			total_chk_litem.add(listitem.get(position));
			checked_hooks_ids = checked_hooks_ids + listitem.get(position).getEntry_id() + ",";
			listitem.get(position).setCheck(true);
			story_addhook_adapter.notifyDataSetChanged();
		} else {
			total_chk_litem.remove(listitem.get(position));
			// E.g. removing 12 from "12,40,": ",12,40," becomes ",40,", and dropping the leading
			// comma gives "40,".
			checked_hooks_ids = ("," + checked_hooks_ids).replace("," + listitem.get(position).getEntry_id() + ",", ",").substring(1);
			listitem.get(position).setCheck(false);
			story_addhook_adapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onComplete(JSONParser.Responce responce, int taskId) {
		onPostExecute(responce);
		
	}
	
	protected void onPostExecute(JSONParser.Responce responce) {
		// A fresh load empties the grid and stops paging until this response says there is more.
		if(refershORmore){
    		listitem.clear();
    		moreFinish = false;
    	}
			String hasMore = responce.getRespMsg().get("has-more");
			// Only the exact value "1" enables loading another page; a missing or other value
			// leaves paging off.
			if(hasMore != null && hasMore.equals("1")){
				moreFinish = true;
				
			}
			HookListParsing  addHooklistparsing = new HookListParsing();
			addHooklistparsing.parseString(responce.getjArray());
			// A non-empty list here means a page is being appended. After a clear, or if nothing
			// was loaded yet, the parsed list replaces the field and gets a new adapter.
			if(listitem.size() > 0){
					listitem.addAll(addHooklistparsing.getItemsList());
					tickValidation();
					story_addhook_adapter.notifyDataSetChanged();
					
			}else{
				listitem = addHooklistparsing.getItemsList();
				tickValidation();
				mSetAdapter(listitem);
			}
	}

}
