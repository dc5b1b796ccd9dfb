/*
 * Feeds a grid of hook and trend rows from a list of HookItem objects. getView inflates one layout
 * that holds both a hook panel and a trend panel, and caches its children in a ViewHolder stored
 * as the row's tag. It then shows one panel depending on the item's entry type. Hook rows size
 * their picture from the item's icon width and height, and take the image either from the shared
 * ImageLoader or, for UPHOOK entries, from a local file. They also show a badge counting the
 * notifications stored under the item's guid in the application's GlobalData.
 */
package com.pelmenex.allhooks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.ImageLibrary.ImagePickAndShrink;
import com.pelmenex.ImageLibrary.PhotoOrientation;
import com.pelmenex.util.BadgeView;
import com.pelmenex.util.GlobalData;
import com.pelmenex.welcome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HooksArrayAdapter extends ArrayAdapter<HookItem>{

	/**
	 * Reassigned at the top of each getView call, so it only holds the item currently being bound.
	 */
	private HookItem bean;
	public Bitmap image;
	private Context context;
	private ArrayList<HookItem> mlistitem;
	private final int droidGreen = Color.parseColor("#FF0000");

	/**
	 * Replaced in the constructor by the map GlobalData returns; getView looks up each item's guid
	 * in it to decide whether to show a badge.
	 */
	private HashMap<String,ArrayList<NotificationItem>> notifications=new HashMap<String, ArrayList<NotificationItem>>();
	private LayoutInflater li;
	private ImageLoader imageLoader; 
	private GlobalData gdata;
	private float columnWidth;


	/**
	 * The context must be an Activity whose application object is a GlobalData. getView casts it
	 * to read the display, and the constructor casts its application context.
	 */
	public HooksArrayAdapter( Context context,int textViewResourceId, ArrayList<HookItem> listitem,ImageLoader imgLoader) {
		super(context, textViewResourceId,listitem);
		this.context=context;
		mlistitem=listitem;
		this.imageLoader=imgLoader;
		gdata=(GlobalData)context.getApplicationContext();
		notifications=gdata.getNotifications();
		li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mlistitem.size();
	}


	/**
	 * Row views are recycled: on first use a layout is inflated and its children are looked up
	 * once, and afterwards the holder is read back from the tag. Every field a branch shows has to
	 * be set on every bind, because a recycled row still carries the values of the item it last
	 * showed.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = mlistitem.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView=li.inflate(R.layout.hooks_trends_grid_item_layout, parent,false);

			holder.trenGrid=(RelativeLayout)convertView.findViewById(R.id.trend_grid);
			holder.hookGrid =(RelativeLayout)convertView.findViewById(R.id.hook_grid);

			holder.title = (TextView) convertView.findViewById(R.id.hlist_text_title);
			holder.location = (TextView) convertView.findViewById(R.id.hlist_text_location);
			holder.woner = (TextView) convertView.findViewById(R.id.hlist_text_authorname);
			holder.createtime = (TextView) convertView.findViewById(R.id.hlist_text_time);
			holder.profileImage = (ImageView) convertView.findViewById(R.id.hlist_img_profile);
			holder.hooksImage = (ImageView) convertView.findViewById(R.id.hlist_img_hookpic);
			holder.cmmcount= (TextView) convertView.findViewById(R.id.hlist_text_commentcount);
			holder.likecount= (Button) convertView.findViewById(R.id.hlist_text_likecount);
			holder.viewcount = (TextView) convertView.findViewById(R.id.hlist_text_viewcount);
			holder.description=(TextView) convertView.findViewById(R.id.hlist_description);
			holder.hooksbadge=(View)convertView.findViewById(R.id.hlist_hooks_item_layout);
			// The badge is built around the row's item layout view and coloured once per inflated
			// row, not once per bind.
			holder.badge =new BadgeView(context,holder.hooksbadge);
			holder.badge.setBadgeBackgroundColor(droidGreen);
			holder. badge.setTextColor(Color.WHITE);
			holder.error = (ImageView) convertView.findViewById(R.id.offline_saved_hook_image);


			holder.titleTrend=(TextView)convertView.findViewById(R.id.trend_text_title);
			holder.descriptionTrend=(TextView)convertView.findViewById(R.id.trend_description);
			holder. createtimeTrend=(TextView)convertView.findViewById(R.id.trend_text_time);
			holder. datetextTrend=(TextView)convertView.findViewById(R.id.trend_date_text);
			holder. trendImageTrend=(ImageView)convertView.findViewById(R.id.trend_img_hookpic);
			holder. typeImageTrend=(ImageView)convertView.findViewById(R.id.trend_image_type);
			holder.rlayoutTrend=(RelativeLayout)convertView.findViewById(R.id.trend_count_rela_layout);
			holder. textCheckinCount=(TextView)convertView.findViewById(R.id.trend_text_checkincount);
			holder. textTipCount=(TextView)convertView.findViewById(R.id.trend_text_msgcount);


			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry type must be non-null here. Types hook and UPHOOK, in any letter case, use the
		// hook panel, and anything else uses the trend panel.
		if(bean.getEntry_type().equalsIgnoreCase("hook") || bean.getEntry_type().equalsIgnoreCase("UPHOOK"))  
		{

			holder.trenGrid.setVisibility(View.GONE);
			holder.hookGrid.setVisibility(View.VISIBLE);
			// Both icon sizes must be integer strings, or parseInt throws.
			float objectWidth =Integer.parseInt(bean.getIcon_width());
			float objectHeight=Integer.parseInt(bean.getIcon_height());
			float ratio = objectWidth/objectHeight;
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			int size = display.getWidth();
			int colCount = context.getResources().getInteger(R.integer.column_no);
			// Takes a 10 pixel gap on each side of every column off the screen width, then shares
			// the rest evenly with integer division. For a 720 pixel screen and 2 columns: (720 -
			// 3 * 10) / 2 = 345.
			columnWidth = (size - (colCount + 1) * 10) / colCount; 
			// Keeps the icon's aspect ratio at the column width: a 690 by 345 icon gives ratio 2
			// and height 345 / 2 = 172.5, which becomes 172 when cast for the layout params.
			float scaledHeight = columnWidth/ratio;
			// A zero width or height would give a ratio of 0, infinity or NaN, so a fixed height
			// of 145 is used instead.
			if (objectWidth==0 || objectHeight==0) {
				scaledHeight=145;
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)scaledHeight);
			params.addRule(RelativeLayout.BELOW,holder.profileImage.getId());
			holder.hooksImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// The 5 passes through convertPixelsToDp, so the top and bottom margins depend on
			// screen density.
			params.setMargins(0, convertPixelsToDp(5, context), 0, convertPixelsToDp(5, context));
			holder.hooksImage.setLayoutParams(params);
			holder.title.setText(bean.getTitle());
			holder.createtime.setText(bean.getCreate_time());
			holder.likecount.setText(""+bean.getLikes_count());
			holder.viewcount.setText(bean.getView_count());

			// Like status must be non-null; only "1" selects the filled like icon.
			if(bean.getLike_status().equals("1")){
				holder.likecount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.fill_like), null, null, null);
			}else{
				holder.likecount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
			}

			if(bean.getLocation()!=null){
				holder.location.setText(bean.getLocation());	
			}else{
				holder.location.setText("");
			}

			// Owner must be non-null; the value "_self_" is shown as "by you".
			if(bean.getOwner().equals("_self_")){
				holder.woner.setText("by you");	
			}else{
				holder.woner.setText("by "+bean.getOwner());
			}
			String aurl=bean.getAuthor_icon();

			// A null or empty author icon URL falls back to the bundled avatar image.
			if(aurl!=null){
				if(!aurl.equals("")){
					imageLoader.DisplayImage(aurl, holder.profileImage);
				}else{
					holder.profileImage.setImageResource(R.drawable.avatar);	
				}
			}else{
				holder.profileImage.setImageResource(R.drawable.avatar);


			}
			String type;
			if((type=bean.getEntry_type())==null){
				type="Hook";
			}
			// The image view with id offline_saved_hook_image is shown only for UPHOOK entries.
			if(type.equals("UPHOOK")){
				holder.error.setVisibility(View.VISIBLE);	

			}else{
				holder.error.setVisibility(View.GONE);	

			}

			if(type.equals("UPHOOK")){

				// UPHOOK items take their picture from a local file path. When the file exists, it
				// is shrunk with limits of 600 and 600 and then passed through PhotoOrientation;
				// otherwise the body text is shown in place of the picture.
				File imgFile =new File(bean.getHookImg());
				if(imgFile.exists()){
					Bitmap bmp=new ImagePickAndShrink().shrinkBitmap(imgFile.getAbsolutePath(), 600, 600);
					bmp=new PhotoOrientation().decodeFile(imgFile.getAbsolutePath(), bmp);
					if(bmp!=null){
						holder.hooksImage.setImageBitmap(bmp);
						holder.hooksImage.setVisibility(View.VISIBLE);
						holder.description.setVisibility(View.GONE);

					}
				}else{
					// A null or empty body shows a fixed placeholder message instead of the body
					// text.
					if(bean.getBody()!=null){
						if(!bean.getBody().equals("")){
							holder.description.setText(""+bean.getBody());
							holder.description.setVisibility(View.VISIBLE);
						}else{
							holder. description.setText("This hook contains no text");
							holder.description.setVisibility(View.VISIBLE);
						}
					}else{
						holder. description.setText("This hook contains no text");
						holder.description.setVisibility(View.VISIBLE);
					}
					holder.hooksImage.setVisibility(View.GONE);

				}



			}else{

				String url=bean.getIcon_url();

				// For other hook types, a non-empty icon URL goes to the ImageLoader and an empty
				// one shows the bundled hook drawable. Only a null URL switches the row to text.
				if(url!=null){
					if(!url.equals("")){
						imageLoader.DisplayImage(url, holder.hooksImage);
						holder.hooksImage.setVisibility(View.VISIBLE);
						holder.description.setVisibility(View.GONE);
					}else{
						holder.hooksImage.setImageResource(R.drawable.hook);
						holder.hooksImage.setVisibility(View.VISIBLE);
						holder.description.setVisibility(View.GONE);
					}
				}else{

					if(bean.getBody()!=null){
						if(!bean.getBody().equals("")){
							holder.description.setText(""+bean.getBody());
							holder.description.setVisibility(View.VISIBLE);
						}else{
							holder. description.setText("This hook contains no text");
							holder.description.setVisibility(View.VISIBLE);
						}
					}else{
						holder. description.setText("This hook contains no text");
						holder.description.setVisibility(View.VISIBLE);
					}
					holder.hooksImage.setVisibility(View.GONE);

				}
			}

			// A null comment count shows as empty text, while a present one is shown as given.
			if(bean.getComm_count()!=null){
				holder.cmmcount.setText(""+bean.getComm_count());
			}else{
				holder.cmmcount.setText("");
			}

			// A badge appears only when the guid has an entry in the notifications map, and its
			// number is the size of that entry's list.
			if(notifications.get(bean.getGuid())!=null){
				ArrayList<NotificationItem> notes=(ArrayList<NotificationItem>) notifications.get(bean.getGuid());
				holder.badge.setText(String.valueOf( notes.size()));
				holder.badge.show();
			}else{
				holder.badge.hide();
			}
			// Publish state must be non-null; "0" picks the plain rounded background and any other
			// value picks the gray one.
			if (bean.getPublish_state().equalsIgnoreCase("0")) {
				holder.hooksbadge.setBackgroundResource(R.drawable.rounded_corners_list_item);
			}else {
				holder.hooksbadge.setBackgroundResource(R.drawable.rounded_corners_list_item_withgray);

			}

		}else  {

			holder.trenGrid.setVisibility(View.VISIBLE);
			holder.hookGrid.setVisibility(View.GONE);
			holder.titleTrend.setText(""+bean.getTitle());

			// A null or empty icon URL hides the trend picture; otherwise the ImageLoader fills
			// it.
			if(bean.getIcon_url()!=null)
			{
				if(!bean.getIcon_url().equals("")){
					holder.trendImageTrend.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(bean.getIcon_url(),holder.trendImageTrend);	

				}else{
					holder.trendImageTrend.setVisibility(View.GONE);
				}	
			}else{
				holder.trendImageTrend.setVisibility(View.GONE);
			}

			// Each trend source picks its icon and which time and count views appear. Only
			// foursquare shows the check-in and tip counts, and only yahoo shows the description
			// view, which it fills with the create time.
			if(bean.getEntry_type().equals("twitter")){
				holder.typeImageTrend.setImageResource(R.drawable.twitter_icon);
				holder.typeImageTrend.setVisibility(View.VISIBLE);
				holder.rlayoutTrend.setVisibility(View.GONE);
				holder.descriptionTrend.setVisibility(View.GONE);
				holder.datetextTrend.setVisibility(View.VISIBLE);
				holder.datetextTrend.setText("Trended at:");
				holder.createtimeTrend.setVisibility(View.VISIBLE);
				holder.createtimeTrend.setText(""+bean.getCreate_time());

			}else if(bean.getEntry_type().equals("foursquare"))
			{
				holder.typeImageTrend.setImageResource(R.drawable.foursquare_icon);
				holder.typeImageTrend.setVisibility(View.VISIBLE);
				holder.rlayoutTrend.setVisibility(View.VISIBLE);
				holder.descriptionTrend.setVisibility(View.GONE);
				holder.datetextTrend.setVisibility(View.VISIBLE);
				holder.datetextTrend.setText("Date:");
				holder.createtimeTrend.setVisibility(View.VISIBLE);
				holder.createtimeTrend.setText(""+bean.getCreate_time());
				holder.textCheckinCount.setText(""+bean.getCheckinCount());
				holder.textTipCount.setText(""+bean.getTipCount());

			}else if(bean.getEntry_type().equals("yahoo")){
				holder.typeImageTrend.setImageResource(R.drawable.yahoo_icon);
				holder.typeImageTrend.setVisibility(View.VISIBLE);
				holder.rlayoutTrend.setVisibility(View.GONE);

				holder.descriptionTrend.setVisibility(View.VISIBLE);
				holder.descriptionTrend.setText(""+bean.getCreate_time());
				holder.datetextTrend.setVisibility(View.VISIBLE);
				holder.datetextTrend.setText("Date:");
				holder.createtimeTrend.setVisibility(View.VISIBLE);
				holder.createtimeTrend.setText(""+bean.getCreate_time());

			}

		}

		return convertView;
	}
	/**
	 * Divides by the density relative to the 160 dpi baseline and truncates: 5 pixels at 320 dpi
	 * gives 5 / 2 = 2.5, returned as 2.
	 */
	public static  int convertPixelsToDp(float px, Context context){
		Resources resources =context. getResources();
		DisplayMetrics metrics =resources. getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}


	/**
	 * Holds the looked-up children of one inflated row, for both the hook panel and the trend
	 * panel, so later binds skip findViewById.
	 */
	class ViewHolder {
		private TextView title,location,woner,createtime,description;
		private Button likecount;
		private TextView viewcount,cmmcount,titleTrend,descriptionTrend, createtimeTrend,datetextTrend,textCheckinCount,textTipCount;
		private ImageView profileImage,hooksImage,trendImageTrend,typeImageTrend,error;
		private BadgeView badge;
		private View hooksbadge;
		private RelativeLayout hookGrid,trenGrid,rlayoutTrend;

	}
}
