/*
 * Binds CategoryItem rows for the picker: a name, a logo fetched by ImageLoader or a default
 * drawable, and a button on the right. The button shows a tick for the checked category or an
 * arrow on top-level rows. flag (browse list or not) decides whether arrows appear and whether a
 * ticked button stays enabled. A click on the button passes its position to
 * CategoryManager.callAsyncTask, or -2 for the "Recently Selected" row.
 */
package com.pelmenex.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class CategoryArrayAdapter extends ArrayAdapter<CategoryItem> {

	/**
	 * The item bound by the latest getView call, replaced each time.
	 */
	CategoryItem bean;
	private LayoutInflater inflater;
	/**
	 * The same list handed to super, so position indexes both tempArray and getItem.
	 */
	private ArrayList<CategoryItem> tempArray;
	private ArrayList<CategoryItem> checkingArray;
	private ViewHolder holder;
	public ImageLoader imageLoader;
	private boolean flag;
	private CategoryManager CatMgr;

	public CategoryArrayAdapter(Context con, ArrayList<CategoryItem> objects,
			ArrayList<CategoryItem> checkingArray, boolean flag,
			CategoryManager catageorymanger) {
		super(con, R.layout.templistitem, R.id.data, objects);

		this.inflater = LayoutInflater.from(con);

		this.checkingArray = checkingArray;

		this.tempArray = objects;

		imageLoader = new ImageLoader(con.getApplicationContext(), true);

		this.CatMgr = catageorymanger;

		this.flag = flag;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call; for recycled views the tag's holder replaces it.
		holder = new ViewHolder();

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.templistitem, null);

			holder.txtName = (TextView) convertView.findViewById(R.id.data);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.logo_category);
			holder.subcat = (Button) convertView
					.findViewById(R.id.subcategory);

			convertView.setTag(holder);

			// Only a first guess; the checks below set the visibility again on every bind.
			if (flag)
				holder.subcat.setVisibility(View.VISIBLE);
			else
				holder.subcat.setVisibility(View.GONE);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		bean = (CategoryItem) getItem(position);

		// Set on every bind, so a recycled view acts on its current position, not the one it was
		// inflated for.
		holder.subcat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only top-level rows other than "All" respond to the button.
				if ((tempArray.get(position).getParent().equals("0") && !tempArray
						.get(position).getCategory_id().equals("-1"))) {

					if (tempArray.get(position).getCategory_id().equals("-2")) {
						CatMgr.callAsyncTask(-2);
					}

					else
						CatMgr.callAsyncTask(position);

				}

			}
		});

		holder.txtName.setText(bean.getName());

		String url = bean.getImageurl();

		// A null or empty URL both fall back to the default drawable.
		if (url != null) {
			if (!url.equals("")) {
				imageLoader.DisplayImage(url, holder.logo);
			} else {
				holder.logo.setImageResource(R.drawable.hook);
			}
		} else {
			holder.logo.setImageResource(R.drawable.hook);
		}

		// Only element 0 of checkingArray is compared.
		if (checkingArray.size() > 0) {
			if (checkingArray.get(0).getCategory_id()
					.equals(bean.getCategory_id())) {
				holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.correct, 0);
				holder.subcat.setVisibility(View.VISIBLE);
				// In search and recent lists the ticked button is disabled, so tapping it does
				// nothing.
				if (!flag)
					holder.subcat.setEnabled(false);
				else
					holder.subcat.setEnabled(true);

			} else {

				holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_grey, 0);
				if (tempArray.get(position).getParent().equals("0") ) {
					if (!flag)
						holder.subcat.setVisibility(View.GONE);
					else
						holder.subcat.setVisibility(View.VISIBLE);
				} else {
					holder.subcat.setVisibility(View.GONE);
				}
			}
		} else {

			holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.arrow_grey, 0);
			if (tempArray.get(position).getParent().equals("0")) {
				if (!flag)
					holder.subcat.setVisibility(View.GONE);
				else
					holder.subcat.setVisibility(View.VISIBLE);
			} else {
				holder.subcat.setVisibility(View.GONE);
			}
		}

		// "All" keeps its space but hides its logo and arrow, unless it is the checked row, which
		// shows the tick.
		if (bean.getCategory_id().equals("-1")) {

			holder.logo.setVisibility(View.INVISIBLE);
			holder.subcat.setVisibility(View.INVISIBLE);
			if (checkingArray.size() > 0) {
				if (checkingArray.get(0).getCategory_id()
						.equals(bean.getCategory_id())) {
					holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.correct, 0);
					holder.subcat.setVisibility(View.VISIBLE);
					if (!flag)
						holder.subcat.setEnabled(false);
					else
						holder.subcat.setEnabled(true);

				}
			}

		}

		else if (bean.getCategory_id().equals("-2")) {
			// The recent row always shows its button so it can be opened.
			holder.logo.setVisibility(View.INVISIBLE);
			holder.subcat.setVisibility(View.VISIBLE);
		} else {

			holder.logo.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

	public class ViewHolder {
		public Button subcat;

		public TextView txtName;
		ImageView logo;

	}

}
