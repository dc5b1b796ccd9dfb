/*
 * Decides on each touch, from the row under the finger and the views named by dragHandleId and
 * clickRemoveId, whether the DragSortListView starts a drag or removes a row. onTouch records the
 * down position and flags, and hands events to a GestureDetector whose onFling does fling removal.
 * It also draws the float view the list moves during a drag. onTouch always returns false, so the
 * list still gets every event.
 */
package com.pelmenex.dragdroplist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Touch listener of a DragSortListView: a touch on a row's drag handle lifts the row (at once for
 * ON_DOWN, else once the finger moves); with remove enabled, a tap on the row's remove view
 * (CLICK_REMOVE) or a sideways fling of the row (FLING_REMOVE) removes it. The dragged row is
 * shown as a picture of itself.
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener, DragSortListView.FloatViewManager {

	/**
	 * ON_DOWN and CLICK_REMOVE share 0, and ON_DRAG and FLING_REMOVE share 1; the first of each
	 * pair goes to setDragInitMode, the second to setRemoveMode.
	 */
	public static final int ON_DOWN = 0, ON_DRAG = 1, CLICK_REMOVE = 0, FLING_REMOVE = 1;

	private final DragSortListView list;
	private final GestureDetector detector;
	/**
	 * The system's minimum finger movement, in pixels, before a drag starts on move.
	 */
	private final int touchSlop;
	private int dragHandleId, clickRemoveId, dragInitMode = ON_DOWN, removeMode = FLING_REMOVE;
	private boolean removeEnabled, sortEnabled = true;
	/**
	 * Set on each ACTION_DOWN and read by the later moves, up and fling of the same gesture.
	 */
	private int downPos = AdapterView.INVALID_POSITION, downY;
	private boolean onHandle, onRemove;

	public DragSortController(DragSortListView dslv) {
		list = dslv;
		detector = new GestureDetector(dslv.getContext(), this);
		touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		clickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPos = list.pointToPosition(x, y);
			downY = y;
			onHandle = sortEnabled && hit(downPos, dragHandleId, x, y);
			onRemove = removeEnabled && removeMode == CLICK_REMOVE && hit(downPos, clickRemoveId, x, y);
			if (onHandle && dragInitMode == ON_DOWN) {
				list.startDrag(downPos, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag starts from the down y, not the current one, once the finger has moved
			// vertically beyond touchSlop; with a slop of 8, a move of 8 pixels does not start it,
			// but 9 does.
			if (onHandle && !list.isDragging() && Math.abs(y - downY) > touchSlop) {
				list.startDrag(downPos, downY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A remove tap counts only if the finger lifts on the same row and still inside the
			// remove view.
			if (onRemove && list.pointToPosition(x, y) == downPos && hit(downPos, clickRemoveId, x, y)) {
				list.removeItem(downPos);
			}
			onHandle = onRemove = false;
			break;
		}
		// Flings are watched only while no drag runs, so sideways movement of a lifted row never
		// removes it.
		if (removeEnabled && removeMode == FLING_REMOVE && !list.isDragging()) {
			detector.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		// Needs a mostly horizontal, long enough fling: vx 1000, vy 400 and a 300-pixel move in a
		// 1000-wide list pass (1000 > 800, 300 > 250).
		if (e1 != null && downPos != AdapterView.INVALID_POSITION && Math.abs(vx) > 2 * Math.abs(vy)
				&& Math.abs(e2.getX() - e1.getX()) > list.getWidth() / 4) {
			list.removeItem(downPos);
			// Reset so the same gesture cannot remove a second row.
			downPos = AdapterView.INVALID_POSITION;
			return true;
		}
		return false;
	}

	/** Whether (x, y) in the list falls on the shown view of that id in the row at position. */
	private boolean hit(int position, int id, int x, int y) {
		View row = position == AdapterView.INVALID_POSITION ? null
				: list.getChildAt(position - list.getFirstVisiblePosition());
		View target = row == null ? null : row.findViewById(id);
		if (target == null || !target.isShown()) {
			return false;
		}
		Rect r = new Rect(0, 0, target.getWidth(), target.getHeight());
		// Adds each ancestor's left and top up to the list, turning the target's bounds into list
		// coordinates to compare with the touch.
		for (View p = target; p != list; p = (View) p.getParent()) {
			r.offset(p.getLeft(), p.getTop());
		}
		return r.contains(x, y);
	}

	@Override
	public View onCreateFloatView(int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Unpressed first, so the picture does not carry the touch highlight.
		row.setPressed(false);
		// At least 1 by 1, since createBitmap rejects a zero width or height, as for a row not yet
		// laid out.
		Bitmap picture = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(picture));
		ImageView floatView = new ImageView(list.getContext());
		floatView.setBackgroundColor(0x40808080);
		floatView.setImageBitmap(picture);
		return floatView;
	}

	@Override
	public void onDragFloatView(View floatView, Point location, Point touch) {
	}

	/**
	 * Releases the row picture from the float view when it is destroyed.
	 */
	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);
	}
}
