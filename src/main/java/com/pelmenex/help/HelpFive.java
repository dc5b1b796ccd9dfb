/*
 * Last page of the help pager. It lets the user step back one page, watch a help video, or leave
 * the help screens. The exit button clears the first-login mark stored through DatabaseItem. It
 * then either just finishes the host activity (flag 1) or brings DashBoardActivity forward and
 * finishes. The video button tries the YouTube app first and falls back to the in-app YoutubeVideo
 * activity.
 */
package com.pelmenex.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.newhook.YoutubeVideo;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

public class HelpFive extends Fragment {

	Button btnhelp;
	/**
	 * Static, so every HelpFive shares the flag passed to the most recent newInstance call; 1
	 * means exit only finishes the host.
	 */
	private static int fl = 0;
	private DatabaseItem dbItem;

	public static Fragment newInstance(Context context, int flag) {
		HelpFive f = new HelpFive();
		fl = flag;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.help_layout_five, null);
		Button btnleft = (Button) root.findViewById(R.id.help_lay5_leftarrow);
		Button btnexit = (Button) root.findViewById(R.id.help_lay5_btn_exit);
		// Looked up in the host activity rather than in root, so the hosting layout must contain a
		// ViewPager with id viewPager.
		final ViewPager vp = (ViewPager) getActivity().findViewById(
				R.id.viewPager);
		btnhelp = (Button) root.findViewById(R.id.btnhelp);
		btnhelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setYoutubeValue();

			}
		});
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
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					getActivity().finish();
				}

			}
		});

		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 3 is HelpFour in the five-page adapter, the page just before this one.
				vp.setCurrentItem(3);

			}
		});
		return root;
	}

	private void setYoutubeValue() {

		videoPlayer("http://www.youtube.com/watch?v=OXmsj79QD44", true);

	}

	protected void videoPlayer(String path, boolean b) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		// Restricting the intent to the YouTube package makes startActivity throw
		// ActivityNotFoundException when that app is absent, which sends control to the fallback
		// below.
		intent.setPackage("com.google.android.youtube");
		try {
			getActivity().startActivity(intent);

		} catch (ActivityNotFoundException ex) {

			Intent intent1 = new Intent(getActivity(), YoutubeVideo.class);
			// The fallback screen receives the same URL under the "URL" extra.
			intent1.putExtra("URL", path);
			intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			getActivity().startActivity(intent1);
		}

	}
}
