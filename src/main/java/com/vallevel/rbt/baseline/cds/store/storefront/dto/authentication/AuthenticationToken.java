package com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

import java.util.Date;

/**
 * The token the store issues for a user, with the date after which renewing it is advised and
 * the date it stops being valid. A failed sync call returns an instance with only the error set.
 */
public class AuthenticationToken {
	private String token;
	private Date renewDate;
	private Date expiryDate;

	/**
	 * Set by the app when the call fails; not part of the token JSON.
	 */
	private transient ErrorResponse errorResponse;

	public Date getExpiryDate() {
		return expiryDate;
	}

	public Date getRenewDate() {
		return renewDate;
	}

	public String getToken() {
		return token;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
}
