/*
 * Callback receiving the raw response text, its parsed JRespMessageItem and the request id.
 */
package com.pelmenex.webservice;

public interface OnCompleteListner {
	public void onCompleteListner(String responce,JRespMessageItem jItem,int ServiceTap);
}
