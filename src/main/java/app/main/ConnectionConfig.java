/*
 * Fixed connection settings: an environment name and the ICE transport type for WebRTC peer
 * connections.
 */
package app.main;

import com.android.tools.r8.GeneratedOutlineSupport;

import org.webrtc.PeerConnection;

public class ConnectionConfig {

    /**
     * The pieces concatenate to "AppProduction".
     */
    public static final String environmentName =
            GeneratedOutlineSupport.newStringBuilder("App").append("p".toUpperCase()).append("roduction").toString();

    /**
     * ALL lets ICE use every candidate type instead of relay only.
     */
    public static final PeerConnection.IceTransportsType iceTransportsType =
            PeerConnection.IceTransportsType.ALL;

}
