/*
 * Reads a message-of-the-day XML document with SAX and shows its title and message in an alert
 * dialog, once per message id. parseString feeds the text to this handler. startElement and
 * characters collect the text of the motd-id, motd-title and motd-message elements. When
 * motd-message closes, the collected values go to MotdDialogShow, which compares the id with the
 * one stored through DatabaseItem and shows the dialog only for a new id.
 */
package com.pelmenex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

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

public class MotdDialog extends DefaultHandler {

	/**
	 * True only while inside one of the three tracked elements, so text elsewhere in the document
	 * is not collected.
	 */
	private boolean flag = false;
	private StringBuffer buffer;
	/**
	 * These values stay set across elements. motd-id and motd-title must close before motd-message
	 * does for their values to reach the dialog; otherwise null, or values from an earlier block,
	 * are used.
	 */
	private String motid;
	private String mottitle;
	private String motmessage;
	private Context context;
	/**
	 * When false, a new id is still recorded but no dialog appears, so a later parse will not show
	 * that message either.
	 */
	private boolean isShow = true;

	public MotdDialog(Context cont, boolean isShow) {
		this.context = cont;
		this.isShow = isShow;
	}

	/**
	 * Starts a fresh buffer for each tracked element; any other element leaves the buffer and flag
	 * as they are.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		if (localName.equalsIgnoreCase("motd-id")) {
			buffer = new StringBuffer();
			flag = true;
		} else if (localName.equalsIgnoreCase("motd-title")) {
			buffer = new StringBuffer();
			flag = true;
		} else if (localName.equalsIgnoreCase("motd-message")) {
			buffer = new StringBuffer();
			flag = true;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase("motd-id")) {
			flag = false;
			motid = buffer.toString();
			buffer.delete(0, buffer.length());
		} else if (localName.equalsIgnoreCase("motd-title")) {
			flag = false;
			mottitle = buffer.toString();
			buffer.delete(0, buffer.length());
		} else if (localName.equalsIgnoreCase("motd-message")) {
			flag = false;
			motmessage = buffer.toString();
			buffer.delete(0, buffer.length());
			MotdDialogShow(context, motid, mottitle, motmessage);
		}
	}

	/**
	 * The parser may deliver one element's text in several chunks, so each chunk is appended; the
	 * null check covers text that arrives before any tracked element has opened.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (flag && buffer != null)
			buffer.append(new String(ch, start, length));
	}

	/**
	 * Parse the given XML in text (String format) and show the message of the
	 * day it contains
	 */
	public void parseString(String msgXML) {
		// Null or empty input is ignored, and the stored id is left untouched.
		if (msgXML != null && !msgXML.equals("")) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Turns off external entity loading where the parser allows it; a parser that rejects
			// either feature is used with its defaults.
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features
			}
			SAXParser sp;
			try {
				sp = spf.newSAXParser();
				// The adapter turns events from the parser's older SAX1 interface into the SAX2
				// ContentHandler calls this class implements.
				ParserAdapter pa = new ParserAdapter(sp.getParser());
				pa.setContentHandler(this);
				// The string is encoded with the platform default charset before parsing.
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

	/* Motd dialog */
	public void MotdDialogShow(Context context, String MotID, String MotTitle, String MotMessage) {

		// A missing id becomes an empty string, so the comparison and the stored id are not null.
		if (MotID == null)
			MotID = "";
		DatabaseItem dbItem = new DatabaseItem(context);
		// Shows only when no id has been stored yet or the stored one differs, and only if a title
		// was read. For example, with 5 stored, id 5 does nothing, while id 6 stores 6 and shows
		// the dialog.
		if (dbItem.getMotdId() != null) {
			if (!MotID.equals(dbItem.getMotdId())) {
				if (MotTitle != null) {
					dbItem.setMotdId(MotID);
					if (isShow)
						showDialog(context, MotTitle, MotMessage);
				}
			}
		} else {
			if (MotTitle != null) {
				dbItem.setMotdId(MotID);
				if (isShow)
					showDialog(context, MotTitle, MotMessage);
			}
		}
	}

	public void showDialog(Context context, String title, String motMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The OK button does nothing beyond closing, and setCancelable lets the user dismiss the
		// dialog with back as well.
		builder.setTitle(title).setMessage(motMessage).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).setCancelable(true).show();
	}
}
