/*
 * Binds LinkHookItem objects to list rows showing an icon, a title and an author line. Rows are
 * recycled through a Holder stored as the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.pelmenex.viewhook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class LinkHookArrayAdapter extends ArrayAdapter<LinkHookItem> {

	/**
	 * Caches a row's child views so recycled rows skip the lookup.
	 */
	public static class Holder {
		ImageView hooksImage;
		TextView hooksTitle;
		TextView hooksAuthor;
	}

	/**
	 * Holds the item bound by the latest getView call; every call overwrites it.
	 */
	private LinkHookItem bean;
	private final ArrayList<LinkHookItem> values;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public LinkHookArrayAdapter(Context context, ArrayList<LinkHookItem> values) {
		super(context, 0, values);
		this.values = values;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader per adapter, built on the application context.
		this.imageLoader = new ImageLoader(context.getApplicationContext(),true);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.row_hooks_item, null);
			holder.hooksImage = (ImageView) convertView
					.findViewById(R.id.hooksitem_img_profile);
			holder.hooksTitle = (TextView) convertView
					.findViewById(R.id.hooksitem_text_title);
			holder.hooksAuthor = (TextView) convertView
					.findViewById(R.id.hooksitem_text_author);
			convertView.setTag(holder);
		} else {
			
			// A recycled row already carries the Holder set when it was first inflated.
			holder = (Holder) convertView.getTag();

		}
		this.bean = values.get(position);

		holder.hooksTitle.setText(bean.getTitle());
		
		// The nickname _self_ marks the user's own entry and is shown as You, followed by the
		// elapsed-time text.
		if (bean.getNickname().equals("_self_")) {
			holder.hooksAuthor.setText("You  " + bean.getPast_str());
		} else {
			holder.hooksAuthor.setText(bean.getNickname() + "  "
					+ bean.getPast_str());
		}

		String url = bean.getIcon();

		// An empty icon URL shows the bundled hook drawable; setting it explicitly also replaces
		// any image left on a recycled row.
		if (!url.equals("")) {
			imageLoader.DisplayImage(url, holder.hooksImage);
		} else {
			holder.hooksImage.setImageResource(R.drawable.hook);
		}

		return convertView;
	}

}
