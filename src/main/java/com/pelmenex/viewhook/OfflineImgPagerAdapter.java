/*
 * Pages through local image files given by path. Each page decodes its file on the calling thread,
 * passing it to ImagePickAndShrink.shrinkBitmap with 600 and 600 and then through
 * PhotoOrientation. A tap sets OfflinePictureViewer's static start index to that page and launches
 * it with the whole path list. Pages are keyed by their own View.
 */
package com.pelmenex.viewhook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelmenex.ImageLibrary.ImagePickAndShrink;
import com.pelmenex.ImageLibrary.PhotoOrientation;
import com.pelmenex.welcome.R;

import java.io.File;
import java.util.ArrayList;

public class OfflineImgPagerAdapter extends PagerAdapter {
	/**
	 * File paths in page order; the whole list goes to the viewer as the IMGLIST extra.
	 */
	private ArrayList<String> sDrawables;
	/**
	 * Holds only the last built page's image view; each new page overwrites it.
	 */
	private ImageView photoView;
	private Context context;


	@Override
	public int getCount() {
	
			return sDrawables.size();

	}

	public OfflineImgPagerAdapter(Context context,ArrayList<String> imageArray) {
		this.sDrawables = imageArray;
		this.context = context;

	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View v;
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	
			v = inflater.inflate(R.layout.imageloader, container,
					false);
			ProgressBar pb = (ProgressBar) v.findViewById(R.id.imgviewer_progressBar);
			// Decoding happens synchronously below, so the spinner is hidden right away.
			pb.setVisibility(View.GONE);
			photoView = (ImageView) v.findViewById(R.id.hookdetail_imageview);
			File imgFile = new File(sDrawables.get(position));
			// A missing file leaves the page blank, yet a tap on it still opens the viewer.
			if (imgFile.exists()) {
				ImagePickAndShrink shrink=new ImagePickAndShrink();
				Bitmap myBitmap = shrink.shrinkBitmap(imgFile.getAbsolutePath(), 600, 600);
				PhotoOrientation orientation = new PhotoOrientation();
				myBitmap= orientation.decodeFile(imgFile.getAbsolutePath(), myBitmap);
				photoView.setImageBitmap(myBitmap);
			}
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OfflinePictureViewer.class);
					// Set before startActivity so the viewer starts on this index.
					OfflinePictureViewer.currentimageindex = position;
					intent.putExtra("IMGLIST", sDrawables);
					context.startActivity(intent);

				}
			});
			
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
		// Each page View is its own key object, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

	}

}
