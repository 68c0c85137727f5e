/*
 * Runs a whole video chat under Robolectric against the local ChatServer. openVideoChat registers
 * the app's account, opens HomeActivity and then builds DiscoverActivity from the intent it
 * starts, while a ProtocolClient partner with a real WebRTC PeerConnection plays the other side.
 * The partner's signalling (ready, offer or answer, candidates) goes out as chatRTC requests
 * through sendRtc, and nextRtc picks the app's signalling from the partner's queue. Which side
 * offers follows from the order of searches, since the side that waited offers. tearDown stops the
 * chat, closes both ends and drains the app's pending requests before disconnecting it and
 * stopping the server.
 */
package com.galvilio.globalis.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.galvilio.globalis.App;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;
import com.galvilio.strangerschat.R;

import app.chat.ChatManager;
import app.chat.SpotlightManager;
import app.socket.CloseReason;
import app.socket.ConnectionState;
import app.socket.PendingEmit;
import app.socket.SocketManager;
import app.webrtc.audio.RtcConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;

import timber.log.Timber;

/**
 * A video chat against the local server; a second client in the test is the partner, with a
 * WebRTC peer connection of its own whose signalling goes over chatRTC.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {
    ChatServer server;
    ProtocolClient partner;
    String chatId;
    /**
     * The partner's WebRTC connection, created once the chat has started.
     */
    PeerConnection peer;
    /**
     * Written by the peer connection's observer on WebRTC's own thread and read by the test
     * thread, hence volatile.
     */
    volatile boolean peerConnected;
    final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    final Handler logHandler = ServerState.recorder(serverLog);

    @Before
    public void setUp() throws Exception {
        server = ServerState.start();
        ChatServer.LOG.addHandler(logHandler);
        // Camera and microphone are granted up front, so the app's permission checks pass without
        // a prompt.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        ChatManager.getInstance().stopChat(false, true, null);
        idle();
        if (peer != null) peer.close();
        if (partner != null) partner.closeBlocking();
        // The app leaves before the server stops, so no reconnect outlives the test; its requests
        // answered first (a disconnect fails what is pending)
        waitFor(PendingEmit.pendingEmits::isEmpty, "the app's pending requests");
        // The app's socket is disconnected and the static instance cleared, so it does not carry
        // over into the next test.
        if (SocketManager.instance != null) {
            SocketManager.instance.disconnect(CloseReason.REQUESTED);
            SocketManager.instance = null;
        }
        ChatServer.LOG.removeHandler(logHandler);
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        ServerState.await(what, condition);
    }

    static JSONObject register(ProtocolClient client) throws Exception {
        // System.nanoTime() gives each registration its own platform id, so the app's account and
        // the partner count as different devices.
        client.request("handshake", new JSONObject().put("platformUniqueIdentifier", "p" + System.nanoTime()));
        // The localRegistration acknowledgement is the account data that openVideoChat stores as
        // the app's credentials.
        JSONObject account = client.request("localRegistration", new JSONObject());
        client.request("localEditProfile", new JSONObject().put("profile", new JSONObject()
                .put("gender", "male").put("birthDay", 2).put("birthMonth", 3).put("birthYear", 1990)));
        return account;
    }

    void sendRtc(JSONObject rtcData) throws Exception {
        // This requires chatId to be set, which openVideoChat does from discoverChatStart.
        partner.request("chatRTC", new JSONObject().put("chatIdentifier", chatId).put("rtcData", rtcData));
    }

    /** The partner's peer connection: its candidates go to the app over chatRTC. */
    void createPeer() {
        // WebRTC requires initialize() before a factory is built.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(App.getInstance()).createInitializationOptions());
        PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        // With an empty ICE server list the peer gathers only local candidates, which is enough
        // with both ends on one machine.
        peer = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), new PeerConnection.Observer() {
            @Override public void onSignalingChange(PeerConnection.SignalingState newState) { }
            @Override public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
                // Any later state other than CONNECTED sets the flag back to false.
                peerConnected = newState == PeerConnection.IceConnectionState.CONNECTED;
            }
            @Override public void onIceGatheringChange(PeerConnection.IceGatheringState newState) { }
            // Each candidate is sent as type "candidate" with its sdpMid as id, sdpMLineIndex as
            // label and its SDP line as candidate; the observer cannot throw checked exceptions,
            // so failures are rethrown unchecked.
            @Override public void onIceCandidate(IceCandidate candidate) {
                try {
                    sendRtc(new JSONObject().put("type", "candidate").put("id", candidate.sdpMid)
                            .put("label", candidate.sdpMLineIndex).put("candidate", candidate.sdp));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // One audio and one video track under the stream id "partner" put both kinds of media in
        // the offer or answer.
        peer.addTrack(factory.createAudioTrack("partnerAudio", factory.createAudioSource(new MediaConstraints())), Collections.singletonList("partner"));
        peer.addTrack(factory.createVideoTrack("partnerVideo", factory.createVideoSource(false)), Collections.singletonList("partner"));
    }

    /** Creates (offer or answer), sets and sends the partner's description. */
    void describe(boolean offer) {
        SdpObserver observer = new SdpObserver() {
            @Override public void onCreateSuccess(SessionDescription sdp) {
                // The description is set as local with this same observer, whose onSetSuccess does
                // nothing, and is then sent with its type in canonical form ("offer" or "answer").
                peer.setLocalDescription(this, sdp);
                try {
                    sendRtc(new JSONObject().put("type", sdp.type.canonicalForm()).put("sdp", sdp.description));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            @Override public void onSetSuccess() { }
            @Override public void onCreateFailure(String error) { throw new AssertionError(error); }
            @Override public void onSetFailure(String error) { throw new AssertionError(error); }
        };
        if (offer) peer.createOffer(observer, new MediaConstraints());
        else peer.createAnswer(observer, new MediaConstraints());
    }

    /**
     * The app's rtcData supplies the type in canonical form and the SDP text.
     */
    void setRemote(JSONObject rtc) throws Exception {
        peer.setRemoteDescription(new SdpObserver() {
            @Override public void onCreateSuccess(SessionDescription sdp) { }
            @Override public void onSetSuccess() { }
            @Override public void onCreateFailure(String error) { throw new AssertionError(error); }
            @Override public void onSetFailure(String error) { throw new AssertionError(error); }
        }, new SessionDescription(SessionDescription.Type.fromCanonicalForm(rtc.getString("type")), rtc.getString("sdp")));
    }

    /** The app's next chatRTC message of this type, running the app's main looper meanwhile. */
    JSONObject nextRtc(String type) throws Exception {
        // A one-element array lets the lambda hand back the message it found.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            try {
                // poll removes only the first chatRTC whose rtcData type matches, leaving others,
                // such as candidates that arrive before an answer, queued for later calls.
                return (found[0] = partner.poll("chatRTC", m -> type.equals(m.optJSONObject("rtcData").optString("type")))) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "the app's " + type);
        return found[0];
    }

    /**
     * Opens a video chat: the partner searches first when the app is to answer (the one waiting
     * makes the offer), after the app when the app is to offer; then plays the partner's side of
     * the signalling until both connections are up.
     */
    DiscoverActivity openVideoChat(boolean appOffers) throws Exception {
        // The app's account is registered through a short-lived client whose credentials are then
        // stored for the app; the client is closed, so the app's own socket uses the account.
        ProtocolClient appAccount = new ProtocolClient(server.baseUrl());
        ServerState.storeCredentials(register(appAccount), true);
        appAccount.closeBlocking();
        // Video-only search filters on the shared SpotlightManager match the partner's "video"
        // search.
        SpotlightManager.sharedInstance.searchFilters.videoChatEnabled = true;
        SpotlightManager.sharedInstance.searchFilters.textChatEnabled = false;

        partner = new ProtocolClient(server.baseUrl());
        register(partner);
        JSONObject search = new JSONObject().put("chatTypes", new JSONArray().put("video"));
        // When the app is to answer, the partner searches now and waits, so it becomes the side
        // that offers.
        if (!appOffers) partner.request("discoverSearch", search);
        // The server's answer to the app's search, as ChatQueueCallback logs it.
        boolean[] queued = new boolean[1];
        // The planted tree sets the flag when a log message starts with "Successfully queued",
        // which tells the test that the app's search is in the queue.
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("Successfully queued")) queued[0] = true;
            }
        });
        // As the app gets there: home, connected, starts the chat with its "video" extra.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The chat is started only once the app's socket is CONNECTED.
        waitFor(() -> SocketManager.getInstance().state == ConnectionState.CONNECTED, "the app's connection");
        home.startChat(true, false);
        // The chat opens once Play review has answered and the ad has closed.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started activity instead of launching it, so the test builds
        // DiscoverActivity from the recorded intent.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertTrue(chat.getBooleanExtra(DiscoverActivity.EXTRA_VIDEO, false));
        ActivityController<DiscoverActivity> controller = Robolectric.buildActivity(DiscoverActivity.class, chat).setup();
        if (appOffers) {
            // When the app is to offer, the partner searches only after the app is queued, so the
            // app is the one waiting.
            waitFor(() -> queued[0], "the app's search");
            partner.request("discoverSearch", search);
        }
        JSONObject start = partner.next("discoverChatStart");
        chatId = start.getString("identifier");
        // shouldInitiate tells the partner whether it makes the offer; it is true exactly when the
        // partner searched first.
        assertEquals(!appOffers, start.getBoolean("shouldInitiate"));
        createPeer();

        // The app announces "ready" first, naming this chat, and the partner answers with its own
        // "ready".
        JSONObject ready = nextRtc("ready");
        assertEquals(chatId, ready.getString("chatIdentifier"));
        sendRtc(new JSONObject().put("type", "ready"));
        // When the app offers, the partner takes that offer and answers; otherwise the partner
        // offers and then takes the app's answer.
        if (appOffers) {
            setRemote(nextRtc("offer").getJSONObject("rtcData"));
            describe(false);
        } else {
            describe(true);
            setRemote(nextRtc("answer").getJSONObject("rtcData"));
        }
        JSONObject candidate = nextRtc("candidate").getJSONObject("rtcData");
        // One candidate from the app, parsed by the app's own toIceCandidate, must be accepted by
        // the partner's peer; addIceCandidate returns false when it is refused.
        assertTrue(peer.addIceCandidate(RtcConnection.toIceCandidate(new app.core.json.SafeJsonObject(candidate.toString()))));
        waitFor(() -> ChatManager.getInstance().state == ChatManager.ChatState.CHAT, "the chatting state");
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.discoverContainer) instanceof VideoChatFragment, "the video chat screen");
        // By the time the video screen is up, the partner's ICE connection must also be CONNECTED.
        assertTrue(peerConnected);
        return controller.get();
    }

    @Test
    public void theAppAnswersThePartnersOfferAndChats() throws Exception {
        openVideoChat(false);
    }

    @Test
    public void theAppOffersWhenThePartnerWaitsAndMuteAndSwapActOnTheTracks() throws Exception {
        DiscoverActivity activity = openVideoChat(true);
        VideoChatFragment fragment = (VideoChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.discoverContainer);
        RtcConnection engine = ChatManager.getInstance().streamEngine;

        // One click on each button disables the local and the remote audio track; a second click
        // on each turns that track back on.
        fragment.muteMicrophoneButton.performClick();
        fragment.mutePartnerButton.performClick();
        waitFor(() -> !engine.peerConnectionWrapper.localAudioTrack.enabled()
                && !engine.peerConnectionWrapper.remoteAudioTrack.enabled(), "the muted tracks");
        fragment.muteMicrophoneButton.performClick();
        waitFor(() -> engine.peerConnectionWrapper.localAudioTrack.enabled(), "the microphone back on");
        fragment.mutePartnerButton.performClick();
        waitFor(() -> engine.peerConnectionWrapper.remoteAudioTrack.enabled(), "the partner back on");

        // The partner's video (localSinkProxy) is on the big renderer; a tap on the small one swaps.
        assertSame(engine.remoteRenderer, engine.localSinkProxy.target);
        // Tapping the small renderer swaps both proxies' targets, so each video moves to the other
        // renderer.
        engine.localRenderer.performClick();
        assertSame(engine.localRenderer, engine.localSinkProxy.target);
        assertSame(engine.remoteRenderer, engine.remoteSinkProxy.target);
    }

    @Test
    public void aReportOfAVideoChatCarriesAPictureOfThePartner() throws Exception {
        DiscoverActivity activity = openVideoChat(false);
        VideoChatFragment fragment = (VideoChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.discoverContainer);
        // onReport shows the dialog as a child fragment, which is attached only after the main
        // looper runs; the loop then finds it among the children.
        fragment.onReport();
        idle();
        DiscoverReportDialog dialog = null;
        for (androidx.fragment.app.Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof DiscoverReportDialog) dialog = (DiscoverReportDialog) child;
        }
        dialog.buttonInappropriateVideo.performClick();
        waitFor(() -> {
            // Iterating a synchronizedList requires holding its lock, or a line recorded meanwhile
            // could break the loop.
            synchronized (serverLog) {
                for (String line : serverLog) {
                    // A matching line is a report with the inappropriateVideo reason and a
                    // non-zero screenshotLength, so a picture of the partner was attached.
                    if (line.startsWith("Report:") && line.contains("inappropriateVideo") && !line.contains("\"screenshotLength\":0")) return true;
                }
            }
            return false;
        }, "the report with its screenshot");
    }
}
