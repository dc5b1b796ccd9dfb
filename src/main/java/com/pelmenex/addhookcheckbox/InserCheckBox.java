/*
 * CheckBox whose three constructors pass straight to CheckBox. onTouchEvent returns false without
 * calling the superclass, so CheckBox's own touch handling never runs and the checked state is
 * left to code.
 */
package com.pelmenex.addhookcheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class InserCheckBox extends CheckBox{

	public InserCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public InserCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public InserCheckBox(Context context) {
		super(context);
		
	}
	
	 // Ignores touches so the user cannot toggle the box directly
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        return false;
	    }

}
