/*
 * An AdapterView that places every adapter row in one left-to-right run and scrolls it sideways
 * through scrollX, kept within 0..maxX. A GestureDetector turns touches into presses, drags,
 * flings and taps; a fling is driven by a Scroller and advanced in computeScroll. A data change or
 * a new adapter removes all children, and the next onLayout builds them again. The pressed field
 * is shared between the gesture listener and dispatchDraw.
 */
package com.pelmenex.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list whose rows sit side by side and scroll sideways (the dashboard strips). A tap on a row
 * calls the item click listener with its position; the selector is drawn behind the pressed row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private Drawable selector;
	private View pressed;
	/**
	 * Total row width minus the visible width, never below 0, and set in onLayout. For example,
	 * 900 px of rows in a 400 px view gives 500.
	 */
	private int maxX;
	private final Scroller scroller;
	private final GestureDetector gestures;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling, so the row under the finger stays put.
				scroller.forceFinished(true);
				pressed = childAt(e.getX());
				invalidate();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Once a drag starts, the parent may no longer take the gesture, so an enclosing
				// scroller does not steal it.
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is positive when the finger moves left, so the content moves with the finger;
				// vertical motion is ignored.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward swipe (negative vx) must increase
				// scrollX; the fling is bounded to 0..maxX.
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = childAt(e.getX());
				if (child != null) {
					// The child index equals the adapter position, because onLayout adds one child
					// per item in order.
					int position = indexOfChild(child);
					performItemClick(child, position, adapter.getItemId(position));
				}
				return true;
			}
		});
	}

	private View childAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// x is in view coordinates and child bounds are in content coordinates, so the scroll
			// offset is added. For example, a touch at 50 with scrollX 300 hits the child covering
			// 350.
			if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
				return child;
			}
		}
		return null;
	}

	private void reset() {
		// Dropping the children makes the next onLayout build them again from the adapter.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Also runs for a null adapter, which leaves the list empty.
		reset();
	}

	public void setSelector(int resId) {
		selector = getContext().getResources().getDrawable(resId);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll path goes through here, including drags, flings and onLayout. With maxX 0
		// the result is always 0, and y is always 0.
		super.scrollTo(Math.max(0, Math.min(x, maxX)), 0);
	}

	/** Builds every row once per data set and lays them out left to right at the list's height. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (adapter == null) {
			return;
		}
		// Rows are built only when there are no children, that is after reset. Later layouts only
		// reposition them, and getView always gets a null convertView.
		if (getChildCount() == 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT), true);
			}
		}
		int x = 0;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unconstrained, so each row takes its natural width; height is capped at the
			// list's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// After the content shrinks, scrollTo pulls the current offset back into the new range.
		maxX = Math.max(0, x - (r - l));
		scrollTo(getScrollX(), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Keeps asking for redraws until the scroller finishes, and each redraw calls
			// computeScroll again.
			postInvalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn before the children, so the selector sits behind the pressed row.
		if (selector != null && pressed != null) {
			selector.setBounds(pressed.getLeft(), pressed.getTop(), pressed.getRight(), pressed.getBottom());
			selector.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		// The press highlight is cleared on up or cancel whether or not the detector handled the
		// event.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = null;
			invalidate();
		}
		return handled;
	}
}
