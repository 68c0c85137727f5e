/*
 * A marker subtype of InternalServerException with no added state; the lookup map ties it to
 * "invalidInput", and the code dialog shows the incorrect-code message for it.
 */
package com.galvilio.globalis.misc.exceptions;

public class InvalidInputException extends InternalServerException {
    public InvalidInputException() {
        super();
    }

    public InvalidInputException(String message) {
        super(message);
    }

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidInputException(Throwable cause) {
        super(cause);
    }

    public InvalidInputException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
