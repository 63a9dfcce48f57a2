/*
 * Describes one failed call as a code and sub-code, a summary, a description, a message for the
 * user and the ApiKey of the call. Plain getters and setters read and write those six fields.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

public class ErrorResponse {
	private ErrorCode code;
	private ErrorSubCode subCode;
	private String summary;
	private String description;
	private String userMessage;

	/**
	 * apiKey is not among the error details; it tags the response with the API it belongs to.
	 */
	private ApiKey apiKey;

	public ApiKey getApiKey() {
		return apiKey;
	}
	public ErrorCode getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
	public ErrorSubCode getSubCode() {
		return subCode;
	}
	public String getSummary() {
		return summary;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public void setApiKey(ApiKey apiKey) {
		this.apiKey = apiKey;
	}
	public void setCode(ErrorCode code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setSubCode(ErrorSubCode subCode) {
		this.subCode = subCode;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@Override
	public String toString() {
		// apiKey is left out, so two responses that differ only in apiKey print the same.
		return "ErrorResponse [code=" + code + ", subCode=" + subCode + ", summary=" + summary + ", description="
				+ description + ", userMessage=" + userMessage + "]";
	}
}
