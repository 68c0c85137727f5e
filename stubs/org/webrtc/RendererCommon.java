/*
 * Stand-in for WebRTC's RendererCommon (org.webrtc): the renderer events and scaling types that
 * SurfaceViewRenderer takes.
 */
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }
}
