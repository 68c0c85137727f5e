package app.webrtc.audio;

import android.view.View;

/**
 * Tapping the small picture swaps the local and the remote feed between the two renderers.
 */
public class ClickListener implements View.OnClickListener {
    public final RtcConnection connection;

    public ClickListener(RtcConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onClick(View view) {
        // Each tap passes the opposite of the current feedsSwapped value, so two taps restore the
        // original layout.
        connection.setSwappedFeeds(!connection.feedsSwapped);
    }
}
