/*
 * A plain checked exception with the standard constructors; it extends Exception directly, so it
 * carries no data or reason and has no entry in the reason map.
 */
package com.galvilio.globalis.misc.exceptions;

public class SilentException extends Exception {
    public SilentException() {
        super();
    }

    public SilentException(String message) {
        super(message);
    }

    public SilentException(String message, Throwable cause) {
        super(message, cause);
    }

    public SilentException(Throwable cause) {
        super(cause);
    }

    public SilentException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
