/*
 * Shows the help_layout_two page as a fragment; its left arrow turns the activity's ViewPager back
 * to item 0 and its right arrow on to item 2.
 */
package com.pelmenex.help;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmenex.welcome.R;

public class HelpTwo extends Fragment {

	public static Fragment newInstance(Context context) {
		return new HelpTwo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.help_layout_two,
				null);
		Button btnleft = (Button) root.findViewById(R.id.help_lay2_leftarrow);
		Button btnright = (Button) root.findViewById(R.id.help_lay2_rightarrow);
		// Searched in the host activity's layout, not in this page's root, so it must exist there
		// before onCreateView; the listeners below capture this final reference.
		final ViewPager vp = (ViewPager) getActivity().findViewById(
				R.id.viewPager);

		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(0);
			}
		});

		btnright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(2);
			}
		});
		return root;
	}
}
