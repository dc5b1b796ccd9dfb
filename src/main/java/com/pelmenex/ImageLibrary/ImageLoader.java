package com.pelmenex.ImageLibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread, with a memory cache and a file cache. A URL
 * may also be a local file path (pictures picked for a new hook).
 */
public class ImageLoader {

	private static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());
	public FileCache fileCache;

	/** The flag is kept for the callers; every image loads the same way. */
	public ImageLoader(Context context, boolean flag) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			show(imageView, bitmap);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded != null) {
					memoryCache.put(url, loaded);
				}
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							show(imageView, loaded);
						}
					}
				});
			}
		});
	}

	/** Shows the image; a ProgressBar that a caller keeps in the view's tag is hidden once the load ends. */
	private void show(ImageView imageView, Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (imageView.getTag() instanceof ProgressBar) {
			((ProgressBar) imageView.getTag()).setVisibility(View.GONE);
		}
	}

	private Bitmap getBitmap(String url) {
		if (url.startsWith("/")) {
			return BitmapFactory.decodeFile(url);
		}
		File f = fileCache.getFile(url);
		try {
			if (f.length() <= 0) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new URL(url).openStream();
					out = new FileOutputStream(f);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
				} catch (Exception e) {
					// A partial file is not kept, so a later load downloads it again.
					f.delete();
					throw e;
				} finally {
					if (out != null) {
						try { out.close(); } catch (Exception ignored) { }
					}
					if (in != null) {
						try { in.close(); } catch (Exception ignored) { }
					}
				}
			}
			return BitmapFactory.decodeFile(f.getAbsolutePath());
		} catch (Exception e) {
			Log.e("ImageLoader", url + ": " + e);
			return null;
		}
	}

	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}
}
