/*
 * Runs one peer connection from factory to teardown. The factory comes from
 * createPeerConnectionFactoryInternal, createPeerConnection then adds the local tracks, and the
 * offer or answer methods start a negotiation whose SDPObserver callbacks push each step forward.
 * Remote candidates are held in queuedRemoteCandidates until negotiation has set both
 * descriptions, then drained into the connection. The first error latches isError, after which the
 * negotiation and candidate methods return without work until a new factory is built, and close()
 * disposes everything, the shared EGL base included.
 */
package app.webrtc.audio;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import timber.log.Timber;

/**
 * The peer-connection client of a video chat: builds the factory with WebRTC's audio module, the
 * connection with the local microphone and camera tracks, makes and takes the descriptions and
 * candidates, and tells RtcConnection (its {@link PeerConnectionEvents}) what happens. Every
 * "...Internal" method runs on the single {@link #executor}, and so do the events.
 */
public class PeerConnectionClient {
    /**
     * Ids of the local audio and video tracks, and the one stream label both are added under.
     */
    public static final String AUDIO_TRACK_ID = "ARDAMSa0";
    public static final String VIDEO_TRACK_ID = "ARDAMSv0";
    public static final String STREAM_ID = "ARDAMS";

    /**
     * Static, so every client shares one thread; the order of posted tasks is the order in which
     * the connection sees calls and events.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Context appContext;
    public final EglBase rootEglBase;
    public final PeerConnectionParameters peerConnectionParameters;
    public final PeerConnectionEvents events;
    public final SdpObserver sdpObserver = new SDPObserver();
    public final PeerConnection.Observer pcObserver = new PCObserver();

    /**
     * Null until createPeerConnectionFactoryInternal; createPeerConnectionInternal does nothing
     * while it is.
     */
    public PeerConnectionFactory factory;
    public AudioDeviceModule audioDeviceModule;
    public PeerConnection peerConnection;
    public MediaConstraints sdpMediaConstraints;
    public SignalingParameters signalingParameters;
    public VideoSink localRender;
    public List<VideoSink> remoteSinks;
    public VideoCapturer videoCapturer;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoSource videoSource;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public AudioTrack remoteAudioTrack;
    public VideoTrack localVideoTrack;
    public VideoTrack remoteVideoTrack;
    public RtpSender localVideoSender;
    /**
     * Non-null means candidates are still being held; drainCandidates sets it to null, after which
     * candidates go straight to the connection.
     */
    public List<IceCandidate> queuedRemoteCandidates;
    /**
     * The one description this side created; a second onCreateSuccess counts as an error.
     */
    public SessionDescription localSdp;
    /**
     * Chooses the branch in onSetSuccess; set from the signaling parameters and again by the offer
     * and answer methods.
     */
    public boolean isInitiator;
    /**
     * Latched by reportError and onAudioError so the listener hears of at most one error between
     * resets; only createPeerConnectionFactoryInternal clears it.
     */
    public boolean isError;
    /**
     * Mute choices are kept here so tracks created later start in the chosen state.
     */
    public boolean localAudioEnabled = true;
    public boolean remoteAudioEnabled = true;

    public PeerConnectionClient(Context appContext, EglBase rootEglBase,
                                PeerConnectionParameters peerConnectionParameters, PeerConnectionEvents events) {
        this.appContext = appContext;
        this.rootEglBase = rootEglBase;
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        // The library has to be initialized before any factory is built, so each client does it
        // here.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
                .createInitializationOptions());
    }

    /**
     * Reports an audio device failure once; the listeners of the audio module call it.
     */
    public static void onAudioError(PeerConnectionClient controller, String errorMessage) {
        // Logs on the audio thread that calls it; the isError check and set run on the executor,
        // as in reportError.
        Timber.e("Audio error: %s", errorMessage);
        executor.execute(() -> {
            if (!controller.isError) {
                controller.events.reportError(new Exception(errorMessage));
                controller.isError = true;
            }
        });
    }

    /**
     * WebRTC's audio module, with the listeners that hear its recording and playout.
     */
    public AudioDeviceModule createJavaAudioDevice() {
        return JavaAudioDeviceModule.builder(appContext)
                .setAudioRecordErrorCallback(new AudioRecordErrorListener(this))
                .setAudioTrackErrorCallback(new AudioTrackErrorListener(this))
                .setAudioRecordStateCallback(new AudioRecordStateListener(this))
                .setAudioTrackStateCallback(new AudioTrackStateListener(this))
                .createAudioDeviceModule();
    }

    public void createPeerConnectionFactoryInternal(PeerConnectionFactory.Options options) {
        // A new factory clears any earlier error latch.
        isError = false;
        audioDeviceModule = createJavaAudioDevice();
        factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .createPeerConnectionFactory();
        Timber.d("Peer connection factory created.");
    }

    /**
     * Called on the main thread once the renderers exist; the connection is made on the executor.
     */
    public void createPeerConnection(VideoSink localRender, List<VideoSink> remoteSinks,
                                     VideoCapturer videoCapturer, SignalingParameters signalingParameters) {
        // Stored on the calling thread before the task is posted, so createPeerConnectionInternal
        // reads them on the executor.
        this.localRender = localRender;
        this.remoteSinks = remoteSinks;
        this.videoCapturer = videoCapturer;
        this.signalingParameters = signalingParameters;
        executor.execute(() -> {
            try {
                createMediaConstraintsInternal();
                createPeerConnectionInternal();
            } catch (Exception e) {
                reportError("Failed to create peer connection: " + e.getMessage());
            }
        });
    }

    public void createMediaConstraintsInternal() {
        sdpMediaConstraints = new MediaConstraints();
        // Audio is always asked for; video only when the parameters enable a video call, so false
        // gives OfferToReceiveVideo=false.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                Boolean.toString(peerConnectionParameters.videoCallEnabled)));
    }

    public void createPeerConnectionInternal() {
        // A missing factory or an earlier error stops here and leaves peerConnection null, so the
        // later offer, answer and candidate methods also return.
        if (factory == null || isError) {
            Timber.e("Peerconnection factory is not created");
            return;
        }
        Timber.d("Create peer connection.");
        // Fresh queue: remote candidates that arrive from now on wait until negotiation drains
        // them.
        queuedRemoteCandidates = new ArrayList<>();
        isInitiator = signalingParameters.initiator;

        // ICE servers and the transport policy come from the signaling parameters.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(signalingParameters.iceServers);
        rtcConfig.iceTransportsType = signalingParameters.iceTransportsType;
        peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);

        List<String> mediaStreamLabels = Collections.singletonList(STREAM_ID);
        // Video is set up only when a capturer is given; without one the call carries audio only
        // and localVideoSender stays null.
        if (videoCapturer != null) {
            // Capture frames go through a texture helper on its own thread, tied to the shared EGL
            // context.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
            videoSource = factory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
            // Capture starts before the track exists; frames reach the source through its capturer
            // observer.
            videoCapturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight,
                    peerConnectionParameters.videoFps);
            localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            localVideoTrack.setEnabled(true);
            // The local preview sink receives the same track that is sent.
            localVideoTrack.addSink(localRender);
            // The sender is kept for setVideoMaxBitrateInternal to check.
            localVideoSender = peerConnection.addTrack(localVideoTrack, mediaStreamLabels);
        }
        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        // Applies any mute set before the track existed.
        localAudioTrack.setEnabled(localAudioEnabled);
        peerConnection.addTrack(localAudioTrack, mediaStreamLabels);
        Timber.d("Peer connection created.");
    }

    public void createOfferInternal() {
        if (peerConnection != null && !isError) {
            Timber.d("PC Create OFFER");
            // Marks this side as offerer, so onSetSuccess sends the offer once the local
            // description is set.
            isInitiator = true;
            peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
        }
    }

    public void createAnswerInternal() {
        if (peerConnection != null && !isError) {
            Timber.d("PC create ANSWER");
            // Marks this side as answerer, so onSetSuccess sends the answer and drains candidates
            // once the local description is set.
            isInitiator = false;
            peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
        }
    }

    public void setRemoteDescriptionInternal(SessionDescription sdp) {
        if (peerConnection == null || isError) {
            return;
        }
        Timber.d("Set remote SDP.");
        // Completion comes back through onSetSuccess, which picks the next step from isInitiator.
        peerConnection.setRemoteDescription(sdpObserver, sdp);
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        // Posts so any thread can hand in a candidate; the queue is touched only on the executor.
        executor.execute(() -> addRemoteIceCandidateInternal(candidate));
    }

    /**
     * Candidates that come before both descriptions are set wait in the queue.
     */
    public void addRemoteIceCandidateInternal(IceCandidate candidate) {
        if (peerConnection == null || isError) {
            return;
        }
        // Held while the queue exists; afterwards added directly, and a refused candidate is only
        // logged.
        if (queuedRemoteCandidates != null) {
            queuedRemoteCandidates.add(candidate);
        } else if (!peerConnection.addIceCandidate(candidate)) {
            Timber.w("Remote ICE candidate refused: %s", candidate);
        }
    }

    public void removeRemoteIceCandidatesInternal(IceCandidate[] candidates) {
        if (peerConnection == null || isError) {
            return;
        }
        // Candidates still queued are added before they are removed.
        drainCandidates();
        peerConnection.removeIceCandidates(candidates);
    }

    /**
     * Keeps the cap the video sender is to respect; the SDK stand-in sends no video to apply it to.
     */
    public void setVideoMaxBitrateInternal(Integer maxBitrateKbps) {
        // Returns without action when there is no connection, no video sender (an audio-only
        // call), or after an error.
        if (peerConnection == null || localVideoSender == null || isError) {
            return;
        }
        Timber.d("Requested max video bitrate: %s kbps", maxBitrateKbps);
    }

    public void setLocalAudioEnabledInternal(boolean enable) {
        // The flag is stored even with no track yet, so createPeerConnectionInternal applies it
        // later.
        localAudioEnabled = enable;
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(localAudioEnabled);
        }
    }

    public void setRemoteAudioEnabledInternal(boolean enable) {
        // The same holds for the remote side: onAddTrack applies the stored flag when the remote
        // audio track arrives.
        remoteAudioEnabled = enable;
        if (remoteAudioTrack != null) {
            remoteAudioTrack.setEnabled(remoteAudioEnabled);
        }
    }

    /**
     * Runs on the executor (ChatManager posts it there).
     */
    public void close() {
        // Teardown runs from the connection outward: capture is stopped before its capturer is
        // disposed, the sources and helper follow, the audio module and then the factory that
        // built them are disposed after them, and the shared EGL base comes last.
        Timber.d("Closing peer connection.");
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // An interrupted stop is rethrown unchecked and skips the rest of the teardown.
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (audioDeviceModule != null) {
            // The audio module is released before the factory it was given to.
            audioDeviceModule.release();
            audioDeviceModule = null;
        }
        // Clearing the sinks makes a late onAddTrack skip attaching remote video.
        localRender = null;
        remoteSinks = null;
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        rootEglBase.release();
        Timber.d("Closing peer connection done.");
    }

    /**
     * Example: three queued candidates are logged as "Add 3", the queue is set to null first, and
     * each call to addRemoteIceCandidateInternal then adds directly instead of queuing the
     * candidate again.
     */
    public void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            Timber.d("Add %s remote candidates", queuedRemoteCandidates.size());
            List<IceCandidate> candidates = queuedRemoteCandidates;
            queuedRemoteCandidates = null;
            for (IceCandidate candidate : candidates) {
                addRemoteIceCandidateInternal(candidate);
            }
        }
    }

    /**
     * Logs at once but reports on the executor, so only the first of several errors reaches the
     * listener.
     */
    public void reportError(final String errorMessage) {
        Timber.e("Peerconnection error: %s", errorMessage);
        executor.execute(() -> {
            if (!isError) {
                events.reportError(new Exception(errorMessage));
                isError = true;
            }
        });
    }

    /**
     * WebRTC calls these on its own threads; the ones that reach the listener hop onto the
     * executor first.
     */
    public class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(() -> events.onLocalIceCandidate(candidate));
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Timber.d("SignalingState: %s", newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            executor.execute(() -> {
                Timber.d("IceConnectionState: %s", newState);
                // Only CONNECTED and DISCONNECTED are forwarded; states such as CHECKING or FAILED
                // are only logged.
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                }
            });
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            executor.execute(() -> {
                Timber.d("PeerConnectionState: %s", newState);
                // The same two states of the overall connection are forwarded as DTLS events.
                if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                    events.onDtlsConnected();
                } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    events.onDtlsDisconnected();
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Timber.d("IceGatheringState: %s", newState);
        }

        /**
         * The other side's tracks: its video goes to the remote sinks, its audio can be muted.
         */
        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            // The track is read on the callback thread and used on the executor.
            MediaStreamTrack track = receiver.track();
            executor.execute(() -> {
                // Remote video attaches to every remote sink; after close() the sinks are null and
                // the video track is ignored.
                if (track instanceof VideoTrack && remoteSinks != null) {
                    remoteVideoTrack = (VideoTrack) track;
                    remoteVideoTrack.setEnabled(true);
                    for (VideoSink remoteSink : remoteSinks) {
                        remoteVideoTrack.addSink(remoteSink);
                    }
                } else if (track instanceof AudioTrack) {
                    remoteAudioTrack = (AudioTrack) track;
                    // The remote audio starts with the stored enabled flag, so an earlier mute
                    // holds.
                    remoteAudioTrack.setEnabled(remoteAudioEnabled);
                }
            });
        }
    }

    public class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription desc) {
            // A second created description is treated as an error and not applied.
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            localSdp = desc;
            executor.execute(() -> {
                // The connection may have been closed, or may have failed, between creation and
                // this task.
                if (peerConnection != null && !isError) {
                    Timber.d("Set local SDP from %s", desc.type);
                    peerConnection.setLocalDescription(sdpObserver, desc);
                }
            });
        }

        /**
         * The initiator sends its offer once it is set and takes the queued candidates with the
         * answer; the other side takes them with the offer and sends its answer once it is set.
         */
        @Override
        public void onSetSuccess() {
            // Example, offerer: setting its own offer leaves the remote description null, so the
            // offer goes out; setting the answer later finds it non-null and drains the queue.
            // Answerer: setting the remote offer finds no local description and only logs; setting
            // its answer finds one, sends it and drains.
            executor.execute(() -> {
                if (peerConnection == null || isError) {
                    return;
                }
                if (isInitiator) {
                    if (peerConnection.getRemoteDescription() == null) {
                        Timber.d("Local SDP set succesfully");
                        events.onLocalDescription(localSdp);
                    } else {
                        Timber.d("Remote SDP set succesfully");
                        drainCandidates();
                    }
                } else {
                    if (peerConnection.getLocalDescription() != null) {
                        Timber.d("Local SDP set succesfully");
                        events.onLocalDescription(localSdp);
                        drainCandidates();
                    } else {
                        Timber.d("Remote SDP set succesfully");
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            // Creation and setting failures both go through reportError, so at most one reaches
            // the listener.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError("setSDP error: " + error);
        }
    }

    /**
     * Events of the peer connection, all called on the executor.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(final SessionDescription sdp);

        void onLocalIceCandidate(final IceCandidate candidate);

        void sendRemovedIceCandidates(final IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onDtlsConnected();

        void onDtlsDisconnected();

        void reportError(final Exception e);
    }

    /**
     * The call's settings, as RtcConnection.connect gives them.
     */
    public static class PeerConnectionParameters {
        /**
         * Decides the OfferToReceiveVideo constraint.
         */
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        /**
         * Width, height and frame rate handed to startCapture.
         */
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoFlexfecEnabled;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean saveInputAudioToFile;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean disableWebRtcAGCAndHPF;
        public final boolean enableRtcEventLog;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                        int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing, boolean aecDump,
                                        boolean saveInputAudioToFile, boolean useOpenSLES, boolean disableBuiltInAEC,
                                        boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF,
                                        boolean enableRtcEventLog) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.saveInputAudioToFile = saveInputAudioToFile;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
            this.enableRtcEventLog = enableRtcEventLog;
        }
    }
}
