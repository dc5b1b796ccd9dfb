/*
 * Reads the EXIF orientation of a picture file and rotates its already decoded bitmap to match.
 * Tags other than the three plain rotations, mirrored ones included, leave the bitmap as it is.
 */
package com.pelmenex.ImageLibrary;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

/** Turns a decoded camera picture upright, as the EXIF orientation of its file says. */
public class PhotoOrientation {

	public Bitmap decodeFile(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (Exception e) {
			// An unreadable file or tag leaves degrees at 0, so the bitmap comes back unrotated.
			Log.e("PhotoOrientation", path + ": " + e);
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}
}
