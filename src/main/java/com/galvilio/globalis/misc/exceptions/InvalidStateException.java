/*
 * A marker subtype of InternalServerException with no state of its own, registered under
 * "invalidState" in the lookup map; its constructors only forward their arguments to the base
 * class.
 */
package com.galvilio.globalis.misc.exceptions;

public class InvalidStateException extends InternalServerException {
    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidStateException(Throwable cause) {
        super(cause);
    }

    public InvalidStateException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
