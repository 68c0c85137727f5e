/*
 * Stand-in for WebRTC's SurfaceTextureHelper (org.webrtc), the GL texture that a camera captures
 * into; here it holds nothing.
 */
package org.webrtc;

public class SurfaceTextureHelper {
    public final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
    }
}
