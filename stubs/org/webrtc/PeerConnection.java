/*
 * Stand-in for WebRTC's PeerConnection (org.webrtc). No media flows here (capture and renderers
 * draw nothing), but the negotiation is real, through the app's own signalling:
 * - createOffer/createAnswer write SDP text with one m-line per track (its kind, mid, direction and
 *   stream and track ids); an answer mirrors the offer's m-lines;
 * - setLocalDescription/setRemoteDescription check the SDP's m-lines and follow the signalling
 *   states (an offer is set in stable, an answer only against the other side's offer, with the
 *   same m-lines); failures reach the SdpObserver;
 * - once a local description is set, the connection gathers one host candidate on 127.0.0.1 when
 *   the transport policy allows host candidates (there is no network to reach STUN or TURN
 *   servers) and hands it to Observer.onIceCandidate; addIceCandidate takes the other side's;
 * - once both descriptions are exchanged and a remote candidate was added, ICE and the connection
 *   report CONNECTED (onIceConnectionChange, onConnectionChange) and the audio device module starts
 *   recording and playout; removing every remote candidate disconnects.
 * Observers are called on the calling thread, after the call's own work.
 */
package org.webrtc;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum IceTransportsType {
        NONE,
        RELAY,
        NOHOST,
        ALL
    }

    /**
     * WebRTC's provisional-answer states, have-local-pranswer and have-remote-pranswer, are not
     * modelled here.
     */
    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_REMOTE_OFFER,
        CLOSED
    }

    /**
     * WebRTC also has NEW; here the first report is GATHERING, made when the first local
     * description is set.
     */
    public enum IceGatheringState {
        GATHERING,
        COMPLETE
    }

    /**
     * Only three of WebRTC's states: NEW, CHECKING, COMPLETED and FAILED are never reported, so an
     * observer sees CONNECTED with no checking step before it.
     */
    public enum IceConnectionState {
        CONNECTED,
        DISCONNECTED,
        CLOSED
    }

    /**
     * WebRTC's NEW, CONNECTING and FAILED states are absent, so CONNECTED comes with no CONNECTING
     * step before it.
     */
    public enum PeerConnectionState {
        CONNECTED,
        DISCONNECTED,
        CLOSED
    }

    /** A STUN or TURN server; none can be reached here, so its credentials are not kept. */
    public static class IceServer {
        public final List<String> urls;

        IceServer(List<String> urls) {
            this.urls = urls;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                return this;
            }

            public Builder setPassword(String password) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.singletonList(url));
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * Only part of WebRTC's Observer: callbacks such as onIceCandidatesRemoved, onDataChannel and
     * onRenegotiationNeeded do not exist here, and nothing reports their events.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        /** A track the other side sends, once its description is set. */
        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    /**
     * Shared by every connection in the process, so each gathered host candidate gets its own
     * port: 50000, then 50001, and so on.
     */
    private static final AtomicInteger NEXT_PORT = new AtomicInteger(50000);

    private final IceTransportsType iceTransportsType;
    private final Observer observer;
    private final AudioDeviceModule audioDeviceModule;
    private final List<Section> sections = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private int nextMid;
    private SignalingState signalingState = SignalingState.STABLE;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private List<MLine> remoteLines;
    private boolean gathered;
    private IceCandidate localCandidate;
    private boolean connected;

    /** One m-line of this connection: a local track to send (or none) and whether the other side sends. */
    private static final class Section {
        final String kind;
        String mid;
        RtpSender sender;
        String streamId;
        boolean remoteSends;

        Section(String kind) {
            this.kind = kind;
        }
    }

    /** One m-line of an SDP text. */
    private static final class MLine {
        final String kind;
        String mid;
        String direction = "sendrecv";
        String streamId;
        String trackId;

        MLine(String kind) {
            this.kind = kind;
        }
    }

    PeerConnection(RTCConfiguration configuration, Observer observer, AudioDeviceModule audioDeviceModule) {
        this.iceTransportsType = configuration.iceTransportsType;
        this.observer = observer;
        this.audioDeviceModule = audioDeviceModule;
    }

    /**
     * Unlike WebRTC, which throws IllegalStateException when the track already has a sender or the
     * connection is closed, this always adds a new m-line, even for the same track twice.
     */
    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        Section section = new Section(track.kind());
        section.sender = new RtpSender(track);
        section.streamId = streamIds.isEmpty() ? "-" : streamIds.get(0);
        sections.add(section);
        return section.sender;
    }

    /**
     * Unlike WebRTC, which reports onCreateFailure on a closed connection, this still writes an
     * offer; mandatory constraints other than the two receive keys are ignored.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<MLine> lines = new ArrayList<>();
        synchronized (this) {
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                String kind = pair.getKey().equals("OfferToReceiveAudio") ? MediaStreamTrack.AUDIO_TRACK_KIND
                        : pair.getKey().equals("OfferToReceiveVideo") ? MediaStreamTrack.VIDEO_TRACK_KIND : null;
                if (kind != null && Boolean.parseBoolean(pair.getValue()) && !hasSection(kind)) {
                    sections.add(new Section(kind));
                }
            }
            for (Section s : sections) {
                while (s.mid == null) {
                    String mid = String.valueOf(nextMid++);
                    s.mid = sectionByMid(mid) == null ? mid : null;
                }
                lines.add(line(s, s.sender != null ? "sendrecv" : "recvonly"));
            }
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(lines)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<MLine> lines = new ArrayList<>();
        synchronized (this) {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                lines = null;
            } else {
                for (MLine offered : remoteLines) {
                    Section s = sectionByMid(offered.mid);
                    boolean send = s.sender != null && (offered.direction.equals("sendrecv") || offered.direction.equals("recvonly"));
                    boolean receive = offered.direction.startsWith("send");
                    lines.add(line(s, send && receive ? "sendrecv" : send ? "sendonly" : receive ? "recvonly" : "inactive"));
                }
            }
        }
        if (lines == null) {
            sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer.");
        } else {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(lines)));
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        setDescription(sdpObserver, sdp, true);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        setDescription(sdpObserver, sdp, false);
    }

    /**
     * An offer is set in stable (or over an earlier offer of the same side); an answer only against
     * the other side's offer, with its m-lines.
     */
    private void setDescription(SdpObserver sdpObserver, SessionDescription sdp, boolean local) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            boolean offer = sdp.type == SessionDescription.Type.OFFER;
            SignalingState sameSide = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            SignalingState otherSide = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
            List<MLine> lines = parse(sdp.description);
            String failure;
            if (lines == null) {
                failure = "Failed to parse SessionDescription: no m-lines, or one of an unknown kind or without a=mid.";
            } else if (offer ? signalingState != SignalingState.STABLE && signalingState != sameSide : signalingState != otherSide) {
                failure = "Called in wrong state: " + signalingState.name().toLowerCase().replace('_', '-');
            } else if (!offer) {
                failure = sameMLines(lines, local ? remoteLines : parse(localDescription.description));
            } else {
                failure = local ? null : associate(lines);
            }
            if (failure != null) {
                String message = "Failed to set " + (local ? "local " : "remote ") + sdp.type.canonicalForm() + " sdp: " + failure;
                events.add(() -> sdpObserver.onSetFailure(message));
            } else {
                if (local) {
                    localDescription = sdp;
                } else {
                    remoteDescription = sdp;
                    remoteLines = lines;
                }
                setSignalingState(offer ? sameSide : SignalingState.STABLE, events);
                if (!local) {
                    addRemoteTracks(lines, events);
                }
                events.add(sdpObserver::onSetSuccess);
                if (local && !gathered) {
                    gathered = true;
                    gatherCandidate(lines.get(0).mid, events);
                }
                checkConnected(events);
            }
        }
        run(events);
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /** False when there is no remote description yet, or the candidate fits none of its m-lines. */
    public boolean addIceCandidate(IceCandidate candidate) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED || remoteLines == null || !candidate.sdp.matches("candidate:\\S+ .* typ \\S+.*")) {
                return false;
            }
            boolean fits = false;
            for (int i = 0; i < remoteLines.size(); i++) {
                fits |= candidate.sdpMid != null && !candidate.sdpMid.isEmpty()
                        ? candidate.sdpMid.equals(remoteLines.get(i).mid) : candidate.sdpMLineIndex == i;
            }
            if (!fits) {
                return false;
            }
            if (!remoteCandidates.contains(candidate)) {
                remoteCandidates.add(candidate);
            }
            checkConnected(events);
        }
        run(events);
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            for (IceCandidate candidate : candidates) {
                remoteCandidates.remove(candidate);
            }
            if (connected && remoteCandidates.isEmpty()) {
                connected = false;
                stopAudio();
                events.add(() -> observer.onIceConnectionChange(IceConnectionState.DISCONNECTED));
                events.add(() -> observer.onConnectionChange(PeerConnectionState.DISCONNECTED));
            }
        }
        run(events);
        return true;
    }

    public void close() {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            connected = false;
            stopAudio();
            setSignalingState(SignalingState.CLOSED, events);
            events.add(() -> observer.onIceConnectionChange(IceConnectionState.CLOSED));
            events.add(() -> observer.onConnectionChange(PeerConnectionState.CLOSED));
        }
        run(events);
    }

    public void dispose() {
        close();
    }

    private void setSignalingState(SignalingState state, List<Runnable> events) {
        if (signalingState != state) {
            signalingState = state;
            events.add(() -> observer.onSignalingChange(state));
        }
    }

    /** A host candidate only; reflexive and relay ones would need the network and its servers. */
    private void gatherCandidate(String mid, List<Runnable> events) {
        events.add(() -> observer.onIceGatheringChange(IceGatheringState.GATHERING));
        // With RELAY, NOHOST or NONE no candidate is gathered at all, where WebRTC would still
        // gather relay or reflexive ones for the first two; localCandidate then stays null, so
        // checkConnected never reports CONNECTED.
        if (iceTransportsType == IceTransportsType.ALL) {
            IceCandidate candidate = new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                    + NEXT_PORT.getAndIncrement() + " typ host");
            localCandidate = candidate;
            events.add(() -> observer.onIceCandidate(candidate));
        }
        events.add(() -> observer.onIceGatheringChange(IceGatheringState.COMPLETE));
    }

    /** The other side's tracks, each reported once, as its description says it sends them. */
    private void addRemoteTracks(List<MLine> lines, List<Runnable> events) {
        for (MLine m : lines) {
            Section s = sectionByMid(m.mid);
            boolean sends = m.direction.startsWith("send");
            if (sends && !s.remoteSends) {
                String trackId = m.trackId != null ? m.trackId : m.kind + m.mid;
                RtpReceiver receiver = new RtpReceiver(m.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND)
                        ? new AudioTrack(trackId) : new VideoTrack(trackId));
                events.add(() -> observer.onAddTrack(receiver, new MediaStream[]{new MediaStream()}));
            }
            s.remoteSends = sends;
        }
    }

    private void checkConnected(List<Runnable> events) {
        if (connected || signalingState != SignalingState.STABLE || localDescription == null || remoteDescription == null
                || localCandidate == null || remoteCandidates.isEmpty()) {
            return;
        }
        connected = true;
        events.add(() -> observer.onIceConnectionChange(IceConnectionState.CONNECTED));
        events.add(() -> observer.onConnectionChange(PeerConnectionState.CONNECTED));
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            JavaAudioDeviceModule module = (JavaAudioDeviceModule) audioDeviceModule;
            for (Section s : sections) {
                if (s.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) && s.sender != null) {
                    events.add(module::startRecording);
                }
                if (s.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) && s.remoteSends) {
                    events.add(module::startPlayout);
                }
            }
        }
    }

    private void stopAudio() {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).stopRecording();
            ((JavaAudioDeviceModule) audioDeviceModule).stopPlayout();
        }
    }

    /** Joins the m-lines of a remote offer to this connection's sections, by mid, else by kind. */
    private String associate(List<MLine> lines) {
        for (MLine m : lines) {
            Section s = sectionByMid(m.mid);
            if (s == null) {
                for (Section free : sections) {
                    if (free.mid == null && free.kind.equals(m.kind)) {
                        s = free;
                        break;
                    }
                }
                if (s == null) {
                    s = new Section(m.kind);
                    sections.add(s);
                }
                s.mid = m.mid;
            } else if (!s.kind.equals(m.kind)) {
                return "The m-line " + m.mid + " changed its kind to " + m.kind;
            }
        }
        return null;
    }

    private static String sameMLines(List<MLine> answer, List<MLine> offer) {
        if (answer.size() != offer.size()) {
            return "The number of m-lines in the answer does not match the offer.";
        }
        for (int i = 0; i < answer.size(); i++) {
            if (!answer.get(i).mid.equals(offer.get(i).mid) || !answer.get(i).kind.equals(offer.get(i).kind)) {
                return "The order of m-lines in the answer does not match the order in the offer.";
            }
        }
        return null;
    }

    private boolean hasSection(String kind) {
        for (Section s : sections) {
            if (s.kind.equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private Section sectionByMid(String mid) {
        for (Section s : sections) {
            if (mid.equals(s.mid)) {
                return s;
            }
        }
        return null;
    }

    /** The m-line of a section in this direction, with its track's ids when it sends. */
    private static MLine line(Section s, String direction) {
        MLine m = new MLine(s.kind);
        m.mid = s.mid;
        m.direction = direction;
        if (s.sender != null && direction.startsWith("send")) {
            m.streamId = s.streamId;
            m.trackId = s.sender.track().id();
        }
        return m;
    }

    /** One codec a kind: Opus for audio, VP8 for video. */
    private String write(List<MLine> lines) {
        // Unlike WebRTC's SDP, this text carries no ice-ufrag, ice-pwd, DTLS fingerprint or BUNDLE
        // group, so WebRTC itself would refuse it as a remote description.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(System.identityHashCode(this))
                .append(" 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nc=IN IP4 0.0.0.0\r\n");
        for (MLine m : lines) {
            boolean audio = m.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND);
            sdp.append("m=").append(m.kind).append(audio ? " 9 UDP/TLS/RTP/SAVPF 111\r\n" : " 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n")
                    .append("a=mid:").append(m.mid).append("\r\n")
                    .append("a=").append(m.direction).append("\r\n");
            if (m.trackId != null) {
                sdp.append("a=msid:").append(m.streamId).append(' ').append(m.trackId).append("\r\n");
            }
        }
        return sdp.toString();
    }

    /** The m-lines of an SDP text; null when it has none, or one of an unknown kind or without a=mid. */
    private static List<MLine> parse(String text) {
        // Much looser than WebRTC: only v=0, m=, a=mid, a=msid and the direction lines are read,
        // and missing ICE credentials, fingerprint or codecs do not fail the description.
        if (text == null || !text.startsWith("v=0")) {
            return null;
        }
        List<MLine> lines = new ArrayList<>();
        MLine current = null;
        for (String line : text.split("\r?\n")) {
            if (line.startsWith("m=")) {
                current = new MLine(line.substring(2).split(" ")[0]);
                lines.add(current);
            } else if (current != null && line.startsWith("a=mid:")) {
                current.mid = line.substring(6);
            } else if (current != null && line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                current.streamId = ids[0];
                current.trackId = ids.length > 1 ? ids[1] : null;
            } else if (current != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                current.direction = line.substring(2);
            }
        }
        for (MLine m : lines) {
            if (m.mid == null || !(m.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) || m.kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND))) {
                return null;
            }
        }
        return lines.isEmpty() ? null : lines;
    }

    private static void run(List<Runnable> events) {
        for (Runnable event : events) {
            event.run();
        }
    }
}
