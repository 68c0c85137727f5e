/*
 * Stand-in for WebRTC's JavaAudioDeviceModule (org.webrtc.audio), an audio device that cannot run
 * here. It records and plays nothing, but it tells its callbacks what the real module would: a
 * PeerConnection that connects with an audio track to send starts recording (or, without the
 * RECORD_AUDIO permission, reports an init error, as Android's AudioRecord fails then), one that
 * receives audio starts playout, and both stop when the connection closes or the module is
 * released.
 */
package org.webrtc.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH
    }

    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION,
        AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();
    }

    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private AudioRecordErrorCallback audioRecordErrorCallback;
        private AudioTrackErrorCallback audioTrackErrorCallback;
        private AudioRecordStateCallback audioRecordStateCallback;
        private AudioTrackStateCallback audioTrackStateCallback;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            audioRecordErrorCallback = callback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            audioTrackErrorCallback = callback;
            return this;
        }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback callback) {
            audioRecordStateCallback = callback;
            return this;
        }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback callback) {
            audioTrackStateCallback = callback;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    private final Builder settings;
    private boolean recording;
    private boolean playing;

    private JavaAudioDeviceModule(Builder settings) {
        this.settings = settings;
    }

    /** Called by the stand-in's PeerConnection when it connects with an audio track to send. */
    public synchronized void startRecording() {
        if (recording) {
            return;
        }
        if (settings.context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            if (settings.audioRecordErrorCallback != null) {
                settings.audioRecordErrorCallback.onWebRtcAudioRecordInitError("AudioRecord initialization failed: RECORD_AUDIO permission missing");
            }
            return;
        }
        recording = true;
        if (settings.audioRecordStateCallback != null) {
            settings.audioRecordStateCallback.onWebRtcAudioRecordStart();
        }
    }

    /** Called by the stand-in's PeerConnection when it connects with audio to receive. */
    public synchronized void startPlayout() {
        if (playing) {
            return;
        }
        playing = true;
        if (settings.audioTrackStateCallback != null) {
            settings.audioTrackStateCallback.onWebRtcAudioTrackStart();
        }
    }

    public synchronized void stopRecording() {
        if (recording) {
            recording = false;
            if (settings.audioRecordStateCallback != null) {
                settings.audioRecordStateCallback.onWebRtcAudioRecordStop();
            }
        }
    }

    public synchronized void stopPlayout() {
        if (playing) {
            playing = false;
            if (settings.audioTrackStateCallback != null) {
                settings.audioTrackStateCallback.onWebRtcAudioTrackStop();
            }
        }
    }

    @Override
    public void release() {
        stopRecording();
        stopPlayout();
    }
}
