// Stand-in for the Facebook SDK 3.x Response: the (empty) answer a stand-in Request hands its callback.
package com.facebook;

public class Response {
	Response() {
	}
}
