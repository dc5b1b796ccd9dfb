/*
 * Builds the full-screen pages of OfflinePictureViewer from local file paths. Each page decodes
 * its file synchronously, the same way as the thumbnail pager. Each page is also tagged with its
 * position, so the activity can find it with findViewWithTag and reset its zoom.
 */
package com.pelmenex.viewhook;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelmenex.ImageLibrary.ImagePickAndShrink;
import com.pelmenex.ImageLibrary.PhotoOrientation;
import com.pelmenex.welcome.R;
import com.rallarix.photogallery.CustomImageView;

import java.io.File;
import java.util.ArrayList;

public class OfflinePagerAdapter extends PagerAdapter{
	private ArrayList<String> mDrawables;
	public OfflinePagerAdapter(Context con, ArrayList<String> sDrawables) {

		// Keeps the caller's list reference, so later changes to that list show up here.
		mDrawables = sDrawables;

	}

	@Override
	public int getCount() {

		return mDrawables.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		View v;
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.pictureviewerscreen, container, false);
		ProgressBar poptxtProgress;
		poptxtProgress = (ProgressBar) v
				.findViewById(R.id.pictureviewer_progressBar);
		// Hidden because the bitmap is ready before the page is added.
		poptxtProgress.setVisibility(View.GONE);
		final CustomImageView photoView = (CustomImageView) v
				.findViewById(R.id.ImageView3_Left);
		
		File imgFile = new File(mDrawables.get(position));
		if (imgFile.exists()) {
			ImagePickAndShrink shrink=new ImagePickAndShrink();
			Bitmap myBitmap = shrink.shrinkBitmap(imgFile.getAbsolutePath(), 600, 600);
			PhotoOrientation orientation = new PhotoOrientation();
			myBitmap= orientation.decodeFile(imgFile.getAbsolutePath(), myBitmap);
			photoView.setImageBitmap(myBitmap);
		}
		// Integer tag equal to the position; findViewWithTag with an int autoboxes it and compares
		// with equals, so the activity's lookup matches this page.
		v.setTag(position);
		container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page View is its own key object.
		return view == object;
	}

}
