/*
 * Wraps StaggeredGridView so its listeners are typed to GridView. A click listener given here is
 * wrapped so that it receives this GridView as the parent, with the position and id passed through
 * unchanged.
 */
package com.rallarix.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The staggered grid without a header, with listeners typed to GridView: item positions are
 * adapter positions.
 */
public class GridView extends StaggeredGridView {

	public interface OnItemClickListener {
		void onItemClick(GridView parent, View view, int position, long id);
	}

	/**
	 * Adds nothing to the base interface; it gives callers a GridView-scoped name.
	 */
	public interface OnScrollListener extends StaggeredGridView.OnScrollListener {
	}

	public GridView(Context context) {
		super(context);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		// Passing null clears the base listener instead of wrapping null.
		super.setOnItemClickListener(listener == null ? null : new StaggeredGridView.OnItemClickListener() {
			@Override
			public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
				listener.onItemClick(GridView.this, view, position, id);
			}
		});
	}
}
