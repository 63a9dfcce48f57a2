/*
 * Holds an HMAC key as raw bytes, as Base64 text and as a stated size in bytes. The nested
 * builder's chained setters fill its own fields, and build() hands the builder to the private
 * constructor, which copies those values across.
 */
package com.vallevel.rbt.baseline.Encryption;

public final class HMACContext {

	private final String base64EncodedHmacKey;

	private final byte[] hmacKey;

	private final int hmacKeySizeInBytes;

	private HMACContext(HMACContextBuilder builder) {
		this.hmacKey = builder.hmacKey;
		this.base64EncodedHmacKey = builder.base64EncodedHmacKey;
		this.hmacKeySizeInBytes = builder.hmacKeySizeInBytes;
	}

	public final String getBase64EncodedHmacKey() {
		return base64EncodedHmacKey;
	}

	/**
	 * Returns a clone, so writes to the returned array do not reach the stored key.
	 */
	public final byte[] getHmacKey() {
		return hmacKey.clone();
	}

	public final int getHmacKeySizeInBytes() {
		return hmacKeySizeInBytes;
	}

	public static class HMACContextBuilder {
		private byte[] hmacKey;

		private String base64EncodedHmacKey;

		private int hmacKeySizeInBytes;

		public HMACContextBuilder base64EncodedHmacKey(String base64EncodedHmacKey) {
			this.base64EncodedHmacKey = base64EncodedHmacKey;
			return this;
		}

		/**
		 * Fields never set on the builder reach the context as null or 0.
		 */
		public HMACContext build() {
			return new HMACContext(this);
		}

		public HMACContextBuilder hmacKey(byte[] hmacKey) {
			this.hmacKey = hmacKey;
			return this;
		}

		public HMACContextBuilder hmacKeySizeInBytes(int hmacKeySizeInBytes) {
			this.hmacKeySizeInBytes = hmacKeySizeInBytes;
			return this;
		}

	}
}
