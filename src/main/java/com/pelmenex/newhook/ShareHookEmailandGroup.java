/*
 * Share-choice dialog for a hook. Group share starts MyGroups for a result, using flags 2, the
 * given group id and request code 175, then calls setmore on the owning NewHookActivity. Email
 * share closes this dialog and asks for permission to access contacts. Yes opens
 * EmailShareContactsActivity and No opens ShareHookActivity, both for a result with code 4699 and
 * an empty HOOKGUID. The context must be an Activity, and a NewHookActivity for the group branch.
 */
package com.pelmenex.newhook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.groups.MyGroups;
import com.pelmenex.viewhook.EmailShareContactsActivity;
import com.pelmenex.viewhook.ShareHookActivity;
import com.pelmenex.welcome.R;

public class ShareHookEmailandGroup extends Dialog implements View.OnClickListener {

	private Button emailShare, groupShare, cancel;
	private Context con;
	private String groupID = "";

	public ShareHookEmailandGroup(Context context, String groupID) {
		super(context);
		this.con = context;
		this.groupID = groupID;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharedialog_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		emailShare = (Button) findViewById(R.id.share_email);
		groupShare = (Button) findViewById(R.id.share_group);
		cancel = (Button) findViewById(R.id.share_btn_cancel);

		emailShare.setOnClickListener(this);
		groupShare.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.share_group:
			Intent intent = new Intent(con, MyGroups.class);
			intent.setFlags(2);
			// The group id passed to the constructor is forwarded under "GID".
			intent.putExtra("GID", groupID);
			((Activity) con).startActivityForResult(intent, 175);
			((NewHookActivity) con).setmore();
			dismiss();

			break;

		case R.id.share_email:

			// The follow-up AlertDialog is built on con rather than on this dialog, so it still
			// shows after this one is dismissed.
			dismiss();
			showDailogForSelection("Contacts",
					"PelmeNex would like to access your contacts ?");

			break;

		case R.id.share_btn_cancel:
			dismiss();

			break;
		}

	}

	/**
	 * One-button alert titled "Alert Message"; the parameter becomes the message text.
	 */
	public void showDialog(String title) {
		new AlertDialog.Builder(con)
				.setTitle("Alert Message")
				.setMessage(title.toString())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				}).setCancelable(true).show();
	}

	private void showDailogForSelection(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent shareEmailIntent = new Intent(con,
								EmailShareContactsActivity.class);
						// Both answers pass an empty HOOKGUID and the same request code 4699, so
						// the request code alone does not show which screen answered.
						shareEmailIntent.putExtra("HOOKGUID", "");
						((Activity) con).startActivityForResult(
								shareEmailIntent, 4699);
						dialog.dismiss();
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent shareHookIntent = new Intent(con,
								ShareHookActivity.class);
						shareHookIntent.putExtra("HOOKGUID", "");
						((Activity) con).startActivityForResult(
								shareHookIntent, 4699);
						dialog.dismiss();
					}
				});
		myAlertDialog.show();
	}

}
