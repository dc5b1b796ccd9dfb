/*
 * Hosts the five help pages in a ViewPager and keeps the current page index across state saves.
 * The launching intent's flags become the mode flag, which goes to the adapter and from there to
 * the first and last pages. On a first login it also shows a welcome or validation dialog, chosen
 * by whether the stored Facebook access token equals "1". Pressing back while still on first login
 * brings the dashboard forward and clears that mark.
 */
package com.pelmenex.help;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

public class HelpViewActivity extends FragmentActivity 

{

private HelpViewPagerAdapter _adapter;
private ViewPager _mViewPager;
private Intent intent;
/**
 * Raw flags of the launching intent; HelpOne and HelpFive treat 1 as "finish only".
 */
int flag=0;
/**
 * Current page index, updated by the page listener and saved under "ID".
 */
private int id=0;
private DatabaseItem dbItem;
 @Override
public void onCreate(Bundle savedInstanceState ) {
	   // Installed before super.onCreate so that failures during setup also reach
	   // UnCaughtException.
	   Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
	   super.onCreate(savedInstanceState);
      setContentView(R.layout.frame_help);  

      intent = getIntent();
      if (intent.getFlags() != 0) {
    	  flag = intent.getFlags();
      }
      
      // id is 0 at this point, so the pager starts on HelpOne.
      setUpView(id);
      // setTab uses _mViewPager, so it must run after setUpView.
      setTab();
      dbItem = new DatabaseItem(this);
      if (dbItem.isFirstLogin()) {
    	// A token equal to "1" selects the welcome message with the stored nickname; any other
    	// value selects the email-confirmation reminder.
    	if(dbItem.getFacebookAccessToken().equals("1")){
    		 String msg = "Your new username is " + dbItem.getNick_name()
 					+ ". Also a password has been emailed to you. Go to \"Tools\" and \"My Account\" if you would like to change either detail.";
 			showDialog("Welcome to PelmeNex", msg); 
    	}else{
    		showDialog("PelmeNex Validation", "You must confirm your registration within 7 days by clicking on the link in the email we just sent.");
    	}
			
		} 
   }


@Override
public void onSaveInstanceState(Bundle savedInstanceState) {
	super.onSaveInstanceState(savedInstanceState);
	savedInstanceState.putInt("ID", id);
}

@Override
public void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	id = savedInstanceState.getInt("ID");

}

private void setUpView(int id) {
   _mViewPager = (ViewPager) findViewById(R.id.viewPager);
   _adapter = new HelpViewPagerAdapter(getApplicationContext(),getSupportFragmentManager(),flag);
   _mViewPager.setAdapter(_adapter);
   _mViewPager.setCurrentItem(id);
}


private void setTab() {
	_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		

		@Override
		public void onPageSelected(int position) {
		
		HelpViewActivity.this.id=position;
	
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		
		
		}
		
	});
	
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

		// dbItem is created in onCreate. The event is still passed to super afterwards, so the
		// default back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && dbItem.isFirstLogin()) {
			Intent viewDataIntent = new Intent(this, DashBoardActivity.class);
			viewDataIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(viewDataIntent);
			dbItem.setFirstLogin(false);
		} 

	return super.onKeyDown(keyCode, event);
}

private void showDialog(String title, String Message) {
	new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(Message.toString())
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				
					
				}

			}).setCancelable(true).show();
}
}
