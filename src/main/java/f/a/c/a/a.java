package f.a.c.a;

/**
 * R8's outline helper (com.android.tools.r8.GeneratedOutlineSupport) that ConnectionConfig calls:
 * z(s) starts a StringBuilder with s for the caller to continue.
 */
public final class a {
    public static StringBuilder z(String s) {
        return new StringBuilder().append(s);
    }
}
