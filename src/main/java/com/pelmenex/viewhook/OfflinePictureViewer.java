/*
 * Full-screen swipe viewer for local image files. It reads the path list from the IMGLIST extra
 * and the start page from the static currentimageindex, which the caller sets before starting it.
 * On each page change it resets the zoom of the newly selected page.
 */
package com.pelmenex.viewhook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.pelmenex.util.CustomViewPager;
import com.pelmenex.util.UnCaughtException;
import com.rallarix.photogallery.CustomImageView;

import java.util.ArrayList;

public class OfflinePictureViewer extends Activity {
	private CustomViewPager mViewPager;
	private OfflinePagerAdapter adapter;
	/**
	 * Static so the launching adapter can set it directly; it keeps its last value between
	 * launches.
	 */
	public static int currentimageindex = 0;
	public ArrayList<String> gallaryImgList = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so uncaught failures during setup reach it too.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gallaryImgList = (ArrayList<String>) getIntent().getSerializableExtra(
				"IMGLIST");
		mViewPager = new CustomViewPager(this);
		setContentView(mViewPager);
		adapter = new OfflinePagerAdapter(this, gallaryImgList);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(currentimageindex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Finds the page tagged with the selected position; the cast expects the page root
				// to be a RelativeLayout whose first child is the CustomImageView, and nothing
				// happens when no page matches.
				final RelativeLayout rlayout = (RelativeLayout) mViewPager
						.findViewWithTag(arg0);
				if (rlayout != null) {
					final View view = rlayout.getChildAt(0);
					if (view != null)
						((CustomImageView) view).zoomTo(1f, 0, 0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity; every key, handled or not, returns false without reaching
		// Activity.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;

		default:
			break;
		}

		return false;
	}

	
}
