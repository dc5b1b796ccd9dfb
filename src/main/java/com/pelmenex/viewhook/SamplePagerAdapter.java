/*
 * Supplies ViewPager pages, one per PictureItem, each inflated from the picture viewer layout and
 * handed to ImageLoader along with its picture URL. The page view itself is the key that ViewPager
 * tracks. That is why isViewFromObject compares identity and destroyItem removes the object
 * directly.
 */
package com.pelmenex.viewhook;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.welcome.R;
import com.rallarix.photogallery.CustomImageView;

import java.util.ArrayList;

/**
 * Adapter for a ViewPager. Hands each picture URL to the image loader,
 * which loads it into the page's image view.
 */
public class SamplePagerAdapter extends PagerAdapter {
	/**
	 * The caller's list is kept, not copied, so changing it requires notifyDataSetChanged before
	 * ViewPager reads getCount again.
	 */
	private ArrayList<PictureItem> mDrawables;
	private ImageLoader imageLoader;
	
	public SamplePagerAdapter(Context con, ArrayList<PictureItem> sDrawables, ImageLoader loader) {
		mDrawables = sDrawables;
		imageLoader = loader;
		
	}

	@Override
	public int getCount() {
		return mDrawables.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
		          Context.LAYOUT_INFLATER_SERVICE);View v = inflater.inflate(R.layout.pictureviewerscreen, container, false);
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.pictureviewer_progressBar);

		CustomImageView photoView = (CustomImageView) v.findViewById(R.id.ImageView3_Left);
		// The progress bar rides along as the image view's tag because that view is the only one
		// handed to the loader.
		photoView.setTag(pb);
		imageLoader.DisplayImage(mDrawables.get(position).getPicture_view(), photoView);

		// Tagging the page with its position lets code that holds only the page view find which
		// item it shows.
		v.setTag(Integer.valueOf(position));

		container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
