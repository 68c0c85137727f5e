/*
 * Tracks one Bluetooth headset and the SCO audio link to it through the State machine held in
 * bluetoothState. Profile-service callbacks, headset broadcasts and a timeout on the main-thread
 * handler move that state, then call AudioManagerWrapper.updateAudioDeviceState, which in turn
 * calls updateDevice, startScoAudio and stopScoAudio here. A connection attempt is bounded twice
 * over: by a timeout per attempt and by a cap on attempts, which resets when a link or a headset
 * connection succeeds. Once stop() sets UNINITIALIZED, the listener, the receiver and the timeout
 * all return early.
 */
package app.webrtc.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import timber.log.Timber;

/**
 * The Bluetooth headset side of the audio routing: RtcConnection.startAudioManager starts it, this
 * class follows the headset's connection and its SCO audio link and tells AudioManagerWrapper.
 */
public class BluetoothHeadsetManager {
    /**
     * How long to wait for the audio-connected broadcast before bluetoothTimeout decides by
     * itself.
     */
    public static final int BLUETOOTH_SCO_TIMEOUT_MS = 4000;
    /**
     * Example: two attempts that each time out leave the counter at 2, and startScoAudio then
     * refuses until a headset connect or a successful link resets it to 0.
     */
    public static final int MAX_SCO_CONNECTION_ATTEMPTS = 2;

    public enum State {
        UNINITIALIZED, ERROR, HEADSET_UNAVAILABLE, HEADSET_AVAILABLE, SCO_DISCONNECTING, SCO_CONNECTING, SCO_CONNECTED
    }

    public final Context context;
    public final AudioManagerWrapper audioManagerWrapper;
    public final AudioManager audioManager;
    /**
     * Posts on the main looper, so the timeout runs on the thread AudioManagerWrapper checks for.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BluetoothProfile.ServiceListener bluetoothServiceListener = new BluetoothServiceListener();
    public final BroadcastReceiver bluetoothHeadsetReceiver = new BluetoothHeadsetBroadcastReceiver();
    /**
     * One fixed Runnable, so removeCallbacks can cancel exactly the pending timeout.
     */
    public final Runnable bluetoothTimeoutRunnable = this::bluetoothTimeout;
    public State bluetoothState = State.UNINITIALIZED;
    public int scoConnectionAttempts;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset bluetoothHeadset;
    public BluetoothDevice bluetoothDevice;

    public BluetoothHeadsetManager(Context context, AudioManagerWrapper audioManagerWrapper) {
        this.context = context;
        this.audioManagerWrapper = audioManagerWrapper;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The adapter constants share values with the profile connection states, so headset connection
     * states are logged by these names.
     */
    public String stateToString(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothAdapter.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothAdapter.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothAdapter.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
            default:
                return "INVALID";
        }
    }

    public void stop() {
        Timber.d("stop: BT state=%s", bluetoothState);
        // With no adapter there is nothing to stop.
        if (bluetoothAdapter == null) {
            return;
        }
        stopScoAudio();
        if (bluetoothState == State.UNINITIALIZED) {
            return;
        }
        context.unregisterReceiver(bluetoothHeadsetReceiver);
        // Cancels a pending timeout so it cannot fire against the cleared fields.
        handler.removeCallbacks(bluetoothTimeoutRunnable);
        if (bluetoothHeadset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
            bluetoothHeadset = null;
        }
        bluetoothAdapter = null;
        bluetoothDevice = null;
        // Back to UNINITIALIZED, which makes the listener, the receiver, updateDevice and
        // bluetoothTimeout ignore any late call.
        bluetoothState = State.UNINITIALIZED;
    }

    /** Asks for the SCO audio link to the headset; false when it is not there or failed too often. */
    public boolean startScoAudio() {
        Timber.d("startSco: BT state=%s, attempts: %s", bluetoothState, scoConnectionAttempts);
        // Example: with the counter at 1 and HEADSET_AVAILABLE the call passes and the counter
        // becomes 2; a third call returns false and leaves the state unchanged.
        if (scoConnectionAttempts >= MAX_SCO_CONNECTION_ATTEMPTS || bluetoothState != State.HEADSET_AVAILABLE) {
            Timber.e("BT SCO connection fails");
            return false;
        }
        // SCO_CONNECTING is the state that both the audio-connected broadcast and bluetoothTimeout
        // look for before promoting the link.
        bluetoothState = State.SCO_CONNECTING;
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        scoConnectionAttempts++;
        // If no audio-connected broadcast cancels this within four seconds, bluetoothTimeout
        // decides.
        handler.postDelayed(bluetoothTimeoutRunnable, BLUETOOTH_SCO_TIMEOUT_MS);
        return true;
    }

    public void stopScoAudio() {
        // Does nothing unless a link is starting or up, so callers may invoke it from any state.
        if (bluetoothState != State.SCO_CONNECTING && bluetoothState != State.SCO_CONNECTED) {
            return;
        }
        handler.removeCallbacks(bluetoothTimeoutRunnable);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        // SCO_DISCONNECTING makes the next updateAudioDeviceState call updateDevice, which settles
        // the state on HEADSET_AVAILABLE or HEADSET_UNAVAILABLE.
        bluetoothState = State.SCO_DISCONNECTING;
    }

    /** Takes the first connected headset, if any. */
    public void updateDevice() {
        // Needs the headset profile proxy from onServiceConnected; until then the state is left as
        // it is.
        if (bluetoothState == State.UNINITIALIZED || bluetoothHeadset == null) {
            return;
        }
        List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();
        if (devices.isEmpty()) {
            bluetoothDevice = null;
            bluetoothState = State.HEADSET_UNAVAILABLE;
        } else {
            // With several connected headsets, only the first in the proxy's list is used.
            bluetoothDevice = devices.get(0);
            bluetoothState = State.HEADSET_AVAILABLE;
        }
        Timber.d("updateDevice: BT state=%s", bluetoothState);
    }

    /** The SCO link did not report in time: keep it if the headset has audio, else give it up. */
    public void bluetoothTimeout() {
        // Acts only while still SCO_CONNECTING; a link that connected or was stopped in the
        // meantime is left alone.
        if (bluetoothState == State.UNINITIALIZED || bluetoothHeadset == null || bluetoothState != State.SCO_CONNECTING) {
            return;
        }
        // The headset may carry audio without the broadcast having arrived; in that case the link
        // is accepted and the counter reset.
        if (bluetoothDevice != null && bluetoothHeadset.isAudioConnected(bluetoothDevice)) {
            bluetoothState = State.SCO_CONNECTED;
            scoConnectionAttempts = 0;
        } else {
            Timber.w("BT failed to connect after timeout");
            stopScoAudio();
        }
        // Either way the wrapper re-evaluates: it routes to Bluetooth, or, after the stop,
        // refreshes the headset state and may try again.
        audioManagerWrapper.updateAudioDeviceState();
    }

    public class BluetoothServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Only the headset profile matters, and nothing is taken after stop().
            if (profile != BluetoothProfile.HEADSET || bluetoothState == State.UNINITIALIZED) {
                return;
            }
            // Storing the proxy lets updateDevice work, and the update that follows lists the
            // headset.
            bluetoothHeadset = (BluetoothHeadset) proxy;
            audioManagerWrapper.updateAudioDeviceState();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile != BluetoothProfile.HEADSET || bluetoothState == State.UNINITIALIZED) {
                return;
            }
            // Losing the profile service ends any link and marks the headset gone before the
            // wrapper re-routes.
            stopScoAudio();
            bluetoothHeadset = null;
            bluetoothDevice = null;
            bluetoothState = State.HEADSET_UNAVAILABLE;
            audioManagerWrapper.updateAudioDeviceState();
        }
    }

    public class BluetoothHeadsetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (bluetoothState == State.UNINITIALIZED) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing state extra counts as disconnected.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                Timber.d("Headset connection: %s", stateToString(state));
                // A newly connected headset gets a fresh set of SCO attempts.
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    scoConnectionAttempts = 0;
                    audioManagerWrapper.updateAudioDeviceState();
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    // On disconnect the link is stopped first, then the wrapper drops Bluetooth
                    // from the list.
                    stopScoAudio();
                    audioManagerWrapper.updateAudioDeviceState();
                }
            } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                Timber.d("Headset audio: %s", state);
                if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    // Audio arrived, so the pending timeout is cancelled whatever the state.
                    handler.removeCallbacks(bluetoothTimeoutRunnable);
                    // Promoted only from SCO_CONNECTING; audio that shows up in other states
                    // changes nothing here.
                    if (bluetoothState == State.SCO_CONNECTING) {
                        bluetoothState = State.SCO_CONNECTED;
                        scoConnectionAttempts = 0;
                        audioManagerWrapper.updateAudioDeviceState();
                    }
                } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && !isInitialStickyBroadcast()) {
                    audioManagerWrapper.updateAudioDeviceState();
                }
            }
        }
    }
}
