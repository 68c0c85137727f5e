/*
 * Stand-in for WebRTC's VideoTrack (org.webrtc): takes the sinks it is given; no frames reach them,
 * since capture draws nothing here.
 */
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
    }
}
