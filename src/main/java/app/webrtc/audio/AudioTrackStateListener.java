package app.webrtc.audio;

import app.logging.Logger;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrackStateListener implements JavaAudioDeviceModule.AudioTrackStateCallback {
	/**
	 * The controller is ignored here; playout start and stop are only logged.
	 */
	public AudioTrackStateListener(AudioDeviceController controller) {
	}

	@Override
	public void onWebRtcAudioTrackStart() {
		Logger.ROOT.i("Audio playout starts");
	}

	@Override
	public void onWebRtcAudioTrackStop() {
		Logger.ROOT.i("Audio playout stops");
	}
}
