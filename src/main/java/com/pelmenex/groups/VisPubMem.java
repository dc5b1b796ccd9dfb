/*
 * Lets the user pick one of two options for the group setting named by the static
 * CreateGroup.setTitle, which is "Visibilty", "Membership" or "Publishing". onCreate labels the
 * two rows for that setting and checks the row matching the stored choice, 0 for the first and 1
 * for the second. Tapping a row writes its label into the matching CreateGroup.setTempValue field,
 * stores 0 or 1 in the static, returns RESULT_OK and finishes. CreateGroup.setTitle must be set
 * before this activity starts.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

public class VisPubMem extends Activity implements android.view.View.OnClickListener{

	private TextView setTitle;
	private TextView setData1;
	private TextView setData2;
	private TableRow dataRow1;
	private TableRow dataRow2;
	private ImageView chek1;
	private ImageView chek2;
	/**
	 * These start at 1, the second option, and as statics they keep the last choice for the life
	 * of the process, so reopening the screen shows it checked.
	 */
	public static int visibilit = 1;
	public static int membership = 1;
	public static int publishing = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vismempub);
		
		initUI();
		setTitle.setText(CreateGroup.setTitle);
		setValues(CreateGroup.setTitle);
		setListners();
	}
	private void setListners() {

		dataRow1.setOnClickListener(VisPubMem.this);
		dataRow2.setOnClickListener(VisPubMem.this);

	}

	private void setValues(String title) {
		// The titles must match CreateGroup.setTitle exactly as written; an unmatched title leaves
		// both rows blank and unchecked.
		if (title.equals("Visibilty")) {
			setData1.setText("Hidden(Invite only)");
			setData2.setText("Visible to Everyone");
			if (visibilit == 0) {
				chek1.setVisibility(View.VISIBLE);
			} else {
				chek2.setVisibility(View.VISIBLE);
			}
		} else if (title.equals("Membership")) {
			setData1.setText("I approve");
			setData2.setText("Anyone is welcome");
			if (membership == 0) {
				chek1.setVisibility(View.VISIBLE);
			} else {
				chek2.setVisibility(View.VISIBLE);
			}
		} else if (title.equals("Publishing")) {
			setData1.setText("Only myself");
			setData2.setText("All members");
			if (publishing == 0) {
				chek1.setVisibility(View.VISIBLE);
			} else {
				chek2.setVisibility(View.VISIBLE);
			}
		}
	}
	private void initUI() {
		setTitle=(TextView)findViewById(R.id.creategroupdata_header_text);
		setData1 = (TextView) findViewById(R.id.creategrvispubmem_txt1);
		setData2 = (TextView) findViewById(R.id.creategrvispubmem_txt2);

		dataRow1 = (TableRow) findViewById(R.id.creategrvispubmem_tblrw1);
		dataRow2 = (TableRow) findViewById(R.id.creategrvispubmem_tblrw2);

		chek1 = (ImageView) findViewById(R.id.creategr_chek1);
		chek2 = (ImageView) findViewById(R.id.creategr_chek2);
		// Both checks start hidden so that setValues can show exactly one.
		chek2.setVisibility(View.GONE);
		chek1.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// The result intent carries no data; the choice reaches CreateGroup only through its
		// static fields and the statics here.
		Intent backintent = new Intent();
		switch (v.getId()) {
		case R.id.creategrvispubmem_tblrw1:
			chek1.setVisibility(View.VISIBLE);
			chek2.setVisibility(View.GONE);
			if(CreateGroup.setTitle.equals("Visibilty")){
				// setTempValue1 holds visibility, setTempValue2 membership and setTempValue3
				// publishing.
				CreateGroup.setTempValue1 = setData1.getText().toString();
				visibilit = 0;
			}else if(CreateGroup.setTitle.equals("Membership")){
				CreateGroup.setTempValue2 = setData1.getText().toString();
				membership = 0;
			}else if(CreateGroup.setTitle.equals("Publishing")){
				CreateGroup.setTempValue3 = setData1.getText().toString();
				publishing = 0;
			}
			setResult(RESULT_OK, backintent);
			finish();
			break;
		case R.id.creategrvispubmem_tblrw2:
			chek1.setVisibility(View.GONE);
			chek2.setVisibility(View.VISIBLE);
			if(CreateGroup.setTitle.equals("Visibilty")){
				CreateGroup.setTempValue1 = setData2.getText().toString();
				visibilit = 1;
			}else if(CreateGroup.setTitle.equals("Membership")){
				CreateGroup.setTempValue2 = setData2.getText().toString();
				membership = 1;
			}else if(CreateGroup.setTitle.equals("Publishing")){
				CreateGroup.setTempValue3 = setData2.getText().toString();
				publishing = 1;
			}
			setResult(RESULT_OK, backintent);
			finish();
			
			break;
		// Clicks from any other view are ignored, and the screen stays open.
		default:
			break;
		}
	}

}
