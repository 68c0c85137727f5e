package com.galvilio.globalis.discover;

import androidx.fragment.app.Fragment;

/**
 * The chat fragment for video chats.
 */
public class VideoChatFragment extends Fragment {

    /**
     * Runs once the report screenshot (a JPEG in Base64, null without a picture) is taken.
     */
    public class SnapshotCallback implements Runnable {
        public String snapshotBase64;

        @Override
        public void run() {
        }
    }
}
