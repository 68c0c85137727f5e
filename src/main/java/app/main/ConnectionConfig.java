package app.main;

import f.a.c.a.a;

import org.webrtc.PeerConnection;

public class ConnectionConfig {

    /**
     * Evaluates to "AppProduction" once at class load.
     */
    public static final String environmentName =
            a.z("App").append("p".toUpperCase()).append("roduction").toString();

    public static final PeerConnection.IceTransportsType iceTransportsType =
            PeerConnection.IceTransportsType.ALL;

}
