package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * Who a play rule applies to: DEFAULT (all callers, id 0) or one CALLER, whose id is the caller's
 * number.
 */
public class CallingParty implements Serializable {

	public enum CallingPartyType {
		DEFAULT,
		CALLER
	}

	private static final long serialVersionUID = -2630457618604417126L;

	private long id;
	private String name;
	private String phone_number;
	private CallingPartyType type;

	public CallingParty() {
	}

	public CallingParty(long id, String name, CallingPartyType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public CallingParty(long id, String name, String phone_number, CallingPartyType type) {
		this(id, name, type);
		this.phone_number = phone_number;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public CallingPartyType getType() {
		return type;
	}

	/**
	 * Takes int, long and (through unboxing) Long ids alike.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(CallingPartyType type) {
		this.type = type;
	}
}
