/*
 * Lets the user walk a Yelp category tree, stored as a flat list in the application's GlobalData,
 * and then either return a leaf category or search for Yelp items near a given location and return
 * one. onCreate reads the starting id, setValue shows that category's level, and setAdapter
 * installs a new YelpArrayAdapter and sets the header. onItemClick descends into children,
 * finishes with a category result, or starts GetYelpList, which posts to the web service and
 * replaces the list with search results. The back key climbs one level at a time. The fields
 * yelpCategoies, backCheckYelp and yelpCategoryParent are shared by these paths; an empty
 * yelpCategoies means the list shows search results.
 */
package com.pelmenex.newhook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.CategoryManager;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLValue;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.SAXException;

public class YelpCategoryActivity extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
	/**
	 * Static and read by YelpArrayAdapter's category rows, where false hides the sub-category
	 * button.
	 */
	public static boolean flag = true;

    static String tempValueCategoryYelp = "Choose";

    /**
     * Set by setAdapter and cleared by EmteyTask, so each new adapter causes at most one delayed
     * invalidateViews from onScroll.
     */
    private boolean flagInvalidateView = false;

    private TextView headerYelp;

    private ListView listYelp;

    private YelpArrayAdapter CategoryAdapterYelp;

    // for show data for category
    private ArrayList<YelpCategoryItem> yelpCategoies = new ArrayList<YelpCategoryItem>();

    /**
     * Rows of the search result list, or the single "No Result" placeholder; onItemClick indexes
     * it only while yelpCategoies is empty.
     */
    private ArrayList<YelpCategoryItem> searchYelpCategoies = new ArrayList<YelpCategoryItem>();

    // for match the parent id for showing value in listview
    private String yelpCategoryParent; 

    /**
     * Flat list of every category from GlobalData; each item names its parent through
     * getYelpParent, and "0" marks the top level.
     */
    private ArrayList<YelpCategoryItem> allYelpCategory;

    /**
     * True while category rows are shown and false while search results are shown; onKeyDown uses
     * it to choose how back behaves.
     */
    private boolean backCheckYelp;

    /**
     * Filled by getYelpName with the name of the top-level ancestor of a category.
     */
    private String yelpname = "";

    private String yelpid = "0"; 

    /**
     * The category currently chosen; the adapter puts a check mark on the row with this id.
     */
    private String yelpCategoryId;

	private CategoryManager catMgr;

	private GlobalData gdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Installed as the default handler, so it receives exceptions from any thread that has no
		// handler of its own.
		Thread.setDefaultUncaughtExceptionHandler (new UnCaughtException (YelpCategoryActivity.this));
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_yelpcategory);
		initUI();
		// A missing YELPID extra means the top level, represented by "0".
		if (getIntent().getStringExtra("YELPID") == null) {
            yelpid = "0";
        } else {
            yelpid = getIntent().getStringExtra("YELPID");
        }
		setValue (yelpid);
		setListners();
	}

	// show the categories on the level of the given category id
	private void setValue(String yelpid) 
	{
		// The original id is stored before the local yelpid is replaced by its parent. Example:
		// YELPID "12" with parent "3" shows the children of "3", with row "12" checked.
		yelpCategoryId = yelpid;
        allYelpCategory = gdata.getYelpCategoryList();
        // If the id is not in the list, yelpid keeps its value and that id itself is passed to
        // getYelpCategories.
        if (!yelpid.equals ("0")) 
        {
            for (int i = 0; i < allYelpCategory.size(); i++) 
            {
                if (yelpid.equals (String.valueOf (allYelpCategory.get(i).getYelpId()))) {
                    yelpid = allYelpCategory.get(i).getYelpParent();
                    break;
                }
            }

        } 
        else
        {
            yelpid = "0";
        }
        // The level list comes from CategoryManager for the resolved parent id and is shown in
        // category mode.
        yelpCategoies = catMgr.getYelpCategories (yelpid, allYelpCategory);
        setAdapter (yelpCategoies, true);
    }

	// calling adapter for update list
    private void setAdapter(ArrayList <YelpCategoryItem> tempArrayYelp,boolean b) 
    {
        
        // remove the extra views added to the list's parent
        RelativeLayout ll = (RelativeLayout) listYelp.getParent();
        // Every child of the list's RelativeLayout parent except the first one is removed.
        if (ll.getChildCount() >= 2) 
        {
            ll.removeViews(1, ll.getChildCount() - 1);
        }
        
        // Asks onScroll for one delayed redraw of the rows after the new adapter is attached.
        flagInvalidateView = true;
        
        // set adapter requirement variable
        backCheckYelp = b;
        
        // A new adapter is built on every call; b selects category rows or search result rows.
        CategoryAdapterYelp = new YelpArrayAdapter (YelpCategoryActivity.this, tempArrayYelp, b, yelpCategoryId);
        listYelp.setFooterDividersEnabled(false);
        listYelp.setAdapter(CategoryAdapterYelp);
        
        if (backCheckYelp) 
        {
            // In category mode the list must not be empty, because get(0) supplies the parent id.
            // The header gets the name of the category whose id matches that parent; the loop does
            // not stop early, so the last match wins.
            yelpCategoryParent = tempArrayYelp.get(0).getYelpParent();
            if (yelpCategoryParent.equals("0")) 
            {
                headerYelp.setText("Yelp! Category");
            }
            for (int i = 0; i < allYelpCategory.size(); i++) 
            {
                if (yelpCategoryParent.equals(allYelpCategory.get(i).getId())) 
                {
                    headerYelp.setText (allYelpCategory.get(i).getYelpName());
                }
            }
        } 
    }
    
    /**
     * Divides by the density relative to 160 dpi and truncates. Example: 100 px at densityDpi 320
     * gives 100 / 2.0 = 50.
     */
    public int convertPixelsToDp (int px)
    {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return (int) dp;
    }
	
	private void initUI()
	{
		headerYelp=(TextView) findViewById(R.id.yelp_headername);
		
		listYelp=(ListView) findViewById(R.id.yelp_list_yelpcategory);
		
		catMgr = new CategoryManager (this);
        // The application object must be a GlobalData, or this cast throws ClassCastException.
        gdata = (GlobalData) getApplicationContext();
	}
	
	private void setListners()
	{
		listYelp.setOnItemClickListener(this);
		listYelp.setOnScrollListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
	{
		// GetYelpList clears yelpCategoies after showing results, so an empty list here means the
		// tap was on a search result.
		if (yelpCategoies.size() > 0) 
		{
            // Updated before branching so the next adapter checks the tapped row and the child
            // lookup uses its id.
            yelpCategoryId = yelpCategoies.get(position).getId();
            // if child found in yelp category list
            if (yelpCategoies.get(position).getYelpChild() != null) {
                headerYelp.setText(yelpCategoies.get(position).getYelpName());
                // A top-level category loads its children directly. Otherwise the children are
                // loaded only when some category in the full list names the tapped id as its
                // parent.
                if (yelpCategoies.get(position).getYelpParent().equals("0")) 
                {
                    yelpCategoies = catMgr.getYelpCategories (yelpCategoryId, allYelpCategory);
                    setAdapter(yelpCategoies,true);
                } 
                else 
                {
                    for (int i = 0; i < allYelpCategory.size(); i++) 
                    {
                        if (allYelpCategory.get(i).getYelpParent().equals(yelpCategoryId)) 
                        {
                            yelpCategoies = catMgr.getYelpCategories (yelpCategoryId, allYelpCategory);
                            setAdapter(yelpCategoies, true);
                        }
                    }
                }
            }
            
            // no child: return the category or request the yelp item list
            else 
            {
            	// flag 10: return the chosen category to the caller
                if (getIntent().getFlags() == 10) 
                {
                    // getYelpName sets yelpname to the top-level ancestor's name; if it stays
                    // empty the header text is used. Example: leaf "Pizza" under top-level "Food"
                    // returns "Food:Pizza".
                    getYelpName (yelpCategoies.get(position).getId());
                    if (yelpname.equals("")) 
                    {
                        yelpname = headerYelp.getText().toString();    
                    }
                    Intent intent = new Intent();
                    intent.putExtra ("YELPNAME",yelpname+":"+yelpCategoies.get(position).getYelpName());
                    intent.putExtra ("YELPID",yelpCategoies.get(position).getId());
                    // The result intent carries flag 10, the same value this branch checks on the
                    // launching intent.
                    intent.setFlags (10);
                    setResult (Activity.RESULT_OK, intent);
                    finish();
                } 
                // request the yelp item list around the given location
                else 
                {
                    // Missing coordinates default to 0.0; the longitude extra is read under the
                    // key "LOGITUDE" as written.
                    double latitude = getIntent().getDoubleExtra ("LATITUDE", 0.0);
                    double logitude= getIntent().getDoubleExtra ("LOGITUDE", 0.0);
                    headerYelp.setText("Select Item");
                    // The search uses the tapped leaf's use key and runs off the UI thread.
                    new GetYelpList(this,String.valueOf(latitude), String.valueOf(logitude), yelpCategoies.get(position).getYelpUseKey()).execute();
                }
            }
        }
        // item picked from the yelp item list
        else
        {
            // Tapping the "No Result" placeholder does nothing and leaves the list shown.
            if (!searchYelpCategoies.get(position).getSearchYelpName().equals("No Result")) {
                Intent intent = new Intent();
                // The receiver reads these four strings by position: name, database id, id, source
                // id.
                ArrayList<String>tempSearchArray = new ArrayList<String>();
                tempSearchArray.add(searchYelpCategoies.get(position).getSearchYelpName());
                tempSearchArray.add(searchYelpCategoies.get(position).getSearchYelpDatabaseId());
                tempSearchArray.add(searchYelpCategoies.get(position).getSearchYelpId());
                tempSearchArray.add(searchYelpCategoies.get(position).getSearchYelpSourceId());
                intent.putStringArrayListExtra ("YelpItem",tempSearchArray);
               
                // Flag 1 rather than 10 marks this result as a search item, not a category.
                intent.setFlags (1);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
		
	}

	@Override
    public boolean onKeyDown (int keyCode, KeyEvent event) 
    {
        // yelpCategoryParent is last set by setAdapter in category mode; while search results are
        // shown it still holds the parent of the category level that came before the search.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            if (!yelpCategoryParent.equals("0")) 
            {
                // In search mode the loop below replaces yelpCategoies on every pass with the
                // level of yelpCategoryParent, which restores the category list seen before the
                // search.
                yelpCategoies.clear();
                // In category mode the parent found here replaces yelpCategoryParent, the
                // siblings of the old parent are collected, and the loop stops.
                for (int i = 0; i < allYelpCategory.size(); i++) 
                {
                    if (backCheckYelp) 
                    {
                        if (yelpCategoryParent.equals(allYelpCategory.get(i).getId())) {
                            // Example: while showing the children of "7", whose parent is "3",
                            // this finds "7", sets the parent to "3" and collects every category
                            // under "3". setAdapter then titles the header with the name of "3".
                            yelpCategoryParent = allYelpCategory.get(i).getYelpParent();
                            for (int j = 0; j < allYelpCategory.size(); j++) 
                            {
                                if (yelpCategoryParent.equals(allYelpCategory.get(j).getYelpParent())) {
                                    yelpCategoies.add(allYelpCategory.get(j));
                                }
                            }
                            break;
                        }
                    } 
                    else 
                    {
                        if (yelpCategoryParent.equals("0")) 
                        {
                            yelpCategoies = catMgr.getYelpCategories (yelpCategoryParent, allYelpCategory);
                        }
                        else 
                        {
                            yelpCategoies = catMgr.getYelpCategories (yelpCategoryParent, allYelpCategory);
                        }    
                    }
                }
                setAdapter (yelpCategoies, true);
            } 
            else 
            {
                // At the top level, back closes the activity only in category mode; from search
                // results it reloads the top-level categories.
                if (backCheckYelp)
                {
                    finish();
                }
                else 
                {
                    yelpCategoies = catMgr.getYelpCategories (yelpCategoryParent, allYelpCategory);
                    setAdapter(yelpCategoies, true);
                }
            }
        }
        // super.onKeyDown is never called and every key returns false, so the activity closes only
        // through the finish() calls above.
        return false;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
        // measure(0, 0) uses an UNSPECIFIED spec to get the natural heights of the header text and
        // header layout. The pending redraw runs once the list bottom plus both heights sits above
        // the parent's bottom.
        RelativeLayout ll = (RelativeLayout) view.getParent();
        TextView tv = (TextView) findViewById(R.id.yelphe);
        RelativeLayout he = (RelativeLayout) findViewById(R.id.yelp_header_layout);
        tv.measure(0, 0);
        he.measure(0, 0);
        if (view.getBottom() + tv.getMeasuredHeight() + he.getMeasuredHeight() < ll.getBottom()) 
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (flagInvalidateView) 
            {
                new EmteyTask().execute();
            }
        } 
        else 
        {
            
            int count = ll.getChildCount();
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) 
    {
        
    }
    
    /**
     * Climbs the parent chain recursively until a category whose parent is "0" is found. Example:
     * "12" with parent "3", and "3" with parent "0", sets yelpname to the name of "3". An id that
     * is not found leaves yelpname unchanged.
     */
    public void getYelpName(String id)
    {
        for (int i = 0; i < gdata.getYelpCategoryList().size(); i++) 
        {
            if (id.equals(gdata.getYelpCategoryList().get(i).getId())) 
            {
                if (gdata.getYelpCategoryList().get(i).getYelpParent().equals("0")) 
                {
                    yelpname=gdata.getYelpCategoryList().get(i).getYelpName();
                    return;
                }
                else 
                {
                    getYelpName(gdata.getYelpCategoryList().get(i).getYelpParent());
                }
            }    
        }
        
    }
    
    /**
     * Waits 100 ms off the UI thread, then redraws the list rows on the UI thread and clears the
     * pending-redraw flag.
     */
    private class EmteyTask extends AsyncTask<Void, Void, String>
    {
        
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            
        }
        
        @Override
        protected String doInBackground(Void... params) 
        {
            try 
            {
                // An interrupted sleep is ignored, and onPostExecute still runs.
                Thread.sleep(100);
            } catch (InterruptedException e) 
            {
            }
            return "";
            
        }
        
        @Override
        protected void onPostExecute(String result) 
        {
            listYelp.invalidateViews();
            flagInvalidateView = false;
            super.onPostExecute(result);
        }
    }
    
    /**
     * The activity argument is used only to build the XMLWrite request builder; the coordinates
     * arrive as strings.
     */
    public class GetYelpList extends AsyncTask<String, Void, String>
    {
        private String searchLat = "";
        private String searchLon = "";
        private String useKey  = "";
        /**
         * Replaced in onPreExecute by the dialog actually shown, which onPostExecute dismisses.
         */
        MyProgressDialog pd = new MyProgressDialog(YelpCategoryActivity.this);
        XMLWrite xmlData ;
        
        public GetYelpList(YelpCategoryActivity yelpCategoryActivity,String numlat, String numlong,String numUseKey) 
        {
            searchLat = numlat;
            searchLon = numlong;
            useKey = numUseKey;
            xmlData = new XMLWrite(yelpCategoryActivity);
        }
        
        @Override
        protected void onPreExecute() 
        {
            pd = MyProgressDialog.show (YelpCategoryActivity.this, "", "", false, true);
            super.onPreExecute();
        }
        
        @Override
        protected String doInBackground(String... params) 
        {
            // Runs on the background thread and yields "" when the request fails.
            String getCatRes = callYelpListWebService(useKey);
            return getCatRes;
        }
        
        @Override
        protected void onPostExecute(String responce) 
        {
            super.onPostExecute(responce);
            headerYelp .setText("Select Item");
            // The list is built only from the text of the "payload" element; without one, a single
            // "No Result" row is shown.
            XMLValue xml=new XMLValue(YelpCategoryActivity.this);
            xml.parseString(responce, "payload");
            try 
            {
                if (xml.getValue()!=null)
                {
                    // yelpCategoies is cleared after the adapter switches to search mode, which
                    // tells onItemClick and onKeyDown that results are on screen.
                    searchYelpCategoies = catMgr.getYelpList(xml.getValue());
                    setAdapter(searchYelpCategoies,false);
                    yelpCategoies.clear();
                }
                else
                {
                    searchYelpCategoies.clear();
                    searchYelpCategoies.add(new YelpCategoryItem("No Result"));
                    setAdapter(searchYelpCategoies,false);
                    yelpCategoies.clear();
                }
            } 
            catch (ParserConfigurationException e) 
            {
                e.printStackTrace();
                // When parsing fails the category list, which is still intact at this point, is
                // shown again in category mode.
                setAdapter(yelpCategoies, true);
            } 
            catch (SAXException e) 
            {
                e.printStackTrace();
                setAdapter(yelpCategoies, true);
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
                setAdapter(yelpCategoies, true);
            }
                
            // Also reached after the caught parse exceptions, in which case the category list
            // is shown again.
            pd.dismiss();
        }
        
        private String callYelpListWebService(String useKey)
        {   
            DatabaseItem dbItem = new DatabaseItem(YelpCategoryActivity.this);
            HttpClient httpClient = new DefaultHttpClient();
            // Posts a URL-encoded form with cmd, the session guid and the XML request built from
            // the coordinates and use key.
            HttpPost httpPost = new HttpPost (WebService.URL);                
            List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add (new BasicNameValuePair ("cmd", "listpois"));
            nameValuePairs.add (new BasicNameValuePair ("guid", dbItem.getSessionGuid()));
            nameValuePairs.add (new BasicNameValuePair ("xml", xmlData.getWikiOrYelpListCategory (searchLat, searchLon, useKey, 2, ""))); //source 2 for yelp

            try
            {
                // If encoding fails the entity is not set, and the post is sent without a form
                // body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } 
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }
            try
            {
                HttpResponse responce;
                // The finally block shuts down the connection manager after the return as well;
                // ClientProtocolException and IOException end in an empty string.
                responce=httpClient.execute(httpPost);
                String catRes =_getResponseBody(responce.getEntity());
                return catRes.toString();
            } 
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                httpClient.getConnectionManager().shutdown();
            }
            return "";
        }
        
        // Get the Body of the Responce               
        public String _getResponseBody(final HttpEntity entity) throws IOException, ParseException 
        {    
            // Reads the whole body into a string using the charset from the Content-Type header.
            if (entity == null) 
            {
                throw new IllegalArgumentException("HTTP entity may not be null");
            }
    
            InputStream instream = entity.getContent();
            if (instream == null) 
            {
                return "";
            }
            // An unknown length is reported as -1 and passes this check.
            if (entity.getContentLength() > Integer.MAX_VALUE) 
            {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            String charset = getContentCharSet(entity);
            if (charset == null) 
            {
                // With no charset parameter, HttpCore's default content charset (ISO-8859-1) is
                // used.
                charset =HTTP.DEFAULT_CONTENT_CHARSET;
            }
            Reader reader = new InputStreamReader(instream, charset);
            StringBuilder buffer = new StringBuilder();
            try 
            {
                // Reads 1024 characters at a time until end of stream; closing the reader also
                // closes the entity's stream.
                char[] tmp = new char[1024];
                int l;
                while ((l = reader.read(tmp)) != -1) 
                {
                    buffer.append(tmp, 0, l);
                }
            } 
            finally 
            {
                reader.close();
            }
            return buffer.toString();
        }
        
        public String getContentCharSet(final HttpEntity entity) throws ParseException
        {
            if (entity == null) 
            {
                throw new IllegalArgumentException("HTTP entity may not be null");
            }
    
            String charset = null;
            if (entity.getContentType() != null) 
            {
                // Example: "text/xml; charset=UTF-8" gives the parameter value "UTF-8" from the
                // first header element; with no charset parameter the result stays null.
                HeaderElement values[] = entity.getContentType().getElements();
                if (values.length > 0) 
                {
                    NameValuePair param = values[0].getParameterByName("charset");
                    if (param != null) 
                    {
                        charset = param.getValue();
                    }
                }
            }
            return charset;
        }
    }

	
}
