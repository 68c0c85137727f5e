/*
 * Stand-in for WebRTC's VideoFrame (org.webrtc). Camera capture draws nothing here, so no frame is
 * ever made; the type only lets sinks be written.
 */
package org.webrtc;

public class VideoFrame {
}
