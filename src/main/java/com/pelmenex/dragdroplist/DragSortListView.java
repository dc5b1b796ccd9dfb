package com.pelmenex.dragdroplist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place: a controller (its touch listener) lifts a
 * row with startDrag, the lifted row's picture follows the finger, and on release the DropListener
 * gets the row's old and new adapter positions (it moves the item itself). removeItem hands a row
 * to the RemoveListener.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	/** Makes, moves and drops the picture of the dragged row. */
	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDragFloatView(View floatView, Point location, Point touch);

		void onDestroyFloatView(View floatView);
	}

	private FloatViewManager floatViewManager;
	private DropListener dropListener;
	private RemoveListener removeListener;
	private boolean dragEnabled = true;
	private View floatView;
	private int srcPos = INVALID_POSITION, floatY, touchOffset;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	public boolean isDragging() {
		return srcPos != INVALID_POSITION;
	}

	/** Lifts the row at that list position, touched at touchY; false if it cannot be dragged. */
	public boolean startDrag(int position, int touchY) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || floatViewManager == null || isDragging() || row == null
				|| position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		floatView = floatViewManager.onCreateFloatView(position);
		floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		floatView.layout(0, 0, row.getWidth(), row.getHeight());
		srcPos = position;
		floatY = row.getTop();
		touchOffset = touchY - floatY;
		invalidate();
		return true;
	}

	/** Hands the row at that list position to the RemoveListener. */
	public void removeItem(int position) {
		if (removeListener != null && position >= getHeaderViewsCount()) {
			removeListener.remove(position - getHeaderViewsCount());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			floatY = y - touchOffset;
			floatViewManager.onDragFloatView(floatView, new Point(0, floatY), new Point((int) ev.getX(), y));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(targetPosition(y));
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(srcPos);
			break;
		}
		return true;
	}

	/** The row under y, or the first or last row when y is above or below them. */
	private int targetPosition(int y) {
		int pos = pointToPosition(getWidth() / 2, y);
		if (pos == INVALID_POSITION) {
			pos = getChildCount() > 0 && y < getChildAt(0).getTop() ? getFirstVisiblePosition()
					: getLastVisiblePosition();
		}
		return Math.max(getHeaderViewsCount(), Math.min(pos, getCount() - getFooterViewsCount() - 1));
	}

	private void stopDrag(int to) {
		int from = srcPos - getHeaderViewsCount();
		srcPos = INVALID_POSITION;
		floatViewManager.onDestroyFloatView(floatView);
		floatView = null;
		invalidate();
		if (dropListener != null) {
			dropListener.drop(from, to - getHeaderViewsCount());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(0, floatY);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
