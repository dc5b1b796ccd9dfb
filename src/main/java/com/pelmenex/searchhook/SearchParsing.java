/*
 * Turns a search-payload XML string into a flat list of rows for a chooser: each nickname or
 * location element becomes one SearchItem filled from its label, guid, latitude and longitude
 * children, and the first element of each kind gets a SectionItem header placed before it.
 * startElement opens a fresh item and text buffer, characters collects text into the buffer, and
 * endElement copies the trimmed text into the current item and appends the item when its nickname
 * or location element closes. parseString resets the header flags and drives the parse, and
 * getPayloadData returns the accumulated list.
 */
package com.pelmenex.searchhook;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class SearchParsing extends DefaultHandler {
	/**
	 * Stays null until the first nickname or location start tag, so characters drops any text
	 * before that.
	 */
	private StringBuffer buffer;
	
	/**
	 * The row being filled; after it is appended it stays set until the next nickname or location
	 * start tag replaces it.
	 */
	SearchItem item;
/**
 * Allow one header per kind; parseString resets these but does not clear searchitem, so a second
 * parse on the same instance appends to the earlier rows.
 */
private boolean flagnickname=true;
private boolean flagwiki=true;
	ArrayList<Item> searchitem=new ArrayList<Item>();
	public ArrayList<Item> getPayloadData() {
	    	return searchitem;
	    } 

	@Override
	public void characters(char[] ch,int start,int length) throws SAXException {
		
		// SAX may split one text node across several calls, hence appending rather than assigning.
		if (buffer != null)
		{
			buffer.append(new String(ch,start,length));
	
        }
			
	}
	
	@Override
	public void endElement(String uri,String localName,String qName) throws SAXException {
	
	
		// For <nickname><label> Ann </label><guid>g1</guid></nickname> the list ends as a header,
		// then one item with title Ann and subtitle g1.
		if (item != null) {
			if (localName.equalsIgnoreCase("label")) {
				item.setTitle(buffer.toString().trim());
				buffer.delete(0,buffer.length());
			} else if (localName.equalsIgnoreCase("guid")) {
				item.setSubtitle(buffer.toString().trim());
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("nickname")) {
				// Appending happens only at the closing tag, after all child values have been set.
				searchitem.add(item);
				buffer.delete(0,buffer.length());
				
			}else if (localName.equalsIgnoreCase("latitude")) {
				item.setLat(buffer.toString().trim());
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("longitude")) {
				item.setLon(buffer.toString().trim());
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("location")) {
				searchitem.add(item);
				buffer.delete(0,buffer.length());
				
			}
		}
	
	}
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("nickname")) {
			if(flagnickname==true)
			{
				// The header goes in before the new item so it sits directly above the first row
				// of its kind.
				searchitem.add(new SectionItem("Choose a username"));
				flagnickname=false;
			}
			buffer=new StringBuffer();
		
			item=new SearchItem();
		}else if (localName.equalsIgnoreCase("location")) {
			if(flagwiki==true)
			{
				
				searchitem.add(new SectionItem("Choose a location"));
				flagwiki=false;
			}
			buffer=new StringBuffer();
		
			item=new SearchItem();
		}
		// Clearing at each child start tag drops the whitespace collected between tags, so the
		// stored value holds only that child's text.
		if (item != null) {
			if (localName.equalsIgnoreCase("label")) {
				buffer.delete(0,buffer.length());
			} else if (localName.equalsIgnoreCase("guid")) {
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("nickname")) {
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("latitude")) {
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("longitude")) {
				buffer.delete(0,buffer.length());
			}else if (localName.equalsIgnoreCase("location")) {
				buffer.delete(0,buffer.length());
			}
			
		}
	
	}
	public void parseString(String msgXML) {
	    flagnickname=true;
	    flagwiki=true;
		    SAXParserFactory spf=SAXParserFactory.newInstance();
		    try {
		    	// If the parser rejects these features the exception is swallowed and parsing goes
		    	// ahead with its defaults.
		    	spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (Exception e) {
		    	// parser does not support these features; keep its defaults
		    }
		    
		    try {
		    	  SAXParser sp=spf.newSAXParser();
		    	   // ParserAdapter wraps the SAX1 parser so this handler receives SAX2 callbacks.
		    	   ParserAdapter pa=new ParserAdapter(sp.getParser());	
		     pa.setContentHandler(this);
		    	// Encodes with the platform default charset.
		    	byte[] bytearray = msgXML.getBytes();
		    	ByteArrayInputStream bais = new ByteArrayInputStream(bytearray);
		    	pa.parse(new InputSource(bais));
		    } catch (ParserConfigurationException e) {
		    	e.printStackTrace();
		    } catch (SAXException e) {
		    	e.printStackTrace();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		
	}

}
