/*
 * Draws a flat list of section headers and pickable entries, with one row layout for each kind.
 * Because the two kinds are reported as separate view types, a recycled row passed to getView
 * always comes from the same layout as the row being drawn. Headers are disabled, so only entries
 * respond to taps. An entry gets a tick when its list position equals one of the two static
 * indexes held by SearchingActivity.
 */
package com.pelmenex.searchhook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenex.welcome.R;

import java.util.ArrayList;

/**
 * Section headers and their entries; the entries picked so far (SearchingActivity.checkindex1 and
 * checkindex2) carry a tick.
 */
public class SearchAdapter extends ArrayAdapter<Item> {
	private final LayoutInflater inflater;

	public SearchAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a header and type 1 is an entry; getItemViewType must stay within 0..1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isSection() ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isSection();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Item item = getItem(position);
		if (item.isSection()) {
			if (view == null)
				view = inflater.inflate(R.layout.row_search_section, parent, false);
			((TextView) view.findViewById(R.id.search_section_title)).setText(((SectionItem) item).getTitle());
		} else {
			if (view == null)
				view = inflater.inflate(R.layout.row_search_item, parent, false);
			((TextView) view.findViewById(R.id.search_item_title)).setText(((SearchItem) item).getTitle());
			// These are list positions with headers counted. For example, with a header at 0 and
			// entries at 1 to 3, a checkindex1 of 2 ticks the second entry.
			boolean picked = position == SearchingActivity.checkindex1 || position == SearchingActivity.checkindex2;
			// INVISIBLE rather than GONE keeps the tick's space, so titles line up whether or not
			// a row is ticked.
			view.findViewById(R.id.search_item_check).setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
		}
		return view;
	}
}
