/*
 * Feeds a grid of PictureItem entries, inflating griditem cells at 130 by 130 pixels. Each cell's
 * picture value and ImageView are passed to ImageLoader, which puts the image into the view. Count
 * and items are read straight from the list passed to the constructor, so they follow that list.
 */
package com.pelmenex.viewhook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<PictureItem> {
	private ArrayList<PictureItem> mIntegers ;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public ImageAdapter(Context c, ArrayList<PictureItem> mIntegers) {
		super(c, 0, mIntegers);
		this.mIntegers = mIntegers;
		// The loader gets the application context rather than the caller's context.
		imageLoader = new ImageLoader(c.getApplicationContext(), true);
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mIntegers.size();
	}

	@Override
	public PictureItem getItem(int position) {
		return mIntegers.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.griditem, null);
			// These sizes are raw pixel values, so a cell's physical size depends on screen
			// density.
			convertView.setLayoutParams(new AbsListView.LayoutParams(130, 130));//setting height and width 
			holder.hooksImage = (ImageView) convertView
					.findViewById(R.id.grid_hooks_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A recycled cell reuses its ImageView, so the loader is given the view again on every
		// call with the picture for this position.
		imageLoader.DisplayImage(mIntegers.get(position).getPicture(),
				holder.hooksImage);

		return convertView;
	}


	/**
	 * Stored as each cell's tag so that recycled cells skip findViewById.
	 */
	public static class Holder {
		ImageView hooksImage;
	}
}
