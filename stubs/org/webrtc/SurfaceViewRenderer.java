/*
 * Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc), a video renderer that cannot run here.
 * It is a plain SurfaceView that draws nothing: frames given to it are dropped, and a frame
 * listener is handed one blank (black) picture of the view's size.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    /** Answers once, on the main thread, as the real renderer does with its next frame. */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        int width = Math.max(1, Math.round(getWidth() * scale));
        int height = Math.max(1, Math.round(getHeight() * scale));
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            listener.onFrame(frame);
        });
    }

    public void release() {
    }

    /** Draws nothing. */
    @Override
    public void onFrame(VideoFrame frame) {
    }
}
