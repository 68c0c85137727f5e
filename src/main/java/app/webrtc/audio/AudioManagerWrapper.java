/*
 * Chooses where call audio plays and keeps that choice current. updateAudioDeviceState is the one
 * decision point: it reads the Bluetooth state from BluetoothHeadsetManager, the wired-headset
 * flag that WiredHeadsetReceiver sets, and any user choice, then routes audio and tells the
 * AudioManagerEvents listener. BluetoothHeadsetManager calls back into it whenever its own state
 * moves, so both classes work on the main thread, which the constructor, stop() and
 * updateAudioDeviceState check. stop() acts only in the RUNNING state and writes the saved
 * speakerphone, microphone and mode values back.
 */
package app.webrtc.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

import org.webrtc.ThreadUtils;

import timber.log.Timber;

/**
 * Audio routing of a video chat: RtcConnection.startAudioManager starts it, this class picks the
 * device (Bluetooth headset, wired headset, else the speaker) as headsets come and go, and stop()
 * gives the audio settings back.
 */
public class AudioManagerWrapper {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public enum AudioManagerState {
        UNINITIALIZED, PREINITIALIZED, RUNNING
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public final Context context;
    public final AudioManager audioManager;
    public final BluetoothHeadsetManager bluetoothManager;
    public final BroadcastReceiver wiredHeadsetReceiver = new WiredHeadsetReceiver();
    public AudioManagerEvents audioManagerEvents;
    public AudioManagerState amState = AudioManagerState.UNINITIALIZED;
    /**
     * Starts as MODE_INVALID; stop() writes whatever value this holds back into the audio manager.
     */
    public int savedAudioMode = AudioManager.MODE_INVALID;
    public boolean savedIsSpeakerPhoneOn;
    public boolean savedIsMicrophoneMute;
    public boolean hasWiredHeadset;
    /** A video chat plays on the speaker unless a headset is there. */
    public AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    public AudioDevice selectedAudioDevice;
    /**
     * The user's explicit choice; updateAudioDeviceState rewrites it when the chosen device
     * disappears, and NONE counts as wanting Bluetooth.
     */
    public AudioDevice userSelectedAudioDevice;
    /**
     * Devices found by the last updateAudioDeviceState run; the next run compares its new set with
     * this one to decide whether the listener must hear of a change.
     */
    public Set<AudioDevice> audioDevices = new HashSet<>();
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    public AudioManagerWrapper(Context context) {
        ThreadUtils.checkIsOnMainThread();
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bluetoothManager = new BluetoothHeadsetManager(context, this);
    }

    /**
     * Only logs the change; nothing here reacts to losing or regaining focus.
     */
    public static void onAudioFocusChange(int focusChange) {
        Timber.d("onAudioFocusChange: %s", focusChange);
    }

    public void stop() {
        Timber.d("stop");
        ThreadUtils.checkIsOnMainThread();
        if (amState != AudioManagerState.RUNNING) {
            Timber.e("Trying to stop AudioManager in incorrect state: %s", amState);
            return;
        }
        // The state drops before teardown, so a second stop() call logs and returns instead of
        // unregistering the receiver twice.
        amState = AudioManagerState.UNINITIALIZED;
        context.unregisterReceiver(wiredHeadsetReceiver);
        bluetoothManager.stop();

        // Restore the audio state saved at the start
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        audioFocusChangeListener = null;
        audioManagerEvents = null;
        Timber.d("AudioManager stopped");
    }

    public void setAudioDeviceInternal(AudioDevice device) {
        Timber.d("setAudioDeviceInternal(device=%s)", device);
        // Speakerphone is switched on only for SPEAKER_PHONE; every other device, earpiece
        // included, turns it off.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = device;
    }

    public boolean hasEarpiece() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Lists the devices there are and selects one: a connected Bluetooth headset first, then a
     * wired one, else the default; the listener hears of every change.
     */
    public void updateAudioDeviceState() {
        ThreadUtils.checkIsOnMainThread();
        BluetoothHeadsetManager.State btState = bluetoothManager.bluetoothState;
        Timber.d("updateAudioDeviceState: wired headset=%s, BT state=%s", hasWiredHeadset, btState);
        // In these three states no SCO link is active, so the headset list is asked again to pick
        // up connects and disconnects, and btState is read again afterwards.
        if (btState == BluetoothHeadsetManager.State.HEADSET_AVAILABLE
                || btState == BluetoothHeadsetManager.State.HEADSET_UNAVAILABLE
                || btState == BluetoothHeadsetManager.State.SCO_DISCONNECTING) {
            bluetoothManager.updateDevice();
            btState = bluetoothManager.bluetoothState;
        }

        Set<AudioDevice> newAudioDevices = new HashSet<>();
        if (btState == BluetoothHeadsetManager.State.SCO_CONNECTED
                || btState == BluetoothHeadsetManager.State.SCO_CONNECTING
                || btState == BluetoothHeadsetManager.State.HEADSET_AVAILABLE) {
            newAudioDevices.add(AudioDevice.BLUETOOTH);
        }
        // A wired headset replaces both speaker and earpiece in the list, so they are never
        // offered together.
        if (hasWiredHeadset) {
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                newAudioDevices.add(AudioDevice.EARPIECE);
            }
        }
        // Example: a Bluetooth headset appearing beside an unchanged speaker gives {SPEAKER_PHONE}
        // against {BLUETOOTH, SPEAKER_PHONE}, so the listener hears of it even while the speaker
        // stays selected.
        boolean audioDeviceSetUpdated = !audioDevices.equals(newAudioDevices);
        audioDevices = newAudioDevices;

        // A choice that is no longer there falls back
        if (btState == BluetoothHeadsetManager.State.HEADSET_UNAVAILABLE && userSelectedAudioDevice == AudioDevice.BLUETOOTH) {
            userSelectedAudioDevice = AudioDevice.NONE;
        }
        if (hasWiredHeadset && userSelectedAudioDevice == AudioDevice.SPEAKER_PHONE) {
            userSelectedAudioDevice = AudioDevice.WIRED_HEADSET;
        }
        if (!hasWiredHeadset && userSelectedAudioDevice == AudioDevice.WIRED_HEADSET) {
            userSelectedAudioDevice = AudioDevice.SPEAKER_PHONE;
        }

        boolean bluetoothWanted = userSelectedAudioDevice == AudioDevice.NONE || userSelectedAudioDevice == AudioDevice.BLUETOOTH;
        // An active or starting SCO link is torn down when the user picked something other than
        // Bluetooth; updateDevice then tries to settle the state from SCO_DISCONNECTING on a
        // headset state.
        boolean needBluetoothAudioStop = (btState == BluetoothHeadsetManager.State.SCO_CONNECTED
                || btState == BluetoothHeadsetManager.State.SCO_CONNECTING) && !bluetoothWanted;
        if (needBluetoothAudioStop) {
            bluetoothManager.stopScoAudio();
            bluetoothManager.updateDevice();
        } else if (btState == BluetoothHeadsetManager.State.HEADSET_AVAILABLE && bluetoothWanted
                && !bluetoothManager.startScoAudio()) {
            audioDevices.remove(AudioDevice.BLUETOOTH);
            audioDeviceSetUpdated = true;
        }

        AudioDevice newAudioDevice;
        // Reads the manager's current state rather than btState, because the calls above may have
        // changed it. Example: a headset just asked to connect sits in SCO_CONNECTING, so the
        // wired headset or the default speaker plays until the audio-connected broadcast or the
        // timeout promotes it to SCO_CONNECTED and calls this again.
        if (bluetoothManager.bluetoothState == BluetoothHeadsetManager.State.SCO_CONNECTED) {
            newAudioDevice = AudioDevice.BLUETOOTH;
        } else if (hasWiredHeadset) {
            newAudioDevice = AudioDevice.WIRED_HEADSET;
        } else {
            newAudioDevice = defaultAudioDevice;
        }
        // Routing and the callback run only when the device or the list changed, so repeated
        // broadcasts stay quiet.
        if (newAudioDevice != selectedAudioDevice || audioDeviceSetUpdated) {
            setAudioDeviceInternal(newAudioDevice);
            Timber.d("New device status: available=%s, selected=%s", audioDevices, newAudioDevice);
            if (audioManagerEvents != null) {
                audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
            }
        }
    }

    /** Hears a wired headset being plugged in or out. */
    public class WiredHeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The headset intent reports 1 for plugged; a missing extra reads as 0, so it counts
            // as unplugged.
            int state = intent.getIntExtra("state", 0);
            Timber.d("WiredHeadsetReceiver.onReceive: %s", state == 1 ? "plugged" : "unplugged");
            hasWiredHeadset = state == 1;
            updateAudioDeviceState();
        }
    }
}
