/*
 * Callback receiving the map-based Responce for a request together with its id.
 */
package com.pelmenex.webservice;

public interface OnCompleteService {
	public void onComplete(JSONParser.Responce responce,int ServiceTap);
}
