package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Gson fills this type through the no-argument constructor and setters and reads it with plain
 * getters.
 */
public class SubscriptionConditionDTO {

	private String condition;
	private PeriodDTO period;
	/**
	 * The boxed Long can be null when the JSON leaves it out, so unboxing it needs a null check
	 * first.
	 */
	private Long subscription;


	public SubscriptionConditionDTO() {
		super();
	}


	/**
	 * Returns the condition.
	 * 
	 * @return the condition
	 */
	public String getCondition() {
		return this.condition;
	}


	/**
	 * Returns the period.
	 * 
	 * @return the period
	 */
	public PeriodDTO getPeriod() {
		return this.period;
	}


	/**
	 * Returns the subscription.
	 * 
	 * @return the subscription
	 */
	public Long getSubscription() {
		return this.subscription;
	}


	/**
	 * Sets the condition.
	 * 
	 * @param condition
	 *            value to set
	 */
	public void setCondition(final String condition) {
		this.condition = condition;
	}


	/**
	 * Sets the period.
	 * 
	 * @param period
	 *            value to set
	 */
	public void setPeriod(final PeriodDTO period) {
		this.period = period;
	}


	/**
	 * Sets the subscription.
	 * 
	 * @param subscription
	 *            value to set
	 */
	public void setSubscription(final Long subscription) {
		this.subscription = subscription;
	}

}
