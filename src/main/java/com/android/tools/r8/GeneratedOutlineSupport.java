package com.android.tools.r8;

/**
 * The outlined StringBuilder start that ConnectionConfig calls:
 * newStringBuilder(s) starts a StringBuilder with s for the caller to continue.
 */
public final class GeneratedOutlineSupport {
    public static StringBuilder newStringBuilder(String s) {
        // Same as new StringBuilder(s); a null s appends the text "null".
        return new StringBuilder().append(s);
    }
}
