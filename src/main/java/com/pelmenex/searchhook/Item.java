/*
 * Lets each list row report whether it is a section header.
 */
package com.pelmenex.searchhook;

public interface Item {
	public boolean isSection();
}
