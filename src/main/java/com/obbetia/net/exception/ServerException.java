/*
 * A checked exception with no message or cause, used to signal a server failure.
 */
package com.obbetia.net.exception;

/**
 * 服务器异常
 */
public class ServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerException()
    {
        super();
    }
}
