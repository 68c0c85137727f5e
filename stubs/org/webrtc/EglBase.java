/*
 * Stand-in for WebRTC's EglBase (org.webrtc), the shared OpenGL context of its renderers, which
 * cannot run here; create() hands out a context that renders nothing.
 */
package org.webrtc;

public interface EglBase {
    /** The context handed to renderers and capture helpers; it carries nothing. */
    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            // Does nothing here, unlike WebRTC's EGL release.
            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
