/*
 * Binds story rows, each a HashMap whose keys are the field names supplied by StoryParameter.
 * getView reuses rows through the ViewHolder tag and sizes the hook picture to the column width by
 * the icon's aspect ratio. It fills the title, owner, relative time, counts and like icon, then
 * loads the pictures or falls back to bundled drawables. addNewItem appends to the same list
 * object that was handed to the superclass.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.util.TimeDifference;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryListAdapter extends ArrayAdapter<HashMap<String, String>> {

	private ImageLoader imageLoader;
	private Context contx;
	private LayoutInflater inflater;
	/**
	 * Supplies the map keys, for example getTitle() returns "title" and getIcon_width() returns
	 * "icon-width".
	 */
	private StoryParameter sParams = new StoryParameter();
	private ArrayList<HashMap<String, String>> items;
	

	public class ViewHolder {
		TextView story_title, owner,created_date;
		public TextView description;
		public ImageView ownerPic, hookPic;
		TextView story_location, story_time;
		public TextView cmmCount;
		public TextView viewCount;
		public TextView likeCount;
	}

	private float columnWidth;

	/**
	 * The context is a StoryActivity because getView casts it to Activity to read the display.
	 */
	public StoryListAdapter(StoryActivity context, ArrayList<HashMap<String, String>> itemList) {
		super(context, R.layout.row_story_item, itemList);
		imageLoader = new ImageLoader(context.getApplicationContext(), false);
		contx = context;
		items = itemList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Appends in place to the list the superclass also holds; the caller still has to notify the
	 * list view.
	 */
	public void addNewItem(ArrayList<HashMap<String, String>> itemList) {
		items.addAll(itemList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap<String, String> getset = items.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_story_item, parent,
					false);
			holder.story_title = (TextView) convertView
					.findViewById(R.id.slist_text_title);
			holder.owner = (TextView) convertView
					.findViewById(R.id.slist_text_authorname);
			holder.story_location = (TextView) convertView
					.findViewById(R.id.slist_text_location);
			holder.story_time = (TextView) convertView
					.findViewById(R.id.slist_text_time);
			holder.description = (TextView) convertView
					.findViewById(R.id.slist_text_description);
			holder.viewCount = (TextView) convertView
					.findViewById(R.id.slist_text_viewcount);
			holder.likeCount = (TextView) convertView
					.findViewById(R.id.slist_text_likecount);
			holder.cmmCount = (TextView) convertView
					.findViewById(R.id.slist_text_hookcount);
			holder.hookPic = (ImageView) convertView
					.findViewById(R.id.slist_img_hookpic);
			holder.ownerPic = (ImageView) convertView
					.findViewById(R.id.slist_img_profile);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// A missing key yields null, and Integer.parseInt throws NumberFormatException on null or
		// non-numeric text.
		float objectWidth = Integer.parseInt(getset.get(sParams.getIcon_width()));
		float objectHeight = Integer.parseInt(getset.get(sParams
				.getIcon_height()));
		float ratio = objectWidth / objectHeight;
		Display display = ((Activity) contx).getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		int col = contx.getResources().getInteger(R.integer.column_no);
		// With width 720 and col 2: (720 - 30) / 2 = 345; a 400 by 200 icon (ratio 2.0) then gets
		// a scaled height of 172.5, truncated to 172.
		columnWidth = (width - (col + 1) * 10) / col;
		float scaledHeight = columnWidth / ratio;

		// A zero dimension gives an Infinity or NaN ratio, so the height falls back to 145 px.
		if (objectWidth == 0 || objectHeight == 0)
			scaledHeight = 145;

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) scaledHeight);

		// Keeps the hook picture below the owner picture in the RelativeLayout.
		params.addRule(RelativeLayout.BELOW, holder.ownerPic.getId());

		holder.hookPic.setScaleType(ImageView.ScaleType.FIT_XY);

		holder.hookPic.setLayoutParams(params);


		holder.story_title.setText(getset.get(sParams.getTitle()));
		// Here the owner marker is "self", not the "_self_" used by the hook adapters; other
		// owners get a capitalised "By " prefix.
		if (getset.get(sParams.getOwner()).equalsIgnoreCase("self")){
			holder.owner.setText("by you");
		}
		else{
			holder.owner.setText("By " + getset.get(sParams.getOwner()));	
		}
		// The created-time string is turned into display text by TimeDifference.timeDifference.
		holder.story_time.setText(""+ TimeDifference.timeDifference(getset.get(sParams.getCreated_time())));
		// The location field is blanked for every story row.
		holder.story_location.setText("");
		holder.description.setText(getset.get(sParams.getStory_description()));
		holder.viewCount.setText(getset.get(sParams.getStory_viewcount()));
		holder.likeCount.setText(getset.get(sParams.getLikes_count()));
		holder.cmmCount.setText(getset.get(sParams.getHook_count()));
		
		String mLike = getset.get(sParams.getLike_status());
		
		// String.valueOf turns a missing like status into "null", so it gets the unfilled icon
		// instead of throwing.
		String status_like=String.valueOf(mLike);

		// Only the value "1" shows the filled like icon.
		if(status_like.equals("1")){
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(contx.getResources().getDrawable(R.drawable.fill_like), null, null, null);
		}else{
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(contx.getResources().getDrawable(R.drawable.like), null, null, null);
		}

		String u = getset.get(sParams.getIcon_url());
		// The description is hidden in both branches; without an icon URL the picture shows the
		// bundled default image instead.
		if (!u.equals("")) {
			holder.description.setVisibility(View.GONE);
			holder.hookPic.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(u, holder.hookPic);
		} else {
			holder.description.setVisibility(View.GONE);
			holder.hookPic.setVisibility(View.VISIBLE);
			holder.hookPic.setImageResource(R.drawable.defaultimg);
			System.out.println("holder.hookPic Quill ");
		}

		// A null or empty author icon shows the bundled avatar; only a non-empty URL is loaded.
		String urla = getset.get(sParams.getAuthor_icon());
		if (urla != null) {
			if (urla.equals("")) {
				holder.ownerPic.setImageResource(R.drawable.avatar);
			} else {
				imageLoader.DisplayImage(urla, holder.ownerPic);
			}
		} else {
			holder.ownerPic.setImageResource(R.drawable.avatar);
		}
		return convertView;
	}

	/**
	 * Converts by densityDpi / 160 and truncates: 300 px at 480 dpi gives 100.
	 */
	public static int convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

}
