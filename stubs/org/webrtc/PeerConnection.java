/*
 * Stand-in for WebRTC's PeerConnection (org.webrtc). No media flows here (capture and renderers
 * draw nothing), but the negotiation is real, through the app's own signalling:
 * - createOffer/createAnswer write SDP text from the connection's tracks (one m-line each, their
 *   stream and track ids, ICE credentials and a fingerprint of their own); an answer mirrors the
 *   offer's m-lines and codecs;
 * - setLocalDescription/setRemoteDescription parse and check the SDP and follow the signalling
 *   states (an offer is set in stable, an answer only against the other side's offer, with the
 *   same m-lines); failures reach the SdpObserver;
 * - once a local description is set, the connection gathers its candidates (one host candidate on
 *   127.0.0.1 when the transport policy allows host candidates: there is no network to reach STUN
 *   or TURN servers) and hands them to Observer.onIceCandidate; addIceCandidate takes the other
 *   side's, checked against its description;
 * - once both descriptions are exchanged and a remote candidate was added, ICE and the connection
 *   report CONNECTED (onIceConnectionChange, onConnectionChange) and the audio device module starts
 *   recording and playout; removing every remote candidate disconnects.
 * Observers are called on the calling thread, after the call's own work.
 */
package org.webrtc;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum IceTransportsType {
        NONE,
        RELAY,
        NOHOST,
        ALL
    }

    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_REMOTE_OFFER,
        CLOSED
    }

    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        DISCONNECTED,
        CLOSED
    }

    public enum PeerConnectionState {
        NEW,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        CLOSED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.singletonList(url), username, password);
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

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger NEXT_PORT = new AtomicInteger(50000);

    private final IceTransportsType iceTransportsType;
    private final Observer observer;
    private final AudioDeviceModule audioDeviceModule;
    private final String sessionId = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    private final String fingerprint;
    private final List<Section> sections = new ArrayList<>();
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private int nextMid;
    private int sdpVersion = 1;
    private SignalingState signalingState = SignalingState.STABLE;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private Sdp remoteSdp;
    private boolean gathered;
    private boolean connected;

    /** One m-line: a local track to send (or none) and what the other side sends on it. */
    private static final class Section {
        final String kind;
        String mid;
        RtpSender sender;
        String streamId;
        boolean fromRemote;
        boolean remoteSends;
        boolean remoteTrackReported;

        Section(String kind) {
            this.kind = kind;
        }
    }

    PeerConnection(RTCConfiguration configuration, Observer observer, AudioDeviceModule audioDeviceModule) {
        this.iceTransportsType = configuration.iceTransportsType;
        this.observer = observer;
        this.audioDeviceModule = audioDeviceModule;
        // Stands for the SHA-256 fingerprint of this connection's DTLS certificate.
        byte[] digest = new byte[32];
        RANDOM.nextBytes(digest);
        StringBuilder text = new StringBuilder();
        for (byte b : digest) {
            text.append(text.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b));
        }
        fingerprint = text.toString();
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                throw new IllegalStateException("PeerConnection is closed.");
            }
            Section section = null;
            for (Section s : sections) {
                if (s.kind.equals(track.kind()) && s.sender == null && s.fromRemote) {
                    section = s;
                    break;
                }
            }
            if (section == null) {
                section = new Section(track.kind());
                sections.add(section);
            }
            section.sender = new RtpSender(track);
            section.streamId = streamIds.isEmpty() ? "-" : streamIds.get(0);
            return section.sender;
        }
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                events.add(() -> sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed."));
            } else {
                for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                    String kind = pair.getKey().equals("OfferToReceiveAudio") ? MediaStreamTrack.AUDIO_TRACK_KIND
                            : pair.getKey().equals("OfferToReceiveVideo") ? MediaStreamTrack.VIDEO_TRACK_KIND : null;
                    if (kind != null && Boolean.parseBoolean(pair.getValue()) && !hasSection(kind)) {
                        sections.add(new Section(kind));
                    }
                }
                for (Section s : sections) {
                    if (s.mid == null) {
                        s.mid = nextFreeMid();
                    }
                }
                List<Sdp.Media> media = new ArrayList<>();
                for (Section s : sections) {
                    Sdp.Media m = Sdp.defaultMedia(s.kind);
                    m.mid = s.mid;
                    m.direction = s.sender != null ? "sendrecv" : "recvonly";
                    media.add(m);
                }
                SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, write(media, "actpass"));
                events.add(() -> sdpObserver.onCreateSuccess(offer));
            }
        }
        run(events);
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                events.add(() -> sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer."));
            } else {
                List<Sdp.Media> media = new ArrayList<>();
                for (Sdp.Media offered : remoteSdp.media) {
                    Section s = sectionByMid(offered.mid);
                    boolean send = s.sender != null && (offered.direction.equals("sendrecv") || offered.direction.equals("recvonly"));
                    boolean receive = offered.direction.equals("sendrecv") || offered.direction.equals("sendonly");
                    Sdp.Media m = new Sdp.Media(offered.kind, offered.formats);
                    m.codecLines.addAll(offered.codecLines);
                    m.mid = offered.mid;
                    m.direction = send && receive ? "sendrecv" : send ? "sendonly" : receive ? "recvonly" : "inactive";
                    media.add(m);
                }
                SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, write(media, "active"));
                events.add(() -> sdpObserver.onCreateSuccess(answer));
            }
        }
        run(events);
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            String failure = null;
            String prefix = "Failed to set local " + sdp.type.canonicalForm() + " sdp: ";
            Sdp parsed = null;
            try {
                parsed = Sdp.parse(sdp.description);
            } catch (IllegalArgumentException e) {
                failure = e.getMessage();
            }
            if (failure == null) {
                if (signalingState == SignalingState.CLOSED) {
                    failure = "Called in wrong state: closed";
                } else if (sdp.type == SessionDescription.Type.OFFER) {
                    if (signalingState == SignalingState.HAVE_REMOTE_OFFER) {
                        failure = "Called in wrong state: have-remote-offer";
                    } else {
                        for (Sdp.Media m : parsed.media) {
                            Section s = sectionByMid(m.mid);
                            if (s == null || !s.kind.equals(m.kind)) {
                                failure = "The offer has an m-line this PeerConnection did not create: " + m.mid;
                                break;
                            }
                        }
                    }
                } else if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    failure = "Called in wrong state: " + canonical(signalingState);
                } else {
                    failure = sameMLines(parsed, remoteSdp);
                }
            }
            if (failure != null) {
                String message = prefix + failure;
                events.add(() -> sdpObserver.onSetFailure(message));
            } else {
                localDescription = sdp;
                setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE, events);
                events.add(sdpObserver::onSetSuccess);
                if (!gathered) {
                    gathered = true;
                    gatherCandidates(parsed.media.get(0).mid, events);
                }
                checkConnected(events);
            }
        }
        run(events);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            String failure = null;
            Sdp parsed = null;
            try {
                parsed = Sdp.parse(sdp.description);
            } catch (IllegalArgumentException e) {
                failure = e.getMessage();
            }
            if (failure == null) {
                if (signalingState == SignalingState.CLOSED) {
                    failure = "Called in wrong state: closed";
                } else if (sdp.type == SessionDescription.Type.OFFER) {
                    if (signalingState == SignalingState.HAVE_LOCAL_OFFER) {
                        failure = "Called in wrong state: have-local-offer";
                    } else {
                        failure = associate(parsed);
                    }
                } else if (signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                    failure = "Called in wrong state: " + canonical(signalingState);
                } else {
                    failure = sameMLines(parsed, Sdp.parse(localDescription.description));
                }
            }
            if (failure != null) {
                String message = "Failed to set remote " + sdp.type.canonicalForm() + " sdp: " + failure;
                events.add(() -> sdpObserver.onSetFailure(message));
            } else {
                remoteDescription = sdp;
                remoteSdp = parsed;
                setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE, events);
                for (Sdp.Media m : parsed.media) {
                    Section s = sectionByMid(m.mid);
                    s.remoteSends = m.direction.equals("sendrecv") || m.direction.equals("sendonly");
                    if (s.remoteSends && !s.remoteTrackReported) {
                        s.remoteTrackReported = true;
                        String trackId = m.msidTrack != null ? m.msidTrack : m.kind + m.mid;
                        MediaStreamTrack track = m.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? new AudioTrack(trackId) : new VideoTrack(trackId);
                        MediaStream stream = new MediaStream(m.msidStream != null ? m.msidStream : "-");
                        if (track instanceof AudioTrack) {
                            stream.audioTracks.add((AudioTrack) track);
                        } else {
                            stream.videoTracks.add((VideoTrack) track);
                        }
                        RtpReceiver receiver = new RtpReceiver(track);
                        events.add(() -> observer.onAddTrack(receiver, new MediaStream[]{stream}));
                    }
                }
                events.add(sdpObserver::onSetSuccess);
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
            if (signalingState == SignalingState.CLOSED || remoteSdp == null) {
                return false;
            }
            int index = -1;
            for (int i = 0; i < remoteSdp.media.size(); i++) {
                if (candidate.sdpMid != null && !candidate.sdpMid.isEmpty()
                        ? candidate.sdpMid.equals(remoteSdp.media.get(i).mid) : candidate.sdpMLineIndex == i) {
                    index = i;
                }
            }
            String[] fields = candidate.sdp.split(" ");
            if (index < 0 || !candidate.sdp.startsWith("candidate:") || fields.length < 8 || !fields[6].equals("typ")) {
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
            if (signalingState == SignalingState.CLOSED) {
                return false;
            }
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

    /** Host candidates only; reflexive and relay ones would need the network and its servers. */
    private void gatherCandidates(String mid, List<Runnable> events) {
        events.add(() -> observer.onIceGatheringChange(IceGatheringState.GATHERING));
        if (iceTransportsType == IceTransportsType.ALL) {
            int port = NEXT_PORT.getAndIncrement();
            String foundation = Integer.toUnsignedString((iceUfrag + port).hashCode());
            IceCandidate candidate = new IceCandidate(mid, 0, "candidate:" + foundation + " 1 udp 2122260223 127.0.0.1 "
                    + port + " typ host generation 0 ufrag " + iceUfrag + " network-id 1");
            localCandidates.add(candidate);
            events.add(() -> observer.onIceCandidate(candidate));
        }
        events.add(() -> observer.onIceGatheringChange(IceGatheringState.COMPLETE));
    }

    private void checkConnected(List<Runnable> events) {
        if (connected || signalingState != SignalingState.STABLE || localDescription == null || remoteDescription == null
                || localCandidates.isEmpty() || remoteCandidates.isEmpty()) {
            return;
        }
        connected = true;
        events.add(() -> observer.onIceConnectionChange(IceConnectionState.CHECKING));
        events.add(() -> observer.onConnectionChange(PeerConnectionState.CONNECTING));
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
    private String associate(Sdp offer) {
        for (Sdp.Media m : offer.media) {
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
                    s.fromRemote = true;
                    sections.add(s);
                }
                s.mid = m.mid;
            } else if (!s.kind.equals(m.kind)) {
                return "The m-line " + m.mid + " changed its kind to " + m.kind;
            }
        }
        return null;
    }

    private static String sameMLines(Sdp answer, Sdp offer) {
        if (answer.media.size() != offer.media.size()) {
            return "The number of m-lines in the answer does not match the offer.";
        }
        for (int i = 0; i < answer.media.size(); i++) {
            if (!answer.media.get(i).mid.equals(offer.media.get(i).mid) || !answer.media.get(i).kind.equals(offer.media.get(i).kind)) {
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

    private String nextFreeMid() {
        while (sectionByMid(String.valueOf(nextMid)) != null) {
            nextMid++;
        }
        return String.valueOf(nextMid++);
    }

    private String write(List<Sdp.Media> media, String setup) {
        StringBuilder mids = new StringBuilder();
        List<String> streams = new ArrayList<>();
        for (Sdp.Media m : media) {
            mids.append(' ').append(m.mid);
            Section s = sectionByMid(m.mid);
            if (s.sender != null && m.direction.startsWith("send")) {
                m.msidStream = s.streamId;
                m.msidTrack = s.sender.track().id();
                if (!streams.contains(s.streamId)) {
                    streams.add(s.streamId);
                }
            }
        }
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(sessionId).append(' ').append(sdpVersion++).append(" IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append("a=group:BUNDLE").append(mids).append("\r\n")
                .append("a=msid-semantic: WMS").append(streams.isEmpty() ? "" : " " + String.join(" ", streams)).append("\r\n");
        for (Sdp.Media m : media) {
            sdp.append("m=").append(m.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(String.join(" ", m.formats)).append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                    .append("a=ice-pwd:").append(icePwd).append("\r\n")
                    .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
                    .append("a=setup:").append(setup).append("\r\n")
                    .append("a=mid:").append(m.mid).append("\r\n")
                    .append("a=").append(m.direction).append("\r\n");
            if (m.msidTrack != null) {
                sdp.append("a=msid:").append(m.msidStream).append(' ').append(m.msidTrack).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\n");
            for (String line : m.codecLines) {
                sdp.append(line).append("\r\n");
            }
        }
        return sdp.toString();
    }

    private static String canonical(SignalingState state) {
        return state.name().toLowerCase(Locale.US).replace('_', '-');
    }

    private static String randomToken(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return token.toString();
    }

    private static void run(List<Runnable> events) {
        for (Runnable event : events) {
            event.run();
        }
    }

    /** The parts of an SDP text that negotiation looks at. */
    private static final class Sdp {
        final List<Media> media = new ArrayList<>();

        static final class Media {
            final String kind;
            final List<String> formats;
            final List<String> codecLines = new ArrayList<>();
            String mid;
            String direction = "sendrecv";
            String msidStream;
            String msidTrack;
            String iceUfrag;
            String icePwd;
            String fingerprint;

            Media(String kind, List<String> formats) {
                this.kind = kind;
                this.formats = formats;
            }
        }

        /** The codecs this side offers: Opus for audio; VP8, VP9 and H264 for video. */
        static Media defaultMedia(String kind) {
            if (kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND)) {
                Media m = new Media(kind, new ArrayList<>(Collections.singletonList("111")));
                m.codecLines.add("a=rtpmap:111 opus/48000/2");
                return m;
            }
            Media m = new Media(kind, new ArrayList<>(java.util.Arrays.asList("96", "98", "102")));
            m.codecLines.add("a=rtpmap:96 VP8/90000");
            m.codecLines.add("a=rtpmap:98 VP9/90000");
            m.codecLines.add("a=rtpmap:102 H264/90000");
            return m;
        }

        static Sdp parse(String text) {
            if (text == null || !text.startsWith("v=0")) {
                throw new IllegalArgumentException("Failed to parse SessionDescription. Expect line: v=");
            }
            Sdp sdp = new Sdp();
            String ufrag = null, pwd = null, fingerprint = null;
            Media current = null;
            for (String line : text.split("\r?\n")) {
                if (line.startsWith("m=")) {
                    String[] fields = line.substring(2).split(" ");
                    if (fields.length < 4) {
                        throw new IllegalArgumentException("Failed to parse SessionDescription. " + line);
                    }
                    current = new Media(fields[0], new ArrayList<>(java.util.Arrays.asList(fields).subList(3, fields.length)));
                    sdp.media.add(current);
                } else if (line.startsWith("a=ice-ufrag:")) {
                    if (current == null) ufrag = line.substring(12); else current.iceUfrag = line.substring(12);
                } else if (line.startsWith("a=ice-pwd:")) {
                    if (current == null) pwd = line.substring(10); else current.icePwd = line.substring(10);
                } else if (line.startsWith("a=fingerprint:")) {
                    if (current == null) fingerprint = line.substring(14); else current.fingerprint = line.substring(14);
                } else if (current != null && line.startsWith("a=mid:")) {
                    current.mid = line.substring(6);
                } else if (current != null && line.startsWith("a=msid:")) {
                    String[] ids = line.substring(7).split(" ");
                    current.msidStream = ids[0];
                    current.msidTrack = ids.length > 1 ? ids[1] : null;
                } else if (current != null && (line.startsWith("a=rtpmap:") || line.startsWith("a=fmtp:"))) {
                    current.codecLines.add(line);
                } else if (current != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                    current.direction = line.substring(2);
                }
            }
            if (sdp.media.isEmpty()) {
                throw new IllegalArgumentException("The description has no m-lines.");
            }
            for (Media m : sdp.media) {
                if (!m.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) && !m.kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND)) {
                    throw new IllegalArgumentException("Unsupported media type: " + m.kind);
                }
                if (m.mid == null) {
                    throw new IllegalArgumentException("A m-line is missing a=mid.");
                }
                if ((m.iceUfrag == null ? ufrag : m.iceUfrag) == null || (m.icePwd == null ? pwd : m.icePwd) == null) {
                    throw new IllegalArgumentException("Called with SDP without ice-ufrag and ice-pwd.");
                }
                if ((m.fingerprint == null ? fingerprint : m.fingerprint) == null) {
                    throw new IllegalArgumentException("Called with SDP without DTLS fingerprint.");
                }
            }
            return sdp;
        }
    }
}
