/*
 * An abstract checked exception that carries a numeric code and a text description in public
 * fields.
 */
package com.obbetia.net.exception;

public abstract class BaseException extends  Exception {
	private static final long serialVersionUID = 1L;
	public int exceptionCode;
	public String exceptionDescript;
}
