/*
 * Reads XML in two ways for a viewed hook. As a SAX handler, it groups each entry's template
 * elements, by tag suffix and trimmed text, into a map keyed by that entry's guid text. The flag,
 * buffer, current template and current entry list are shared between the callbacks, and they rely
 * on the entry start tag coming before the templates and the guid. The second parseString does not
 * use the SAX callbacks: it pulls single tag values through XMLValue, applies null defaults, and
 * copies them into one ViewHookItem.
 */
package com.pelmenex.viewhook;

import android.content.Context;

import com.pelmenex.util.XMLValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class ViewUPHook extends DefaultHandler{
	/**
	 * One instance per handler; each call to the item-building parseString overwrites its fields
	 * and returns this same object.
	 */
	private ViewHookItem hookItem = new ViewHookItem();
	/**
	 * These three lists are passed into the item as they are; nothing here adds to them.
	 */
	private ArrayList<PictureItem> imgList = new ArrayList<PictureItem>();
	private ArrayList<LinkHookItem> linkhooklist = new ArrayList<LinkHookItem>();
	private ArrayList<CommentItem> cmmList = new ArrayList<CommentItem>();
	private String yelp_id, yelp_name, system_url, security_type, title,
	publish_state, longitude, latitude, identifier, guid,
	hook_id, groupname, groupid, create_time, date, category_name,
	category_id, body, allow_comments,youtube, wiki_name, wiki_id;
	/**
	 * Created only when an entry starts, so text outside any entry is dropped by the null check in
	 * characters.
	 */
	private StringBuffer buffer;
	/**
	 * True while inside a template or guid element, so that only their text is collected.
	 */
	private boolean flag = false;
	/**
	 * Key for the current entry in templeteList; it is set when the guid element closes.
	 */
	private String nameGuid;
	/**
	 * Template list of the entry being parsed. After a parse it still refers to the last entry's
	 * list.
	 */
	private ArrayList<TempleteRsponse> templete = new ArrayList<TempleteRsponse>();
	private TempleteRsponse tempItem;
	/**
	 * Accumulates across parses on the same handler, because nothing clears it.
	 */
	private HashMap<String, ArrayList<TempleteRsponse>> templeteList = new HashMap<String, ArrayList<TempleteRsponse>>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses contains, so any tag whose name includes "entry", other than a guid tag
		// such as "entry-guid", starts a new entry and clears the templates collected so far.
		if (qName.contains("entry") && !qName.contains("guid")) {
			// A fresh buffer per entry drops any text left over from the previous entry.
			buffer = new StringBuffer();
			// A new list, not a cleared one, so the list already stored in templeteList for the
			// previous entry stays intact.
			templete = new ArrayList<TempleteRsponse>();
			// Reset so that an entry with no guid element is stored under the empty key rather
			// than the previous entry's guid.
			nameGuid = "";
		} else if (qName.contains("template")) {
			// Each template element gets its own object. It is filled and added to the list only
			// when the element closes.
			tempItem = new TempleteRsponse();
			flag = true;
		} else if (localName.equalsIgnoreCase("guid")) {
			// Only a tag named exactly guid, in any case, matches here; a name such as entry-guid
			// does not.
			flag = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.contains("template")) {
			// The tag suffix becomes the key; for example, template-color gives "color". A bare
			// template tag has nothing removed and keeps "template".
			String s = qName.replace("template-", "");
			// Fails only for a tag named exactly template-. In that case the flag stays set and
			// the buffer is not cleared.
			if (s.length() > 0) {
				tempItem.setNameKey(s);
				tempItem.setNameValue(buffer.toString().trim());
				templete.add(tempItem);
				flag = false;
				// Clearing the buffer keeps this template's text out of the next template or guid
				// value.
				buffer.delete(0, buffer.length());
			}
		} else if (localName.contains("entry") && !localName.contains("guid")) {
			// Runs when the entry closes, after its guid is known. A repeated guid replaces the
			// earlier entry's list.
			templeteList.put(nameGuid, templete);
		} else if (localName.equalsIgnoreCase("guid")) {
			// The trimmed guid text becomes the map key. The buffer is then emptied so that the
			// text does not prefix the next template's value.
			nameGuid = buffer.toString().trim();
			flag = false;
			buffer.delete(0, buffer.length());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is kept only inside template or guid elements, and only once an entry has created
		// the buffer. Text may arrive in several calls; the pieces are appended as they are and
		// the whole text is trimmed when the element ends.
		if (flag) {
			if (buffer != null) {
				buffer.append(new String(ch, start, length));
			}
		}
	}

	/**
	 * Parses the whole XML string with this object as the content handler; results are read
	 * afterwards through getTempleteList. The string is turned into bytes with the platform
	 * default charset. A null string throws at getBytes and is caught silently, so nothing is
	 * recorded.
	 */
	public void parseString(String msgXML, String keystring) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;
		ByteArrayInputStream bais;  
		try {
			sp = spf.newSAXParser();
			ParserAdapter pa = new ParserAdapter(sp.getParser());
			pa.setContentHandler(this);
			byte[] bytearray = msgXML.getBytes();
			bais = new ByteArrayInputStream(bytearray);  
			pa.parse(new InputSource(bais));
		}catch (NullPointerException e) {
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the template list of the most recently started entry.
	 */
	public ArrayList<TempleteRsponse> getTemplete() {
		return templete;
	}

	public void setTemplete(ArrayList<TempleteRsponse> templete) {
		// A list set here is replaced as soon as the next entry starts.
		this.templete = templete;
	}

	public HashMap<String, ArrayList<TempleteRsponse>> getTempleteList() {
		return templeteList;
	}

	public void setTempleteList(
			HashMap<String, ArrayList<TempleteRsponse>> templeteList) {
		this.templeteList = templeteList;
	}

	/**
	 * Each field is read with a new XMLValue over the same XML. "1" for allow-comments becomes
	 * "true", and any other value becomes "false". Empty system_url, youtube, wiki_name and
	 * poi-name values become null, and so do wiki-cache-id and poi-id values of "-1". Counts,
	 * area, owner and type are fixed values rather than read from the XML.
	 */
	public ViewHookItem parseString(Context context,String msgXML,String hookid) {
		hook_id=hookid;
		XMLValue s1=new XMLValue(context);
		s1.parseString(msgXML, "allow-comments");
		if(s1.getValue().equals("1"))
			allow_comments="true";
		else
			allow_comments="false";
		XMLValue s2=new XMLValue(context);
		s2.parseString(msgXML, "body");
		body=s2.getValue();
		XMLValue s3=new XMLValue(context);
		s3.parseString(msgXML, "category-id");
		category_id=s3.getValue();
		XMLValue s4=new XMLValue(context);
		s4.parseString(msgXML, "category-name");
		category_name=s4.getValue();
		XMLValue s5=new XMLValue(context);
		s5.parseString(msgXML, "create-date");
		date=s5.getValue();
		XMLValue s6=new XMLValue(context);
		s6.parseString(msgXML, "location-time");
		create_time=s6.getValue();
		XMLValue s7=new XMLValue(context);
		s7.parseString(msgXML, "group-id");
		groupid=s7.getValue();
		XMLValue s8=new XMLValue(context);
		s8.parseString(msgXML, "group-name");
		groupname=s8.getValue();
		XMLValue s9=new XMLValue(context);
		s9.parseString(msgXML, "hook-latitude");
		latitude=s9.getValue();
		XMLValue s10=new XMLValue(context);
		s10.parseString(msgXML, "hook-longitude");
		longitude=s10.getValue();
		XMLValue s13=new XMLValue(context);
		s13.parseString(msgXML, "publish-state");
		publish_state=s13.getValue();
		XMLValue s14=new XMLValue(context);
		s14.parseString(msgXML, "security-type");
		security_type=s14.getValue();
		XMLValue s15=new XMLValue(context);
		s15.parseString(msgXML, "entry-guid");
		guid=s15.getValue();
		XMLValue s17=new XMLValue(context);
		s17.parseString(msgXML, "system_url");
		system_url=s17.getValue();
		if(system_url.equals(""))
			system_url = null;
		XMLValue s18=new XMLValue(context);
		s18.parseString(msgXML, "identifier");
		identifier=s18.getValue();
		XMLValue s19=new XMLValue(context);
		s19.parseString(msgXML, "title");
		title=s19.getValue();
		XMLValue s20=new XMLValue(context);
		s20.parseString(msgXML, "wiki_name");
		wiki_name=s20.getValue();
		XMLValue s21=new XMLValue(context);
		s21.parseString(msgXML, "wiki-cache-id");
		wiki_id=s21.getValue();
		if(wiki_id.equals("-1"))
		{
			wiki_id = null;
		}
		XMLValue s22=new XMLValue(context);
		s22.parseString(msgXML, "poi-id");
		yelp_id=s22.getValue();
		if(yelp_id.equals("-1"))
			yelp_id = null;
		XMLValue s23=new XMLValue(context);
		s23.parseString(msgXML, "poi-name");
		yelp_name=s23.getValue();
		XMLValue s24=new XMLValue(context);
		s24.parseString(msgXML, "system_youtube");
		youtube=s24.getValue();
		if(youtube.equals(""))
			youtube = null;
		if(wiki_name.equals(""))
			wiki_name = null;
		if(yelp_name.equals(""))
			yelp_name = null;
		hookItem.setType("UPHOOK");
		hookItem.setAllow_comments(allow_comments);
		hookItem.setArea("1");
		hookItem.setBody(body);
		hookItem.setCategory_id(category_id);
		hookItem.setCategory_name(category_name);
		hookItem.setCommentList(cmmList);
		hookItem.setCreate_date(date);
		hookItem.setCreate_time(create_time);
		hookItem.setGroupid(groupid);
		hookItem.setGroupname(groupname);
		hookItem.setHook_id(hook_id);
		hookItem.setGuid(guid);
		hookItem.setIdentifier(identifier);
		hookItem.setLatitude(latitude);
		hookItem.setLikecount("0");
		hookItem.setLikestatus("0");
		hookItem.setLinkhooklist(linkhooklist);
		// Joins the two strings with a comma; for example, latitude "12.5" and longitude "7.25"
		// give "12.5,7.25". A null value appears as the text "null".
		hookItem.setLocation(new StringBuilder(String.valueOf(latitude)).append(",").append(longitude).toString());
		hookItem.setLongitude(longitude);
		hookItem.setOwner("_self_");	
		hookItem.setPicItem(imgList);
		hookItem.setPublish_state(publish_state);
		hookItem.setSecurity_type(security_type);
		hookItem.setSystem_url(system_url);
		hookItem.setTitle(title);
		hookItem.setView_count("0");
		hookItem.setWiki_id(wiki_id);
		hookItem.setWiki_name(wiki_name);
		hookItem.setYelp_id(yelp_id);
		hookItem.setYelp_name(yelp_name);
		hookItem.setYoutube(youtube);
		return hookItem;
	}
	
}
