/*
 * Builds the rows of a list in one of two modes fixed when the adapter is created. In category
 * mode each row shows a category name and a button whose icon and visibility mark the chosen
 * category or show that sub-categories exist. In item mode each row shows a search result name
 * with its photo, loaded through ImageLoader or replaced by a local fallback icon. Rows are
 * recycled, and the ViewHolder kept in each view's tag caches its child views.
 */
package com.pelmenex.newhook;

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

public class YelpArrayAdapter extends ArrayAdapter<YelpCategoryItem>
{
    // position of the row marked as selected
    public static int yelpposindex=-1;
    
    // list items
    private ArrayList<YelpCategoryItem> tempArray;
    /**
     * Scratch reference to the category item of the row being bound.
     */
    private YelpCategoryItem bean;
    /**
     * True for category rows, false for search result rows; it fixes which layout every row of
     * this adapter inflates, so a recycled view's tag always holds a holder for that same layout.
     */
    private boolean yelpFlag;
    /**
     * Name of the search result row currently being bound; it is overwritten on every call.
     */
    private CharSequence yelpName;
    /**
     * Id compared with each row's getId() to decide which category row gets the check mark icon.
     */
    private String yelpCategoryId;
    
    // inflater
    private LayoutInflater inflater;
    
    // image loader class
    public ImageLoader imageLoader; 
    
    // constructor
    public YelpArrayAdapter(Context context, ArrayList<YelpCategoryItem> tempArrayYelp,boolean yelpFlag,String yelpCategoryId) 
    {
        // Resource id 0 is passed because getView inflates its own layouts and never uses
        // ArrayAdapter's default row.
        super (context, 0, tempArrayYelp);
        inflater = LayoutInflater.from(context);

        // This is the same list handed to the superclass, so both read the same items by position.
        tempArray = tempArrayYelp;
        this.yelpFlag = yelpFlag;
        // initialize image loader
        imageLoader=new ImageLoader(context.getApplicationContext(), true);
        // Id of the selected category, as passed in by the activity when it builds the adapter.
        this.yelpCategoryId=yelpCategoryId;
    }
    
    // get view
    @Override 
    public View getView (int position, View convertView, ViewGroup parent)
    {
        // A fresh holder is only kept when a new row is inflated; for a recycled view it is
        // replaced by the holder stored in the tag.
        ViewHolder holder = new ViewHolder();
        
    	// Only the holder fields for the current layout are filled in; logo stays null in category
    	// mode.
    	if(yelpFlag)
    	{
    		// category rows
            if (convertView == null) 
            {
                convertView = inflater.inflate (R.layout.row_yelcategory_item, null);
                holder.txtName = (TextView) convertView.findViewById (R.id.yelp_text_categoryname);
                holder.subcat = (Button) convertView.findViewById (R.id.yelp_btn_subcategory);
                convertView.setTag (holder);
            } 
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // YelpCategoryActivity.flag is a static shared with the activity; when it is false the
            // sub-category button starts out hidden for this row.
            if (!YelpCategoryActivity.flag) 
            {
                holder.subcat.setVisibility(View.INVISIBLE);
            }
            
            if (yelpposindex==position) 
            {
            	holder.subcat.setCompoundDrawablesWithIntrinsicBounds (0,0,R.drawable.correct,0);
                holder.subcat.setVisibility(View.VISIBLE);
            }

            // set the category name
            bean = tempArray.get(position);
            holder.txtName.setText(bean.getYelpName());
            
            // mark the selected category
            if (tempArray.get(position).getId().equals(yelpCategoryId)) 
            {
            	// The row whose id equals yelpCategoryId gets the check mark icon and is always
            	// shown.
            	holder.subcat.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.correct, 0);
                holder.subcat.setVisibility(View.VISIBLE);
            } 
            else // place arrow icon and set visibility for sub category 
            {  
            	holder.subcat.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.arrow_grey, 0);
                
            	// Other rows show the grey arrow only when the item has a child, which signals
            	// that tapping them opens another level.
            	if (bean.getYelpChild()!=null) 
            	{
                    holder.subcat.setVisibility(View.VISIBLE);
                } 
                else 
                {
                    holder.subcat.setVisibility(View.INVISIBLE);
                }
            }
    	}
    	else
    	{
    		// item rows of the search result
            if (convertView == null) 
            {
                convertView = inflater.inflate (R.layout.templistitem, null);
                holder.txtName = (TextView) convertView.findViewById (R.id.data);
                holder.logo = (ImageView) convertView.findViewById (R.id.logo_category);
                holder.subcat = (Button) convertView.findViewById (R.id.subcategory);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // set title and other icons like photo from yelp
            yelpName =tempArray.get(position).getSearchYelpName();
            holder.txtName.setText (yelpName);
            // "No Result" is the placeholder row the activity adds when the search returned no
            // payload; that row hides the logo entirely (GONE) and the button.
            if(yelpName.equals("No Result"))
            {
            	holder.logo.setVisibility(View.GONE);
            	holder.subcat.setVisibility(View.INVISIBLE);
            }
            else
            {
            	holder.logo.setVisibility(View.VISIBLE);
            	holder.subcat.setVisibility(View.INVISIBLE);
            	// check for photo
            	if (tempArray.get(position).getSearchYelpPhotoUrl()!=null) 
            	{
            		// check for blank photo url
            		if (!tempArray.get(position).getSearchYelpPhotoUrl().equals("")) 
            		{
            			// Only a non-null, non-empty photo URL is handed to ImageLoader; both
            			// other cases use the hook drawable below.
            			imageLoader.DisplayImage(tempArray.get(position).getSearchYelpPhotoUrl(), holder.logo);		
            		} 
            		else 
            		{
            			holder.logo.setImageResource(R.drawable.hook);
            		}
            	} 
            	else 
            	{
            		holder.logo.setImageResource(R.drawable.hook);
            	}
            }        
    	}
        return convertView;
    }
    
    // class view holder
    class ViewHolder
    {
        /**
         * The holder's fields cache the row's children so findViewById runs only when a row is
         * first inflated.
         */
        TextView txtName;
        Button subcat;
        ImageView logo;
    }
}
