package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * DTO representing the Terms And Conditions For the Configuration.
 *
 */
public class TermsAndConditionsDTO {

	private long cfg;
	private String terms;
	private String lang;
	private Integer version;

	/**
	 * Two instances are equal only when configuration ID, terms, language and version all match; a
	 * null field equals only a null field.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses exact class comparison rather than instanceof, so a subclass instance is never
		// equal to a TermsAndConditionsDTO.
		if (getClass() != obj.getClass())
			return false;
		TermsAndConditionsDTO other = (TermsAndConditionsDTO) obj;
		if (cfg != other.cfg)
			return false;
		if (terms == null) {
			if (other.terms != null)
				return false;
		} else if (!terms.equals(other.terms))
			return false;
		if (lang == null) {
			if (other.lang != null)
				return false;
		} else if (!lang.equals(other.lang))
			return false;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		return true;
	}

	/**
	 * Returns the ID of the Configuration for which the Terms and Conditions
	 * applies.
	 *
	 * @return The ID of the applicable Configuration.
	 */
	public long getConfigurationID() {
		return cfg;
	}

	/**
	 * Returns the language for which the Terms and Conditions applies.
	 *
	 * @return The language of the Terms and Conditions.
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Returns the Terms and Conditions for the Configuration ID.
	 *
	 * @return The Terms and Conditions.
	 */
	public String getTerms() {
		return terms;
	}

	/**
	 * Returns the Version of the Terms and Conditions.
	 *
	 * @return The version of the Terms and Conditions for the
	 *         configuration/language combination.
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * Must stay consistent with equals: it mixes the same four fields, so any field added to
	 * equals must be added here too.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((terms == null) ? 0 : terms.hashCode());
		// Folds the high 32 bits of the long into the low 32 so IDs differing only above bit 31
		// still hash differently.
		result = prime * result + (int) (cfg ^ (cfg >>> 32));
		result = prime * result + ((lang == null) ? 0 : lang.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	/**
	 * Sets the ID of the Configuration for which the Terms and Conditions
	 * applies.
	 *
	 * @param configurationID
	 *            The ID of the applicable Configuration.
	 */
	public void setConfigurationID(long configurationID) {
		this.cfg = configurationID;
	}

	/**
	 * Sets the language for which the Terms and Conditions applies.
	 *
	 * @param lang
	 *            The language of the Terms and Conditions.
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Sets the Terms and Conditions for the Configuration ID.
	 *
	 * @param terms
	 *            The Terms and Conditions.
	 */
	public void setTerms(String terms) {
		this.terms = terms;
	}

	/**
	 * Sets the Version of the Terms and Conditions.
	 *
	 * @param version
	 *            The version of the Terms and Conditions for the
	 *            configuration/language combination.
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}

}
