/*
 * A subtype of InternalServerException whose only addition is reading a nested "ban" object out of
 * the attached data; its constructors pass straight through to the base class.
 */
package com.galvilio.globalis.misc.exceptions;

import androidx.annotation.Nullable;

import app.core.json.SafeJsonObject;

public class ForbiddenException extends InternalServerException {
    public ForbiddenException() {
        super();
    }

    /**
     * Null when no data was set; otherwise whatever optJSONObject yields for the "ban" key, which
     * may also be null.
     */
    public @Nullable SafeJsonObject getOptBlockData() {
        SafeJsonObject data = getData();
        return data == null ? null : data.optJSONObject("ban");
    }

    public ForbiddenException(String message) {
        super(message);
    }

    public ForbiddenException(String message, Throwable cause) {
        super(message, cause);
    }

    public ForbiddenException(Throwable cause) {
        super(cause);
    }

    public ForbiddenException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
