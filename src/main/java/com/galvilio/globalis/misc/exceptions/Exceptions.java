/*
 * Maps short reason strings to the exception class for each one, so a caller can turn a server
 * reason into a class. get rejects unknown reasons with an exception, while getOpt returns null
 * for them.
 */
package com.galvilio.globalis.misc.exceptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class Exceptions {
    public Map<String, Class<? extends InternalServerException>> exceptionMap;

    /**
     * Six entries, one per reason; "internal" maps to the base class itself rather than a subtype.
     */
    public Exceptions() {
        exceptionMap = new HashMap<>();
        exceptionMap.put("invalidInput", InvalidInputException.class);
        exceptionMap.put("inputExpired", InputExpiredException.class);
        exceptionMap.put("invalidState", InvalidStateException.class);
        exceptionMap.put("invalidSession", InvalidSessionException.class);
        exceptionMap.put("forbidden", ForbiddenException.class);
        exceptionMap.put("internal", InternalServerException.class);
    }

    /**
     * Builds a fresh map on every call, so no state is shared between instances.
     */
    public static Exceptions getInstance() {
        return new Exceptions();
    }

    @NonNull
    public Class<? extends InternalServerException> get(String reason) throws Exception {
        Class<? extends InternalServerException> exceptionClass = exceptionMap.get(reason);
        if (exceptionClass != null) {
            return exceptionClass;
        }

        // A null or unlisted reason ends up here; for example, get("timeout") fails with the
        // message Invalid exception identifier 'timeout'.
        throw new Exception("Invalid exception identifier '" + reason + "'");
    }

    @Nullable
    public Class<? extends InternalServerException> getOpt(String reason) {
        return exceptionMap.get(reason);
    }
}
