/*
 * Pulls the text of one caller-named element out of an XML string. In the same pass it saves the
 * text of the two linked-account elements as access tokens through DatabaseItem. parseString sets
 * the element name and runs the SAX parse, and getValue returns what was found once it finishes.
 */
package com.pelmenex.util;

import android.content.Context;

import com.pelmenex.database.DatabaseItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class XMLValue extends DefaultHandler {

	/**
	 * True only while inside the key element or one of the two linked-account elements, so other
	 * text is not collected.
	 */
	private boolean flag = false;
	private StringBuffer buffer;
	/**
	 * key is set by each parseString call before parsing starts. value is not reset between
	 * parses, so a document without the key element leaves the previous result, or null on a new
	 * instance.
	 */
	private String key, value;
	private DatabaseItem dbItem;

	public XMLValue(Context context) {
		dbItem = new DatabaseItem(context);
	}

	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		// The key check runs first. If the key names one of the linked-account elements, its text
		// goes to value and no token is stored. value is reset to an empty string at each opening
		// key element, so when the key appears more than once the last one wins.
		if (localName.equalsIgnoreCase(key)) {
			buffer = new StringBuffer();
			flag = true;
			value = "";
		} else if (localName.equalsIgnoreCase("facebook-linked")) {
			buffer = new StringBuffer();
			flag = true;
		} else if (localName.equalsIgnoreCase("twitter-linked")) {
			buffer = new StringBuffer();
			flag = true;
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(key)) {
			flag = false;
			setValue(buffer.toString());
			buffer.delete(0, buffer.length());
		} else if (localName.equalsIgnoreCase("facebook-linked")) {
			flag = false;
			// Stores the element text as it came, including an empty string when the element has
			// no text.
			dbItem.setFacebookAccessToken(buffer.toString());
			buffer.delete(0, buffer.length());
		} else if (localName.equalsIgnoreCase("twitter-linked")) {
			flag = false;
			dbItem.setTwitterAccessToken(buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}

	private void setValue(String string) {
		value = string;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Text can arrive in several chunks per element, so chunks are appended; the null check covers
	 * text before any tracked element has opened.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (flag && buffer != null)
			buffer.append(new String(ch, start, length));
	}

	/**
	 * Parse the given XML in text (String format), keeping the text of the
	 * element named by keystring and storing the linked account tokens
	 */
	public void parseString(String msgXML, String keystring) {
		// Null or empty input leaves key, value and the stored tokens unchanged.
		if (msgXML != null && !msgXML.equals("")) {
			key = keystring;
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// External entity loading is turned off where the parser supports it; otherwise
			// parsing goes on with the parser's defaults.
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features
			}
			SAXParser sp;
			try {
				sp = spf.newSAXParser();
				ParserAdapter pa = new ParserAdapter(sp.getParser());
				pa.setContentHandler(this);
				byte[] bytearray = msgXML.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(bytearray);
				pa.parse(new InputSource(bais));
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
}
