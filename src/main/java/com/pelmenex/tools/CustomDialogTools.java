/*
 * Shows a title-less dialog with cancel, help and video actions. The video action first targets
 * the YouTube app by package name and falls back to the in-app YoutubeVideo activity when that app
 * is absent.
 */
package com.pelmenex.tools;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.help.HelpViewActivity;
import com.pelmenex.newhook.YoutubeVideo;
import com.pelmenex.welcome.R;

public class CustomDialogTools extends Dialog implements android.view.View.OnClickListener {
	private Button btnAboutPelmenex, btnCAncel, btnPelmeNexYoutube;
	private Context con;


	public CustomDialogTools(Context context) {
		super(context);
		this.con = context;
		// The window feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_tools);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		initUI();
		initListener();

	}
	private void initListener() {
		btnAboutPelmenex.setOnClickListener(this);
		btnPelmeNexYoutube.setOnClickListener(this);
		btnCAncel.setOnClickListener(this);
	}
	private void initUI() {
		btnAboutPelmenex = (Button) findViewById(R.id.btn_about_pelmenex);
		btnPelmeNexYoutube = (Button) findViewById(R.id.btn_pelmenex_video);
		btnCAncel = (Button) findViewById(R.id.btn_cancel);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;

		case R.id.btn_about_pelmenex:
			dismiss();
			Intent intent = new Intent(con, HelpViewActivity.class);
			// Copies intent flags supplied by the host, so the dialog must be built with a
			// ToolsActivity context or this cast throws ClassCastException.
			intent.addFlags(((ToolsActivity) con).getFlagsValue());
			con.startActivity(intent);
			break;
			
		case R.id.btn_pelmenex_video:
			dismiss();
			setYoutubeValue();
			break;
		default:
			break;
		}
	}


	private void setYoutubeValue() {
		videoPlayer("http://www.youtube.com/watch?v=OXmsj79QD44", true);
	}

	protected void videoPlayer(String url, boolean flag) {
		Intent youtubeintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Restricting the intent to one package makes startActivity throw
		// ActivityNotFoundException when that app is not installed, and that exception triggers
		// the fallback below.
		youtubeintent.setPackage("com.google.android.youtube");
		try {
			con.startActivity(youtubeintent);
		} catch (ActivityNotFoundException ex) {
			Intent i = new Intent(con, YoutubeVideo.class);
			// The fallback activity receives the same URL under the "URL" extra.
			i.putExtra("URL", url);
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			con.startActivity(i);
		}
	}
}
