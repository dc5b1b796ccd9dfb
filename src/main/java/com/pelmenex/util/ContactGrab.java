/*
 * Reads a picked contact's display name and last non-empty email address into static fields shared
 * by every instance. readContacts takes the result Intent, clears the old values, keeps the
 * Intent's contact URI and runs the two queries in turn.
 */
package com.pelmenex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactGrab {
	
	Context context;
	
	public ContactGrab(Context con){
		
		this.context=con;
	}
	
	public static ContentResolver cr;
	private Uri uriContact;
	  public static int phone_name;
	  public static int emailIdx;
	  public static String  phoneName="" ;
	  public static String  emailAdd="" ;
	  
	  public void clearValues(){
		  
		  phoneName="";
		  emailAdd="";
	  }
	  public void  readContacts(Intent data) 
	  {
		  // Any exception, such as from a null Intent or URI, is swallowed. phoneName and emailAdd
		  // then stay empty, or only the name is filled if the email query fails.
		  clearValues();
		  try
		  {  
			  uriContact = (Uri)data.getData();
			  retrieveContactName();
			  retrieveContact_Email_Address();
			  
		  }catch(Exception e){
			  
			  
		  }
	  }
	  
	  
	  private void retrieveContactName() {

		   // querying contact data store
		   Cursor cursor = context.getContentResolver().query(uriContact, null, null, null, null);
		   
		       if (cursor.moveToFirst()) {

			 // DISPLAY_NAME = The display name for the contact.
		           phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		       }
		       cursor.close();
	}

	private void retrieveContact_Email_Address() {

			// The email query matches the contact's ID, taken as the last segment of the contact
			// URI.
			String id = uriContact.getLastPathSegment();
		         
			// querying contact data store
			Cursor emailCursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " =? ",
					new String[] { id }, null);
		         
			int emailIdx = emailCursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
			// keeps the last non-empty address
			while (emailCursor.moveToNext()) {
				if (!emailCursor.getString(emailIdx).equals("")) {
					emailAdd = emailCursor.getString(emailIdx);
				}
			}
			emailCursor.close();
	}
	}
