package com.pelmenex.viewhook;

import java.io.Serializable;

/** One template field of a hook: the field key (without "template-") and its value text. */
public class TempleteRsponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nameKey, nameValue;

	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public String getNameValue() {
		return nameValue;
	}

	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
	}
}
