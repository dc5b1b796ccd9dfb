/*
 * Builds lists of map pins and pin types from an XML string with a SAX handler. A pin element
 * starts a new PinItem and a pin-options element starts a new PinTypeItem. While a flag is set,
 * the text of each known child element is gathered into a shared buffer, trimmed when the element
 * ends and stored on the current object. That object is added to its list when its enclosing
 * element closes, and getPins and getPinTypes return the lists once parseString has driven the
 * parse.
 */
package com.pelmenex.allhooks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class MapXmlParser  extends DefaultHandler  {


	private PinItem pinItem;
	private ArrayList<PinItem> pins = new ArrayList<PinItem>();
	private ArrayList<PinTypeItem> pinTypes = new ArrayList<PinTypeItem>();
	private PinTypeItem pinType;
	/**
	 * True between the start and end of a known element; characters only collects text while it is
	 * set.
	 */
	private boolean flag = false;
	/**
	 * Shared by pins and pin types and emptied after every known element ends. It stays null until
	 * the first pin or pin-options element, so any text before that is dropped.
	 */
	private StringBuffer buffer;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Element names are matched ignoring case. The field elements from type to server-id fill
		// the current pin, and those from pin-id to image-url fill the current pin type. They must
		// therefore sit inside the matching parent, or their setters run on a null or earlier
		// object.
		if (localName.equalsIgnoreCase("pin")) {
			buffer = new StringBuffer();    
			this.flag = true;
			pinItem = new PinItem();	

		} else if (localName.equalsIgnoreCase("type")) {
			this.flag = true;
			
		} else if (localName.equalsIgnoreCase("icon")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("id")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("lat")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("lon")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("caption")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("url")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("details")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("server-id")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("pin-id")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("display-name")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("paramter-name")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("pin-type")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("pin-icon")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("show-hooks")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("image-url")) {
			this.flag = true;

		} else if (localName.equalsIgnoreCase("pin-options")) {
			this.flag = true;	
			pinType = new PinTypeItem();
			buffer = new StringBuffer();    


		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Trims the collected text in place before it is stored, so a lat written with spaces and
		// a line break around 12.5 is stored as 12.5.
		if (buffer != null) {
			String text = buffer.toString().trim();
			buffer.setLength(0);
			buffer.append(text);
		}

		// Ending a pin or pin-options element only adds the object to its list; any text of its
		// own is discarded.
		if (localName.equalsIgnoreCase("pin")) {
			this.flag = false;
			pins.add(pinItem);
			buffer.delete(0, buffer.length());

		} else	if (localName.equalsIgnoreCase("type")) {
			this.flag = false;
			pinItem.setType(buffer.toString());
			buffer.delete(0, buffer.length());
		} else if (localName.equalsIgnoreCase("icon")) {
			this.flag = false;
			pinItem.setIcon(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("id")) {
			this.flag = false;
			pinItem.setId(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("lat")) {
			this.flag = false;
			pinItem.setLat(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("lon")) {
			this.flag = false;
			pinItem.setLon(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("caption")) {
			this.flag = false;
			pinItem.setCaption(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("url")) {
			this.flag = false;
			pinItem.setUrl(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("details")) {
			this.flag = false;
			pinItem.setDetails(buffer.toString());
			buffer.delete(0, buffer.length());


		} else if (localName.equalsIgnoreCase("server-id")) {
			this.flag = false;
			pinItem.setServer_id(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("pin-id")) {
			this.flag = false;
			pinType.setPinid(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("display-name")) {
			this.flag = false;
			pinType.setDisplay_name(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("paramter-name")) {
			this.flag = false;
			pinType.setParameter_name(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("pin-type")) {
			this.flag = false;
			pinType.setPin_type(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("pin-icon")) {
			this.flag = false;
			pinType.setPin_icon(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("show-hooks")) {
			this.flag = false;
			pinType.setShow_hooks(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("image-url")) {
			this.flag = false;
			pinType.setImg_url(buffer.toString());
			buffer.delete(0, buffer.length());

		} else if (localName.equalsIgnoreCase("pin-options")) {
			this.flag = false;
			pinTypes.add(pinType);
			buffer.delete(0, buffer.length());


		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		if (this.flag == true && buffer != null) {
			// Text can arrive in several chunks. Chunks are kept whole and the collected text is
			// trimmed when the element ends.
			buffer.append(new String(ch, start, length));
		}   
	}

	public void parseString(String msgXML){
		// Null or empty input is skipped, and results add to the lists from earlier calls, which
		// are never cleared.
		if(msgXML!=null && !msgXML.equals("")){

			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				// Turns off loading of external general and parameter entities. A parser that
				// rejects these features still parses, with its default settings.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features; parse with its defaults
			}
			try {           

				SAXParser sp = spf.newSAXParser();                    
				// Wraps the factory's SAX1 Parser in a ParserAdapter so that this object's
				// ContentHandler callbacks receive the events.
				ParserAdapter pa = new ParserAdapter(sp.getParser());             
				pa.setContentHandler(this);     

				// The parser reads the string's characters directly, so the declared encoding
				// does not affect how the text is decoded.
				byte[] bytearray = msgXML.getBytes();             
				ByteArrayInputStream bais = new ByteArrayInputStream(bytearray);

				// A NullPointerException, such as one from a field element outside its parent, is
				// swallowed silently and ends the parse. Objects already added remain in the
				// lists.
				pa.parse(new InputSource(new StringReader(msgXML)));
			} catch (NullPointerException e) {
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}



	}
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<PinItem> getPins() {
		return pins;
	}
	public ArrayList<PinTypeItem> getPinTypes() {
		return pinTypes;
	}

}
