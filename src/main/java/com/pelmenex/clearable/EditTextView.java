/*
 * Registers itself as its own TextWatcher in both constructors. afterTextChanged sets or drops the
 * right compound drawable, and onTouchEvent uses that drawable as its hit area.
 */
package com.pelmenex.clearable;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelmenex.welcome.R;

/**
 * An EditText with a clear mark at its right end while it holds text; a tap on the mark empties it.
 */
public class EditTextView extends EditText implements TextWatcher {

	public EditTextView(Context context) {
		super(context);
		addTextChangedListener(this);
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. The hit zone is its intrinsic width just left of the
		// right padding: width 300, padding 10 and icon 24 give x above 266.
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - getCompoundDrawables()[2].getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Re-runs the drawable rule, so disabling hides the clear mark and enabling shows it again
		// if text remains.
		if (getText() != null) {
			afterTextChanged(getText());
		}
	}

	public void afterTextChanged(Editable s) {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, s.length() > 0 && isEnabled() ? R.drawable.edit_clear : 0, 0);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
