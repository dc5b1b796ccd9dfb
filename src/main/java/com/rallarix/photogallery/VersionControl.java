/*
 * Schedules a runnable on the view's next animation frame on Jelly Bean and later, or posts it
 * after 20 ms on older versions.
 */
package com.rallarix.photogallery;

import android.os.Build;
import android.view.View;

public class VersionControl {

	public static void onAnimation(View view,Runnable callAnimation)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			VersionJELLY_BEAN.postOnAnimation(view, callAnimation);
		} else {
			view.postDelayed(callAnimation, 20);
		}
	}
	
}
