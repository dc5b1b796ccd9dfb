// Stand-in for the Facebook SDK 3.x GraphUser: the user a /me request answers with.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
	String getFirstName();

	String getLastName();

	String getUsername();

	Map<String, Object> asMap();
}
