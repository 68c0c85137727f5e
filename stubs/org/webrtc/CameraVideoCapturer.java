/*
 * Stand-in for WebRTC's CameraVideoCapturer (org.webrtc), a camera device that cannot run here.
 * The capturer made by the enumerators reports start and stop to its observer and draws nothing.
 */
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer extends VideoCapturer {
    /** Camera events; the app passes none. */
    interface CameraEventsHandler {
    }

    /** The capturer of one camera, by its device name. */
    class Capturer implements CameraVideoCapturer {
        public final String deviceName;
        private CapturerObserver observer;
        private boolean capturing;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        /**
         * Size and framerate are ignored here and no frame reaches the observer, unlike WebRTC's
         * capturer.
         */
        @Override
        public void startCapture(int width, int height, int framerate) {
            if (observer == null) {
                throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
            }
            if (!capturing) {
                capturing = true;
                observer.onCapturerStarted(true);
            }
        }

        @Override
        public void stopCapture() {
            if (capturing) {
                capturing = false;
                observer.onCapturerStopped();
            }
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }
    }
}
