/*
 * Plain holder for a behavior type, an enabled flag, and set and end times kept as unparsed
 * strings; unlike the other types here, it is not Serializable and defines no equality.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

public class SubscriberBehaviorDTO {
	private String type, set_time, end_time;
	private boolean is_enabled;
	public String getEnd_time() {
		return end_time;
	}
	public String getSet_time() {
		return set_time;
	}
	public String getType() {
		return type;
	}
	public boolean isIs_enabled() {
		return is_enabled;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setIs_enabled(boolean is_enabled) {
		this.is_enabled = is_enabled;
	}
	public void setSet_time(String set_time) {
		this.set_time = set_time;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
