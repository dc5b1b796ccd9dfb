package com.rallarix.photogallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture view of the full-screen viewers: fits its picture to the view, zooms it by pinch or
 * double tap (animated through VersionControl) and pans it while zoomed in. zoomTo(1f, ..) resets.
 */
public class CustomImageView extends ImageView {
	static final float MAX_SCALE = 4f;
	private final Matrix base = new Matrix(), supp = new Matrix(), shown = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector scaler;
	private GestureDetector taps;

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoomTo(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomAnimated(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					supp.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fit();
		}
	}

	/** The picture fitted and centred in the view, at zoom 1. */
	private void fit() {
		Drawable d = getDrawable();
		base.reset();
		if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
			base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		supp.reset();
		scale = 1f;
		apply();
	}

	public float getScale() {
		return scale;
	}

	/** Zooms to the scale (1 to MAX_SCALE) about the point; at 1 the picture is fitted again. */
	public void zoomTo(float newScale, float centerX, float centerY) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		if (newScale == 1f) {
			supp.reset();
		} else {
			supp.postScale(newScale / scale, newScale / scale, centerX, centerY);
		}
		scale = newScale;
		apply();
	}

	/** Zooms in steps over about 200 ms, one step per animation frame. */
	public void zoomAnimated(final float target, final float centerX, final float centerY) {
		final float from = scale;
		final long start = System.currentTimeMillis();
		VersionControl.onAnimation(this, new Runnable() {
			public void run() {
				float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
				zoomTo(from + (target - from) * t, centerX, centerY);
				if (t < 1f) {
					VersionControl.onAnimation(CustomImageView.this, this);
				}
			}
		});
	}

	private void apply() {
		shown.set(base);
		shown.postConcat(supp);
		setImageMatrix(shown);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		taps.onTouchEvent(event);
		// while zoomed in, the pager keeps its hands off so the picture can be panned
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		return true;
	}
}
