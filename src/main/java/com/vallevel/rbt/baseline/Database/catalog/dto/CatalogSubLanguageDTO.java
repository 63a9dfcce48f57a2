package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Modal class for sublanguage.
 * 
 */
public class CatalogSubLanguageDTO {
	/**
	 * ISO code of the sublanguage, set through the constructor and kept as given, including null.
	 */
	private String mIsoCode;
	
	//constructors 

	public CatalogSubLanguageDTO(String isoCode) {
		super();
		this.mIsoCode = isoCode;
	}

	/**
	 * @return the mIsocode
	 */
	public String getmIsoCode() {
		return mIsoCode;
	}

	/**
	 * @param mIsocode the mIsocode to set
	 */
	public void setmIsoCode(String mIsocode) {
		this.mIsoCode = mIsocode;
	}
	
	
}
