/*
 * Pairs a form view (an EditText, a TextView, or both) with the key string it belongs to. Each
 * constructor fills only the fields it takes, so objects built with a two-argument form return
 * null from the other view getter.
 */
package com.pelmenex.newhook;

import android.widget.EditText;
import android.widget.TextView;

public class DynamicViewUtil {

		
		private EditText setEdit;
		private TextView setTextView;
		private String useKey;
		
		
		
		public EditText getSetEdit() {
			return setEdit;
		}

		public void setSetEdit(EditText setEdit) {
			this.setEdit = setEdit;
		}

		public TextView getSetTextView() {
			return setTextView;
		}

		public void setSetTextView(TextView setTextView) {
			this.setTextView = setTextView;
		}

		public String getUseKey() {
			return useKey;
		}

		public void setUseKey(String useKey) {
			this.useKey = useKey;
		}

		public DynamicViewUtil(EditText setEdit, TextView setTextView,
				String useKey) {
			
			this.setEdit = setEdit;
			this.setTextView = setTextView;
			this.useKey = useKey;
		}

		public DynamicViewUtil(EditText ty, String key) {
			setEdit = ty;
			useKey = key;
		}

		public DynamicViewUtil(TextView choiceView, String key) {
			
			setTextView = choiceView;
			useKey = key;
		}

	}
