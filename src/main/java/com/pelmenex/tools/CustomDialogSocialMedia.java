/*
 * Offers a choice between Facebook and Twitter in a title-less dialog with a transparent
 * background, where all three buttons share one click handler. For each network the stored access
 * token from DatabaseItem decides the path: "0" starts a login flow, and any other value opens
 * that network's tool screen.
 */
package com.pelmenex.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.welcome.R;

public class CustomDialogSocialMedia extends Dialog implements android.view.View.OnClickListener {

	
	private Button btnfacebook, btntwitter, btnCAncel;
	private Context con;
	private Intent intent;
	private DatabaseItem dbItem;
	public CustomDialogSocialMedia(Context context) {
		super(context);
		this.con = context;
		
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_media_share_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Buttons are looked up before listeners are attached; swapping these two calls would hit
		// null buttons.
		initUI();
		
		initListener();
		dbItem = new DatabaseItem(con);
	}
	private void initListener() {
	
		btnfacebook.setOnClickListener(this);
		btntwitter.setOnClickListener(this);
		btnCAncel.setOnClickListener(this);
	}
	private void initUI() {
		
		btnfacebook = (Button) findViewById(R.id.facebook_pelmenex);
		btntwitter = (Button) findViewById(R.id.twitter_pelmenex);
		btnCAncel = (Button) findViewById(R.id.btn_cancel);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
			
		case R.id.facebook_pelmenex:
		{
			dismiss();
			// The dialog is dismissed first. With token "0" the Facebook login is handed to the
			// hosting activity, so the context must be a ToolsActivity or the cast throws.
			if (dbItem.getFacebookAccessToken().equals("0")) {
				((ToolsActivity) con).onClickfb();
			} else {
				intent = new Intent(con, ToolFB.class);
				con.startActivity(intent);
			}
		}
			break;
			
		case R.id.twitter_pelmenex:
			
			dismiss();
			// This is the same "0" check, but an unlinked Twitter account opens TwitterActivity
			// directly rather than calling back into the host.
			if (dbItem.getTwitterAccessToken().equals("0")) {
				intent = new Intent(con, TwitterActivity.class);
				con.startActivity(intent);
			} else {
				intent = new Intent(con, ToolTwitter.class);
				con.startActivity(intent);
			}
			break;		
		default:
			break;
		}
	}
}
