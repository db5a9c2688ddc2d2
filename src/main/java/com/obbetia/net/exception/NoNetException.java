/*
 * A checked exception that its Javadoc ties to a missing network connection; each of its four
 * constructors forwards to Exception.
 */
package com.obbetia.net.exception;

/**
 * 无网络连接异常
 */
public class NoNetException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * 构造方法
     */
    public NoNetException()
    {
        super();
    }

    /**
     * 构造方法
     *
     * @param exception
     */
    public NoNetException(String exception)
    {
        super(exception);
    }

    /**
     * 构造方法
     *
     * @param exception
     * @param cause
     */
    public NoNetException(String exception, Throwable cause)
    {
        super(exception, cause);
    }

    /**
     * 构造方法
     *
     * @param cause
     */
    public NoNetException(Throwable cause)
    {
        // With only a cause, the message is the cause's toString(), so a null cause gives a null
        // message instead of throwing.
        super(cause == null ? null : cause.toString(), cause);
    }

}
