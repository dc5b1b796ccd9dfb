/*
 * Reads a map of category key to detail list from the intent extra "ListDetail" and shows one
 * swipeable page per key through a FragmentAdapter on the pager.
 */
package com.pelmenex.cluster;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClusterDetailList extends FragmentActivity {
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.cluster_detail_fragment);
	        // The extra must be present, because the FragmentAdapter constructor reads the map's
	        // size at once.
	        HashMap<String, ArrayList<ClusterDetail>> clusterdetail=(HashMap<String, ArrayList<ClusterDetail>>) getIntent().getSerializableExtra("ListDetail");
	        ViewPager pager = (ViewPager) findViewById(R.id.pager);
	        FragmentManager fm = getSupportFragmentManager();
	        FragmentAdapter pagerAdapter = new FragmentAdapter(fm, clusterdetail);
	        
	        pager.setAdapter(pagerAdapter);
	        
		}

}
