/*
 * Plugs the GridView into PullToRefreshBase as its refreshable view and passes the adapter,
 * listeners, column count and selection on to it.
 */
package com.rallarix.pulltorefresh_gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.rallarix.gridview.GridView;

/** A pull-to-refresh GridView; the grid's calls are passed on to it. */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		// The base class asks this on every move before taking the gesture, so a pull can start
		// only while the grid's View scroll offset is 0.
		return getRefreshableView().getScrollY() == 0;
	}

	public void setAdapter(ListAdapter adapter) {
		// The grid is built in the base constructor, so it is present whenever these setters can
		// be called.
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnScrollerListener(GridView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	public void setItemClickListener(GridView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setColumnCount(int count) {
		getRefreshableView().setColumnCount(count);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}
}
