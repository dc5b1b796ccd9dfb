/*
 * Untitled, transparent dialog offering publish, draft and cancel. Publish and draft call
 * savePublish or saveDraft on the owning NewHookActivity and then dismiss; cancel only dismisses.
 * The context must be a NewHookActivity for the save branches to work.
 */
package com.pelmenex.newhook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.welcome.R;

public class SaveCustomDialog extends Dialog implements View.OnClickListener {

	Button btn_save_publish, btn_draft, btn_Cancel;
	private Context con;

	public SaveCustomDialog(Context context) {
		super(context);
		this.con = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.custom_dialog_newhook_save);

		btn_save_publish = (Button) findViewById(R.id.btn_savepublish);
		btn_draft = (Button) findViewById(R.id.btn_savedraft);
		btn_Cancel = (Button) findViewById(R.id.btn_cancel);

		btn_save_publish.setOnClickListener(this);
		btn_Cancel.setOnClickListener(this);
		btn_draft.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cancel:
			dismiss();
			break;

		case R.id.btn_savepublish:
			((NewHookActivity) con).savePublish();
			// Dismissed only after savePublish returns.
			dismiss();

			break;

		case R.id.btn_savedraft:
			((NewHookActivity) con).saveDraft();
			dismiss();
			break;
		}

	}

}
