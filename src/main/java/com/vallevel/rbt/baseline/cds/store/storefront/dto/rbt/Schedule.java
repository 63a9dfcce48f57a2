package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A schedule that groups Tones into a logical profile, with a type, a
 * description and optional date and time ranges.
 *
 * @see "/rbt/user/schedule"
 */
public class Schedule implements Serializable {


	/**
	 * This class represents the Date range for which the schedule is valid.
	 *
	 */
	public class DateRange implements Serializable{


		/** The end date. */
		/**
		 * The property <code>end_date</code> indicates the date-time at which
		 * this schedule ends.
		 */
		@SerializedName("end_date")
		String endDate;
		/** The start date. */
		/**
		 * The property <code>start_date</code> indicates the date-time at
		 * which this schedule starts.
		 */
		@SerializedName("start_date")
		String startDate;

		/**
		 * Gets the end date.
		 *
		 * @return the endDate
		 */
		public String getEndDate() {
			return endDate;
		}

		/**
		 * Gets the start date.
		 *
		 * @return the startDate
		 */
		public String getStartDate() {
			return startDate;
		}

		/**
		 * Sets the end date.
		 *
		 * @param endDate
		 *            the endDate to set
		 */
		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		/**
		 * Sets the start date.
		 *
		 * @param startDate
		 *            the startDate to set
		 */
		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}
	}



	/**
	 * This class represents time intervals for which this schedule is applicable.
	 * Eg. from 7pm to 10pm.
	 *
	 */
	public class TimeRange implements Serializable {

		/** The From Time. */
		/**
		 * The property <code>from_time</code> Indicates time at which schedule
		 * starts.
		 */
		@SerializedName("from_time")
		String fromTime;

		/** The To Time. */
		/**
		 * The property <code>to_time</code> Indicates time at which schedule
		 * ends.
		 */
		@SerializedName("to_time")
		String toTime;

		/**
		 * Gets the from time.
		 *
		 * @return the fromTime
		 */
		public String getFromTime() {
			return fromTime;
		}

		/**
		 * Gets the to time.
		 *
		 * @return the toTime
		 */
		public String getToTime() {
			return toTime;
		}

		/**
		 * Sets the from time.
		 *
		 * @param fromTime
		 *            the fromTime to set
		 */
		public void setFromTime(String fromTime) {
			this.fromTime = fromTime;
		}

		/**
		 * Sets the to time.
		 *
		 * @param toTime
		 *            the toTime to set
		 */
		public void setToTime(String toTime) {
			this.toTime = toTime;
		}



	}


	/**
	 * The Enum ScheduleType.
	 */
	public enum ScheduleType
	{

		/** The DATERANGE. */
		DATERANGE,
		/** The SEGMENTOFDAY. */
		SEGMENTOFDAY,
		/** The DEFAULT. */
		DEFAULT,
		/** The DAYOFMONTH. */
		DAYOFMONTH,
		/** The DAYOFWEEK. */
		DAYOFWEEK,
		/** The PLAYRANGE. */
		PLAYRANGE
	};

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6062823087523015220L;

	
	@SerializedName("description")
	public String description;
	/** How long the ringback plays within the context of the schedule. */
	protected String play_duration;
	
	/**
	 * The property <code>time_range</code> indicates the time interval for
	 * which this schedule is valid.
	 */
	@SerializedName("time_range")
	protected TimeRange timeRange;
	
	protected long id;
	/**
	 * The property <code>type</code> indicates the logical type of this
	 * schedule. E.g. DAYOFMONTH, DAYOFWEEK etc.
	 */
	protected ScheduleType	type;
	@SerializedName("date_range")
	public DateRange dateRange;

	public Schedule() {
	}

	/**
	 * Creates a schedule known only by id; type and description stay null, which equals and
	 * hashCode allow for.
	 */
	public Schedule(long id) {
		super();
		this.id = id;
	}

	public Schedule(ScheduleType type, String description) {
		super();
		this.type = type;
		this.description = description;
	}

	/**
	 * Equality looks only at description, id and type; time range, date range and play duration
	 * are ignored, so schedules differing only in timing are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Schedule other = (Schedule) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (id != other.id)
			return false;
		if (type != other.type)
			return false;
		return true;
	}
	/**
	 * @return the dateRange
	 */
	public DateRange getDateRange() {
		return dateRange;
	}
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;		
		
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * Gets the duration.
	 *
	 * @return the play_duration
	 */
	public String getPlayDuration() {
		return play_duration;
	}

	/**
	 * Gets the time range.
	 *
	 * @return the timeRange
	 */
	public TimeRange getTimeRange() {
		return timeRange;
	}
	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public ScheduleType getType() {
		return type;
	}
	/**
	 * Uses the same three fields as equals so equal schedules share a hash code.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	/**
	 * @param dateRange
	 *            the dateRange to set
	 */
	public void setDateRange(DateRange dateRange) {
		this.dateRange = dateRange;
	}

	/**
	 * Sets the description.
	 *
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the id.
	 *
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Sets the duration.
	 *
	 * @param play_duration
	 *            the play_duration to set
	 */
	public void setPlayDuration(String play_duration) {
		this.play_duration = play_duration;
	}

	/**
	 * Sets the time range.
	 *
	 * @param timeRange
	 *            the timeRange to set
	 */
	public void setTimeRange(TimeRange timeRange) {
		this.timeRange = timeRange;
	}
	/**
	 * Sets the type.
	 *
	 * @param type
	 *            the type to set
	 */
	public void setType(ScheduleType type) {
		this.type = type;
	}

}
