/*
 * Serializable data holder for one template: an id, a count and a list of field descriptions. Each
 * description is a TemplateSubItem whose key, title, type, min, max, choices and sample are all
 * plain strings. Nothing here parses or validates those values; both classes only store and return
 * them.
 */
package com.pelmenex.newhook;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateItem implements Serializable {

	/**
	 * getDataTemplates returns this list itself, so a caller that adds to it changes this item.
	 * setDataTemplates stores the given reference, and passing null there makes the getter return
	 * null.
	 */
	private ArrayList<TemplateSubItem> dataTemplates = new ArrayList<TemplateSubItem>();
	private int templateItemId;
	private int templateItemCount;
	/**
	 * Kept fixed at 1L so the class check on deserializing passes while this number is unchanged;
	 * fields missing from an older stream read back with default values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Non-static inner class: each sub-item holds a hidden reference to its enclosing TemplateItem
	 * and needs one to be created (item.new TemplateSubItem(...)). Serializing a sub-item also
	 * writes that TemplateItem.
	 */
	public class TemplateSubItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String templateItemKey;
		private String templateItemTitle;
		private String templateItemType;
		private String templateItemMin;
		private String templateItemMax;
		private String templateItemChoices;
		private String templateItemSample;

		public TemplateSubItem(String templateItemKey,
				String templateItemTitle, String templateItemType,
				String templateItemMin, String templateItemMax,
				String templateItemChoices, String templateItemSample) {
			this.templateItemKey = templateItemKey;
			this.templateItemTitle = templateItemTitle;
			this.templateItemType = templateItemType;
			this.templateItemMin = templateItemMin;
			this.templateItemMax = templateItemMax;
			this.templateItemChoices = templateItemChoices;
			this.templateItemSample = templateItemSample;
		}

		/**
		 * Leaves every field null until the setters fill them.
		 */
		public TemplateSubItem() {

		}

		public String getTemplateItemKey() {
			return templateItemKey;
		}

		public void setTemplateItemKey(String templateItemKey) {
			this.templateItemKey = templateItemKey;
		}

		public String getTemplateItemTitle() {
			return templateItemTitle;
		}

		public void setTemplateItemTitle(String templateItemTitle) {
			this.templateItemTitle = templateItemTitle;
		}

		public String getTemplateItemType() {
			return templateItemType;
		}

		public void setTemplateItemType(String templateItemType) {
			this.templateItemType = templateItemType;
		}

		public String getTemplateItemMin() {
			return templateItemMin;
		}

		public void setTemplateItemMin(String templateItemMin) {
			this.templateItemMin = templateItemMin;
		}

		public String getTemplateItemMax() {
			return templateItemMax;
		}

		public void setTemplateItemMax(String templateItemMax) {
			this.templateItemMax = templateItemMax;
		}

		public String getTemplateItemChoices() {
			return templateItemChoices;
		}

		public void setTemplateItemChoices(String templateItemChoices) {
			this.templateItemChoices = templateItemChoices;
		}

		public String getTemplateItemSample() {
			return templateItemSample;
		}

		public void setTemplateItemSample(String templateItemSample) {
			this.templateItemSample = templateItemSample;
		}

	}

	/**
	 * Id and count stay 0, and the template list starts empty rather than null.
	 */
	public TemplateItem() {

	}

	public TemplateItem(int templateItemId, int templateItemCount) {
		this.templateItemId = templateItemId;
		this.templateItemCount = templateItemCount;
	}

	public ArrayList<TemplateSubItem> getDataTemplates() {
		return dataTemplates;
	}

	public void setDataTemplates(ArrayList<TemplateSubItem> dataTemplates) {
		this.dataTemplates = dataTemplates;
	}

	public int getTemplateItemId() {
		return templateItemId;
	}

	public void setTemplateItemId(int templateItemId) {
		this.templateItemId = templateItemId;
	}

	public int getTemplateItemCount() {
		return templateItemCount;
	}

	public void setTemplateItemCount(int templateItemCount) {
		this.templateItemCount = templateItemCount;
	}

}
