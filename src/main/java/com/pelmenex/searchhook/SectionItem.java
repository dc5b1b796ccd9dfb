package com.pelmenex.searchhook;

/** A section header in the search disambiguation list ("Choose a location", "Choose a username"). */
public class SectionItem implements Item {
	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
