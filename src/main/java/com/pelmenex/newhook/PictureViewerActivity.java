/*
 * Full-screen image browser over NewHookActivity's static gallery list, opened at the static
 * currentimageindex. Whenever a page is selected, it finds that page by its position tag and
 * resets its CustomImageView zoom to 1.
 */
package com.pelmenex.newhook;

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

public class PictureViewerActivity extends Activity {
	private ArrayList<BitmapItem> gallaryImgList;

	private CustomViewPager mViewPager;
	/**
	 * Public and static, so code outside this activity can set it before launch; onCreate reads it
	 * once to pick the starting page.
	 */
	public static int currentimageindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses NewHookActivity's list object directly, so the pager shows whatever that list
		// holds.
		gallaryImgList = NewHookActivity.gallaryList;
		mViewPager = new CustomViewPager(this);
		setContentView(mViewPager);
		mViewPager.setAdapter(new NewHookPagerAdapter(this, gallaryImgList));
		mViewPager.setCurrentItem(currentimageindex);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The below code restore the zoom ratio to 1.0

				RelativeLayout rlayout = (RelativeLayout) mViewPager
						.findViewWithTag(Integer.valueOf(position));
				if (rlayout != null) {
					// Child 0 of the page root is cast to CustomImageView, so the page layout must
					// put that view first.
					View view = rlayout.getChildAt(0);
					if (view != null) {
						((CustomImageView) view).zoomTo(1.0f, 0, 0);
					}
				}

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for every key; back is handled here by calling finish.
		return false;

	}

}
