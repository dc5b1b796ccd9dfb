/*
 * Grid adapter that turns each BitmapItem into a 130-by-130 pixel, center-cropped ImageView. Local
 * bitmaps are shrunk with 600-by-600 limits and passed through PhotoOrientation.decodeFile
 * synchronously inside getView. All other paths are handed to ImageLoader.
 */
package com.pelmenex.newhook;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.ImageLibrary.ImagePickAndShrink;
import com.pelmenex.ImageLibrary.PhotoOrientation;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<BitmapItem> {
	private Context mContext;
	private ArrayList<BitmapItem> gallaryImgList;

	ImageLoader imgLoader;

	public ImageAdapter(Context c, ArrayList<BitmapItem> gallaryImgList) {
		super(c, 0, gallaryImgList);
		mContext = c;
		this.gallaryImgList = gallaryImgList;
		imgLoader = new ImageLoader(c, false);

	}

	public int getCount() {
		return gallaryImgList.size();
	}

	public BitmapItem getItem(int position) {
		return gallaryImgList.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids do not distinguish items.
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a new ImageView and decodes the image
		// again.
		ImageView imageView = new ImageView(mContext);
		if (gallaryImgList.get(position).isBitmap()) {
			File imgFile = new File(gallaryImgList.get(position).getBmppath());
			// A missing file leaves the ImageView empty instead of failing.
			if (imgFile.exists()) {
				Bitmap bmp = new ImagePickAndShrink().shrinkBitmap(
						imgFile.getAbsolutePath(), 600, 600);
				bmp = new PhotoOrientation().decodeFile(
						imgFile.getAbsolutePath(), bmp);
				imageView.setImageBitmap(bmp);
			}
		} else {
			imgLoader.DisplayImage(gallaryImgList.get(position).getBmppath(),
					imageView);
		}

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 130 is in raw pixels, not density-independent units.
		imageView.setLayoutParams(new AbsListView.LayoutParams(130, 130));
		return imageView;
	}

}
