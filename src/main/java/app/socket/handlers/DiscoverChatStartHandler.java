/*
 * Starts connecting to a matched partner when the server reports a match during search. It
 * replaces ChatManager.matchInfo with a fresh ErrorDetails and maps the chat type to a byte code.
 * For video it also builds an RtcConnection with ICE servers taken from the message. It then moves
 * the state to CONNECT, cancels pending callbacks, notifies the UI on the main thread and posts a
 * ReservedMarker. Last it schedules a delayed runnable and posts the partner's identifier.
 */
package app.socket.handlers;

import app.chat.ChatManager;
import app.chat.ChatManager.ChatState;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.core.ui.ErrorDetails;
import app.model.Identifier;
import app.model.ReservedMarker;
import app.util.AppUtils;
import app.webrtc.audio.RtcConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

public class DiscoverChatStartHandler extends MessageHandler {
    public DiscoverChatStartHandler() {
        this.eventName = "discoverChatStart";
    }

    @Override
    public void handle(final SafeJsonObject json) throws Exception {
        final ChatManager chatManager = ChatManager.getInstance();
        // A match arriving outside SEARCH is not used; any active chat is stopped instead.
        if (chatManager.state != ChatState.SEARCH) {
            chatManager.stopActiveChat(false, true, null);
            return;
        }
        final ErrorDetails matchInfo = new ErrorDetails();
        chatManager.matchInfo = matchInfo;
        matchInfo.chatIdentifier = json.getString("identifier");
        final String type = json.getStringOrDefault("type", "unknown");
        // "video" maps to 1 and "text" to 2. Anything else, including a missing type (read as
        // "unknown"), maps to 0.
        int code;
        if (type.equals("video")) {
            code = 1;
        }
        else if (type.equals("text")) {
            code = 2;
        }
        else {
            code = 0;
        }
        matchInfo.chatType = (byte)code;
        if (code == 1) {
            final RtcConnection streamEngine = new RtcConnection();
            streamEngine.shouldInitiate = json.optBoolean("shouldInitiate");
            // A missing iceServers list is treated as empty, which leads to the fallback below.
            SafeJsonArray iceServerArray = json.optJSONArray("iceServers");
            if (iceServerArray == null) {
                iceServerArray = new SafeJsonArray();
            }
            streamEngine.iceServers = new ArrayList<PeerConnection.IceServer>();
            for (int i = 0; i < iceServerArray.length(); ++i) {
                // Each entry is parsed on its own. A malformed entry, such as one without urls, is
                // logged and skipped, and the remaining entries are still used.
                try {
                    final JSONObject jsonObject = iceServerArray.getJSONObject(i);
                    final PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(jsonObject.getString("urls"));
                    if (jsonObject.has("username")) {
                        builder.setUsername(jsonObject.getString("username"));
                    }
                    if (jsonObject.has("credential")) {
                        builder.setPassword(jsonObject.getString("credential"));
                    }
                    final PeerConnection.IceServer iceServer = builder.createIceServer();
                    streamEngine.iceServers.add(iceServer);
                    // only the urls are logged, the credentials stay out of the log
                    Timber.i("Parsed ICE server: %s", iceServer.urls);
                }
                catch (JSONException ex) {
                    Timber.w(ex);
                }
            }
            // Only when no entry parsed are the two public STUN servers added, with no
            // credentials.
            if (streamEngine.iceServers.size() == 0) {
                streamEngine.iceServers.addAll(new ArrayList<PeerConnection.IceServer>(Arrays.asList(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer(), PeerConnection.IceServer.builder("stun:stun.services.mozilla.com").createIceServer())));
                Timber.i("Falling back to default ICE servers");
            }
            Timber.i("Using %s ICE servers", streamEngine.iceServers.size());
            chatManager.streamEngine = streamEngine;
        }
        else {
            // Non-video chats set streamEngine to null, so it never keeps a previous chat's
            // connection.
            chatManager.streamEngine = null;
        }
        Timber.v("startChatConnect called. Current state: %s", chatManager.state.name());
        // Both conditions held at the top of handle, so the warning branch runs only if state or
        // matchInfo was changed meanwhile.
        if (chatManager.state == ChatState.SEARCH && chatManager.matchInfo != null) {
            chatManager.setState(ChatState.CONNECT);
            chatManager.cancelPendingCallbacks();
            AppUtils.runOnMainThread(() -> chatManager.onConnecting());
            EventBus.getDefault().post(new ReservedMarker());
            if (chatManager.matchInfo.chatType == 1) {
                // Video schedules cancelSearchRunnable 30000 ms out. Errors from connect are only
                // logged, so that runnable stays scheduled after a failure.
                chatManager.handler.postDelayed(chatManager.cancelSearchRunnable, 30000L);
                try {
                    Objects.requireNonNull(chatManager.streamEngine).connect();
                }
                catch (Exception ex) {
                    Timber.e(ex);
                }
            }
            else {
                // Text and unknown types skip RTC and run startChatRunnable after 4000 ms.
                chatManager.handler.postDelayed(chatManager.startChatRunnable, 4000L);
            }
        }
        else {
            Timber.w(new Exception(String.format("Tried to startChatConnect but we weren't searching. State: %s", chatManager.state.name())));
        }
        matchInfo.partnerUserIdentifier = json.getStringOrNull("partnerUserIdentifier");
        // This runs after the state change and scheduling, so a missing partnerUserIdentifier
        // throws here with the connection already under way.
        EventBus.getDefault().post(new Identifier(Objects.requireNonNull(matchInfo.partnerUserIdentifier)));
    }
}
