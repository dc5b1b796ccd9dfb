/*
 * Runs a lost-password screen: the typed email address is checked against a regular expression,
 * then wrapped into XML by XMLWrite along with the session guid from DatabaseItem. That XML is
 * posted to WebService.URL from a background task. The Go button and the keyboard's Go action both
 * enter through init_Parameter_To_Write, which must fill the static send_Param_Data before
 * ForgotAsyncTask reads it. The reply either closes the screen, asks for a captcha, or is shown as
 * a toast. A captcha reply reveals the hidden image and input field and downloads the image
 * through the same HTTP client used for the post.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.WebService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class ForgotpassActivity extends Activity implements View.OnClickListener,TextView.OnEditorActionListener{

	private ImageView show_captcha;
	private Button forgot_go;
	private EditText emailadd_edt;
	private EditText enter_captcha_edt;
	private DatabaseItem dbItem;
	private String emailidText="";
	private String captchaText="";
	/**
	 * Holds the XML request body. init_Parameter_To_Write writes it just before the task starts,
	 * and callforgotWebService reads it on the background thread.
	 */
	private static String send_Param_Data;
	private XMLWrite xml_write_data;
	private String captcha_url;
	private Bitmap captcha_bitmap;
	ForgotAsyncTask forgotATask;
	public String email_pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	String guid;
	/**
	 * A single client instance serves both the password post and the captcha image download, so
	 * both requests share its settings and cookie store.
	 */
	DefaultHttpClient httpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before anything else, so uncaught exceptions on any thread of the process,
		// background tasks included, go to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpass);
		httpClient = new DefaultHttpClient(); 
		initUI();
	}

	
	

	private void initUI() {
		dbItem=new DatabaseItem(this);
		forgot_go=(Button)findViewById(R.id.forgotpass_btn_go);
		forgot_go.setOnClickListener(this);
		emailadd_edt=(EditText)findViewById(R.id.forgotpass_edit_emailid);
		enter_captcha_edt=(EditText)findViewById(R.id.forgotpass_enter_captcha);
		// The captcha field and image start hidden and appear only after the server asks for a
		// captcha. The field's visibility later decides which branch init_Parameter_To_Write
		// takes.
		enter_captcha_edt.setVisibility(View.GONE);
		show_captcha=(ImageView)findViewById(R.id.forgotpass_show_captcha);
		show_captcha.setVisibility(View.GONE);
		emailadd_edt.setOnEditorActionListener(this);
		enter_captcha_edt.setOnEditorActionListener(this);
	}




	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Go action submits. After a captcha request the email field switches to Next, so
		// pressing it there moves focus rather than submitting. Returning false leaves the key
		// event to default handling.
		if(actionId==EditorInfo.IME_ACTION_GO){
			init_Parameter_To_Write();
		}
		return false;
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgotpass_btn_go:
			init_Parameter_To_Write();
			break;

		default:
			break;
		}

	}





	private void init_Parameter_To_Write() {
		guid=dbItem.getSessionGuid();
		emailidText=emailadd_edt.getText().toString();
		captchaText=enter_captcha_edt.getText().toString();
		// Three cases follow. Typed captcha text is sent as is. An empty but visible captcha field
		// triggers a prompt and nothing is sent. While the field is still hidden, the fixed value
		// "1" fills the captcha slot.
		if(!captchaText.equalsIgnoreCase("")){
			captchaText=enter_captcha_edt.getText().toString();
			if (validation(emailidText)) {
				xml_write_data =new XMLWrite(ForgotpassActivity.this);
				send_Param_Data=xml_write_data.getForgotPassXMLData(emailidText,captchaText,guid);
				doParsing();
			}
		}else {
			if (enter_captcha_edt.getVisibility() == View.VISIBLE) {
				enter_captcha_edt.requestFocus();
				showDialog("Please enter the words you see in the box");
			}else{
				captchaText="1";
				if (validation(emailidText)) {
					xml_write_data =new XMLWrite(ForgotpassActivity.this);
					send_Param_Data=xml_write_data.getForgotPassXMLData(emailidText,captchaText,guid);
					doParsing();
				}
			}
		}
	}


	private void doParsing() {
		// With no network the request is skipped without any message to the user.
		if (CheckNetwork.isNetworkAvailable(this)) {
			forgotATask = new ForgotAsyncTask();
			forgotATask.execute();
		}
	}



	class ForgotAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * This instance is replaced in onPreExecute by the dialog that is actually shown, and that
		 * one is dismissed in onPostExecute.
		 */
		MyProgressDialog pd=new MyProgressDialog(ForgotpassActivity.this);
		@Override
		protected void onPreExecute() {
			pd=MyProgressDialog.show(ForgotpassActivity.this,"", "", false, true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Any caught exception below leaves this null, and the null is passed on to
			// onPostExecute.
			String forgotResponse = null;
			try {
				forgotResponse=callforgotWebService();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return forgotResponse;
		}

		@Override
		protected void onPostExecute(String forgotResponse) {
			JRespMessageItem jItem = JRespMessageParser.parseJson(ForgotpassActivity.this,forgotResponse);
			// The server's reply text selects the outcome. "OK" closes the screen, the exact
			// captcha sentence switches to captcha mode, and any other text is shown as a toast.
			if (jItem.getMessage().equalsIgnoreCase("OK")) {
				finish();
			}else if (jItem.getMessage().equalsIgnoreCase("Please enter the numbers that appear in the box.")) {
				// Server asks for a captcha: show the image and the input field
				JSONObject resjson;
				try {
					resjson = new JSONObject(forgotResponse);
					if (resjson.has("ResponseMessage")) {
						new JRespMessageItem();
						JSONObject json = resjson.getJSONObject("ResponseMessage");
						// If the reply has no captcha-url, the previously stored URL is fetched
						// instead, which is null on first use.
						if (json.has("captcha-url")) {
							captcha_url=json.getString("captcha-url");
						}
						show_captcha.setVisibility(View.VISIBLE);
						// Once the captcha field is visible, the keyboard action on the email
						// field moves focus to it instead of submitting.
						emailadd_edt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						enter_captcha_edt.setVisibility(View.VISIBLE);
						// the image is fetched off the main thread, then shown
						new AsyncTask<String, Void, Bitmap>() {
							@Override
							protected Bitmap doInBackground(String... url) {
								return getBitmapFromURL(url[0]);
							}

							@Override
							protected void onPostExecute(Bitmap bitmap) {
								captcha_bitmap=bitmap;
								show_captcha.setImageBitmap(captcha_bitmap);
							}
						}.execute(captcha_url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(ForgotpassActivity.this, jItem.getMessage(), Toast.LENGTH_LONG).show();
			}
			// Runs after every branch, including after finish(), so the dialog never outlives the
			// request.
			pd.dismiss();
		}
	}

	/**
	 * Sends a URL-encoded form with the command name and the prepared XML. It returns the whole
	 * response body as a string, and network failures propagate to doInBackground.
	 */
	private String callforgotWebService() throws ParserConfigurationException, SAXException, ParseException, IOException {
		String url=WebService.URL;
		HttpPost httpPost=new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cmd", "lost-password-json"));
		nameValuePairs.add(new BasicNameValuePair("xml",send_Param_Data));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpResponse responce=httpClient.execute(httpPost);
		String forgotpassResponse = EntityUtils.toString(responce.getEntity());
		return forgotpassResponse;
	}




	/**
	 * Returns true when the address is acceptable. It inverts emailValidation, which returns true
	 * when it has shown an error dialog.
	 */
	private boolean validation(String e_mail_txt) {
		boolean checkflag=false;
		if(!emailValidation(e_mail_txt)){
			return true;
		}
		return checkflag;
	}
	/**
	 * Returns false only for a non-empty address matching email_pattern. An empty or non-matching
	 * address shows a dialog and returns true.
	 */
	private boolean emailValidation(String emailId) {
		boolean checkflag=true;
		if (emailId.equals("")) {
			showDialog("Please Enter Email Address");
		} else if (!emailId.equals("")) {
			Pattern p = Pattern.compile(email_pattern);
			Matcher m = p.matcher(emailId);
			if (!m.matches()) {
				showDialog("Please Enter Valid Email Address");
			} else {
				checkflag=false;
			}
		}else{
			checkflag=false;
		}
		return checkflag;
	}





	/**
	 * Buffers the whole response before decoding. It returns null on an I/O or URL error, and
	 * BitmapFactory also yields null for data it cannot decode.
	 */
	public Bitmap getBitmapFromURL(String src) {
		try {
			HttpGet httpRequest = new HttpGet(new URL (src).toURI());
			HttpResponse response = httpClient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity=new BufferedHttpEntity(entity);
			InputStream is = bufHttpEntity.getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * The argument becomes the dialog's message under a fixed title, and the OK button only closes
	 * the dialog.
	 */
	public void showDialog(String title) {
		AlertDialog alertDialog = new AlertDialog.Builder(ForgotpassActivity.this)
		.setTitle("Alert Message") 
		.setMessage(title.toString())  
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
			}
		})

		.setCancelable(true).show();
	}


}
