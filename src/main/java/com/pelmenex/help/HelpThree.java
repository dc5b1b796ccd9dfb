/*
 * Shows the help_layout_three page as a fragment; its left arrow turns the activity's ViewPager to
 * item 1 and its right arrow to item 3.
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

public class HelpThree extends Fragment {

	public static Fragment newInstance(Context context) {
		return new HelpThree();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.help_layout_three,
				null);
		Button btnleft = (Button) root.findViewById(R.id.help_lay3_leftarrow);
		Button btnright = (Button) root.findViewById(R.id.help_lay3_rightarrow);
		// The pager is looked up through getActivity() rather than in root, so the host activity
		// must already have it in its layout when onCreateView runs; both listeners below share
		// this one reference.
		final ViewPager vp = (ViewPager) getActivity().findViewById(
				R.id.viewPager);

		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});

		btnright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(3);
			}
		});
		return root;
	}
}
