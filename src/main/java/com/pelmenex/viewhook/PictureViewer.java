/*
 * Full-screen swipe viewer for online pictures. It takes the PictureItem list from the IMGLIST
 * extra and the start page from the static currentimageindex, which ImagePagerAdapter sets right
 * before launching it. The pictures are shown through SamplePagerAdapter with the activity's own
 * ImageLoader. Selecting a page resets the zoom of the page tagged with that position.
 */
package com.pelmenex.viewhook;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.util.CustomViewPager;
import com.pelmenex.util.UnCaughtException;
import com.rallarix.photogallery.CustomImageView;

import java.util.ArrayList;

public class PictureViewer extends Activity {
	private CustomViewPager mViewPager;
	private SamplePagerAdapter adapter;
	public ArrayList<PictureItem> gallaryImgList = new ArrayList<PictureItem>();
	/**
	 * Static, so it keeps its value between launches until the next caller overwrites it.
	 */
	public static int currentimageindex = 0;
	private ImageLoader imageLoader;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// Requested before super.onCreate so the user's rotation setting applies to this screen.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = new ImageLoader(getApplicationContext(),false);
		gallaryImgList = (ArrayList<PictureItem>) getIntent()
				.getSerializableExtra("IMGLIST");
		mViewPager = new CustomViewPager(this);
		setContentView(mViewPager);
		adapter = new SamplePagerAdapter(this, gallaryImgList,imageLoader);
		mViewPager.setAdapter(adapter);
		// Runs after setAdapter; an index at or past the list size is clamped by the pager.
		mViewPager.setCurrentItem(currentimageindex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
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

		// Back finishes the activity; all keys return false without calling the superclass.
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
