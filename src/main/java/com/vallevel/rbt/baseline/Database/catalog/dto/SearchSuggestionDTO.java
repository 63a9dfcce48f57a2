package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Contains content counts for a certain search term:
 * <p>
 * {<br/>
 * <b>contentTypes</b>:[ {@link ContentTypeCount} ],<br/>
 * <b>value</b>:"search term"
 * }<br/>
 * where
 * <p>
 * For each content type, a {@link ContentTypeCount} is provided:
 * <p>
 * {<br/>
 * <b>count</b>:124,<br/>
 * <b>contentType</b>: 
 * }
 */
public class SearchSuggestionDTO {

	/**
	 * Inner class wrapping the supported content types when counting.
	 */
	public static class ContentTypeCount {

		private ContentItemType contentType;

		private int count;


		/**
		 * Constructor, needed by GSON.
		 * 
		 */
		public ContentTypeCount() {
			super();
		}


		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (this.getClass() != obj.getClass()) {
				return false;
			}
			final ContentTypeCount other = (ContentTypeCount) obj;
			if (this.count != other.count) {
				return false;
			}
			if (this.contentType != other.contentType) {
				return false;
			}
			return true;
		}


		/**
		 * Returns the contentType.
		 * 
		 * @return the contentType
		 */
		public ContentItemType getContentType() {
			return this.contentType;
		}


		/**
		 * Returns the count.
		 * 
		 * @return the count
		 */
		public int getCount() {
			return this.count;
		}


		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + this.count;
			// Throws NullPointerException when contentType is unset, while equals treats two null
			// types as equal.
			result = prime * result + this.contentType.hashCode();
			return result;
		}


		/**
		 * Sets the contentType.
		 * 
		 * @param contentType
		 *            value to set
		 */
		public void setContentType(final ContentItemType contentType) {
			this.contentType = contentType;
		}


		/**
		 * Sets the count.
		 * 
		 * @param count
		 *            value to set
		 */
		public void setCount(final int count) {
			this.count = count;
		}


		@Override
		public String toString() {
			// Also fails on a null contentType, because getTypeString is called without a check.
			return "contentType=" + this.contentType.getTypeString() + " count=" + this.count;
		}
	}

	private ContentTypeCount[] contentTypes;

	private String value;


	/**
	 * Constructor, needed by GSON.
	 * 
	 */
	public SearchSuggestionDTO() {
		super();
	}


	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (this.getClass() != obj.getClass())) {
			return false;
		}
		final SearchSuggestionDTO other = (SearchSuggestionDTO) obj;
		// A null value throws NullPointerException here, so both equals and hashCode require value
		// to be set.
		if (this.value.equals(other.value)) {
			if (this.contentTypes != null) {
				if ((other.contentTypes == null)
						|| (this.contentTypes.length != other.contentTypes.length)) {
					return false;
				}
				// Arrays are compared element by element in order, so the same counts in another
				// order are unequal.
				for (int i = 0; i < this.contentTypes.length; i++) {
					if (!this.contentTypes[i].equals(other.contentTypes[i])) {
						return false;
					}
				}
			} else if (other.contentTypes != null) {
				return false;
			}
			return true;
		}
		return false;
	}


	/**
	 * Returns all the content type counts.
	 * 
	 * @return the contentTypes
	 */
	public ContentTypeCount[] getContentTypeCounts() {
		return this.contentTypes;
	}


	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		return this.value;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.value.hashCode();
		// The array is hashed by content, matching the element-wise comparison in equals.
		result = (prime * result) + java.util.Arrays.hashCode(this.contentTypes);
		return result;
	}


	/**
	 * Sets the content type counts.
	 * 
	 * @param contentTypes
	 *            value to set
	 */
	public void setContentTypeCounts(final ContentTypeCount[] contentTypes) {
		this.contentTypes = contentTypes;
	}


	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            value to set
	 */
	public void setValue(final String value) {
		this.value = value;
	}


	@Override
	public String toString() {

		final StringBuilder sb = new StringBuilder();

		sb.append("{ ");
		sb.append("contentTypes = [");
		sb.append("counts = [");

		boolean first = true;
		// Throws NullPointerException when no content type counts were set.
		for (final ContentTypeCount c : this.contentTypes) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(c.toString());
		}

		// The "counts = [" bracket is closed here, but the outer "contentTypes = [" bracket is
		// never closed.
		sb.append("]\n");
		sb.append("value=").append(this.value);
		sb.append(" }");

		return sb.toString();
	}
}
