/*
 * Holds the reply to a push registration: a user id and whether the registration is enabled.
 * equals compares only user_id, so two replies that differ only in enabled are equal.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

public class RegistrationResponseDto {

	private String user_id;
	private boolean enabled;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RegistrationResponseDto other = (RegistrationResponseDto) obj;
		if (user_id == null) {
			if (other.user_id != null)
				return false;
		} else if (!user_id.equals(other.user_id))
			return false;
		return true;
	}

	public String getUser_id() {
		return user_id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The setter is spelt setuser_id, with a lowercase letter after "set", unlike the getter
	 * getUser_id.
	 */
	public void setuser_id(String userId) {
		this.user_id = userId;
	}

}
