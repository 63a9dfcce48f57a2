/*
 * Carries a list of language strings together with a single user language. equals compares both
 * fields and treats two nulls as equal.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.io.Serializable;
import java.util.List;

public class RecognizedLanguagesResponseDto implements Serializable {

	private static final long serialVersionUID = 5761162154894703788L;
	/**
	 * The setter keeps the caller's list and the getter returns it; no copy is made.
	 */
	private List<String> languages;
	private String userLanguage;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecognizedLanguagesResponseDto other = (RecognizedLanguagesResponseDto) obj;
		if (languages == null) {
			if (other.languages != null)
				return false;
		} else if (!languages.equals(other.languages))
			return false;
		if (userLanguage == null) {
			if (other.userLanguage != null)
				return false;
		} else if (!userLanguage.equals(other.userLanguage))
			return false;
		return true;
	}

	public List<String> getLanguages() {
		return languages;
	}

	public String getUserLanguage() {
		return userLanguage;
	}

	public void setLanguages(List<String> languages) {
		this.languages = languages;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}
}
