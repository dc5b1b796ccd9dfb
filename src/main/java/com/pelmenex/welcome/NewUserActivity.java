/*
 * Runs the new-user sign-up form. Both the Sign up button and the Go action on the
 * confirm-password field read and trim the six fields and validate them in a fixed order, showing
 * only the first failure in an alert. On success the password is MD5-hashed and XMLWrite builds
 * the request XML. If the network check passes, the user is asked to confirm the email address,
 * and "Yes" hands the XML, email and hash to CreateUser. Clear empties every field.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class NewUserActivity extends Activity implements View.OnClickListener,
		TextView.OnEditorActionListener {

	Button clear, signup;
	EditText firstname, lastname, nickname, password, conform_password,
			emailid;
	/**
	 * Static, so it is shared by all instances. It is written during validation and read later by
	 * the confirmation dialog's Yes handler.
	 */
	private static String send_Param_Data;
	private XMLWrite xml_write_data;
	String f_name, l_name, nick_name, e_mail, passcode, con_password;

	public String xmlCat;
	public String xmlYelpCat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed as the default handler for every thread of the process, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newuser);
		initUI();
		setListners();
	}

	private void setListners() {
		clear.setOnClickListener(this);
		signup.setOnClickListener(this);
	}

	// for initate UI
	private void initUI() {
		clear = (Button) findViewById(R.id.newuser_btn_clear);
		signup = (Button) findViewById(R.id.newuser_btn_signup);
		firstname = (EditText) findViewById(R.id.newuser_edit_fname);
		lastname = (EditText) findViewById(R.id.newuser_edit_lname);
		nickname = (EditText) findViewById(R.id.newuser_edit_nickname);
		password = (EditText) findViewById(R.id.newuser_edit_password);
		conform_password = (EditText) findViewById(R.id.newuser_edit_conform);
		emailid = (EditText) findViewById(R.id.newuser_edit_email);
		// Only the confirm field listens for editor actions, so pressing Go from the last field
		// submits the form.
		conform_password.setOnEditorActionListener(this);

	}

	@Override
	public boolean onEditorAction(android.widget.TextView v, int actionId,
			KeyEvent arg2) {
		// Returning false lets the keyboard's default handling run as well.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			init_Parameter_To_Write();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newuser_btn_signup:
			init_Parameter_To_Write();
			break;
		case R.id.newuser_btn_clear:
			clearData();
			break;
		default:
			break;
		}
	}

	// for Clear the data
	public void clearData() {
		firstname.setText("");
		lastname.setText("");
		nickname.setText("");
		password.setText("");
		conform_password.setText("");
		emailid.setText("");
	}

	// for getting the value from the fields
	private void init_Parameter_To_Write() {
		// Passwords are trimmed too, so leading and trailing spaces are not part of what is hashed
		// or compared.
		f_name = firstname.getText().toString().trim();
		l_name = lastname.getText().toString().trim();
		nick_name = nickname.getText().toString().trim();
		passcode = password.getText().toString().trim();
		con_password = conform_password.getText().toString().trim();
		e_mail = emailid.getText().toString().trim();

		if (validation()) {
			// passcode now holds the hash, which is the value later passed to CreateUser.
			passcode = getMD5Encryption(passcode);
			xml_write_data = new XMLWrite(this);
			send_Param_Data = xml_write_data.getNewUserXMLData(f_name, l_name,
					nick_name, passcode, con_password, e_mail);
			doParsing();
		}
	}

	// for hashing the password with MD5
	public String getMD5Encryption(String strpassword) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(strpassword.getBytes());
			byte messageDigest_new[] = m.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest_new.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest_new[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private void doParsing() {
		// When the check fails, this method shows no dialog and sign-up does not proceed.
		if (CheckNetwork.isNetworkAvailable(this)) {
			showDailog("Email Conformation",
					"Did you enter your email address correctly ?\n" + e_mail);
		}
	}

	private void showDailog(String Title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle(Title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						new CreateUser(NewUserActivity.this, send_Param_Data,
								e_mail, passcode);

					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		myAlertDialog.show();
	}

	public String email_pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@SuppressWarnings("static-access")
	private boolean emailValidation(String emailId) {

		// Returns true when the address is empty or invalid and false only when it matches, after
		// showing the matching alert in the failing cases.
		boolean isInvalid = true;

		if (emailId.equals("")) {

			showDialog("Please Enter Email Address");
			isInvalid = true;

		} else if (!emailId.equals("")) {

			Pattern p = Pattern.compile(email_pattern);
			// Pattern.matches is static: it compiles email_pattern again and requires the whole
			// address to match.
			if (!p.matches(email_pattern, emailId)) {
				showDialog("Please Enter Valid Email Address");
				isInvalid = true;
			} else {
				isInvalid = false;
			}
		}

		return isInvalid;
	}

	/**
	 * Checks first name, last name, username, email, password, confirm password and equality, in
	 * that order, and stops at the first failure. For example, a filled first name with an empty
	 * last name shows "Please Enter Last Name" and returns false.
	 */
	private boolean validation() {

		boolean is_Valid = false;
		if (f_name.equals("")) {
			showDialog("Please Enter First Name");
		} else if (l_name.equals("")) {
			showDialog("Please Enter Last Name");
		} else if (nick_name.equals("")) {
			showDialog("Please Enter Username");
		} else if (!emailValidation(e_mail)) {
			if (passcode.equals("")) {
				showDialog("Please Enter Password");
			} else if (con_password.equals("")) {
				showDialog("Please Enter Confirm Password");
			} else if (!passcode.equals(con_password)) {
				showDialog("Password Not matched");
			} else {
				is_Valid = true;
			}
		}

		return is_Valid;
	}

	// This method is used for show the dialog
	public void showDialog(String message) {
		// The OK handler does nothing; the button closes the dialog by default, and setCancelable
		// lets back dismiss it too.
		new AlertDialog.Builder(this)
				.setTitle("Alert Message")
				.setMessage(message.toString())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).setCancelable(true).show();
	}
}
