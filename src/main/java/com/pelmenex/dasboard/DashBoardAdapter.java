/*
 * Binds a list of HookItem objects to dashboard rows that each show a title and an image. getView
 * inflates dashboard_viewitem only when no recycled row is given, caches its three child views in
 * a ViewHolder stored as the view's tag, and then fills them from the item at that position. A
 * non-empty URL goes to the ImageLoader built in the constructor, and every other row gets a fixed
 * placeholder drawable.
 */
package com.pelmenex.dasboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.Random;

public class DashBoardAdapter extends ArrayAdapter<HookItem> {

    /**
     * Same list passed to the superclass; getCount and getView read it directly, so its size and
     * order define the rows.
     */
    private ArrayList<HookItem> listitem;
    private HookItem bean;
    private ViewHolder holder;
    private ImageLoader imageLoader;

    public DashBoardAdapter(ArrayList<HookItem> listitem, Context contx) {
        super(contx, 0, listitem);
        this.listitem = listitem;
        imageLoader = new ImageLoader(contx.getApplicationContext(), false);
    }

    @Override
    public int getCount() {
        return listitem.size();
    }

    @Override
    public HookItem getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once; recycled rows get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_viewitem, null);
            holder.title = (TextView) convertView.findViewById(R.id.dash_text_title);
            holder.trendImage = (ImageView) convertView.findViewById(R.id.dash_img_hookpic);
            holder.llayout = (LinearLayout) convertView.findViewById(R.id.viewitem_dashboard);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        bean = listitem.get(position);

        // Only the first row gets a wider left padding (20 pixels instead of 3); the else branch
        // has to reset it because a recycled first row would otherwise keep the 20.
        if (position == 0)
            holder.llayout.setPadding(20, 3, 3, 3);
        else
            holder.llayout.setPadding(3, 3, 3, 3);

        holder.title.setText(bean.getTitle());

        // Null and empty URLs both fall back to the placeholder, which also replaces any image
        // left from the row this view showed before.
        String url = bean.getIcon_url();
        if (url != null) {
            if (!url.equals(""))
                imageLoader.DisplayImage(url, holder.trendImage);
            else
                holder.trendImage.setImageResource(R.drawable.custom_edit_text_background);
        } else
            holder.trendImage.setImageResource(R.drawable.custom_edit_text_background);

        return convertView;
    }

    class ViewHolder {
        private ImageView trendImage;
        private TextView title;
        private LinearLayout llayout;
    }

    /**
     * Returns a value between min and max inclusive: min 2 and max 5 give nextInt(4) + 2, which is
     * 2 to 5.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
}
