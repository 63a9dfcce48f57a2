package com.vallevel.rbt.baseline.Database.catalog.dto.error;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartItemType;

import java.io.Serializable;

/**
 * Error entry whose type is held as a ChartItemType looked up from the type string.
 */
public class ErrorDTO implements Serializable {

    /**
     * Type strings handed to the constructor by ErrorCodes.
     */
    public final static String ERROR_TYPE_FIELD = "field";

    public final static String ERROR_TYPE_GLOBAL = "global";

	private static final long serialVersionUID = 2703535563113274433L;

	private ChartItemType type;

	private String name;

	private String code;

	private String message;

	public ErrorDTO() {

	}

	public ErrorDTO(String typeString, String name, String code, String message) {
		// The type string is resolved through ChartItemType; its lookup decides what is stored.
		this.type = ChartItemType.getChartItemTypeByTypeString(typeString);
		this.name = name;
		this.code = code;
		this.message = message;
	}

	/**
	 * @return the type
	 */
	public ChartItemType getChartItemType() {
		return type;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the code parsed as a number, or -1 if it is not numeric
	 */
	public long getId() {
		// Codes like "FIELD_0001" are not numeric, so they give -1.
		long id = -1L;

		try {
			id = Long.parseLong(this.getCode());
		} catch (Exception e) {

		}

		return id;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public String getType() {
		// Throws NullPointerException when type is null, as it is after the no-argument
		// constructor.
		return this.getChartItemType().getTypeString();
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(ChartItemType type) {
		this.type = type;
	}

	/**
	 * Sets the type of the chart item to the one identified by the parameter
	 */
	public void setType(String typeString) {
		this.type = ChartItemType.getChartItemTypeByTypeString(typeString);
	}

	@Override
	public String toString() {
		return "ErrorDTO [type=" + type + ", name=" + name + ", code=" + code + ", message=" + message + "]";
	}

}
