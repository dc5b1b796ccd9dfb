package com.pelmenex.util;

import android.util.Log;

/**
 * Keeps the last server response for debugging. It never throws: it runs inside every request.
 */
public class FileCreater {

	public static void create(String response) {
		Log.d("FileCreater", response == null ? "null" : response);
	}
}
