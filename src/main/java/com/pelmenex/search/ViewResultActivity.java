/*
 * Lets the user pick list or map display for search results, marks the choice with a tick and
 * finishes with RESULT_OK and an empty intent. The choice lives in the static fields index and
 * tempValueResult, which outlast the activity, so onCreate shows the last choice and callers must
 * read those fields rather than the returned intent.
 */
package com.pelmenex.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

public class ViewResultActivity extends Activity implements View.OnClickListener {

	/**
	 * 1 marks list and 2 map; onCreate reads it to restore the tick.
	 */
	public static int index = 1; // back Intent Index
	public static String tempValueResult = "List"; // Temporary Results saved
	private TableRow listChk; // List choice
	private TableRow mapChk; // Map choice
	private Intent backIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is in place before the layout is inflated.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchviewresult);
		initUI();
		setValue(index);
		setListners();
	}

	private void setListners() {
		listChk.setOnClickListener(this);
		mapChk.setOnClickListener(this);
	}

	private void initUI() {
		listChk = (TableRow) findViewById(R.id.resultby_tblrw1);
		mapChk = (TableRow) findViewById(R.id.resultby_tblrw2);
	}

	private void setValue(int selected) {
		// Child 1 of each row is the tick view; both are hidden first, so a selected value other
		// than 1 or 2 leaves neither shown.
		listChk.getChildAt(1).setVisibility(View.GONE);// making tick invisible
														// for listChk
		mapChk.getChildAt(1).setVisibility(View.GONE);// making tick invisible
														// for mapChk
		if (selected == 1) {
			listChk.getChildAt(1).setVisibility(View.VISIBLE);// making tick
																// visible for
																// listChk
		} else if (selected == 2) {
			mapChk.getChildAt(1).setVisibility(View.VISIBLE);// making tick
																// visible for
																// mapChk
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resultby_tblrw1:
			backIntent = new Intent();
			index = 1;
			setValue(index);
			tempValueResult = "List";
			setResult(RESULT_OK, backIntent);
			finish();
			break;
		case R.id.resultby_tblrw2:
			backIntent = new Intent();
			index = 2;
			setValue(index);
			tempValueResult = "Map";
			setResult(RESULT_OK, backIntent);
			finish();
			break;
		}
	}

}
