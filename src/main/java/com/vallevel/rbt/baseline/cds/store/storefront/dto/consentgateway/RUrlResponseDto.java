package com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway;

/**
 * Reply from the consent gateway's return URL. A status code of 0 means the consent went through.
 */
public class RUrlResponseDto {
	private int statusCode;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
