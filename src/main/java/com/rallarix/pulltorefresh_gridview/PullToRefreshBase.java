/*
 * Stacks a hidden header above a view built by the subclass and turns a downward drag that starts
 * while isReadyForPull() holds into a refresh. onInterceptTouchEvent records where each gesture
 * begins and takes the gesture over once it has moved down past the touch slop. From then on
 * onTouchEvent shows the header, switches its text at pullDistance, and on a release far enough
 * down sets refreshing and calls the listener. The header stays up and new pulls are refused until
 * onRefreshComplete() clears refreshing.
 */
package com.rallarix.pulltorefresh_gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header above a scrolling view: pulling the view down while it is at its top shows the header,
 * and releasing it far enough starts a refresh until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Called once for each release past pullDistance; the receiver ends the refresh with
	 * onRefreshComplete().
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private OnRefreshListener<T> refreshListener;
	/**
	 * touchSlop is the platform's least drag that counts as a scroll; pullDistance is 60 dp in
	 * pixels, e.g. 120 px at density 2, and is also the header's height.
	 */
	private final int touchSlop, pullDistance;
	private float downY;
	/**
	 * pulling is true while this view owns the current gesture; refreshing holds from a qualifying
	 * release until onRefreshComplete().
	 */
	private boolean pulling, refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, pullDistance);
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the refreshable view fill whatever the fixed-height header
		// leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its top, so a pull down starts a refresh. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every new gesture resets pulling, so a pull never carries over from the last gesture.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPull()
				&& ev.getY() - downY > touchSlop) {
			// Returning true from here takes the rest of the gesture from the child, which gets
			// ACTION_CANCEL, and later events come to onTouchEvent.
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events of a gesture this view did not take are declined.
		if (!pulling) {
			return false;
		}
		// Measured from the ACTION_DOWN point; with pullDistance 120 px a move to 130 px shows
		// "Release to refresh..." and one at 50 px shows "Pull to refresh...".
		float pulled = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(pulled > 0 ? VISIBLE : GONE);
			header.setText(pulled >= pullDistance ? "Release to refresh..." : "Pull to refresh...");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// A cancel never refreshes, however far the pull went; on a refresh the header stays
			// visible with "Loading...".
			if (pulled >= pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				header.setText("Loading...");
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				header.setVisibility(GONE);
			}
			break;
		}
		return true;
	}
}
