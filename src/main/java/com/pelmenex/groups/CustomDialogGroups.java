/*
 * Shows a dialog with no title and three buttons, each opening a group screen (the contact list,
 * group creation or the group list) and then closing the dialog.
 */
package com.pelmenex.groups;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.welcome.R;

public class CustomDialogGroups extends Dialog implements OnClickListener {

	private Context con;
	private Button btn_contactlist, btn_creategroup, btn_viewjoin;
	private Intent intent;

	public CustomDialogGroups(Context context) {
		super(context);
		con = context;
		// This must come before setContentView, since Android rejects window features requested
		// after content is added; the zero color makes the window background transparent so only
		// the layout shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.custom_dialog_groups);
		btn_contactlist = (Button) findViewById(R.id.btn_contactlist);
		btn_creategroup = (Button) findViewById(R.id.btn_creategroup);
		btn_viewjoin = (Button) findViewById(R.id.btn_join);

		btn_viewjoin.setOnClickListener(this);
		btn_creategroup.setOnClickListener(this);
		btn_contactlist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each button starts its screen from the context given at construction, then dismisses the
		// dialog; clicks on any other view do nothing.
		switch (v.getId()) {
		case R.id.btn_contactlist:
			intent = new Intent(con, NewContactList.class);
			con.startActivity(intent);
			dismiss();
			break;
		case R.id.btn_creategroup:
			intent = new Intent(con, CreateGroup.class);
			con.startActivity(intent);
			dismiss();
			break;
		case R.id.btn_join:
			intent = new Intent(con, GroupList.class);
			con.startActivity(intent);
			dismiss();
			break;

		default:
			break;
		}
	}

}
