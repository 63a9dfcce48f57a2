package com.vallevel.rbt.baseline.Encryption;

/**
 * The {@code MACException} is the general MAC cryptography exception class.
 *
 */
public class MACException extends RuntimeException {

	/**
	 * Unchecked, so MAC failures need no throws clause along the call chain.
	 */
	private static final long serialVersionUID = 4426232191976521768L;

	public MACException(String s) {
		super(s);
	}

	public MACException(String s, Throwable e) {
		super(s, e);
	}

}
