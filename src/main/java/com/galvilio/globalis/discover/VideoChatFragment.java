package com.galvilio.globalis.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvilio.strangerschat.R;

import app.chat.ChatManager;
import app.webrtc.audio.RtcConnection;

/**
 * The chat fragment for video chats: the partner's picture fills the screen, the own camera
 * shows small on top of it (a tap swaps them), the text chat and its controls lie over both, and
 * two buttons mute the microphone and the partner. A report of a video chat carries a picture
 * of the partner.
 */
public class VideoChatFragment extends BaseChatFragment {
    public FrameLayout remoteVideoContainer;
    public FrameLayout localVideoContainer;
    public Button muteMicrophoneButton;
    public Button mutePartnerButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base fragment's chat view is nested into the video layout's content container, over
        // the video.
        final View chatView = super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.video_chat_fragment, container, false);
        ((ViewGroup) view.findViewById(R.id.videoChatContent)).addView(chatView);
        remoteVideoContainer = view.findViewById(R.id.remoteVideoContainer);
        localVideoContainer = view.findViewById(R.id.localVideoContainer);
        muteMicrophoneButton = view.findViewById(R.id.muteMicrophoneButton);
        mutePartnerButton = view.findViewById(R.id.mutePartnerButton);
        muteMicrophoneButton.setOnClickListener(v -> onMuteMicrophoneClick());
        mutePartnerButton.setOnClickListener(v -> onMutePartnerClick());

        final RtcConnection engine = ChatManager.getInstance().streamEngine;
        // The renderers are attached only when both exist; otherwise the containers stay empty.
        if (engine != null && engine.remoteRenderer != null && engine.localRenderer != null) {
            attachRenderer(remoteVideoContainer, engine.remoteRenderer);
            attachRenderer(localVideoContainer, engine.localRenderer);
        }
        updateMuteButtons();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The renderers belong to the connection, not to this view.
        remoteVideoContainer.removeAllViews();
        localVideoContainer.removeAllViews();
        super.onDestroyView();
    }

    public static void attachRenderer(ViewGroup container, View renderer) {
        // addView throws for a view that still has a parent, so the renderer is removed from its
        // old container first.
        if (renderer.getParent() != null) {
            ((ViewGroup) renderer.getParent()).removeView(renderer);
        }
        container.addView(renderer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onMuteMicrophoneClick() {
        final RtcConnection engine = ChatManager.getInstance().streamEngine;
        if (engine != null) {
            // The mute flags are static on RtcConnection. They outlive this fragment and are read
            // fresh by updateMuteButtons.
            engine.setLocalAudioEnabled(!RtcConnection.localAudioEnabled);
        }
        // The buttons are refreshed even without an engine, so they show the current static flags.
        updateMuteButtons();
    }

    public void onMutePartnerClick() {
        final RtcConnection engine = ChatManager.getInstance().streamEngine;
        if (engine != null) {
            engine.setRemoteAudioEnabled(!RtcConnection.remoteAudioEnabled);
        }
        updateMuteButtons();
    }

    public void updateMuteButtons() {
        muteMicrophoneButton.setText(RtcConnection.localAudioEnabled ? R.string.video_mute_microphone : R.string.video_unmute_microphone);
        mutePartnerButton.setText(RtcConnection.remoteAudioEnabled ? R.string.video_mute_partner : R.string.video_unmute_partner);
    }

    /**
     * Takes a picture of the partner's video first; the report goes out with it.
     */
    @Override
    public void reportUser(String selectedReason) {
        final RtcConnection engine = ChatManager.getInstance().streamEngine;
        // Without both renderers, the report goes out without a picture.
        if (engine == null || engine.remoteRenderer == null || engine.localRenderer == null) {
            super.reportUser(selectedReason);
            return;
        }
        // The callback is set before the frame listener is added, so the frame cannot arrive
        // without it.
        engine.snapshotCallback = new SnapshotCallback(selectedReason);
        // A WebRTC frame listener fires for one frame, so each report takes one picture, at full
        // scale (1f). When feedsSwapped, the picture is taken from localRenderer; otherwise from
        // remoteRenderer.
        engine.saveShotRequested = true;
        (engine.feedsSwapped ? engine.localRenderer : engine.remoteRenderer).addFrameListener(engine, 1f);
    }

    /**
     * Runs once the report screenshot (a JPEG in Base64, null without a picture) is taken.
     */
    public class SnapshotCallback implements Runnable {
        public final String selectedReason;
        /**
         * Filled in before run; left null, the report goes out without a picture.
         */
        public String snapshotBase64;

        public SnapshotCallback(String selectedReason) {
            this.selectedReason = selectedReason;
        }

        @Override
        public void run() {
            reportUserWithReason(selectedReason, snapshotBase64);
        }
    }
}
