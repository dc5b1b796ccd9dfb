/*
 * A SAX handler that turns the template elements of an XML reply into TempleteRsponse key/value
 * pairs. parseString feeds the text to a parser wrapped in a ParserAdapter, with this object as
 * the content handler. The callbacks share the flag, buffer and current item: startElement begins
 * an item and turns on text capture, characters appends text while capture is on, and endElement
 * stores the trimmed text under the element name minus "template-". The list returned by
 * getTemplete is rebuilt whenever an element whose name contains "data" starts.
 */
package com.pelmenex.viewhook;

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

//Parser class to parse template keys
public class TemplateParser extends DefaultHandler{

	private TempleteRsponse tempItem;
	/**
	 * True only between the start and end of a template or entry-guid element; characters ignores
	 * text outside those spans.
	 */
	private boolean flag=false;
	/**
	 * Created only when a "data" element starts; before that, characters has nowhere to collect
	 * text.
	 */
	private StringBuffer buffer;
	private ArrayList<TempleteRsponse> templete = new ArrayList<TempleteRsponse>();

	public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{

		// Names are matched with contains, so any element name holding "data" or "template" as a
		// substring takes these branches; "data" is checked first, so a name holding both only
		// resets the list.
		if(qName.contains("data")){
			buffer=new StringBuffer();
			templete = new ArrayList<TempleteRsponse>();
		}
		else if(qName.contains("template")){
			tempItem = new TempleteRsponse();
			flag=true;
		}
		else if(localName.equalsIgnoreCase("entry-guid")){
			// Text inside entry-guid is collected only to be discarded at its end, which keeps it
			// out of the next template's value.
			flag=true;
		}
	}

	public void endElement(String uri,String localName,String qName)throws SAXException{

		if(qName.contains("template")){

			// Example: template-title yields the key "title". Only a name that is exactly
			// "template-" ends up empty and is skipped, which leaves the flag on and its text in
			// the buffer.
			qName=qName.replace("template-", "");
			if(qName.length()>0){
				tempItem.setNameKey(qName);
				tempItem.setNameValue(buffer.toString().trim());
				templete.add(tempItem);
				flag=false;
				// Clearing the buffer here keeps the next template's value from starting with this
				// one's text.
				buffer.delete(0,buffer.length());
			}
		}
		else if(localName.equalsIgnoreCase("entry-guid")){
			flag=false;
			if(buffer!=null){
				buffer.delete(0,buffer.length());
			}
		}
	}

	public void characters(char ch[],int start,int length)throws SAXException{
		if(flag)
		{
			if(buffer!=null){
				// Text may arrive in several chunks; they are appended as they are and the whole
				// value is trimmed when the template ends.
				String value=new String(ch,start,length);
				buffer.append(value);
			}
		}
	}

	public void parseString(String msgXML, String keyString)
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try
		{
			// These features must be set on the factory before newSAXParser creates a parser from
			// it.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(Exception e)
		{
			// parser does not support these features; keep its defaults
		}
		try
		{

			//get a new instance of parser
			SAXParser sp = spf.newSAXParser();
			ParserAdapter pa = new ParserAdapter(sp.getParser());

			pa.setContentHandler(this);
			byte[] bytearray = msgXML.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(bytearray);

			pa.parse(new InputSource(bais));
		}
		catch(NullPointerException e)
		{
			// Every failure is printed and swallowed, so after a malformed reply getTemplete holds
			// whatever items were stored before the error.
			e.printStackTrace();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * Returns the live list, which a later parse replaces when its data element starts.
	 */
	public ArrayList<TempleteRsponse> getTemplete() {
		return templete;
	}

	public void setTemplete(ArrayList<TempleteRsponse> templete) {
		this.templete = templete;
	}
}
