package app.webrtc.audio;

import app.logging.Logger;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioRecordStateListener implements JavaAudioDeviceModule.AudioRecordStateCallback {
	/**
	 * The controller argument is accepted but not stored; these callbacks only log.
	 */
	public AudioRecordStateListener(AudioDeviceController controller) {
	}

	@Override
	public void onWebRtcAudioRecordStart() {
		Logger.ROOT.i("Audio recording starts");
	}

	@Override
	public void onWebRtcAudioRecordStop() {
		Logger.ROOT.i("Audio recording stops");
	}
}
