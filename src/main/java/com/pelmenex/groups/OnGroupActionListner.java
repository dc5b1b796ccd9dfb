/*
 * No-argument callback that MyGroups gives to GroupListWebCall so that setValue runs when it
 * completes.
 */
package com.pelmenex.groups;

public interface OnGroupActionListner {
	void OnCompleteListener();
}
