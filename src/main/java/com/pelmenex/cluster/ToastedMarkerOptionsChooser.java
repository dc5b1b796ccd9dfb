package com.pelmenex.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.clusterutil.ClusterPoint;
import com.pelmenex.clusterutil.InputPoint;
import com.pelmenex.clusterutil.MarkerOptionsChooser;
import com.pelmenex.util.GlobalData;
import com.pelmenex.welcome.R;

import java.lang.ref.WeakReference;

/**
 * A single pin keeps its own title and snippet and gets the icon of its type (the snippet's first
 * field) from GlobalData's marker bitmaps; a cluster gets the cluster icon with its pin count and
 * an empty snippet, so info-window taps on it do nothing.
 */
public class ToastedMarkerOptionsChooser extends MarkerOptionsChooser {
	private final WeakReference<Context> contextRef;
	/** first: the first point given to the cluster (its icons come from GlobalData, not from it). */
	public ToastedMarkerOptionsChooser(Context context, InputPoint first) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public MarkerOptions choose(ClusterPoint clusterPoint) {
		Context context = contextRef.get();
		MarkerOptions mo = new MarkerOptions().position(clusterPoint.getMapPosition());
		if (clusterPoint.size() == 1) {
			MarkerOptions pin = (MarkerOptions) clusterPoint.getPointAtOffset(0).getTag();
			mo.title(pin.getTitle()).snippet(pin.getSnippet());
			Bitmap icon = context == null || pin.getSnippet() == null ? null
					: ((GlobalData) context.getApplicationContext()).getMarkerType().get(pin.getSnippet().split("~")[0]);
			if (icon != null)
				mo.icon(BitmapDescriptorFactory.fromBitmap(icon));
		} else {
			mo.title(clusterPoint.size() + " pins").snippet("");
			if (context != null) {
				Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cluster_bicon)
						.copy(Bitmap.Config.ARGB_8888, true);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(icon.getHeight() / 2f);
				new Canvas(icon).drawText(String.valueOf(clusterPoint.size()), icon.getWidth() / 2f,
						icon.getHeight() * 0.65f, paint);
				mo.icon(BitmapDescriptorFactory.fromBitmap(icon));
			}
		}
		return mo;
	}
}
