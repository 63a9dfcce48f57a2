/*
 * Holds an authentication token string with its renew and expiry dates, copied from an
 * AuthenticationToken, and grades it against the current clock each time it is asked. The static
 * getState maps a null token to INVALID and otherwise defers to the instance check, which tests
 * expiry first and the renew date second.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.domain.authentication;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;

import java.util.Date;

public class Token {
	public static enum State {
		VALID,
		RENEWAL_SUGGESTED,
		INVALID
	}
	
	private String mToken;
	private Date mRenewDate;
	private Date mExpiryDate;
	
	private Token(AuthenticationToken authenticationToken) {
		mToken = authenticationToken.getToken();
		mRenewDate = authenticationToken.getRenewDate();
		mExpiryDate = authenticationToken.getExpiryDate();
	}
	
	public static State getState(Token token) {
		return token != null ? token.getState() : State.INVALID;
	}
	
	public State getState() {
		// For example, with renew date 10:00 and expiry 12:00, a check at 11:00 yields
		// RENEWAL_SUGGESTED, one at 09:00 VALID, and one at 12:30 INVALID.
		return isValid() ? isAfterRenewalAdvisory() ? State.RENEWAL_SUGGESTED : State.VALID : State.INVALID;
	}
	
	public String getToken() {
		return mToken;
	}
	
	public boolean isAfterRenewalAdvisory() {
		// A null renew date never suggests renewal.
		return mRenewDate == null ? false : new Date().after(mRenewDate);
	}
	
	public boolean isValid() {
		return new Date().before(mExpiryDate);
	}
}
