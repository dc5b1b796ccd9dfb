/*
 * Parses a response body into generic maps. The scalar values of ResponseMessage go into one map,
 * and each object of its payload array goes into a list of maps. All of this is wrapped in a
 * Responce that also keeps the raw text and the payload array as JSON text. ServiceAsyncTask uses
 * it for OnCompleteService callbacks.
 */
package com.pelmenex.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public Responce parseString(String responce)
	{
		Responce resp=new Responce();
		try {
			// The raw text is stored before parsing, so it survives any failure below.
			resp.setResponce(responce);
			JSONObject json=new JSONObject(responce);
			// get throws when ResponseMessage is absent; that lands in the catch and leaves only
			// the raw text set.
			if (json.get("ResponseMessage") instanceof JSONObject) {
				JSONObject jsonObj=json.getJSONObject("ResponseMessage");
				resp.setRespMsg(parseJsonObject(jsonObj));
				// Runs after respMsg is set, so a missing payload key still leaves the message map
				// filled. jArray is set before the array is parsed and keeps its text even if an
				// element fails.
				if (jsonObj.get("payload") instanceof JSONArray) {
					JSONArray jsonArray=jsonObj.getJSONArray("payload");
					resp.setjArray(jsonArray.toString());
					resp.setPayload(parseJsonArray(jsonArray));
				}
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	
	private ArrayList<HashMap<String, String>> parseJsonArray(JSONArray jsonArray) throws JSONException
	{
		ArrayList<HashMap<String, String>> hash=new ArrayList<HashMap<String,String>>();
		// getJSONObject throws on any element that is not an object, which abandons the whole list
		// and leaves payload empty.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj=jsonArray.getJSONObject(i);
			hash.add(parseJsonObject(jsonObj));
		}
		return hash;
	}
	
	private HashMap<String,String> parseJsonObject(JSONObject json) throws JSONException
	{
		HashMap<String, String> hash=new HashMap<String, String>();
		ArrayList<String> v=new ArrayList<String>();
		Iterator<?> keys = json.keys();
		while(keys.hasNext()) {  
		      String key = (String)keys.next();
		      // Only String, Integer, Boolean, Float, Double and Long values are kept. Nested
		      // objects, arrays and JSON null are skipped, so a payload array never lands in
		      // respMsg.
		      if (json.get(key) instanceof String) {
		    	  hash.put(key, json.getString(key));
		    	  v.add("private String "+key.replace("-", "_")+"="+"\""+key+"\";");
				}
		      else if (json.get(key) instanceof  Integer) {
		    	  hash.put(key, json.getString(key));
		    	  v.add("private String "+key.replace("-", "_")+"="+"\""+key+"\";");
		      }
		      else if (json.get(key) instanceof  Boolean) {
		    	  hash.put(key, json.getString(key));
		    	  v.add("private String "+key.replace("-", "_")+"="+"\""+key+"\";");
		      }
		      else if (json.get(key) instanceof  Float) {
		    	  hash.put(key, json.getString(key));
		    	  v.add("private String "+key.replace("-", "_")+"="+"\""+key+"\";");
		      }
		      else if (json.get(key) instanceof  Double) {
		    	  hash.put(key, json.getString(key));
		    	  v.add("private String "+key.replace("-", "_")+"="+"\""+key+"\";");
		      }
		      else if (json.get(key) instanceof  Long) {
		    	  hash.put(key, json.getString(key));
		    	  v.add("private String "+key.replace("-", "_")+"="+"\""+key+"\";");
		      }
				
		    }
		return hash;
	}

	/**
	 * An inner, non-static class, so it needs a JSONParser instance to be created, as in
	 * parser.new Responce(). Its fields start as empty strings and empty collections.
	 */
	public class Responce{
		private String responce=new String();
		private String jArray=new String();
		private ArrayList<HashMap<String, String>> payload =new ArrayList<HashMap<String, String>>();
		private HashMap<String, String> respMsg=new HashMap<String, String>();
		
		
		public ArrayList<HashMap<String, String>> getPayload() {
			return payload;
		}
		public void setPayload(ArrayList<HashMap<String, String>> payload) {
			this.payload = payload;
		}
		public HashMap<String, String> getRespMsg() {
			return respMsg;
		}
		public void setRespMsg(HashMap<String, String> respMsg) {
			this.respMsg = respMsg;
		}
		public String getResponce() {
			return responce;
		}
		public void setResponce(String responce) {
			this.responce = responce;
		}
		public String getjArray() {
			return jArray;
		}
		public void setjArray(String jArray) {
			this.jArray = jArray;
		}
	}
	
}
