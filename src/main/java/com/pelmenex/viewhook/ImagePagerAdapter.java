/*
 * Feeds a ViewPager with one page per PictureItem, plus a trailing embedded YouTube page when a
 * video id is given. Picture pages hand their URL to the shared ImageLoader. A tap on a picture
 * sets PictureViewer's static start index and then launches it. The video page swallows touches
 * and, on release, opens the video through videoPlayer. The first picture page can fall back to a
 * cached icon when its own cache file is empty, and pages are keyed by their own View, so
 * destroyItem removes exactly what instantiateItem added.
 */
package com.pelmenex.viewhook;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.newhook.YoutubeVideo;
import com.pelmenex.welcome.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * Pictures in page order; this same list object is passed on to PictureViewer as the IMGLIST
	 * extra.
	 */
	private ArrayList<PictureItem> sDrawables;
	/**
	 * Holds only the image view of the most recently built picture page; each instantiateItem call
	 * overwrites it.
	 */
	private ImageView photoView;
	private ImageLoader imageLoader;
	private WebView web_youtube;
	/**
	 * Icon URL whose cached file can stand in for the first picture.
	 */
	private String url;
	/**
	 * Video id; an empty string means no video page is added.
	 */
	private String yurl;
	private Context context;


	@Override
	public int getCount() {
		// A non-empty id adds one page after the pictures: 3 pictures and an id give 4 pages, with
		// position 3 being the video.
		if (!yurl.equals("")) {
			return sDrawables.size() + 1;
		} else {
			return sDrawables.size();
		}
	}

	public ImagePagerAdapter(Context context,ArrayList<PictureItem> imageArray,
			ImageLoader imageLoader, String iconurl, String youtubeurl) {
		this.sDrawables = imageArray;
		this.imageLoader = imageLoader;
		this.url = iconurl;
		this.yurl = youtubeurl;
		this.context = context;

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View v;
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Positions past the last picture index can only be the extra video page counted by
		// getCount.
		if (position>sDrawables.size()-1) {
			v = inflater.inflate(R.layout.webview_layout, container, false);
			web_youtube = (WebView) v
					.findViewById(R.id.viewhook_youtube_small_webview);
			web_youtube.setVisibility(View.VISIBLE);
			web_youtube.getSettings().setBuiltInZoomControls(true);
			web_youtube.getSettings().setJavaScriptEnabled(true);
			web_youtube.getSettings().setDefaultZoom(
					WebSettings.ZoomDensity.FAR);
			web_youtube.getSettings().setLoadWithOverviewMode(true);
			web_youtube.getSettings().setUseWideViewPort(true);
			web_youtube.loadUrl("https://www.youtube.com/embed/" + yurl);
			web_youtube.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Returning true consumes every touch, so the embedded player never handles one; only
			// ACTION_UP acts, opening the watch URL for the same id.
			web_youtube.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						// This local url shadows the icon URL field.
						String url = "https://www.youtube.com/watch?v=" + yurl;
						videoPlayer(url, true);

						break;

					default:
						break;
					}

					return true;
				}

				// end OntouchListener
			});
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

		} else {

			v = inflater.inflate(R.layout.imageloader, container,
					false);
			ProgressBar pb = (ProgressBar) v.findViewById(R.id.imgviewer_progressBar);
			photoView = (ImageView) v.findViewById(R.id.hookdetail_imageview);
			// The progress bar travels with the image view, as its tag, into
			// ImageLoader.DisplayImage.
			photoView.setTag(pb);
			imageLoader.DisplayImage(sDrawables.get(position).getPicture(), photoView);
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PictureViewer.class);
					// The static index must be set before startActivity so the viewer opens on
					// this picture.
					PictureViewer.currentimageindex = position;
					intent.putExtra("IMGLIST", sDrawables);
					context.startActivity(intent);

				}
			});
			if (position == 0) {
				if (url != null && !url.equals("")) {
						File fa = imageLoader.fileCache.getFile(sDrawables.get(position).getPicture());
						// File.length gives 0 for a missing file as well as an empty one, so
						// either case swaps in the cached icon.
						if (fa.length()<= 0) {
							
								File f = imageLoader.fileCache.getFile(url);
								if(f!=null)
								{
									// decodeFile returns null on failure, which leaves the view
									// with no image.
									photoView.setImageBitmap(decodeFile(f));
								}
							
						} 
				}

				
				
			}
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return v;

	}
	
	/**
	 * Tries the YouTube app first by pinning its package; if no activity takes the intent, opens
	 * the in-app YoutubeVideo screen with the same URL under the URL extra.
	 */
	public void videoPlayer(String path, boolean autoplay) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		intent.setPackage("com.google.android.youtube");

		try {

			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {

			Intent intent1 = new Intent(context, YoutubeVideo.class);
			intent1.putExtra("URL", path);
			intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent1);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

	}

	/**
	 * Decodes in two passes, bounds only and then pixels at a power-of-two sample size; returns
	 * null if the file is missing, reading fails or decoding fails.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		// Decode image size
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis, null, o);
			} finally {
				fis.close();
			}
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				// Halving goes on only while the halves stay at least 4000 wide and 3000 high:
				// 16000x12000 gives 8000x6000 (scale 2), then 4000x3000 (scale 4), then stops
				// since 2000 < 4000.
				if (width_tmp / 2 < 4000 || height_tmp / 2 < 3000) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(fis2, null, o2);
			} finally {
				fis2.close();
			}

		} catch (FileNotFoundException e) {
			;
		} catch (IOException e) {
			;
		}

		return b;
	}

}
