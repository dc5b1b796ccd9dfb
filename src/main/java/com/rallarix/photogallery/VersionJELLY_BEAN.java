/*
 * Holds the Jelly Bean-only View.postOnAnimation call, which VersionControl reaches only after
 * checking the SDK version.
 */
package com.rallarix.photogallery;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VersionJELLY_BEAN 
{
	public static void postOnAnimation(View view,Runnable callAnimation)
	{
			view.postOnAnimation(callAnimation);
	}
	
}
