/*
 * Serializable record of one gallery entry: an identifier, an index string, a replace flag, an
 * image path, and whether that path is a local bitmap file. The adapters read bmppath and isBitmap
 * to choose between decoding a local file and loading through ImageLoader.
 */
package com.pelmenex.newhook;

import java.io.Serializable;

public class BitmapItem implements Serializable{
	
	private static final long serialVersionUID = 896L;
	private String identifier;
	private String index;
	private boolean replase;
	private String bmppath;
	/**
	 * True means bmppath names a local file; false means the path is handed to ImageLoader
	 * instead.
	 */
	private boolean bitmap;

	public BitmapItem(String tag, String index, boolean replase, String bmppath,
			boolean isbitmap) {
		this.identifier = tag;
		this.index = index;
		this.replase = replase;
		this.bmppath = bmppath;
		this.bitmap = isbitmap;

	}

	public String getIdentifier() {
		// Replaces null with an empty string on first read, so this getter never returns null.
		if (identifier == null) {
			identifier = "";
		}
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public boolean isReplase() {
		return replase;
	}

	public void setReplase(boolean replase) {
		this.replase = replase;
	}

	public String getBmppath() {
		return bmppath;
	}

	public void setBmppath(String bmppath) {
		this.bmppath = bmppath;
	}

	public boolean isBitmap() {
		return bitmap;
	}

	public void setBitmap(boolean bitmap) {
		this.bitmap = bitmap;
	}

}
