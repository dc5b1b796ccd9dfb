/*
 * Pages a map of category keys to detail lists, one FragmentItem per key, with a readable title
 * for each. Page order follows keySet().toArray(), which is not insertion order for a HashMap;
 * getItem and getPageTitle both use it, so titles and contents line up while the map is unchanged.
 */
package com.pelmenex.cluster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentAdapter extends FragmentPagerAdapter {
	private int PAGE_COUNT;
	private HashMap<String, ArrayList<ClusterDetail>> clusterdetail;

	public FragmentAdapter(FragmentManager fm,
			HashMap<String, ArrayList<ClusterDetail>> clusterdetail) {
		super(fm);
		// The count is fixed here, so entries added to the map later get no page.
		PAGE_COUNT = clusterdetail.size();
		this.clusterdetail = clusterdetail;
	}

	@Override
	public Fragment getItem(int position) {
		
		FragmentItem myFragment = new FragmentItem();
		Bundle data = new Bundle();
		// For example, if position 0 maps to key "WIKI", that key's list goes under "LIST", which
		// FragmentItem reads back in onCreate.
		data.putSerializable("LIST",
				clusterdetail.get(clusterdetail.keySet().toArray()[position]));
		myFragment.setArguments(data);
		return myFragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
 
	@Override
	public CharSequence getPageTitle(int position) {
		// Maps "HOOK", "HOOK1", "GROUPON", "WIKI" and "POI" to display titles; any other key shows
		// "Other".
		return clusterdetail.keySet().toArray()[position]
				.equals("HOOK") ? "Hooks"
				: clusterdetail.keySet().toArray()[position]
						.equals("HOOK1") ? "My Hooks" : clusterdetail.keySet()
						.toArray()[position].equals("GROUPON") ? "Groupon"
						: clusterdetail.keySet().toArray()[position]
								.equals("WIKI") ? "Wikipedia" : clusterdetail
								.keySet().toArray()[position].equals("POI")?"Yelp":"Other";
	}
}
