/*
 * Defines an unchecked exception that carries an integer code alongside the usual message and
 * cause. Only the int constructors set a code; every other constructor leaves ERROR_NULL.
 */
package com.brirolor.call;

public class TcException extends RuntimeException {
    public static final String ERR_MSG_CLOUD_CALL_CONFIG_NULL = "CloudCall config is null!";

    public static final int
            ERROR_UNKNOW = -1,
            ERROR_NULL = 0,
            ERROR_CONNECT = 1,
            ERROR_FORMAT = 2;

    /**
     * Because the default is ERROR_NULL (0), getCode cannot tell an explicit ERROR_NULL from a
     * code that was never set.
     */
    private int code = ERROR_NULL;

    public TcException() {
    }

    public TcException(String message) {
        super(message);
    }

    public TcException(String message, Throwable cause) {
        super(message, cause);
    }

    public TcException(Throwable cause) {
        super(cause);
    }

    public TcException(int code) {
        this.code = code;
    }

    public TcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
