/*
 * Parses category, template and Yelp XML into item lists and drives a category ListView that steps
 * from a tapped category to its children. Category and template data take two parse passes: the
 * outer XML is read once only to capture the text of its last opened element, and that text is
 * parsed again as XML by the same handler, whose lists then hold the items. Stored responses come
 * from the app's private files, and the full category list used for drill-down comes from the
 * GlobalData application object. setValue must run before callAsyncTask, since the task's dialog,
 * header and list all come from the fields setValue stores.
 */
package com.pelmenex.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.newhook.TemplateItem;
import com.pelmenex.newhook.YelpCategoryItem;
import com.pelmenex.util.GlobalData;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryManager
{
	/*Context objects*/
	private Context categoryActivity = null;
	/**
	 * Used to open the stored response files and to reach the GlobalData application object, while
	 * categoryActivity, set by setValue, is the one given to the adapter and the progress dialog.
	 */
	private Context context;
	
	/*categoryarray*/
	private ArrayList<CategoryItem> categoryListArray = new ArrayList<CategoryItem>();

	/**
	 * Rebuilt on every setValue call, and each build is handed this manager.
	 */
	private CategoryArrayAdapter categoryAdapter;

	/**
	 * Replaced by each parse method, but the two passes of getCategoryList and getTemplateList
	 * share one instance, so its lists gather items from both passes.
	 */
	private CategoryManagerHandler myXMLHandler;
	
	private TextView header;
	private TextView footer;
	private ListView categoryList;
	
	/**
	 * The list currently on screen; EmteyTask clears and refills this same object in place.
	 */
	private ArrayList<CategoryItem> categoryArray;
	
	private ArrayList<CategoryItem> checkingArray;
	
	/** Template list Array **/
	private ArrayList<TemplateItem> templateListArray = new ArrayList<TemplateItem>();
	
	public CategoryManager(Context con)
	{
			this.context = con;
	}
	
	/**
	 * Parses the outer document only to capture, through getPayloadData, the text of the last
	 * element opened, then parses that text as XML with the same handler and returns the
	 * categories it gathered, also keeping them in categoryListArray. The category XML must
	 * therefore arrive as character data, escaped or in CDATA, inside that element; parse errors
	 * surface as SAXException.
	 */
	public ArrayList<CategoryItem> getCategoryList(String categoryList) throws IOException, SAXException, ParserConfigurationException
	{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The boolean only seeds flag, which startElement recomputes from count on every tag
			// in this mode.
			myXMLHandler = new CategoryManagerHandler(true);
			xr.setContentHandler(myXMLHandler);
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(categoryList));
			xr.parse(inStream);
			String dataRes = myXMLHandler.getPayloadData();
			xr.setContentHandler(myXMLHandler);
			InputSource arrayCategory = new InputSource();
			arrayCategory.setCharacterStream(new StringReader(dataRes));
			xr.parse(arrayCategory);
			categoryListArray = myXMLHandler.getList(dataRes);
			return categoryListArray;
	}
	
	
	/**
	 * Same two-pass parse as getCategoryList, but returns the templates the handler gathered
	 * instead of the categories.
	 */
	public ArrayList<TemplateItem> getTemplateList(String templateList) throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
   		SAXParser sp = spf.newSAXParser();
   		XMLReader xr = sp.getXMLReader();
   		myXMLHandler = new CategoryManagerHandler(false);
   		xr.setContentHandler(myXMLHandler);
   		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(templateList));
		xr.parse(inStream);
		String dataRes = myXMLHandler.getPayloadData();
		xr.setContentHandler(myXMLHandler);
   		InputSource arrayCategory = new InputSource();
   		arrayCategory.setCharacterStream(new StringReader(dataRes));
       	xr.parse(arrayCategory);
		templateListArray = myXMLHandler.getListTemplate(dataRes);
		return templateListArray;
	}
	
	/**
	 * Keeps the templates whose id equals id read as an int, so id "7" keeps every item with
	 * template id 7. A null id gives an empty list, and a non-numeric id throws
	 * NumberFormatException once templates is non-empty.
	 */
	public ArrayList<TemplateItem> getTemplates(String id, ArrayList<TemplateItem> templates)
	{
		ArrayList<TemplateItem> templateList=new ArrayList<TemplateItem>();
	
		if(id!=null)
		{
			for(int i=0;i<templates.size();i++)
			{
				if(templates.get(i).getTemplateItemId()==Integer.parseInt(id))
				{
					templateList.add(templates.get(i));
				}
			}
			return templateList;
		}
		
		return templateList;
		
	}
	
	/**
	 * Appends each category whose parent equals categoryId to the given categoryArray and returns
	 * that same list, so the caller must clear it first or old rows remain. Every item must have a
	 * non-null parent.
	 */
	public ArrayList<CategoryItem> getSubCategories(String categoryId,ArrayList<CategoryItem> allCategories,ArrayList<CategoryItem> categoryArray)
	{
		for(int i = 0; i < allCategories.size(); i++ ){
			if(allCategories.get(i).getParent().equals(categoryId)){
					 categoryArray.add(allCategories.get(i));
			 }
		}
		return categoryArray;
	}
		
	/**
	 * Same filter as getSubCategories, but into a fresh list, so neither input list is changed.
	 */
	public ArrayList<CategoryItem> getSubCategory(String categoryId,ArrayList<CategoryItem> allCategories)
	{
		ArrayList<CategoryItem> subCategories=new ArrayList<CategoryItem>();
		for(int i = 0; i < allCategories.size(); i++ ){
			if(allCategories.get(i).getParent().equals(categoryId))
					subCategories.add(allCategories.get(i));
		}
		return subCategories;
	}
	
	/**
	 * Stores the view, list and activity that EmteyTask later reads, then builds a new adapter;
	 * flag goes to the adapter unchanged.
	 */
	public void setValue(ArrayList<CategoryItem> items,ListView categoryList, Context categoryActivity ,TextView header,ArrayList<CategoryItem> checkingArray,boolean flag)
	{
		this.categoryList = categoryList;
		this.categoryActivity = categoryActivity;
		this.categoryArray = items;
		this.header = header;
		this.checkingArray = checkingArray;
		msetAdapter(items,this.categoryList,categoryActivity,header,footer,checkingArray,flag);
	}
	
	public ArrayList<CategoryItem> getCategoryArray() {
		return categoryArray;
	}

	public void setCategoryArray(ArrayList<CategoryItem> categoryArray) {
		this.categoryArray = categoryArray;
	}

	
	public void msetAdapter(ArrayList<CategoryItem> item,ListView categoryList, Context categoryActivity,TextView header,TextView footer,ArrayList<CategoryItem> checkingArray,boolean flag)
	{
		categoryAdapter = new CategoryArrayAdapter(categoryActivity, item,checkingArray,flag,this);
		categoryList.setAdapter(categoryAdapter);
	}
	
	/**
	 * Reads Category.txt for type 0 or YelpCategory.txt for type 1 from app-private storage; any
	 * other type or a missing file gives an empty builder, and a read error is swallowed. The
	 * buffer is sized by available(), so a 120-byte file fills it on the first read and the next
	 * read returns -1, ending the loop. Bytes are decoded with the platform default charset.
	 */
	public StringBuilder getCategoryResponce(int type)
	{
		StringBuilder catResponce;
		FileInputStream fis = null;
		switch (type) {
		case 0:
			try {
			fis = context.openFileInput("Category.txt");
			} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			}
			break;
		case 1:
			try {
			fis = context.openFileInput("YelpCategory.txt");
			} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			}
			break;
		}
		if (fis != null) {
				catResponce = new StringBuilder();
			try {
				byte[] input = new byte[fis.available()];
				while (fis.read(input) > 0) {
				}
					catResponce.append(new String(input));
			} catch (IOException e) {
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		} else {
				catResponce = new StringBuilder("");
	    }
		return catResponce;
	}
	
	/**
	 * Rereads and reparses Category.txt on every call, replacing categoryListArray, then returns
	 * the name of the first category whose id attribute equals parent, or an empty string when
	 * none matches; parent must not be null.
	 */
	public String getParentName(String parent) throws IOException, SAXException, ParserConfigurationException {
		StringBuilder items = getCategoryResponce(0);
		categoryListArray = getCategoryList(items.toString());
		for (int i = 0; i < categoryListArray.size(); i++) {
			if (parent.equals(categoryListArray.get(i).getCategory_id())) {
				return categoryListArray.get(i).getName();
			}
		}
		return "";
	}
		
	/**
	 * Position -2 shows the recently selected categories; any other value is an index into the
	 * list on screen whose children are shown next.
	 */
	public void callAsyncTask(int pos)
	{
		new EmteyTask(pos).execute();
	}
	
	/**
	 * Shows a progress dialog, waits about 100 ms off the UI thread, then swaps the list contents
	 * on the UI thread in onPostExecute.
	 */
	public class EmteyTask extends AsyncTask<Void, Void, String> {
		/**
		 * Built when the task is constructed, so categoryActivity must already have been set by
		 * setValue.
		 */
		ProgressDialog pd= new ProgressDialog(categoryActivity);
		private int position;
		CategoryActivity cat;
		
		public EmteyTask(int pos) {
			position =pos;
			cat=new CategoryActivity();
		}
		
		@Override
		protected void onPreExecute() {
			pd.setMessage("WAIT..... ");
			pd.setTitle("Loading");
			pd.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			switch (position) {
			case -2:
				// Needs at least two items on screen, since the header takes the second item's
				// name before the list is cleared.
				header.setText(categoryArray.get(1).getName());
				categoryArray.clear();
				/* recently selected categories if it is present then create list of Category Item */
				
					removeDuplicateCat();
						// Duplicates are removed from the shared static list itself before it is
						// copied in.
						for(int i=0;i<CategoryActivity.recentlySelectedCategory.size();i++)
					{
						categoryArray.add(CategoryActivity.recentlySelectedCategory.get(i));
					}
					
					// categoryArray holds its own copy of the recently selected categories, so a
					// later clear() on categoryArray leaves the static list intact.
					setValue(categoryArray,categoryList,categoryActivity,header,checkingArray,false);
				
				break;

			default:
					header.setText(categoryArray.get(position).getName());
						
					// The id must be read before clear(), which would drop the tapped item.
					String cat_id=categoryArray.get(position).getCategory_id();
					
						if(categoryArray!=null)
							categoryArray.clear();
					
						// Children are looked up in the full category list held by the application
						// object, not in the list on screen.
						categoryListArray=((GlobalData)context.getApplicationContext()).getCategoryListArray();
					
						// categoryArray was just emptied, so afterwards it holds only the direct
						// children of cat_id.
						categoryArray=getSubCategories(cat_id, categoryListArray, categoryArray);
					
						setValue(categoryArray,categoryList,categoryActivity,header,checkingArray,false);
				
						break;
			}
			// The dialog closes only after the new adapter is in place.
			pd.dismiss();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Keeps the first occurrence of each id in CategoryActivity.recentlySelectedCategory and
	 * removes the rest, keeping order; ids are compared by value through Integer.equals. For ids
	 * [5, 3, 5, 5], pass i = 0 removes both later 5s, leaving [5, 3].
	 */
	public void removeDuplicateCat()
	{
		for(int i=0;i<CategoryActivity.recentlySelectedCategory.size();i++)
		{
			Integer superString = CategoryActivity.recentlySelectedCategory.get(i).getId();
			for(int j=0;j<CategoryActivity.recentlySelectedCategory.size();j++)
			{
				if(i!=j){
					Integer subString = CategoryActivity.recentlySelectedCategory.get(j).getId();
					if(superString.equals(subString))
					{
					CategoryActivity.recentlySelectedCategory.remove(j);
					// the next element moved into slot j, check it as well
					j--;
					}
				}
			}
		}
	}
	
	/**
	 * Single-pass parse in Yelp category mode; a null value returns an empty list without parsing.
	 */
	public ArrayList<YelpCategoryItem> getYelpCategoryResponce(String value) throws ParserConfigurationException, SAXException, IOException {
		ArrayList<YelpCategoryItem> yelpCategoryList=new ArrayList<YelpCategoryItem>();
		if(value!=null){
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			myXMLHandler = new CategoryManagerHandler(1);
			xr.setContentHandler(myXMLHandler);
			InputSource arrayCategory = new InputSource();
			arrayCategory.setCharacterStream(new StringReader(value));
			xr.parse(arrayCategory);
			yelpCategoryList =myXMLHandler.getYelpList(value);
		}
		return yelpCategoryList;
	}
	
	/**
	 * Returns a new list of the Yelp categories whose parent equals catId; each item must have a
	 * non-null parent.
	 */
	public ArrayList<YelpCategoryItem> getYelpCategories(String catId,ArrayList<YelpCategoryItem> allYelpCategory) {
		ArrayList<YelpCategoryItem> yelpCategoies = new ArrayList<YelpCategoryItem>();
		for (int i = 0; i < allYelpCategory.size(); i++) {
			if (allYelpCategory.get(i).getYelpParent().equals(catId)) {
				yelpCategoies.add(allYelpCategory.get(i));
			}
		}
		return yelpCategoies;
	}
	
	/**
	 * Single-pass parse in search mode, giving one item per entry element that reaches its
	 * category tag.
	 */
	public ArrayList<YelpCategoryItem> getYelpList(String responce) throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		myXMLHandler = new CategoryManagerHandler(2);
		xr.setContentHandler(myXMLHandler);
		InputSource arrayCategory = new InputSource();
		arrayCategory.setCharacterStream(new StringReader(responce));
		xr.parse(arrayCategory);
		ArrayList<YelpCategoryItem> searchYelpCategoies =myXMLHandler.getSearchYelpCat(responce);
		return searchYelpCategoies;
	}



	/**
	 * SAX handler with three modes chosen by yelpFlag: 1 for Yelp categories, 2 for search
	 * entries, and 0, left by the boolean constructor, for categories and templates. Start tags
	 * open a new item and reset chars, end tags copy chars into the field the tag names, and an
	 * item joins its list when a set closing tag ends.
	 */
	public class CategoryManagerHandler extends DefaultHandler {
		private int yelpFlag = 0;
		private boolean flag;
		/** Temporary CategoryArrayList to hold the processing node **/
		private ArrayList<CategoryItem> tempArrayListCat = new ArrayList<CategoryItem>();

		private ArrayList<TemplateItem> tempArrayListTemplate = new ArrayList<TemplateItem>();
		/** CategoryItem Object **/
		private CategoryItem item;

		private ArrayList<YelpCategoryItem> yelpCategoryList=new ArrayList<YelpCategoryItem>();

		private ArrayList<YelpCategoryItem> searchYelpCategoies =new ArrayList<YelpCategoryItem>();
		
		private TemplateItem tempItem;

		private YelpCategoryItem yelpitem;
		private TemplateItem.TemplateSubItem subItem;

		public boolean current = false; // is the element in category
		private boolean check; // if true it gives you permission to add the
								// consecutive characters inside the respective node.

		/** To Collect the Name field of sub elements inside category **/
		private StringBuffer namebuffer;

		/**
		 * Index N of the template sub-item being read from key-N to sample-N tags; reset to 0 when
		 * any -0 tag starts.
		 */
		private int i = 0;

		/**
		 * Set by the latest category or template start tag, and decides whether an id end tag
		 * fills the category or the template.
		 */
		private boolean inCategorySection;

		public CategoryManagerHandler(boolean flag) {
			this.flag = flag;
		}

		public CategoryManagerHandler(int yelpFlag) {
			this.yelpFlag = yelpFlag;
		}

		/**
		 * Return template list
		 * 
		 * @param dataRes
		 * @return
		 */
		public ArrayList<TemplateItem> getListTemplate(String dataRes) {
			return tempArrayListTemplate;
		}

		/**
		 * Return CategoryList
		 * 
		 * @param responce
		 * @return
		 */
		public ArrayList<CategoryItem> getList(String responce) {
			return tempArrayListCat;
		}

		/** Collects Categories in this buffer **/
		private StringBuffer buffer;

		private String chars;

		/**
		 * Return string contents of Category
		 * 
		 * @return
		 */
		public String getPayloadData() {
			// Returns the text gathered since the latest start tag in default mode, because buffer
			// is recreated at every start tag.
			return buffer.toString();
		}

		/**
		 * Sub-item count from the latest count tag; it stays set across later templates until
		 * another count tag ends.
		 */
		private int count;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may split one text node over several calls, so chars gathers all text since the
			// last start tag, while names are gathered whole in namebuffer.
			chars = chars + new String(ch, start, length);

			if (buffer != null)
				buffer.append(ch, start, length);

			// Name text is gathered only between a name start and its end, and it is the only
			// field trimmed when stored.
			if (check == true && namebuffer != null)
				namebuffer.append(ch, start, length); 

		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			switch (yelpFlag) {
			case 1:
				current = false;
				// EndTag
				if (localName.equalsIgnoreCase("id")) {
					yelpitem.setYelpId(chars);
				} else if (localName.equalsIgnoreCase("name")) {
					check = false;
					yelpitem.setYelpName(namebuffer.toString().trim());
					namebuffer.delete(0, namebuffer.length());
				} else if (localName.equalsIgnoreCase("use-key")) {
					yelpitem.setYelpUseKey(chars);
				} else if (localName.equalsIgnoreCase("has-children")) {
					yelpitem.setYelpChild(chars);
				} else if (localName.equalsIgnoreCase("parent")) {
					// A Yelp category joins the list when its parent tag ends, so a record without
					// parent is not listed.
					yelpitem.setYelpParent(chars);
					yelpCategoryList.add(yelpitem);
				}
				break;
			case 2:
				current = false;
				if (localName.equalsIgnoreCase("database-id")) {
					yelpitem.setSearchYelpDatabaseId(chars);
				} else if (localName.equalsIgnoreCase("source")) {
					yelpitem.setSearchYelpSource(chars);
				} else if (localName.equalsIgnoreCase("source-id")) {
					yelpitem.setSearchYelpSourceId(chars);
				} else if (localName.equalsIgnoreCase("name")) {
					check = false;
					yelpitem.setSearchYelpName(namebuffer.toString().trim());
					namebuffer.delete(0, namebuffer.length());
				} else if (localName.equalsIgnoreCase("street")) {
					yelpitem.setSearchYelpStreet(chars);
				} else if (localName.equalsIgnoreCase("street2")) {
					yelpitem.setSearchYelpStreet2(chars);
				} else if (localName.equalsIgnoreCase("city")) {
					yelpitem.setSearchYelpCity(chars);
				} else if (localName.equalsIgnoreCase("state")) {
					yelpitem.setSearchYelpState(chars);
				} else if (localName.equalsIgnoreCase("zip")) {
					yelpitem.setSearchYelpZip(chars);
				} else if (localName.equalsIgnoreCase("latitude")) {
					yelpitem.setSearchYelpLat(chars);
				} else if (localName.equalsIgnoreCase("longitude")) {
					yelpitem.setSearchYelpLon(chars);
				} else if (localName.equalsIgnoreCase("average-rating")) {
					yelpitem.setSearchYelpAvgRt(chars);
				} else if (localName.equalsIgnoreCase("url")) {
					yelpitem.setSearchYelpUrl(chars);
				} else if (localName.equalsIgnoreCase("mobile-url")) {
					yelpitem.setSearchYelpMobileUrl(chars);
				} else if (localName.equalsIgnoreCase("photo-url")) {
					yelpitem.setSearchYelpPhotoUrl(chars);
				} else if(localName.equalsIgnoreCase("category")){
					yelpitem.setSearchYelpCategory(chars);
					// A search entry joins the list when its category tag ends, so an entry
					// without one is not listed.
					searchYelpCategoies.add(yelpitem);
				}
				break;
			default:
				current = false;
				// EndTag
				if (localName.equalsIgnoreCase("payload")) {
					buffer.toString();
				}
				// id text must be an integer here, or parseInt throws NumberFormatException and
				// the parse stops.
				if (localName.equalsIgnoreCase("id")) {
					if (inCategorySection) {
						item.setId(Integer.parseInt(chars));
					} else {
						tempItem.setTemplateItemId(Integer.parseInt(chars));
					}
				} else if (localName.equalsIgnoreCase("name")) {
					check = false;
					item.setName(namebuffer.toString().trim());
					namebuffer.delete(0, namebuffer.length());
				} else if (localName.equalsIgnoreCase("use-key")) {
					item.setUsekey(chars);
				} else if (localName.equalsIgnoreCase("parent")) {
					item.setParent(chars);
				} else if (localName.equalsIgnoreCase("image-url")) {
					item.setImageurl(chars);
				} else if (localName.equalsIgnoreCase("has-template")) {
					item.setHastemplate(chars);
				} else if (localName.equalsIgnoreCase("template-id")) {
					item.setTemplateid(chars);
				} else if (localName.equalsIgnoreCase("official")) {
					item.setOfficial(chars);
				} else if (localName.equalsIgnoreCase("description")) {
					item.setDescription(chars);
				} else if (localName.equals("category")) {
					tempArrayListCat.add(item);
				} else if (localName.equalsIgnoreCase("count")) {
					tempItem.setTemplateItemCount(Integer.parseInt(chars));
					// Kept in the handler so startElement can switch sub-item parsing on for the
					// tags that follow.
					count = Integer.parseInt(chars);
				} else if (localName.equals("template")) {
					tempArrayListTemplate.add(tempItem);
				}
				// flag was recomputed from count at this element's start tag, so sub-item tags
				// match only after a positive count has ended.
				if (flag) {
					// key-N must open each sub-item, since it creates the object the other tags
					// fill.
					if (localName.equals("key-" + i)) {
						subItem = tempItem.new TemplateSubItem();
						subItem.setTemplateItemKey(chars);
					} else if (localName.equals("title-" + i)) {
						subItem.setTemplateItemTitle(chars);
					} else if (localName.equals("type-" + i)) {
						subItem.setTemplateItemType(chars);
					} else if (localName.equals("min-" + i)) {
						subItem.setTemplateItemMin(chars);
					} else if (localName.equals("max-" + i)) {
						subItem.setTemplateItemMax(chars);
					} else if (localName.equals("choices-" + i)) {
						subItem.setTemplateItemChoices(chars);
					} else if (localName.equals("sample-" + i)) {
						subItem.setTemplateItemSample(chars);
						tempItem.getDataTemplates().add(subItem);
						// With count 2, sample-0 adds the first sub-item and moves i to 1,
						// sample-1 adds the second and moves i to 2, and i then stays at 2.
						if (count > i) {
							i++;
						}
					}
				}
				break;
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Reset before the switch so each end tag sees only text read since the latest start
			// tag.
			chars = "";
			switch (yelpFlag) {
			case 1:
				current = true;
				if (localName.equals("category")) {
					yelpitem = new YelpCategoryItem();
					yelpitem.setId(attributes.getValue("id"));
				}
				if (localName.equals("name")) {
					namebuffer = new StringBuffer();
					check = true;
				}
				break;
			case 2:
				current = true;
				if (localName.equals("entry")) {
					yelpitem = new YelpCategoryItem();
					yelpitem.setSearchYelpId(attributes.getValue("id"));

				}
				if (localName.equals("name")) {
					namebuffer = new StringBuffer();
					check = true;
				}
				break;
			default:
				current = true;
				// StartTag
				buffer = new StringBuffer();
				localName.equals("payload");

				if (localName.equals("category")) {
					inCategorySection = true;
					item = new CategoryItem();
					item.setCategory_id(attributes.getValue("id"));
				}

				if (localName.equals("template")) {
					inCategorySection = false;
					tempItem = new TemplateItem();
				}

				if (localName.equals("name")) {
					namebuffer = new StringBuffer();
					check = true;
				}

				// While a positive count is known, any -0 tag restarts sub-item numbering at 0.
				if (count > 0) {
					flag = true;
					if (localName.equals("key-0")) {
						i = 0;
					} else if (localName.equals("title-0")) {
						i = 0;
					} else if (localName.equals("type-0")) {
						i = 0;
					} else if (localName.equals("min-0")) {
						i = 0;
					} else if (localName.equals("max-0")) {
						i = 0;
					} else if (localName.equals("choices-0")) {
						i = 0;
					} else if (localName.equals("sample-0")) {
						i = 0;
					}
				} else {
					flag = false;
				}
				break;
			}
		}
		/**
		 * Return Yelp category List
		 * @param value
		 * @return
		 */
		public ArrayList<YelpCategoryItem> getYelpList(String value) {
				return yelpCategoryList;
		}

		/**
		 * Return Search Category List
		 * @param responce
		 * @return
		 */
		public ArrayList<YelpCategoryItem> getSearchYelpCat(String responce) {
			return searchYelpCategoies;
		}
	}
}
