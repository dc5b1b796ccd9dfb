/*
 * Turns an XML list of pin elements into TrendPinItem objects using SAX. startElement clears a
 * shared text buffer at each field tag, and characters appends text to it. endElement trims the
 * text and stores it on the current pin, then adds the pin to the list at its closing tag.
 * parseString drives this through a ParserAdapter. Results are read with getPins, and the list
 * keeps growing across repeated parseString calls.
 */
package com.pelmenex.trends;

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

public class TrendMapXMLParser extends DefaultHandler
{

	/**
	 * Persists across parseString calls, so parsing twice appends both results; setPins replaces
	 * the whole list.
	 */
	private ArrayList<TrendPinItem> pins=new ArrayList<TrendPinItem>();
	private TrendPinItem pinItem;
	/**
	 * Null until the first pin starts, so characters ignores any text before it.
	 */
	private  StringBuffer buffer;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{

		if(localName.equalsIgnoreCase("pin"))
		{
			// A field tag seen before any pin finds buffer null. The resulting
			// NullPointerException ends parsing and is swallowed in parseString, keeping the pins
			// already added.
			buffer = new StringBuffer();
			pinItem = new TrendPinItem();	
		}
		else if (localName.equalsIgnoreCase("type")) 
		{
			// Clearing at each field start discards whitespace and other text collected since the
			// previous tag.
			buffer.delete(0, buffer.length());
		}
		else if (localName.equalsIgnoreCase("icon")) 
		{
			buffer.delete(0, buffer.length());
		}
		else if (localName.equalsIgnoreCase("lat")) 
		{
			buffer.delete(0, buffer.length());
		}
		else if(localName.equalsIgnoreCase("lon"))
		{
			buffer.delete(0, buffer.length());
		}
		else if(localName.equalsIgnoreCase("url"))
		{
			buffer.delete(0, buffer.length());
		}
		else if(localName.equalsIgnoreCase("image"))
		{
			buffer.delete(0, buffer.length());
		}
		else if(localName.equalsIgnoreCase("name"))
		{
			buffer.delete(0, buffer.length());
		}	



	}
	public void endElement(String uri, String localName, String qName) throws SAXException
	{

		if(localName.equalsIgnoreCase("pin"))
		{

			// The pin is added only at its closing tag. A repeated field tag inside one pin
			// overwrites the earlier value, so the last one is kept.
			pins.add(pinItem);
			buffer.delete(0, buffer.length());	
			
		}
		else  if (localName.equalsIgnoreCase("type"))
		{
			pinItem.setType(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}
		else  if (localName.equalsIgnoreCase("icon"))
		{
			pinItem.setIcon(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}
		else  if (localName.equalsIgnoreCase("lat"))
		{
			pinItem.setLat(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}
		else  if (localName.equalsIgnoreCase("lon"))
		{
			pinItem.setLon(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}
		else  if (localName.equalsIgnoreCase("url"))
		{
			pinItem.setUrl(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}
		else  if (localName.equalsIgnoreCase("image"))
		{
			// The image tag maps to imageUrl and the name tag to title.
			pinItem.setImageUrl(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}
		else  if (localName.equalsIgnoreCase("name"))
		{
			pinItem.setTitle(buffer.toString().trim());
			buffer.delete(0, buffer.length());
		}

	}

	public void characters(char[] ch, int start, int length)throws SAXException 
	{
		if (this.buffer != null)
		{
				// Each text chunk is appended as is; the whole field value is trimmed at its
				// closing tag.
				this.buffer.append(new String(ch, start, length));
		}
	}

	public void parseString(String msgXML)
	{
		// Null or empty input leaves the pin list untouched.
		if(msgXML != null && !msgXML.equals(""))
		{
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Keep external entities from being resolved; ignored where unsupported
			try
			{
				// Setting a feature the factory does not support throws; that is caught and
				// parsing still goes ahead.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception e)
			{

			}
			try
			{
				SAXParser sp = spf.newSAXParser();                
				ParserAdapter pa = new ParserAdapter(sp.getParser());
				pa.setContentHandler(this);
				// The bytes use the platform default charset, while the parser decodes them by the
				// document's declared encoding, or UTF-8 if none is declared.
				byte[] bytearray = msgXML.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(bytearray);
				pa.parse(new InputSource(bais));
			}
			catch(NullPointerException e)
			{

			}
			catch (ParserConfigurationException e) 
			{
				// On any parse error, the pins completed before the error stay in the list.
				e.printStackTrace();
			} 
			catch (SAXException e)
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * @return the parsed pins
	 */
	public ArrayList<TrendPinItem> getPins()
	{
		return pins;
	}

	/**
	 * @param pins the pins to set
	 */
	public void setPins(ArrayList<TrendPinItem> pins) 
	{
		this.pins = pins;
	}


}
