package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

/**
 * The store's user record. A null status means the user is not registered.
 */
public class UserDTO {
	private String id;
	private String firstName;
	private String lastName;
	private String status;

	/**
	 * Set by the app when the call fails; not part of the user JSON.
	 */
	private transient ErrorResponse errorResponse;

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getID() {
		return id;
	}

	public String getLastName() {
		return lastName;
	}

	public String getStatus() {
		return status;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
}
