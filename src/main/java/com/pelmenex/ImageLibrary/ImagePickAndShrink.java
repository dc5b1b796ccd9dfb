package com.pelmenex.ImageLibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a picked picture file at a power-of-two sample size that fits the given bounds. */
public class ImagePickAndShrink {

	public Bitmap shrinkBitmap(String file, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file, opts);
	}
}
