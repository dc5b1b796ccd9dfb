/*
 * Builds one menu row per pin type, each with an icon, a title and a toggle, and keeps the toggles
 * in step with column 1 of the shared typeValye array ("0" means off, anything else on). The row
 * whose pin id is "4" uses its own layout with an extra text field that shows the stored Yelp
 * category as "topLevelName:categoryName". Tapping that field, or clicking any toggle, calls back
 * into the hosting HooksActivity, so the adapter's context must be a HooksActivity. Each toggle's
 * view id is set to its row position so that onClick can find the row it belongs to.
 */
package com.pelmenex.allhooks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.newhook.YelpCategoryItem;
import com.pelmenex.util.GlobalData;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class MenuListAdapter extends ArrayAdapter<PinTypeItem> implements View.OnClickListener {
	private Context context;
	private final ArrayList<PinTypeItem> values;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so after a call it holds the item of the row bound last.
	 */
	private PinTypeItem bean;
	private GlobalData gdata;
	/**
	 * Overwritten each time the Yelp row is built; the field's click listener reads this field
	 * rather than a local, so it hands over the most recently built field.
	 */
	private EditText yelpText;
	private DatabaseItem dbitem;
	/**
	 * Written only by getYelpName; if the id is not found, the value from an earlier call stays.
	 */
	private String yelpname = "";
	/**
	 * Indexed by list position; element [position][1] holds the toggle state as "0" or "1".
	 */
	private String[][] typeValye;
	public static class Holder {
		ImageView pinImage;
		TextView pinTitle;
		ToggleButton check;
	}

	public MenuListAdapter(Context contxt, ArrayList<PinTypeItem> values,String[][] typeValye) {
		super(contxt,0, values);
		gdata = (GlobalData) contxt.getApplicationContext();
		this.context = contxt;
		this.values = values;
		dbitem = new DatabaseItem(this.context);
		this.typeValye = typeValye;
		inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so the Holder lives
		// only for this call.
		View v = null;
		Holder holder = null;
		bean = values.get(position);
		
		if (bean.getPinid().equals("4")) {
			holder = new Holder();
			v = inflater.inflate(R.layout.row_menu_yelp, null);
			holder.pinImage = (ImageView) v.findViewById(R.id.menu_imageView_yelp);
			holder.pinTitle = (TextView) v.findViewById(R.id.menu_textView_yelp);

			holder.check = (ToggleButton)v.findViewById(R.id.menu_hooks_toggle_yelp);
			// The row position becomes the toggle's id; onClick uses it to index both typeValye
			// and values.
			holder.check.setId(position);
			
			if(typeValye[position][1].equals("0"))
				holder.check.setChecked(false);
			else
				holder.check.setChecked(true);
			
			holder.check.setOnClickListener(this);
			yelpText = (EditText)v.findViewById(R.id.menu_editText_yelp);
			// getYelpName sets yelpname to the top-level ancestor first, then the loop finds the
			// stored category, e.g. "Food" plus "Pizza" gives "Food:Pizza"; with no match the
			// field keeps its layout text.
			String id = dbitem.getYelpId();

			getYelpName(id);
			for (int i = 0; i < gdata.getYelpCategoryList().size(); i++) {
				if (((YelpCategoryItem) gdata.getYelpCategoryList().get(i)).getId().equals(id)) {
					yelpText.setText(yelpname + ":"
							+ ((YelpCategoryItem) gdata.getYelpCategoryList().get(i)).getYelpName());
					break;
				}
			}
			yelpText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((HooksActivity) context).callYelpActivity(yelpText);
					
				}
			});
		} else {
			holder = new Holder();
			v = inflater.inflate(R.layout.row_menu_daynamic, null);

			holder.pinImage = (ImageView) v.findViewById(R.id.menu_imageView);
			holder.pinTitle = (TextView) v.findViewById(R.id.menu_textView);

			holder.check = (ToggleButton)v.findViewById(R.id.menu_hooks_toggle);
			holder.check.setId(position);
			if(typeValye[position][1].equals("0"))
				holder.check.setChecked(false);
			else
				holder.check.setChecked(true);
			holder.check.setOnClickListener(this);
			
		}

		holder.pinTitle.setText(bean.getDisplay_name());

		// A null pin type leaves the image from the layout, and any type not matched below gets
		// the purple icon.
		if (bean.getPin_type() != null) {
			if (bean.getPin_type().equalsIgnoreCase("Yelp"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.yelp_icon));
			else if (bean.getPin_type().equalsIgnoreCase("Wiki"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.wiki_icon));
			else if (bean.getPin_type().equalsIgnoreCase("Foursquare"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.fs_icon));
			else if (bean.getPin_type().equalsIgnoreCase("Twitter"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.tw_icon));
			else if (bean.getPin_type().equalsIgnoreCase("Yahoo"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.yh_icon));
			else if (bean.getPin_type().equalsIgnoreCase("Groupon"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.gr_icon));
			else if (bean.getPin_type().equalsIgnoreCase("Featured"))
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.featured_icon));
			else
				holder.pinImage.setImageBitmap(decodeFile(R.drawable.mhpurple_icon));
		}

		return v;
	}
	

	/**
	 * Scales the drawable's bitmap to 45 by 60 pixels with filtering; the resource must be a
	 * BitmapDrawable for the cast to work, and the wrapping BitmapDrawable only hands back the
	 * scaled bitmap.
	 */
	private Bitmap decodeFile(int bmp) {
		Drawable dr = context.getResources().getDrawable(bmp);
		Bitmap bit = ((BitmapDrawable) dr).getBitmap();
		Drawable d = new BitmapDrawable(context.getResources(),
				Bitmap.createScaledBitmap(bit, 45, 60, true));
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		
		
		return b;
	}

	@Override
	public void onClick(View vi) {
		ToggleButton v = (ToggleButton) vi;
		
		// When checked, the entry is set to "1" before the array is passed on and the async task
		// starts; when unchecked, the markers of that pin type are removed and the array is passed
		// before the entry is set to "0".
		if (v.isChecked()) {
			typeValye[vi.getId()][1] = "1";
			((HooksActivity) context).setPinType(typeValye);
			((HooksActivity) context).new HookPinAsyncTask().execute();
		}else {
			((HooksActivity) context).removeMarker(values.get(vi.getId()).getPin_type());
			((HooksActivity) context).setPinType(typeValye);
			typeValye[vi.getId()][1] = "0";
		}
	}
	
	
	
	
	// Follows the parent chain until a top-level category (parent "0") is found
	public void getYelpName(String id) {
		// Walks the category list for the id and recurses on its parent; e.g. id "12" with parent
		// "3", and "3" with parent "0" named "Food", leaves yelpname as "Food".
		for (int i = 0; i < gdata.getYelpCategoryList().size(); i++) {
			if (id.equals(((YelpCategoryItem) gdata.getYelpCategoryList().get(i)).getId())) {
				if (((YelpCategoryItem) gdata.getYelpCategoryList().get(i)).getYelpParent()
						.equals("0")) {
					yelpname = ((YelpCategoryItem) gdata.getYelpCategoryList().get(i)).getYelpName();
					return;
				} else {
					getYelpName(((YelpCategoryItem) gdata.getYelpCategoryList().get(i))
							.getYelpParent());
				}

			}
		}

	}

}
