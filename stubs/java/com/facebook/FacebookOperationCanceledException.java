// Stand-in for the Facebook SDK 3.x FacebookOperationCanceledException: a login or request was cancelled.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
