/*
 * A ViewPager with a white background and one pixel of padding on each side, which swallows
 * IllegalArgumentException thrown while deciding whether to intercept touches.
 */
package com.pelmenex.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
		public CustomViewPager(Context context)
		{
			super(context);
			this.setBackgroundColor(getResources().getColor(android.R.color.white));
			this.setPadding(1, 1, 1, 1);
		}
	
		/**
		 * When that exception occurs, the event is not intercepted.
		 */
		@Override  public boolean onInterceptTouchEvent(MotionEvent ev){  boolean proceed = false;  
		  
		try{  
		      proceed = super.onInterceptTouchEvent(ev);
		      
		   }catch(IllegalArgumentException iae) {  
			   iae.printStackTrace();
		   
		   }
		return proceed;
	}
}
