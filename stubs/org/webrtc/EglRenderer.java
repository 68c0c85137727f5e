/*
 * Stand-in for WebRTC's EglRenderer (org.webrtc), a renderer that cannot run here: only its frame
 * listener type, which SurfaceViewRenderer.addFrameListener takes.
 */
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
