package com.vallevel.rbt.baseline.Encryption;

/**
 * The {@code SymmetricCryptographyException} is the general symmetric cryptography exception.
 *
 */
public class SymmetricCryptographyException extends RuntimeException {

	/**
	 * Extends RuntimeException, so callers are not forced to catch symmetric cryptography
	 * failures.
	 */
	private static final long serialVersionUID = 4426232191976521768L;

	public SymmetricCryptographyException(String s) {
		super(s);
	}

	public SymmetricCryptographyException(String s, Throwable e) {
		super(s, e);
	}

}
