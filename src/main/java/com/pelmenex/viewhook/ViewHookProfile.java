/*
 * Shows a hook owner's profile from a ViewHookItem passed as the "PROFILE" extra, and opens that
 * owner's hook list when the count row is tapped. onCreate installs an uncaught-exception handler,
 * then runs initUI and setValue in that order, because setValue writes into the views that initUI
 * looks up. The tap launches HooksActivity with fixed search extras and the owner's guid as
 * SEARCHNICKNAME.
 */
package com.pelmenex.viewhook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

public class ViewHookProfile extends Activity {

	public ViewHookItem hookitem;
	private TextView name;
	private TextView lastdate;
	private TextView startdate;
	private TextView hookcount;
	private TextView bio;
	private ImageView profile;
	private ImageLoader imageLoader;
	RelativeLayout hooks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Installed before super.onCreate, so any uncaught exception from then on, on threads
		// without their own handler, goes to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		hookitem = (ViewHookItem) getIntent().getSerializableExtra("PROFILE");
		imageLoader = new ImageLoader(getApplicationContext(),true);

		initUI();
		setValue();
		hooks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Every extra is a fixed value except SEARCHNICKNAME. FLAG_ACTIVITY_CLEAR_TOP
				// reuses a HooksActivity already in the task by finishing the activities above it.
				Intent intent = new Intent(ViewHookProfile.this, HooksActivity.class);
				intent.putExtra("GROUPID","");
				intent.putExtra("CONTACTID","");
				intent.putExtra("NICKNAME","");
				intent.putExtra("SEARCHNICKNAME",hookitem.getGuid());
				intent.putExtra("CATEGORYID","-1");
				intent.putExtra("LOCATETYPE","0");
				intent.putExtra("ADDRESS","");
				intent.putExtra("WIKI","");
				intent.putExtra("GOOGLE","");
				intent.putExtra("DISTANCE","0");
				intent.putExtra("SORTTYPE","1");
				intent.putExtra("NEARME","4");
				intent.putExtra("VIEWTYPE","1");
				intent.putExtra("TAGS","");
				intent.putExtra("SECURITE","5");
				intent.putExtra("MAP","0");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});

	}

	private void initUI() {

		name = (TextView) findViewById(R.id.viewprofile_text_name);
		lastdate = (TextView) findViewById(R.id.viewprofile_text_last);
		startdate = (TextView) findViewById(R.id.viewprofile_text_since);
		hookcount = (TextView) findViewById(R.id.viewprofile_text_hookcount);
		bio = (TextView) findViewById(R.id.viewprofile_txt_bio);
		profile = (ImageView) findViewById(R.id.viewprofile_img_profile);
		hooks = (RelativeLayout) findViewById(R.id.viewprofile_rl_countHook);
		
	}
	
	private void setValue() {
		
		// The owner value "_self_" is shown as "You"; any other value is shown as is.
		if(hookitem.getOwner().equals("_self_"))
			this.name.setText("You");
		else
			this.name.setText(hookitem.getOwner());
		
		// A missing field is concatenated as the text "null", for example "Last Seen null".
		this.lastdate.setText("Last Seen " +hookitem.getOwner_last());
		this.startdate.setText("Joined " +hookitem.getOwner_since());
		this.hookcount.setText("Created " +hookitem.getOwner_hooks()+ " Hooks");
		this.bio.setText(hookitem.getOwner_bio());
		// The avatar drawable is shown when the owner url is null or empty; otherwise ImageLoader
		// loads the url into the profile image.
		if(hookitem.getOwner_url()!=null){
		if (!hookitem.getOwner_url().equals("")){
		   imageLoader.DisplayImage(hookitem.getOwner_url(),profile);	
		}
		else
		{
			profile.setImageResource(R.drawable.avatar);
		}
		}
		else
		{
			profile.setImageResource(R.drawable.avatar);
		}
		
	}

}
