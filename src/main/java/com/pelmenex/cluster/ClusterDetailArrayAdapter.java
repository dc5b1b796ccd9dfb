/*
 * Inflates row_cluster_detail for each ClusterDetail and writes the pin's title into it, or its id
 * when the title is null or empty.
 */
package com.pelmenex.cluster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenex.welcome.R;

import java.util.ArrayList;

/** The rows of one ClusterDetailList page: each pin's title. */
public class ClusterDetailArrayAdapter extends ArrayAdapter<ClusterDetail> {

	public ClusterDetailArrayAdapter(Context context, ArrayList<ClusterDetail> items) {
		super(context, R.layout.row_cluster_detail, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view already holds the row layout, so only a null one is inflated.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(R.layout.row_cluster_detail, parent, false);
		String title = getItem(position).getTitle();
		((TextView) view.findViewById(R.id.cluster_detail_title)).setText(title == null || title.equals("") ? getItem(position).getId() : title);
		return view;
	}
}
