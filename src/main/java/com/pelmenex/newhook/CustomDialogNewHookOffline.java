/*
 * Untitled dialog with two buttons. Save-offline calls back into the owning NewHookActivity and
 * closes; cancel only closes. The context passed in must be a NewHookActivity, because the save
 * branch casts it.
 */
package com.pelmenex.newhook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.welcome.R;

public class CustomDialogNewHookOffline extends Dialog implements
		View.OnClickListener {

	private Button btn_save , btn_cancel;
	private Context con;

	public CustomDialogNewHookOffline(Context context) {
		super(context);
		this.con = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Colour 0 is fully transparent, so only the custom layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.custom_dialog_newhook);
		 

		btn_save = (Button) findViewById(R.id.btn_saveoffline);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
	

	}







	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_saveoffline:
			((NewHookActivity) con).saveOfflineDatBase();
			// Runs after saveOfflineDatBase returns, so the dialog stays up while the save call is
			// running.
			dismiss();
			break;

		case R.id.btn_cancel:
			dismiss();

			break;
		}

	}

}
