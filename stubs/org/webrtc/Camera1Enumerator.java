/*
 * Stand-in for WebRTC's Camera1Enumerator (org.webrtc): lists the cameras of Android's
 * android.hardware.Camera API; their capturers draw nothing (see CameraVideoCapturer).
 */
package org.webrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    /**
     * captureToTexture is ignored here.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names.add("Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation);
        }
        return names.toArray(new String[0]);
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains(", Facing front,");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // The events handler is ignored, and the returned capturer only reports start and stop,
        // where WebRTC's Camera1Capturer delivers camera frames.
        return new CameraVideoCapturer.Capturer(deviceName);
    }
}
