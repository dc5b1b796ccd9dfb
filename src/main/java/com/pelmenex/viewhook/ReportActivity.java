/*
 * Lets the user send a written report about either a trend or a hook. The target comes from the
 * TRENDID or HOOKGUID extra. Sending builds an XML body with XMLWrite, then posts it through
 * ServiceAsyncTask with a command name and the session guid. The task calls back
 * onCompleteListner, which thanks the user and closes on OK, or closes at once otherwise.
 */
package com.pelmenex.viewhook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportActivity extends Activity implements OnCompleteListner {

	/**
	 * XML body built by doReport and read by both web-service calls, so it must be set before
	 * either runs.
	 */
	private String xmlString;
	Button repoButton;
	EditText repoText;
	private String hookiguid;
	private String trend_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
	// Checked in this order, so TRENDID wins and hookiguid stays null when both extras exist.
	if (getIntent().getStringExtra("TRENDID") != null) {
		trend_id = getIntent().getStringExtra("TRENDID");
	} else if (getIntent().getStringExtra("HOOKGUID") != null) {
		hookiguid = getIntent().getStringExtra("HOOKGUID");

	}

		
		initUI();

		repoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty message closes the screen without sending anything.
				if (repoText.getText().toString().equals("")) {
					finish();
				} else {
					doReport();
				}
				
			}
		});
		
	}

	private void initUI() {
		repoButton = (Button) findViewById(R.id.report_btn_send);
		repoText = (EditText) findViewById(R.id.report_edit_username);
		
	}

	private void doReport() {

		// hookiguid decides both the XML format and the endpoint; if neither extra was given,
		// trend XML is built with a null id and no call is made.
		if (hookiguid != null) {
			xmlString = new XMLWrite(this).getDataForReport(hookiguid,
					repoText.getText().toString());
		} else {
			xmlString = new XMLWrite(this).getDataForTrendReport(trend_id,
					repoText.getText().toString());
		}


		if (hookiguid != null) {
			callReportWebService();
		} else if (trend_id != null) {
			callTrendReportWebservice();
		}
		
	}
	

	public void callReportWebService() {

		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Differs from the trend call only in this cmd value.
		nameValuePairs.add(new BasicNameValuePair("cmd", "report_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		// Id 0 comes back as the id argument of onCompleteListner; the progress dialog is enabled
		// before execute.
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	public void callTrendReportWebservice() {

		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "trend_report_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	/**
	 * The argument is shown as the message while the title is always Thank You; OK dismisses the
	 * dialog and finishes the activity.
	 */
	public void showDialog(String title) {

		new AlertDialog.Builder(ReportActivity.this).setTitle("Thank You")
				.setMessage(title.toString())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						ReportActivity.this.finish();
					}

				}).setCancelable(true).show();

	}
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
			// The reply message is compared ignoring case; any other reply closes the screen
			// without feedback.
			if (jItem.getMessage().equalsIgnoreCase("OK")) {
				showDialog("Your concerns are important to us. We will investigate this report promptly.");
			} else {
				finish();
			}
	}


}
