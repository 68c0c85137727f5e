/*
 * Base type for the server-side errors, carrying a JSON payload and a reason string beside the
 * usual message and cause; both public fields start as null.
 */
package com.galvilio.globalis.misc.exceptions;

import app.core.json.SafeJsonObject;

public class InternalServerException extends Exception {
    public SafeJsonObject data;
    public String reason;

    public InternalServerException() {
        super();
    }

    public SafeJsonObject getData() {
        return data;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Setting data also copies its "errorReason" entry into reason when that key is present; with
     * null data or no key, any earlier reason is kept. A later setReason call still overrides it.
     */
    public void setData(SafeJsonObject data) {
        this.data = data;

        if (data != null && data.has("errorReason")) {
            setReason(data.getStringOrNull("errorReason"));
        }
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InternalServerException(String message) {
        super(message);
    }

    public InternalServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public InternalServerException(Throwable cause) {
        super(cause);
    }

    public InternalServerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
