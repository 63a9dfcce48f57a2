/*
 * Describes one name tune language by code, display name and index, and orders languages by that
 * index.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

public class NametuneLanguageDTO implements Comparable<NametuneLanguageDTO>{
	
	String languageCode;
	String index;
	String displayName;

	
	public NametuneLanguageDTO() {

		
	}


	public NametuneLanguageDTO(String languageCode) {
		super();
		this.languageCode = languageCode;
	}

	
	


	public String getDisplayName() {
		return displayName;
	}


	public String getIndex() {
		return index;
	}


	public String getLanguageCode() {
		return languageCode;
	}


	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}


	public void setIndex(String index) {
		this.index = index;
	}


	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}


	/**
	 * Parses both index strings as integers, so "10" sorts after "9" rather than before it; a null
	 * or non-numeric index on either side throws NumberFormatException.
	 */
	@Override
	public int compareTo(NametuneLanguageDTO another) {

				Integer index  = Integer.valueOf(getIndex());
				Integer antherIndex = Integer.valueOf(another.getIndex());
		return index.compareTo(antherIndex);
	}




	
	
}
