/*
 * Holds one FAQ entry as text, a long cfg value and a language string. It defines value-based
 * equals and hashCode, so entries can be compared or used in hashed collections.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

public class FAQDTO implements Serializable {
	
	private static final long serialVersionUID = -3783203804023498929L;
	
	
	@Override
	public boolean equals(Object o){
		if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain FAQDTO
        // even with the same fields.
        if (getClass() != o.getClass()) {
            return false;
        }
        FAQDTO faqdto = (FAQDTO) o;
        
        if (faq == null) {
            if (faqdto.faq != null) {
                return false;
            }
        } else if (!faq.equals(faqdto.faq)) {
            return false;
        }
        // cfg is a primitive long, so it is compared with != and has no null case.
        if (cfg != faqdto.cfg) {
            return false;
        }
        if (lang == null) {
            if (faqdto.lang != null) {
                return false;
            }
        } else if (!lang.equals(faqdto.lang)) {
            return false;
        }
        return true;
	}

	private String faq;
	
	private long cfg;
	
	private String lang;

	public long getCfg() {
		return cfg;
	}

	public String getFaq() {
		return faq;
	}

	public String getLang() {
		return lang;
	}
	
	
	@Override
	public int hashCode() {
        final int prime = 31;
		int result = 1;
		// Hashes the same three fields that equals compares, so equal objects get equal hash
		// codes.
		result = prime * result + ((lang == null) ? 0 : lang.hashCode());
		// Folds the 64-bit cfg into an int by XOR of its high and low halves; for example, cfg 1
		// gives 1, and cfg 4294967296 also gives 1.
		result = prime * result + (int) (cfg ^ (cfg >>> 32));
		result = prime * result + ((faq == null) ? 0 : faq.hashCode());
        return result;
    }

	public void setCfg(long cfg) {
		this.cfg = cfg;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
