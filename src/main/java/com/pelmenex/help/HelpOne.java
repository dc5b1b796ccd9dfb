/*
 * First page of the help pager, with an exit button and a forward arrow. Exit clears the
 * first-login mark through DatabaseItem. Depending on the flag given to newInstance, it then
 * either finishes the host activity or reorders DashBoardActivity to the front before finishing.
 */
package com.pelmenex.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

public class HelpOne extends Fragment {

	/**
	 * Public and static, so its value comes from the last newInstance call and is shared by all
	 * instances.
	 */
	public static int fl = 0;
	private DatabaseItem dbItem;

	public static Fragment newInstance(Context context, int flag) {
		HelpOne f = new HelpOne();
		fl = flag;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.help_layout_one,
				null);
		Button btnexit = (Button) root.findViewById(R.id.help_lay1_btn_exit);
		Button btnright = (Button) root.findViewById(R.id.help_lay1_rightarrow);
		final ViewPager vp = (ViewPager) getActivity().findViewById(
				R.id.viewPager);

		btnexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbItem = new DatabaseItem(getActivity());
				if (dbItem.isFirstLogin()) {
					dbItem.setFirstLogin(false);
				}

				if (fl == 1) {
					getActivity().finish();
				} else {
					Intent intent = new Intent(getActivity(),
							DashBoardActivity.class);
					// REORDER_TO_FRONT brings an existing dashboard instance in the task forward
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					getActivity().finish();
				}

			}
		});

		btnright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 1 is HelpTwo, the next page.
				vp.setCurrentItem(1);

			}
		});
		return root;
	}
}
