/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * the registry of ad sessions (all of them, and the active ones).
 */
package com.iab.omid.library.inmobi.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class a {
    private static final a INSTANCE = new a();

    private final ArrayList<com.iab.omid.library.inmobi.adsession.a> sessions = new ArrayList<>();
    private final ArrayList<com.iab.omid.library.inmobi.adsession.a> activeSessions = new ArrayList<>();

    public static a a() {
        return INSTANCE;
    }

    public void a(com.iab.omid.library.inmobi.adsession.a session, boolean active) {
        if (!sessions.contains(session)) sessions.add(session);
        activeSessions.remove(session);
        if (active) activeSessions.add(session);
    }

    public Collection<com.iab.omid.library.inmobi.adsession.a> b() {
        return Collections.unmodifiableCollection(sessions);
    }

    public Collection<com.iab.omid.library.inmobi.adsession.a> c() {
        return Collections.unmodifiableCollection(activeSessions);
    }
}
