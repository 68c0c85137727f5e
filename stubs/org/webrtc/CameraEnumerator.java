/*
 * Stand-in for WebRTC's CameraEnumerator (org.webrtc): lists the device's cameras (see
 * Camera1Enumerator, Camera2Enumerator).
 */
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
