/*
 * A vertically scrolling grid whose children are the optional header followed by one view per
 * adapter item. populate rebuilds them whenever the adapter, the header or the data set changes.
 * onMeasure works out each child's position into lefts and tops, indexed by child, and onLayout
 * applies them. Scrolling changes scrollY, kept within 0..maxScroll. Touches start dragging past
 * the touch slop, release into Scroller flings, and report AbsListView-style scroll states and
 * visible ranges to the scroll listener. Taps reach itemClicker, which every item view gets.
 */
package com.rallarix.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertically scrolling grid: each adapter item goes into the shortest of its columns, so items
 * of different heights stack without gaps. An optional header spans all columns and counts as
 * position 0 for item clicks.
 */
public class StaggeredGridView extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0, SCROLL_STATE_TOUCH_SCROLL = 1, SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(ViewGroup view, int scrollState);

		void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private ListAdapter adapter;
	private View header;
	private final List<View> items = new ArrayList<View>();
	/**
	 * columnCount is kept at 1 or more by setColumnCount. contentHeight comes from the last
	 * measure. reportedCount starts at -1 so the first layout always reports, and scrollState
	 * starts at 0, the idle state.
	 */
	private int columnCount = 2, itemMargin, contentHeight, scrollState, reportedCount = -1;
	/**
	 * Parallel arrays indexed by child, rebuilt on every measure; onLayout stops at their length.
	 */
	private int[] lefts = new int[0], tops = new int[0];
	private Drawable selector;
	private OnItemClickListener itemClickListener;
	private OnScrollListener scrollListener;
	private final Scroller scroller;
	private VelocityTracker velocity;
	/**
	 * Read from ViewConfiguration, so they are already scaled to the screen's density.
	 */
	private final int touchSlop, minFling, maxFling;
	private float downY, lastY;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A change and an invalidation both rebuild every child.
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	private final View.OnClickListener itemClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = indexOfChild(v);
			if (itemClickListener != null && position >= 0) {
				// position is the child index with the header counted, and the adapter index
				// removes it. With a header, tapping child 2 reports adapter item 1's id; an index
				// below 0 reports -1.
				int index = position - (header == null ? 0 : 1);
				itemClickListener.onItemClick(StaggeredGridView.this, v, position,
						index >= 0 ? adapter.getItemId(index) : -1);
			}
		}
	};

	public StaggeredGridView(Context context) {
		// Delegates, so both constructors share the scroller and touch-configuration setup.
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		// ViewGroup sets willNotDraw by default; clearing it lets this view draw.
		setWillNotDraw(false);
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Cleared so the new adapter is never handed the old adapter's views as convertViews.
		items.clear();
		populate();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setHeaderView(View view) {
		header = view;
		populate();
	}

	public void setColumnCount(int count) {
		// Zero or negative counts become 1, which keeps the column division in onMeasure from
		// dividing by zero.
		columnCount = Math.max(1, count);
		requestLayout();
	}

	public void setItemMargin(int margin) {
		itemMargin = margin;
		requestLayout();
	}

	/** The drawable shown behind a pressed item. */
	public void setSelector(int resId) {
		selector = getResources().getDrawable(resId);
	}

	/** Scrolls so the item at that position (header included) is at the top; others are ignored. */
	public void setSelection(int position) {
		// Takes a child index with the header counted and uses the last laid-out top; scrollTo
		// clamps it if the content ends sooner.
		if (position >= 0 && position < getChildCount()) {
			scrollTo(0, getChildAt(position).getTop());
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Rebuilds the children from the adapter, handing each old item view back as convertView. */
	private void populate() {
		// Old item views are kept in order, and adapter item i is offered old view i as its
		// convertView whatever kind of row it was.
		List<View> old = new ArrayList<View>(items);
		items.clear();
		// Removes children without a layout pass for each one; the header is added back first so
		// it stays child 0.
		removeAllViewsInLayout();
		if (header != null) {
			addChild(header);
		}
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
			// Replaces any click listener the adapter set on the view, so every item click reaches
			// itemClicker.
			v.setOnClickListener(itemClicker);
			items.add(v);
			addChild(v);
		}
		requestLayout();
		invalidate();
	}

	private void addChild(View v) {
		// A view can have only one parent, so it is detached first; a header set again may still
		// be attached elsewhere.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		LayoutParams lp = v.getLayoutParams();
		// Keeps the adapter's layout params; otherwise the view is full width with wrapped height.
		addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		// Columns share the inner width less one margin on each side and between columns. For
		// example, width 720 with no padding, margin 10 and 2 columns gives (720 - 30) / 2 = 345,
		// with lefts at 10 and 365.
		int colWidth = Math.max(0, (inner - itemMargin * (columnCount + 1)) / columnCount);
		int n = getChildCount();
		lefts = new int[n];
		tops = new int[n];
		int y = getPaddingTop();
		int first = 0;
		if (header != null && n > 0) {
			// Measured against the full width spec with unbounded height, so the header spans
			// every column.
			measureChild(header, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			lefts[0] = getPaddingLeft();
			tops[0] = y;
			y += header.getMeasuredHeight();
			first = 1;
		}
		int[] bottoms = new int[columnCount];
		// Every column starts one margin below the header, or below the top padding when there is
		// no header.
		Arrays.fill(bottoms, y + itemMargin);
		for (int i = first; i < n; i++) {
			View child = getChildAt(i);
			// A fixed height in the layout params is used exactly. MATCH_PARENT and WRAP_CONTENT
			// are negative, so those views are measured unbounded.
			int h = child.getLayoutParams().height;
			child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY),
					h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int col = 0;
			// The shortest column wins and ties go to the lowest index. With 2 equal columns the
			// first item goes left, the second right, and the third under whichever is shorter.
			for (int c = 1; c < columnCount; c++) {
				if (bottoms[c] < bottoms[col]) {
					col = c;
				}
			}
			lefts[i] = getPaddingLeft() + itemMargin + col * (colWidth + itemMargin);
			tops[i] = bottoms[col];
			// Moves the column's bottom down by the item plus one margin, so the next item there
			// sits one margin lower.
			bottoms[col] += child.getMeasuredHeight() + itemMargin;
		}
		// The tallest column plus the bottom padding; because bottoms start one margin below y,
		// even an empty grid is at least y + itemMargin + padding.
		contentHeight = y + getPaddingBottom();
		for (int b : bottoms) {
			contentHeight = Math.max(contentHeight, b + getPaddingBottom());
		}
		// contentHeight stays whole even when resolveSize gives a smaller view, so maxScroll can
		// scroll through the rest.
		setMeasuredDimension(width, resolveSize(contentHeight, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Skips children that appeared after the last measure, because they have no position yet.
		for (int i = 0; i < getChildCount() && i < tops.length; i++) {
			View child = getChildAt(i);
			child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(),
					tops[i] + child.getMeasuredHeight());
		}
		// Pulls scrollY back into range after the content height changes.
		scrollTo(0, getScrollY());
		// a layout with other children tells the listener too (a short page shows its end at once)
		if (getChildCount() != reportedCount) {
			reportScroll();
		}
	}

	private int maxScroll() {
		// Zero when the content fits, which stops all scrolling.
		return Math.max(0, contentHeight - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		// x is forced to 0, so the grid never scrolls sideways.
		super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Every scroll change is reported, so the listener sees positions during drags and flings.
		reportScroll();
	}

	/** Tells the scroll listener which children are on screen, as AbsListView does. */
	private void reportScroll() {
		if (scrollListener == null) {
			return;
		}
		// Recorded so onLayout reports again only when the child count changes.
		reportedCount = getChildCount();
		int top = getScrollY(), bottom = top + getHeight(), first = -1, visible = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// A child counts as visible when any part of it overlaps the viewport. With height 800
			// and scrollY 300, that means any child overlapping 300 to 1100. first falls back to 0
			// when no child is visible.
			if (c.getBottom() > top && c.getTop() < bottom) {
				if (first < 0) {
					first = i;
				}
				visible++;
			}
		}
		scrollListener.onScroll(this, Math.max(first, 0), visible, getChildCount());
	}

	private void setScrollState(int state) {
		// The listener hears only real changes of state.
		if (state != scrollState) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			// A down during a fling is treated as a drag at once, so the touch stops the grid
			// instead of pressing an item.
			dragging = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the slop the gesture is taken from the children. lastY restarts here so the
			// content does not jump by the slop distance.
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Created lazily for each gesture and recycled on up or cancel.
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			// Applies the same slop test when the gesture was not intercepted, for example when no
			// child took the down.
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			if (dragging) {
				// A finger moving up lowers y, so scrollY grows; scrollBy passes through the
				// clamped scrollTo.
				scrollBy(0, (int) (lastY - ev.getY()));
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second and capped at maxFling. It is negated because an
			// upward swipe must increase scrollY.
			velocity.computeCurrentVelocity(1000, maxFling);
			float v = velocity.getYVelocity();
			if (dragging && Math.abs(v) > minFling) {
				// The fling is bounded to 0..maxScroll.
				scroller.fling(0, getScrollY(), 0, (int) -v, 0, 0, 0, maxScroll());
				setScrollState(OnScrollListener.SCROLL_STATE_FLING);
				postInvalidateOnAnimation();
			} else {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			dragging = false;
			velocity.recycle();
			velocity = null;
			break;
		}
		// Always consumes, so the later move and up events keep arriving here.
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidateOnAnimation();
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (selector != null) {
			for (int i = 0; i < getChildCount(); i++) {
				View c = getChildAt(i);
				if (c.isPressed()) {
					selector.setBounds(c.getLeft(), c.getTop(), c.getRight(), c.getBottom());
					// Copies the child's drawable state, so a state-list selector shows its
					// pressed look behind that child.
					selector.setState(c.getDrawableState());
					selector.draw(canvas);
				}
			}
		}
		super.dispatchDraw(canvas);
	}
}
