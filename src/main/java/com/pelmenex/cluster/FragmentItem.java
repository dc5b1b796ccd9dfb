/*
 * Shows the ClusterDetail list passed under the "LIST" argument through a
 * ClusterDetailArrayAdapter, and opens a detail screen chosen by the type of the tapped entry.
 */
package com.pelmenex.cluster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.viewhook.WebViewActivity;
import com.pelmenex.viewhook.YelpActivity;

import java.util.ArrayList;

public class FragmentItem extends ListFragment {
		/**
		 * The empty list is replaced in onCreate, which requires the arguments to be set
		 * beforehand, as FragmentAdapter does.
		 */
		private ArrayList<ClusterDetail> item=new ArrayList<ClusterDetail>();
		
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        item=(ArrayList<ClusterDetail>)getArguments().getSerializable("LIST");
	        
	    }

	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);

	        // Built here rather than in onCreate because it needs the attached activity.
	        ClusterDetailArrayAdapter adapter = new ClusterDetailArrayAdapter(getActivity(),item);

	        setListAdapter(adapter);
	       
	        getListView().setVerticalScrollBarEnabled(false);
	        
	        
	        
	    }
	 
	 
	 @Override
	 public void onListItemClick(ListView l, View v, int position, long id) {
	        super.onListItemClick(l, v, position, id);
	        callIntent(position);
	    }
	 
	 public void callIntent(int pos)
	 {
		 // "HOOK" and "HOOK1" both open ViewHookActivity with HOOKID; "GROUPON" and "WIKI" open
		 // WebViewActivity with a URL and a title; "POI" opens YelpActivity with YELPID; any other
		 // type does nothing.
		 ClusterDetail pindetail=item.get(pos); 
		if(pindetail.getType().equals("HOOK")){
			
			Intent intent = new Intent(getActivity(), ViewHookActivity.class);
			intent.putExtra("HOOKID",pindetail.getId());
			getActivity().startActivity(intent);
		}else if(pindetail.getType().equals("HOOK1")){
			Intent intent = new Intent(getActivity(), ViewHookActivity.class);
			intent.putExtra("HOOKID",pindetail.getId());
			getActivity().startActivity(intent);
		}else if(pindetail.getType().equals("GROUPON")){
		
			Intent intent = null;
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("WIKIURL", pindetail.getUrl());
			intent.putExtra("WIKINAME","Groupon");
			getActivity().startActivity(intent);
		
	} else if (pindetail.getType().equals("WIKI")) {
		Intent intent = null;
		intent = new Intent(getActivity(),WebViewActivity.class);
		intent.putExtra("WIKIURL", pindetail.getUrl());
		intent.putExtra("WIKINAME","Wikipedia");
		getActivity().startActivity(intent);
	} else if (pindetail.getType().equals("POI")) {

		Intent intent = new Intent(getActivity(), YelpActivity.class);
		// setFlags replaces any existing intent flags with this raw value.
		intent.setFlags(1);
		intent.putExtra("YELPID",pindetail.getId());
		getActivity().startActivity(intent);
	}
	 }

}
