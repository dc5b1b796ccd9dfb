/*
 * Lets the user pick a sharing audience from three table rows; each row marks the current choice
 * by showing its second child. The choice lives in two static fields, an index from 1 to 3 and a
 * matching label, so it outlasts this activity and can be read from elsewhere. Tapping a row
 * stores the choice, returns RESULT_OK with an empty intent and closes.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

public class ShareWithActivity extends Activity implements View.OnClickListener {
	private TableRow onlyMeChk, everyOneChk, myGrpsChk;
	private TableLayout layout;
	private Intent intent;
	/**
	 * 1 is "Only Me", 2 is "Everyone", 3 is "My Groups"; the default 2 matches the default label
	 * below.
	 */
	public static int shareindex = 2;
	public static String sharetempValue = "Everyone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchhooksby);
		initUI();
		setValue(shareindex);
		setListners();
	}

	private void setValue(int shareindex) {
		// All three marks are hidden first, so an index of 1 to 3 shows exactly one mark and any
		// other index shows none.
		onlyMeChk.getChildAt(1).setVisibility(View.GONE);
		everyOneChk.getChildAt(1).setVisibility(View.GONE);
		myGrpsChk.getChildAt(1).setVisibility(View.GONE);

		if (shareindex == 1) {
			onlyMeChk.getChildAt(1).setVisibility(View.VISIBLE);
		} else if (shareindex == 2) {
			everyOneChk.getChildAt(1).setVisibility(View.VISIBLE);
		} else if (shareindex == 3) {
			myGrpsChk.getChildAt(1).setVisibility(View.VISIBLE);
		}
	}

	/* initialize UI elements */
	private void initUI() {
		onlyMeChk = (TableRow) findViewById(R.id.hooksby_tblrw1);
		everyOneChk = (TableRow) findViewById(R.id.hooksby_tblrw2);
		myGrpsChk = (TableRow) findViewById(R.id.hooksby_tblrw3);
		layout = (TableLayout) findViewById(R.id.hooksby_tablelayout);
		// Drops the five child views at indices 6 to 10 of the table before the screen is first
		// shown.
		layout.removeViewsInLayout(6, 5);
	}

	private void setListners() {
		onlyMeChk.setOnClickListener(this);
		everyOneChk.setOnClickListener(this);
		myGrpsChk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hooksby_tblrw1:
			sharetempValue = "Only Me";
			shareindex = 1;
			// The result intent carries no extras, so the choice is available only through the
			// static fields set just above.
			setValue(shareindex);
			intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.hooksby_tblrw2:
			sharetempValue = "Everyone";
			shareindex = 2;
			setValue(shareindex);
			intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.hooksby_tblrw3:
			sharetempValue = "My Groups";
			shareindex = 3;
			setValue(shareindex);
			intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
