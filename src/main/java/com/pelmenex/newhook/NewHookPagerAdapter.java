/*
 * Full-screen pager over a BitmapItem list that inflates one viewer page per position. Each page
 * loads its image the same way as the grid: local files are shrunk and passed through
 * PhotoOrientation, and other paths go to ImageLoader. Pages are tagged with their position so
 * PictureViewerActivity can find a page and reset its zoom.
 */
package com.pelmenex.newhook;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.ImageLibrary.ImagePickAndShrink;
import com.pelmenex.ImageLibrary.PhotoOrientation;
import com.pelmenex.welcome.R;
import com.rallarix.photogallery.CustomImageView;

import java.io.File;
import java.util.ArrayList;

public class NewHookPagerAdapter extends PagerAdapter {

	private ArrayList<BitmapItem> mDrawables;
	ImageLoader imgLoader;

	public NewHookPagerAdapter(Context con, ArrayList<BitmapItem> sDrawables) {
		// Keeps a reference to the caller's list, so getCount and instantiateItem read that same
		// list.
		mDrawables = sDrawables;
		imgLoader = new ImageLoader(con, false);
	}

	@Override
	public int getCount() {
		return mDrawables.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pictureviewerscreen, container,
				false);
		ProgressBar photoprogress = (ProgressBar) v
				.findViewById(R.id.pictureviewer_progressBar);
		// The progress bar is hidden as soon as the page is created.
		photoprogress.setVisibility(View.INVISIBLE);
		CustomImageView photoView = (CustomImageView) v
				.findViewById(R.id.ImageView3_Left);

		if (mDrawables.get(position).isBitmap()) {
			File imgFile = new File(mDrawables.get(position).getBmppath());
			if (imgFile.exists()) {
				Bitmap bmp = new ImagePickAndShrink().shrinkBitmap(
						imgFile.getAbsolutePath(), 600, 600);
				bmp = new PhotoOrientation().decodeFile(
						imgFile.getAbsolutePath(), bmp);
				photoView.setImageBitmap(bmp);
			}
		} else {
			imgLoader.DisplayImage(mDrawables.get(position).getBmppath(),
					photoView);
		}

		// The tag is an Integer holding the position, matching
		// findViewWithTag(Integer.valueOf(position)) in PictureViewerActivity.
		v.setTag(Integer.valueOf(position));
		container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Undoes the addView done in instantiateItem for the same page view.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a reference comparison
		// identifies the page.
		return view == object;
	}
}
