package app.webrtc.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import com.galvilio.globalis.App;
import com.galvilio.globalis.discover.VideoChatFragment;

import f.f.d.j.e.k.w0;
import app.main.ConnectionConfig;
import app.model.ReservedStub;
import app.chat.ChatManager;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RtcConnection implements AudioDeviceController.PeerConnectionEvents, RendererCommon.RendererEvents, EglRenderer.FrameListener {

    public final ProxyVideoSink localSinkProxy;
    public final ProxyVideoSink remoteSinkProxy;
    public final List<VideoSink> remoteSinks;

    public AudioManagerWrapper audioManager;
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public AudioDeviceController.PeerConnectionParameters peerConnectionParameters;
    public AudioDeviceController peerConnectionWrapper;
    public VideoChatFragment.SnapshotCallback snapshotCallback;
    public SignalingParameters signalingParameters;
    public List<PeerConnection.IceServer> iceServers;
    public List<IceCandidate> queuedRemoteIceCandidates;
    public long callStartTimeMs;
    public boolean shouldInitiate, saveShotRequested = false, feedsSwapped = false, offerStarted = false;
    public boolean localReady = false, remoteReady = false, firstFrameRendered = false;

    /**
     * Static, so a mute choice outlives this instance and is re-applied by the next call in
     * startCall and onFirstFrameRendered.
     */
    public static boolean localAudioEnabled = true, remoteAudioEnabled = true;

    public RtcConnection() {
        localSinkProxy = new ProxyVideoSink();
        remoteSinkProxy = new ProxyVideoSink();
        remoteSinks = new ArrayList<>();

        Timber.v("Initializing");
    }

    /**
     * Field names match those written by onLocalIceCandidate and sendRemovedIceCandidates: "id" is
     * sdpMid, "label" is sdpMLineIndex, "candidate" is sdp. "serverUrl" is not read.
     */
    public static IceCandidate toIceCandidate(SafeJsonObject data) throws JSONException {
        String sdpMid = data.getString("id");
        int sdpMLineIndex = data.getInt("label");
        String sdp = data.getString("candidate");
        IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
        return candidate;
    }

    /**
     * Moves CONNECT to CHAT only when matchInfo exists. In any other state it logs and leaves the
     * state unchanged.
     */
    public static void startChat() {
        ChatManager chatManager = ChatManager.getInstance();
        Timber.v("startChat called. Current state: %s", chatManager.state.name());

        if (chatManager.state == ChatManager.ChatState.CONNECT && chatManager.matchInfo != null) {
            chatManager.setState(ChatManager.ChatState.CHAT);

            chatManager.cancelPendingCallbacks();

            ReservedStub stub = new ReservedStub();
            byte matchId = chatManager.matchInfo.chatType;

            EventBus.getDefault().post(stub);
        } else {
            Timber.w(new Exception(String.format("Tried to startChat but we weren't connecting. State: %s", chatManager.state.name())));
        }
    }

    /**
     * A no-op when the wrapper already reports the requested state. The change is applied
     * asynchronously on the executor, while the static flag is updated at once.
     */
    public boolean setRemoteAudioEnabled(final boolean enabled) {
        if (peerConnectionWrapper == null) {
            return !enabled;
        }
        if (isRemoteAudioEnabled() == enabled) {
            return isRemoteAudioEnabled();
        }
        AudioDeviceController wrapper = peerConnectionWrapper;
        AudioDeviceController.executor.execute(() -> wrapper.setRemoteAudioEnabledInternal(enabled));
        return remoteAudioEnabled = enabled;
    }

    /**
     * localSinkProxy is the sink added to remoteSinks in connect. remoteSinkProxy is the first
     * sink passed to createPeerConnection. With false, these feed remoteRenderer and localRenderer
     * respectively; true crosses them.
     */
    public final void setSwappedFeeds(boolean isSwappedFeeds) {
        Timber.i("setSwappedFeeds: %b", isSwappedFeeds);
        feedsSwapped = isSwappedFeeds;
        remoteSinkProxy.setTarget(isSwappedFeeds
                ? remoteRenderer
                : localRenderer);
        localSinkProxy.setTarget(isSwappedFeeds
                ? localRenderer
                : remoteRenderer);
    }

    /**
     * Prefers a front-facing camera, then any other. Returns null for an empty device list or when
     * every createCapturer returns null.
     */
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        Timber.d("Looking for front facing cameras.");
        for (final String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Timber.d("Creating front facing camera capturer.");
                final VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Timber.d("Looking for other cameras.");
        for (final String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Timber.d("Creating other camera capturer.");
                final VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * An exception from the Camera2 support check falls back to Camera1. Returns null when no
     * camera can be opened.
     */
    public final VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        boolean useCamera2 = false;
        try {
            useCamera2 = Camera2Enumerator.isSupported(App.getInstance());
        } catch (Exception e) {
            Timber.w(e, "Not using Camera2");
        }
        if (useCamera2) {
            Timber.d("Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(App.getInstance()));
        } else {
            Timber.d("Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        }
        if (videoCapturer == null) {
            Timber.e(new Exception("Failed to open camera in createVideoCapturer"));
            return null;
        }
        return videoCapturer;
    }

    /**
     * False whenever no wrapper exists.
     */
    public boolean isLocalAudioEnabled() {
        return peerConnectionWrapper != null && peerConnectionWrapper.localAudioEnabled;
    }

    public boolean isRemoteAudioEnabled() {
        return peerConnectionWrapper != null && peerConnectionWrapper.remoteAudioEnabled;
    }

    /**
     * Must run on the main thread, because checkIsOnMainThread throws otherwise. Calling it while
     * already RUNNING only logs an error and returns.
     */
    public final void startAudioManager() {
        audioManager = new AudioManagerWrapper(App.getInstance());
        Timber.d("Starting the audio manager...");
        AudioManagerWrapper manager = audioManager;
        AudioManagerWrapper.AudioManagerEvents events = this::onAudioDevicesChanged;
        Timber.d("start");
        ThreadUtils.checkIsOnMainThread();
        if (manager.amState == AudioManagerWrapper.AudioManagerState.RUNNING) {
            Timber.e(new Exception("AudioManager is already active"));
            return;
        }
        Timber.d("AudioManager starts...");
        manager.audioManagerEvents = events;
        manager.amState = AudioManagerWrapper.AudioManagerState.RUNNING;

        // Store the current audio state
        manager.savedAudioMode = manager.audioManager.getMode();
        manager.savedIsSpeakerPhoneOn = manager.audioManager.isSpeakerphoneOn();
        manager.savedIsMicrophoneMute = manager.audioManager.isMicrophoneMute();

        // USB audio devices count as wired headsets too
        boolean wiredHeadset = false;
        // From API 23, a USB audio device counts as a wired headset too. Older versions only ask
        // isWiredHeadsetOn.
        if (Build.VERSION.SDK_INT >= 23) {
            for (AudioDeviceInfo device : manager.audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    Timber.d("hasWiredHeadset: found wired headset");
                    wiredHeadset = true;
                    break;
                } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                    Timber.d("hasWiredHeadset: found USB audio device");
                    wiredHeadset = true;
                    break;
                }
            }
        } else {
            wiredHeadset = manager.audioManager.isWiredHeadsetOn();
        }
        manager.hasWiredHeadset = wiredHeadset;

        manager.audioFocusChangeListener = AudioManagerWrapper::onAudioFocusChange;
        // Transient focus on the voice-call stream. A denied request is only logged, and startup
        // continues.
        if (manager.audioManager.requestAudioFocus(manager.audioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Timber.d("Audio focus request granted for VOICE_CALL streams");
        } else {
            Timber.e("Audio focus request failed");
        }

        manager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (manager.audioManager.isMicrophoneMute()) {
            manager.audioManager.setMicrophoneMute(false);
        }

        // Selection and the device list are cleared before Bluetooth starts, so
        // updateAudioDeviceState rebuilds them from scratch.
        manager.selectedAudioDevice = manager.userSelectedAudioDevice = AudioManagerWrapper.AudioDevice.NONE;
        manager.audioDevices.clear();

        BluetoothHeadsetManager bluetoothManager = manager.bluetoothManager;
        ThreadUtils.checkIsOnMainThread();
        Timber.d("start");
        // Each failure path here only logs, leaving Bluetooth UNINITIALIZED while wired and
        // earpiece handling still start.
        if (bluetoothManager.context.checkPermission("android.permission.BLUETOOTH", Process.myPid(),
                Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            Timber.w("Process (pid=" + Process.myPid() + ") lacks BLUETOOTH permission");
        } else if (bluetoothManager.bluetoothState != BluetoothHeadsetManager.State.UNINITIALIZED) {
            Timber.w("Invalid BT state");
        } else {
            bluetoothManager.bluetoothHeadset = null;
            bluetoothManager.bluetoothDevice = null;
            bluetoothManager.scoConnectionAttempts = 0;
            bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothManager.bluetoothAdapter == null) {
                Timber.w("Device does not support Bluetooth");
            } else if (bluetoothManager.audioManager != null
                    && !bluetoothManager.audioManager.isBluetoothScoAvailableOffCall()) {
                Timber.e("Bluetooth SCO audio is not available off call");
            } else {
                BluetoothAdapter adapter = bluetoothManager.bluetoothAdapter;
                Timber.d("BluetoothAdapter: enabled=" + adapter.isEnabled()
                        + ", state=" + bluetoothManager.stateToString(adapter.getState())
                        + ", name=" + (adapter.getName() != null ? adapter.getName() : "NULL")
                        + ", address=" + (adapter.getAddress() != null ? adapter.getAddress() : "NULL"));
                Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                if (!bondedDevices.isEmpty()) {
                    Timber.d("paired devices:");
                    for (BluetoothDevice device : bondedDevices) {
                        Timber.d(" name=" + device.getName() + ", address=" + device.getAddress());
                    }
                }

                boolean proxyStarted = false;
                if (bluetoothManager.bluetoothAdapter != null) {
                    try {
                        proxyStarted = bluetoothManager.bluetoothAdapter.getProfileProxy(bluetoothManager.context,
                                bluetoothManager.bluetoothServiceListener, BluetoothProfile.HEADSET);
                    } catch (SecurityException e) {
                        Timber.w(e);
                    }
                }

                // The headset receiver is registered only when the proxy request was accepted.
                // HEADSET_UNAVAILABLE then means "started, no headset yet".
                if (!proxyStarted) {
                    Timber.e("BluetoothAdapter.getProfileProxy(HEADSET) failed");
                } else {
                    IntentFilter bluetoothFilter = new IntentFilter();
                    bluetoothFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                    bluetoothFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                    bluetoothManager.context.registerReceiver(bluetoothManager.bluetoothHeadsetReceiver, bluetoothFilter);
                    Timber.d("HEADSET profile state: %s",
                            bluetoothManager.stateToString(bluetoothManager.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)));
                    Timber.d("Bluetooth proxy for headset profile has started");
                    bluetoothManager.bluetoothState = BluetoothHeadsetManager.State.HEADSET_UNAVAILABLE;
                    Timber.d("start done: BT state=%s", bluetoothManager.bluetoothState);
                }
            }
        }

        // Runs after the Bluetooth state is settled. The wired-headset receiver is registered
        // last.
        manager.updateAudioDeviceState();
        manager.context.registerReceiver(manager.wiredHeadsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        Timber.d("AudioManager started");
    }

    public final void onAudioDevicesChanged(final AudioManagerWrapper.AudioDevice audioDevice, final Set<AudioManagerWrapper.AudioDevice> availableAudioDevices) {
        Timber.d("onAudioManagerDevicesChanged: " + availableAudioDevices + ", "
                + "selected: " + audioDevice);
    }

    /**
     * Renderers must be initialised with the shared EGL context before createPeerConnection hands
     * them frames. This must run on the main thread, because startAudioManager checks it.
     */
    public void startCall(EglBase rootEglBase) {
        startAudioManager();
        localRenderer = new SurfaceViewRenderer(App.getInstance());
        remoteRenderer = new SurfaceViewRenderer(App.getInstance());

        localRenderer.init(rootEglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localRenderer.setOnClickListener(new ClickListener(this));

        remoteRenderer.init(rootEglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        localRenderer.setZOrderMediaOverlay(true);
        localRenderer.setEnableHardwareScaler(true);
        remoteRenderer.setEnableHardwareScaler(false);

        VideoCapturer videoCapturer = null;
        // Without video, the capturer stays null and createPeerConnection gets no camera.
        if (peerConnectionParameters.videoCallEnabled) {
            videoCapturer = createVideoCapturer();
        }

        peerConnectionWrapper.createPeerConnection(remoteSinkProxy, remoteSinks, videoCapturer, signalingParameters);

        // Re-applies the remembered static local mute. It must follow createPeerConnection,
        // because setLocalAudioEnabled needs the wrapper.
        if (!localAudioEnabled) {
            Timber.v("Muting local audio from start");
            setLocalAudioEnabled(false);
        }

        SafeJsonObject json = new SafeJsonObject();
        try {
            json.put("type", "ready");
        } catch (JSONException e) {
            Timber.w(e);
            // A failure here also skips the readiness post and the replay of queued candidates.
            return;
        }

        // The "ready" message is sent before localReady is set. localReady is set in a posted
        // task, so maybeCreateOffer runs only after startCall returns.
        w0.W(json);

        new Handler(Looper.getMainLooper()).post(() -> {
            localReady = true;
            maybeCreateOffer();
        });

        // Candidates that arrived before connect created the wrapper are replayed only now, after
        // createPeerConnection. The list is then nulled, so later candidates go straight to the
        // wrapper.
        if (queuedRemoteIceCandidates != null) {
            for (IceCandidate candidate : queuedRemoteIceCandidates) {
                this.peerConnectionWrapper.addRemoteIceCandidate(candidate);
                Timber.i("Added late remote ICE candidate: %s", candidate);
            }

            queuedRemoteIceCandidates.clear();
            queuedRemoteIceCandidates = null;
        }
    }

    /**
     * Dispatches on "type". A missing type becomes "unknown" and falls to default. Any exception,
     * including a parse failure, is logged and the message is dropped.
     */
    public void onSignalingMessage(SafeJsonObject json) {
        try {
            String type = json.getStringOrDefault("type", "unknown");
            switch (type) {
                case "ready":
                    Timber.i("Remote is ready for offer/answer");
                    remoteReady = true;
                    maybeCreateOffer();
                    break;

                case "candidate":
                    IceCandidate candidate = toIceCandidate(json);
                    this.addRemoteIceCandidate(candidate);
                    break;

                case "remove-candidates":
                    SafeJsonArray jsonArray = json.getJSONArray("candidates");
                    IceCandidate[] candidates = new IceCandidate[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        candidates[i] = toIceCandidate(jsonArray.getJSONObject(i));
                    }
                    this.removeRemoteIceCandidates(candidates);
                    break;

                case "answer":
                    if (signalingParameters == null) {
                        Timber.w(new Exception("signalingParameters is null"));
                    } else {
                        if (signalingParameters.initiator) {
                            // fromCanonicalForm works here because the case label is the canonical
                            // form ("answer" or "offer").
                            SessionDescription answer = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                            this.setRemoteDescription(answer);
                        } else {
                            Timber.w(new Exception("Received answer for call initiator"));
                        }
                    }
                    break;

                case "offer":
                    if (signalingParameters == null) {
                        Timber.w(new Exception("signalingParameters is null"));
                    } else {
                        if (!signalingParameters.initiator) {
                            SessionDescription offer = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                            this.setRemoteDescription(offer);
                        } else {
                            Timber.w(new Exception("Received offer for call receiver"));
                        }
                    }
                    break;

                default:
                    throw new Exception("Unknown RTC data type");
            }
        } catch (Exception ex) {
            Timber.w(ex);
        }
    }

    /**
     * Resets the readiness flags so the offer handshake starts over for this call. callStartTimeMs
     * is the base for the DTLS delay logged in onDtlsConnected.
     */
    public void connect() {
        localReady = false;
        remoteReady = false;
        offerStarted = false;

        Timber.i("onConnect");
        callStartTimeMs = System.currentTimeMillis();

        EglBase rootEglBase = EglBase.create();

        signalingParameters = new SignalingParameters(iceServers, shouldInitiate, ConnectionConfig.iceTransportsType);

        // Numbers as passed: 640x480 at 15 fps, video max bitrate 900 (read back in
        // onLocalDescription), "VP8", 32, "OPUS".
        peerConnectionParameters =
                new AudioDeviceController.PeerConnectionParameters(
                        true, false, false,
                        640, 480, 15, 900,
                        "VP8", false, false, 32, "OPUS",
                        false, false, false, false,
                        false, false, false, false,
                        false);

        remoteSinks.add(localSinkProxy);
        saveShotRequested = false;

        peerConnectionWrapper =
                new AudioDeviceController(
                        App.getInstance(), rootEglBase, peerConnectionParameters, this);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        AudioDeviceController wrapper = peerConnectionWrapper;
        if (wrapper.factory != null) {
            throw new IllegalStateException("PeerConnectionFactory has already been constructed");
        }
        // The factory is created on the executor. startCall is posted to the main thread, so it
        // runs after connect returns.
        AudioDeviceController.executor.execute(() -> wrapper.createPeerConnectionFactoryInternal(options));

        runOnMainThread(() -> startCall(rootEglBase));
    }

    @Override
    public void onDtlsConnected() {
        Timber.i("DTLS connected, delay=%sms", (System.currentTimeMillis() - callStartTimeMs));
        // startChat reads and changes ChatManager state, so it is posted to the main thread.
        runOnMainThread(RtcConnection::startChat);
    }

    @Override
    public void onLocalIceCandidate(final IceCandidate candidate) {
        Timber.i("Emitting local generated ICE candidate: %s", candidate.toString());

        SafeJsonObject json = new SafeJsonObject();
        AppUtils.putJsonValue(json, "type", "candidate");
        AppUtils.putJsonValue(json, "label", candidate.sdpMLineIndex);
        AppUtils.putJsonValue(json, "id", candidate.sdpMid);
        AppUtils.putJsonValue(json, "candidate", candidate.sdp);
        AppUtils.putJsonValue(json, "serverUrl", candidate.serverUrl);

        w0.W(json);
    }

    /**
     * Nulling audioManager makes a second close a no-op.
     */
    public void close() {
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
    }

    @Override
    public void onIceConnected() {
        Timber.i("ICE connected");
        onFirstFrameRendered();
    }

    @Override
    public void onDtlsDisconnected() {
        Timber.i("DTLS disconnected");
    }

    @Override
    public void onIceDisconnected() {
        Timber.i("ICE disconnected");
    }

    @Override
    public void onLocalDescription(final SessionDescription desc) {
        Timber.i("Emitting local description: %s", desc.type);
        try {
            if (signalingParameters == null) {
                Timber.e(new Exception("signalingParameters not available"));
                return;
            }
            SafeJsonObject json = new SafeJsonObject();
            json.put("sdp", desc.description);
            // The type comes from the role, not desc.type: the initiator always sends "offer" and
            // the other side always sends "answer".
            json.put("type", signalingParameters.initiator ? "offer" : "answer");
            w0.W(json);
        } catch (JSONException e) {
            Timber.w(e);
            return;
        }

        if (peerConnectionParameters != null && peerConnectionWrapper != null) {
            // The bitrate cap is queued only after the description has been sent, and only when
            // positive (900 as set in connect).
            if (peerConnectionParameters.videoMaxBitrate > 0) {
                Timber.v("Set video maximum bitrate: %s", peerConnectionParameters.videoMaxBitrate);
                AudioDeviceController wrapper = peerConnectionWrapper;
                Integer maxBitrate = peerConnectionParameters.videoMaxBitrate;
                AudioDeviceController.executor.execute(() -> wrapper.setVideoMaxBitrateInternal(maxBitrate));
            }
        }
    }

    @Override
    public void onFirstFrameRendered() {
        Timber.v("onFirstFrameRendered: %s", firstFrameRendered);
        if (firstFrameRendered) {
            return;
        }
        firstFrameRendered = true;
        setSwappedFeeds(false);

        // Re-applies the remembered static remote mute once media is flowing.
        if (!remoteAudioEnabled) {
            Timber.v("Muting remote audio from start");
            setRemoteAudioEnabled(false);
        }
    }

    @Override
    public void onFrame(Bitmap bmp) {
        Timber.v("onFrame");
        if (saveShotRequested) {
            saveShotRequested = false;

            Timber.v("Started saveShot");

            if (snapshotCallback != null) {
                String b64 = null;
                if (bmp != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    b64 = Base64.encodeToString(baos.toByteArray(), 0);
                }
                snapshotCallback.snapshotBase64 = b64;

                Timber.v("Ended saveShot. Running callback");
                snapshotCallback.run();
            }
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        Timber.v("onFrameResolutionChanged: %s, %s, %s", videoWidth, videoHeight, rotation);
    }

    @Override
    public void sendRemovedIceCandidates(final IceCandidate[] candidates) {
        SafeJsonObject json = new SafeJsonObject();
        AppUtils.putJsonValue(json, "type", "remove-candidates");
        JSONArray jsonArray = new SafeJsonArray();
        for (final IceCandidate candidate : candidates) {
            Timber.v("Emitting local ICE candidate removed: %s", candidate.toString());
            SafeJsonObject jsonCandidate = new SafeJsonObject();
            AppUtils.putJsonValue(jsonCandidate, "label", candidate.sdpMLineIndex);
            AppUtils.putJsonValue(jsonCandidate, "id", candidate.sdpMid);
            AppUtils.putJsonValue(jsonCandidate, "candidate", candidate.sdp);
            AppUtils.putJsonValue(jsonCandidate, "serverUrl", candidate.serverUrl);
            jsonArray.put(jsonCandidate);
        }
        AppUtils.putJsonValue(json, "candidates", jsonArray);
        w0.W(json);
    }

    @Override
    public void reportError(final Exception e) {
        Timber.w(e);
        ChatManager.getInstance().stopActiveChat(true, false, null);
    }

    public void setRemoteDescription(final SessionDescription desc) {
        if (peerConnectionWrapper == null) {
            Timber.e(new Exception("Received remote SDP for non-initialized peer connection."));
            return;
        }
        Timber.i("Received remote description: %s", desc.type);

        AudioDeviceController wrapper = this.peerConnectionWrapper;
        AudioDeviceController.executor.execute(() -> wrapper.setRemoteDescriptionInternal(desc));

        // For the receiver, the answer task is queued right after the set-remote task on the same
        // executor.
        if (signalingParameters != null && !signalingParameters.initiator) {
            Timber.i("Creating ANSWER in onRemoteDescription");
            AudioDeviceController.executor.execute(() -> wrapper.createAnswerInternal());
        }
    }

    /**
     * Before connect creates the wrapper, candidates are queued, with the list created lazily, and
     * replayed by startCall. Otherwise they are posted to the executor.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        AudioDeviceController wrapper = peerConnectionWrapper;
        if (wrapper == null) {
            Timber.w(new Exception("Received ICE candidate for a non-initialized peer connection. Saved for use in initialization."));
            if (queuedRemoteIceCandidates == null) {
                queuedRemoteIceCandidates = new ArrayList<>();
            }
            queuedRemoteIceCandidates.add(candidate);
            return;
        }

        AudioDeviceController.executor.execute(() -> wrapper.addRemoteIceCandidateInternal(candidate));

        Timber.i("Added remote ICE candidate: %s", candidate);
    }

    /**
     * Without a wrapper, matching entries are dropped from the queue so startCall does not replay
     * them. If nothing is queued, the removal is ignored.
     */
    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        AudioDeviceController wrapper = peerConnectionWrapper;
        if (wrapper == null) {
            Timber.e(new Exception("Received ICE candidate removals for a non-initialized " +
                    "peer connection. Saved for use in initialization."));
            if (queuedRemoteIceCandidates != null) {
                for (final IceCandidate candidate : candidates) {
                    queuedRemoteIceCandidates.remove(candidate);
                }
            }
            return;
        }

        AudioDeviceController.executor.execute(() -> wrapper.removeRemoteIceCandidatesInternal(candidates));

        for (final IceCandidate can : candidates) {
            Timber.i("Removed remote ICE candidate: %s", can);
        }
    }

    /**
     * Only the initiator sends an offer, and only once both sides are ready. localReady is set in
     * startCall and remoteReady on a "ready" message, so whichever comes second triggers the
     * offer.
     */
    public final void maybeCreateOffer() {
        if (this.signalingParameters == null || !this.signalingParameters.initiator) {
            Timber.i("Awaiting offer from remote...");
            return;
        }

        if (!remoteReady) {
            Timber.i("Partner not ready yet");
            return;
        }

        if (!localReady) {
            Timber.i("Local not ready yet");
            return;
        }

        if (offerStarted) {
            Timber.i("Ready already processed");
            return;
        }

        // Set before the state check, so a failed attempt below is not retried until connect
        // resets the flag.
        offerStarted = true;

        Timber.i("Creating offer (step 1)...");
        if (peerConnectionWrapper == null || ChatManager.getInstance().state != ChatManager.ChatState.CONNECT) {
            final Exception exception = new Exception("Offer creation failed due to wrong state");
            Timber.w(exception);
            ChatManager.getInstance().stopActiveChat(false, true, null);
            return;
        }

        Timber.i("Creating offer (step 2)...");
        AudioDeviceController wrapper = peerConnectionWrapper;
        AudioDeviceController.executor.execute(() -> wrapper.createOfferInternal());
    }

    /**
     * Always posts, even from the main thread, so run executes later, never inline.
     */
    public final void runOnMainThread(Runnable run) {
        new Handler(Looper.getMainLooper()).post(run);
    }

    /**
     * Same pattern as setRemoteAudioEnabled: compare with the wrapper's state, post the change,
     * and record it in the static flag.
     */
    public boolean setLocalAudioEnabled(boolean enable) {
        if (peerConnectionWrapper == null) {
            return !enable;
        }
        if (isLocalAudioEnabled() == enable) {
            return isLocalAudioEnabled();
        }
        AudioDeviceController wrapper = peerConnectionWrapper;
        AudioDeviceController.executor.execute(() -> wrapper.setLocalAudioEnabledInternal(enable));
        return localAudioEnabled = enable;
    }

    /**
     * Both methods are synchronized, so a target swap from the main thread cannot interleave with
     * frame delivery. Frames are dropped while no target is set.
     */
    public static class ProxyVideoSink implements VideoSink {
        public VideoSink target;

        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                Timber.d("Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }
}
