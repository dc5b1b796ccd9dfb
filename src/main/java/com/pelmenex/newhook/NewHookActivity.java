package com.pelmenex.newhook;

import java.util.ArrayList;

import android.app.Activity;

public class NewHookActivity extends Activity {

	static ArrayList<BitmapItem> gallaryList = new ArrayList<BitmapItem>();

	public void saveOfflineDatBase() {
	}

	public void savePublish() {
	}

	public void saveDraft() {
	}

	public void setmore() {
	}
}
