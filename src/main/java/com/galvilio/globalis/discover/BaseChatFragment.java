package com.galvilio.globalis.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;
import com.galvilio.globalis.misc.chat.PublisherControlFragment;
import com.galvilio.globalis.misc.exceptions.InternalServerException;
import com.galvilio.strangerschat.R;

import androidx.appcompat.app.AppCompatActivity;

import app.avatar.ProfileDialogFragment;
import app.chat.ChatManager;
import app.protocol.request.ChatMessageRequest;
import app.protocol.request.ChatTypingRequest;
import app.protocol.request.FriendRequestMessage;
import app.protocol.request.UserReportRequest;
import app.core.ui.Banner;
import app.core.ui.ErrorDetails;
import app.model.UserProfile;
import app.model.UserPair;
import app.util.AppUtils;
import app.util.TaskExecutor;
import io.github.muddz.styleabletoast.StyleableToast;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base chat fragment providing chat-related layout and logic.
 */
public class BaseChatFragment extends Fragment implements PublisherControlFragment.PublisherCallbacks, ChatMessageInputFragment.InputCallbacks {

    /**
     * Spacer reserved for the navigation bar at the bottom of the screen.
     */
    @BindView(R.id.navigationSpacer)
    public View navigationSpacer;

    @BindView(R.id.messageEdit)
    public EditText messageEdit;

    @BindView(R.id.chatInputContainer)
    public FrameLayout chatInputContainer;

    /**
     * Timer to reset the remote typing state.
     */
    public Timer typingTimer;

    /**
     * Created once and then reused. Its user identifier is fixed by the first onViewProfile call.
     */
    public UserProfileDialog profileDialog;

    /**
     * The text chat's screen: the messages, the controls and the message input.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.chat_fragment, container, false);
        ButterKnife.bind(this, view);
        ((ListView) view.findViewById(R.id.chatMessages)).setAdapter(ChatManager.getInstance().getChatAdapter());
        setNavigationSpacerHeight(null);
        return view;
    }

    /**
     * Immediately shows or hides the managed chat input.
     */
    @Override
    public void onToggleMessageInput() {
        final InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getActivity())
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The current visibility decides the direction, so each call flips the state.
        final boolean show = chatInputContainer.getVisibility() != View.VISIBLE;
        if (show) {
            messageEdit.requestFocus();
            // When the service is null, only focus and visibility change.
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(messageEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            messageEdit.clearFocus();
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        chatInputContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Send a chat message entered by the local user and show it in the chat.
     *
     * @param message Message payload to display
     */
    @Override
    public void onMessageSubmitted(@NonNull Banner message) {
        // Only local messages may be sent
        if (!message.local) {
            // Remote messages are logged and dropped, so they are never sent back to the peer.
            Exception ex = new Exception("Tried to send a remote chat message");
            Timber.w(ex);
            return;
        }

        // Send the message to the remote peer
        final ChatMessageRequest messageRequest = new ChatMessageRequest();
        // Throws when no chat is active.
        messageRequest.chatIdentifier = Objects.requireNonNull(ChatManager.getInstance().matchInfo).chatIdentifier;
        messageRequest.text = message.text;
        messageRequest.imageUrl = message.imageUrl;
        messageRequest.send();

        // Present payload locally
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> ChatManager.getInstance().getChatAdapter().addMessage(message));
    }

    /**
     * Show the profile of the remote user owning the currently active chat.
     */
    @Override
    public void onViewProfile() {
        // Verify parameters received
        final ErrorDetails chatProperties = ChatManager.getInstance().matchInfo;
        if (chatProperties == null) {
            Exception ex = new Exception("Expected chat properties here");
            Timber.e(ex);
            return;
        }
        final String targetUser = chatProperties.partnerUserIdentifier;
        if (targetUser == null) {
            Exception ex = new Exception("Expected user identifier here");
            Timber.w(ex);
            return;
        }

        if (profileDialog == null) {
            // Create the UI for the first time
            profileDialog = UserProfileDialog.newInstance(targetUser);
        }

        profileDialog.showSafely(getChildFragmentManager());
    }

    /**
     * Send a friend request to the remote user of the current chat.
     */
    @Override
    public void onLikeUser() {
        // Verify parameters received
        final ErrorDetails chatProperties = ChatManager.getInstance().matchInfo;
        if (chatProperties == null) {
            Exception ex = new Exception("Chat properties not available");
            Timber.w(ex);
            return;
        }
        final FriendRequestMessage friendRequest = new FriendRequestMessage();
        friendRequest.chatIdentifier = chatProperties.chatIdentifier;
        friendRequest.targetUserIdentifier = chatProperties.partnerUserIdentifier;
        // The callback moves to the main thread because onLikeResult reads the context and shows
        // toasts.
        friendRequest.send().whenComplete(((result, error) -> AppUtils.runOnMainThread(() -> onLikeResult(error, friendRequest))));
    }

    /**
     * Show a dialog to report the remote user.
     */
    @Override
    public void onReport() {
        final DiscoverReportDialog dialog = new DiscoverReportDialog();
        // The listener keeps a reference to this dialog so it can read selectedReason after the
        // user picks.
        dialog.dismissListener = fragment -> onReportDialogResult(dialog, fragment);
        dialog.showSafely(getChildFragmentManager());
    }

    /**
     * Inform the remote party about a change in the typing state of the local user.
     *
     * @param nowTyping Local user is now initiated typing, {@code false} if the user stopped
     *                  typing
     */
    @Override
    public void onTypingStateChanged(boolean nowTyping) {
        // Any failure, including a missing chat, is logged and swallowed, so typing changes never
        // throw back into the input.
        try {
            final ChatTypingRequest typingData = new ChatTypingRequest();
            typingData.chatIdentifier = Objects.requireNonNull(ChatManager.getInstance().matchInfo).chatIdentifier;
            typingData.typing = nowTyping;
            typingData.send();
        } catch (Exception ex) {
            Timber.w(ex);
        }
    }

    /**
     * End the current chat.
     */
    @Override
    public void onSearchToggled() {
        ChatManager.getInstance().stopChat(true, true, null);
    }

    /**
     * Set the height of the navigation spacer at the bottom of the screen.
     *
     * @param height If provided, set a fixed spacer height, otherwise use the inset offset of the
     *               parent activity
     */
    public void setNavigationSpacerHeight(@Nullable Integer height) {
        // Use the given height or the insets of the parent activity
        final ViewGroup.LayoutParams spacerLayoutParams = navigationSpacer.getLayoutParams();
        // A null height uses the activity inset. This requires the host activity to be a
        // DiscoverActivity.
        spacerLayoutParams.height = height != null ? height : Objects.requireNonNull((DiscoverActivity) getActivity()).getInsetOffset();
        navigationSpacer.setLayoutParams(spacerLayoutParams);
    }

    /**
     * Present the user with a result of an attempt to express interest in a user.
     */
    public void onLikeResult(Throwable throwable, final FriendRequestMessage request) {
        // The result can arrive after the fragment is detached, so a null context ends the method
        // early.
        if (getContext() == null) {
            Timber.e(new NullPointerException("Context unavailable"));
            return;
        }

        if (throwable != null) {
            // Error, present appropriate toast notification based on reason
            String message = null;
            if (throwable instanceof InternalServerException) {
                final String reason = ((InternalServerException) throwable).getReason();
                if (reason != null) {
                    // Only the two known reasons get an info toast. Any other failure, including a
                    // null reason, shows the generic error.
                    switch (reason) {
                        case "befriended":
                            message = getString(R.string.chat_like_befriended);
                            break;

                        case "alreadyRequested":
                            message = getString(R.string.chat_like_already);
                            break;
                    }
                }
            }
            if (message != null) {
                StyleableToast.makeText(getContext(), message, Toast.LENGTH_LONG, R.style.Toast_Info).show();
                return;
            }
            StyleableToast.makeText(getContext(), getString(R.string.error_unknown), Toast.LENGTH_LONG, R.style.Toast_Error).show();
            return;
        }

        // Toast acceptance information
        String message = getString(request.isAcceptance ? R.string.chat_like_accepted : R.string.chat_like_sent);
        StyleableToast.makeText(getContext(), message, Toast.LENGTH_LONG, R.style.Toast_Success).show();
    }

    public void onReportDialogResult(DiscoverReportDialog sender, ProfileDialogFragment resultDialog) {
        final String reason = sender.selectedReason;
        if (reason == null) {
            // No reason selected, do nothing
            return;
        }
        reportUser(reason);
    }

    /**
     * Alter the subtitle of the toolbar if the remote party indicates that they are currently
     * typing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTypingStateEvent(UserProfile event) {
        final ErrorDetails chatProperties = Objects.requireNonNull(ChatManager
                .getInstance().matchInfo);
        // The event's name must equal the current chat identifier. Everything else is ignored.
        if (event.chatIdentifier == null || !event.chatIdentifier.equals(chatProperties.chatIdentifier)) {
            // Event from different user
            return;
        }

        // Cancelling before rescheduling keeps at most one pending reset. The subtitle therefore
        // stays up while events keep arriving.
        if (typingTimer != null) {
            // Reset timer on repeat event
            typingTimer.cancel();
            typingTimer = null;
        }

        final androidx.appcompat.app.ActionBar actionBar = Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity()))
                .getSupportActionBar());
        // An event that is not typing clears the subtitle at once.
        actionBar.setSubtitle(event.typing ? getString(R.string.chat_remote_typing) : null);

        if (event.typing) {
            // Stop displaying state if no follow-up event arrives in sufficient time
            typingTimer = new Timer(true);
            typingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer thread, so the action bar is updated on the main
                    // thread.
                    AppUtils.runOnMainThread(() -> actionBar.setSubtitle(null));
                }
            }, 5000);
        }
    }

    @Override
    public void onDestroy() {
        ((DiscoverActivity) Objects.requireNonNull(getActivity())).cancelNotification();
        super.onDestroy();
    }

    /**
     * Present a toast notification communicating if a remote user is offering to befriend us.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendRequestEvent(UserPair event) {
        final ErrorDetails chatProperties = Objects.requireNonNull(ChatManager
                .getInstance().matchInfo);
        // Shown only when the request comes from the current chat partner and carries no targetId.
        if (event.sourceId == null
                || !Objects.equals(chatProperties.partnerUserIdentifier, event.sourceId)
                || event.targetId != null) {
            // Irrelevant, ignore
            return;
        }

        if (getContext() == null) {
            Exception ex = new Exception("Expected context to be defined");
            Timber.w(ex);
            return;
        }

        final String message = getString(event.accepted ? R.string.chat_like_accepted : R.string.chat_like_received);
        StyleableToast.makeText(getContext(), message, Toast.LENGTH_LONG, R.style.Toast_Info).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register chat-related handlers while the fragment is visible
        EventBus.getDefault().register(this);

        final androidx.appcompat.app.ActionBar actionBar = Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity()))
                .getSupportActionBar());
        // Clears any typing subtitle left over from before the fragment was stopped.
        actionBar.setSubtitle(null);
    }

    @Override
    public void onStop() {
        // Counterpart of the registration in onStart. The pending typing reset is also cancelled
        // so it cannot touch the action bar after stop.
        EventBus.getDefault().unregister(this);
        if (typingTimer != null) {
            typingTimer.cancel();
            typingTimer = null;
        }
        super.onStop();
    }

    /**
     * Send a report about the remote user of the current chat and end the chat.
     */
    public static void sendReportRequest(String selectedReason, final String screenshot) {
        // Runs on the executor thread. The chat is stopped even when no match info exists, so a
        // report always ends the chat.
        final ChatManager chatManager = ChatManager.getInstance();
        final ErrorDetails matchInfo = chatManager.matchInfo;
        if (matchInfo != null) {
            final UserReportRequest request = new UserReportRequest();
            request.reason = selectedReason;
            request.screenshot = screenshot;
            request.chatIdentifier = matchInfo.chatIdentifier;
            request.targetUserIdentifier = matchInfo.partnerUserIdentifier;
            request.send();
        } else {
            Exception ex = new Exception("Chat properties not available");
            Timber.e(ex);
        }
        chatManager.stopActiveChat(true,true,null);
    }

    public void reportUser(String selectedReason) {
        reportUserWithReason(selectedReason, null);
    }

    public void reportUserWithReason(String selectedReason, final String screenshot) {
        // The request is sent on the executor. The success toast appears right away, without
        // waiting for the send.
        TaskExecutor.getInstance().executor.execute(() -> sendReportRequest(selectedReason, screenshot));
        // Confirm the report to the user
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> Toast.makeText(getActivity(), R.string.report_success,
                Toast.LENGTH_LONG).show());
    }
}
