/*
 * A marker subtype of InternalServerException with no state of its own, registered under
 * "invalidSession" in the lookup map; each constructor simply forwards to the matching base
 * constructor.
 */
package com.galvilio.globalis.misc.exceptions;

public class InvalidSessionException extends InternalServerException {
    public InvalidSessionException() {
        super();
    }

    public InvalidSessionException(String message) {
        super(message);
    }

    public InvalidSessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidSessionException(Throwable cause) {
        super(cause);
    }

    public InvalidSessionException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
