/*
 * A marker subtype of InternalServerException with no added state; the lookup map ties it to the
 * "inputExpired" reason, and the code dialog turns it into the expired-code message.
 */
package com.galvilio.globalis.misc.exceptions;

public class InputExpiredException extends InternalServerException {
    public InputExpiredException() {
        super();
    }

    public InputExpiredException(String message) {
        super(message);
    }

    public InputExpiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public InputExpiredException(Throwable cause) {
        super(cause);
    }

    public InputExpiredException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
