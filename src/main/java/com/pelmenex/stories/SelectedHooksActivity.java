/*
 * Lets the user reorder a list of hook items passed in by the launching intent, and returns the
 * reordered list as the activity result. The list arrives as a serializable extra under
 * "Selected_Hooks" and is wrapped in a SelectedHookAdapter. That adapter is shown in a
 * DragSortListView whose DragSortController is built from the public drag settings. Drops and
 * removals reach the adapter through the two listeners, and pressing back returns listitem under
 * "SLTDHOOKS" with RESULT_OK.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.pelmenex.allhooks.HookItem;
import com.pelmenex.dragdroplist.DragSortController;
import com.pelmenex.dragdroplist.DragSortListView;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class SelectedHooksActivity extends Activity implements View.OnClickListener {

	private ArrayList<HookItem> listitem;
	private DragSortListView hookList;
	private Button edt_newHook;
	private SelectedHookAdapter adapter;
	int touchCount = 0;

	/**
	 * Only onClick flips this flag, and the rows are rebound each time it changes.
	 */
	public boolean DragMode;

	/**
	 * These public settings are read once, in buildController during onCreate, so changing them
	 * later does not reach the running controller.
	 */
	public int dragStartMode = 0;

	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	private DragSortController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so uncaught exceptions thrown during the rest of setup already
		// reach UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				SelectedHooksActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectedhooks);

		initUI();
		// Must run after initUI, because mSetAdapter uses hookList, which initUI looks up.
		Chk_For_SendVal();

		hookList = (DragSortListView) findViewById(R.id.selectedhooks_list);

		// One controller serves as both float view manager and touch listener, so drag handles and
		// remove clicks are handled by the same object.
		mController = buildController(hookList);
		hookList.setFloatViewManager(mController);
		hookList.setOnTouchListener(mController);
		hookList.setDragEnabled(dragEnabled);
		
		hookList.setDropListener(onDrop);
		hookList.setRemoveListener(onRemove);

	}

	/**
	 * Ties dragging to the row view with id drag_handle and removal to click_remove; removal stays
	 * off while removeEnabled is false.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initUI() {
		edt_newHook = (Button) findViewById(R.id.selectedhooks_image_edit);
		edt_newHook.setOnClickListener(this);
		hookList = (DragSortListView) findViewById(R.id.selectedhooks_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectedhooks_image_edit:
			// When the intent carried no list, no adapter exists and the button does nothing.
			if (adapter == null) {
				break;
			}
			if (!DragMode) {
				edt_newHook.setText("Done");
				DragMode = true;
				// Entering drag mode scrolls to the last row, index getCount() - 1, e.g. 7 for 8
				// items.
				hookList.setSelection(adapter.getCount() - 1);
				adapter.notifyDataSetChanged();
				hookList.invalidate();
			} else {
				edt_newHook.setText("Move");
				DragMode = false;
				adapter.notifyDataSetChanged();
				hookList.invalidate();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean didIt = false;

		// Back ends the activity with RESULT_OK and the current list, which is null if none was
		// passed in; other keys return false and are left unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("SLTDHOOKS", listitem);
			setResult(RESULT_OK, resultIntent);
			finish();
			didIt = true;
		}
		return didIt;
	}

	private void Chk_For_SendVal() {
		listitem = (ArrayList<HookItem>) getIntent().getExtras()
				.getSerializable("Selected_Hooks");
		// A missing extra leaves listitem null, and no adapter is created.
		if (listitem != null) {
			mSetAdapter(listitem);
		}

	}

	private void mSetAdapter(ArrayList<HookItem> listitem) {
		hookList.setFooterDividersEnabled(false);
		adapter = new SelectedHookAdapter(this, listitem);
		hookList.setAdapter(adapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Because the item is removed before it is inserted, to counts positions in the list
			// without it, e.g. dragging row 0 to 2 in A,B,C,D gives B,C,A,D.
			if (from != to) {
				HookItem item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
		}
	};

	/**
	 * Edits listitem directly, refreshes the adapter and row views, then shows a progress dialog
	 * briefly through EmteyTask.
	 */
	public void remove(int index) {
		listitem.remove(index);
		adapter.notifyDataSetChanged();
		hookList.invalidateViews();
		EmteyTask eptsk = new EmteyTask();
		eptsk.execute();
	}

	/**
	 * Shows a progress dialog, sleeps about 100 ms on a background thread, then dismisses the
	 * dialog on the UI thread; the empty result is not used.
	 */
	private class EmteyTask extends AsyncTask<Void, Void, String> {
		MyProgressDialog pd = new MyProgressDialog(SelectedHooksActivity.this);

		@Override
		protected void onPreExecute() {
			// Replaces the field's first dialog with the one show returns, which is the one
			// onPostExecute dismisses.
			pd = MyProgressDialog.show(SelectedHooksActivity.this, "", "",
					false, false);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			super.onPostExecute(result);
		}
	}
}
