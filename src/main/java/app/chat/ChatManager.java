/*
 * Keeps a single shared chat state machine (IDLE, SEARCH, CONNECT, CHAT, STOP) and drives the move
 * into a conversation and back out of it. startChat only proceeds from CONNECT with match data
 * present; it switches to CHAT and posts a ReservedStub event. stopChat accepts SEARCH, CONNECT or
 * CHAT and returns to IDLE. On the way it asks the server to reset the chat and search again,
 * tears down the WebRTC renderers and peer connection, clears the match and posts a ChatSettings
 * event. Delayed callbacks run on a main-looper handler and are removed whenever a chat starts or
 * stops, and the message adapter is created lazily and kept for reuse.
 */
package app.chat;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvilio.globalis.App;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;
import com.galvilio.strangerschat.R;

import app.support.SessionHolder;
import app.model.ChatSettings;
import app.model.PendingAction;
import app.model.ReservedStub;
import app.core.ui.ErrorDetails;
import app.protocol.request.DiscoverResetRequest;
import app.webrtc.audio.PeerConnectionClient;
import app.webrtc.audio.RtcConnection;
import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import org.webrtc.SurfaceViewRenderer;

public class ChatManager {
    public static ChatManager instance;
    public enum ChatState {
        IDLE, SEARCH, CONNECT, CHAT, STOP
    }

    /**
     * Starts at IDLE; setState is the logged way to change it.
     */
    public ChatState state = ChatState.IDLE;
    public RtcConnection streamEngine;
    public ChatMessageAdapter chatAdapter;
    /**
     * Must be non-null for startChat to proceed; its chatIdentifier goes into the reset request,
     * and stopChat sets it back to null.
     */
    public ErrorDetails matchInfo;

    /**
     * Bound to the main looper, so anything posted here runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept in fields so cancelPendingCallbacks can pass these same objects to removeCallbacks,
     * which matches by identity; a freshly built method reference would remove nothing.
     */
    public Runnable startChatRunnable = this::startChat;
    public Runnable cancelSearchRunnable = this::onSearchTimeout;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * Used as the callback of the PendingAction that stopChat posts, so it reads its text from the
     * context that the action's receiver fills in.
     */
    public static void showLeftConversationAlert(PendingAction pendingAction) {
        String message = pendingAction.context.getString(R.string.alert_left_conversation);

        StyleableToast.makeText(
                pendingAction.context, message, Toast.LENGTH_SHORT, R.style.Toast_Info
        ).show();
    }

    public final void cancelPendingCallbacks() {
        handler.removeCallbacks(startChatRunnable);
        handler.removeCallbacks(cancelSearchRunnable);
    }

    /**
     * Builds the adapter once, with the application context and an empty list; requireNonNull
     * throws if the App instance is missing.
     */
    public ChatMessageAdapter getChatAdapter() {
        if (chatAdapter == null) {
            chatAdapter = new ChatMessageAdapter(
                Objects.requireNonNull(App.getInstance()).getApplicationContext(), new ArrayList<>()
            );
        }
        return chatAdapter;
    }

    public boolean isConnectingOrChatting() {
        return state == ChatState.CONNECT || state == ChatState.CHAT;
    }

    public boolean isSearching() {
        return state == ChatState.SEARCH;
    }

    public void onSearchTimeout() {
        // Passes status 101 silently and with startNewChat false, so no popup appears and no new
        // chat is requested.
        SessionHolder sessionState = new SessionHolder();
        sessionState.status = 101;
        stopChat(false, true, sessionState);
    }

    public void clearMessages() {
        getChatAdapter().clearMessages();
    }

    /**
     * Runs on the main thread when a partner is found, so the new chat starts with an empty list.
     */
    public void onConnecting() {
        clearMessages();
    }

    public final void setState(ChatState newState) {
        state = newState;
        Timber.v("State set: %s", state.name());
    }

    @SuppressLint("StringFormatInTimber")
    public void startChat() {
        Timber.v("startChat called. Current state: %s", state.name());
        // Rejects any state but CONNECT, and also a null match; for example a call while in SEARCH
        // only logs a warning and leaves the state unchanged.
        if (state != ChatState.CONNECT || matchInfo == null) {
            Timber.w(new Exception(
                String.format("Tried to startChat but we weren't connecting. State: %s", state.name())
            ));
            return;
        }

        setState(ChatState.CHAT);
        // Removes the pending start and timeout callbacks, so a late search timeout cannot stop
        // the chat that has just begun.
        cancelPendingCallbacks();
        ReservedStub stub = new ReservedStub();
        EventBus.getDefault().post(stub);
    }

    /**
     * Stop or cancel the search or ending the current conversation
     * @param silent Don't show any popups
     * @param sessionState The state when the conversation has stopped
     */
    public void stopChat(boolean startNewChat, boolean silent, SessionHolder sessionState) {
        Timber.v("Stop called (start new chat: %s). Current state: %s", startNewChat, state.name());
        // IDLE and STOP return at once; because the state is set to IDLE below, a second stop call
        // does nothing.
        if (state != ChatState.SEARCH && state != ChatState.CONNECT && state != ChatState.CHAT) {
            return;
        }

        // A popup is only queued when leaving CONNECT or CHAT; stopping a plain search never shows
        // one.
        if (!silent && state != ChatState.SEARCH) {
            PendingAction pendingAction = new PendingAction();
            pendingAction.cancelable = true;
            pendingAction.callback = () -> showLeftConversationAlert(pendingAction);
            EventBus.getDefault().post(pendingAction);
        }
        // Set before teardown, so a nested stop call made during the steps below returns at the
        // guard.
        setState(ChatState.IDLE);

        cancelPendingCallbacks();

        DiscoverResetRequest request = new DiscoverResetRequest();

        // A chat reset is only requested when a match exists, while search is set to true in every
        // case.
        if (matchInfo != null) {
            request.resetChat = true;
            request.chatIdentifier = matchInfo.chatIdentifier;
        }

        request.search = true;
        request.send();

        RtcConnection engine = streamEngine;
        if (engine != null) {
            Timber.v("StreamEngine.onStop");
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Both sinks are detached before the renderers they draw into are released.
            engine.localSinkProxy.setTarget(null);
            engine.remoteSinkProxy.setTarget(null);
            SurfaceViewRenderer localRenderer = engine.localRenderer;
            if (localRenderer != null) {
                localRenderer.release();
                engine.localRenderer = null;
            }
            SurfaceViewRenderer remoteRenderer = engine.remoteRenderer;
            if (remoteRenderer != null) {
                remoteRenderer.release();
                engine.remoteRenderer = null;
            }
            PeerConnectionClient peerConnectionClient = engine.peerConnectionWrapper;
            if (peerConnectionClient != null) {
                // The peer connection client is closed on its own executor, and the engine is closed
                // on the main thread rather than the caller's.
                PeerConnectionClient.executor.execute(() -> peerConnectionClient.close());
                engine.peerConnectionWrapper = null;
            }
            engine.runOnMainThread(() -> engine.close());
        }

        matchInfo = null;

        // Receivers get the session state together with whether a new chat should start.
        ChatSettings chatState = new ChatSettings();
        chatState.state = sessionState;
        chatState.startNewChat = startNewChat;
        EventBus.getDefault().post(chatState);
    }

    /**
     * Unlike stopChat, this leaves a running search alone; for example in SEARCH it returns
     * without stopping anything.
     */
    public void stopActiveChat(boolean startNewChat, boolean silent, SessionHolder sessionState) {
        if (state != ChatState.CONNECT && state != ChatState.CHAT) {
            return;
        }
        // Only proceeds while connecting or chatting.
        stopChat(startNewChat, silent, sessionState);
    }
}
