/*
 * Tests matches between the app and a partner, which is a second protocol client on a local
 * server. Before each test, stored chat threads are cleared, the server is started and the partner
 * is registered. Most tests then log the app in, put both sides into a text chat through a
 * discover search, and exchange likes until the server reports a match. The match list fragment is
 * hosted in a bare activity, and opening its only row starts the match conversation. Because every
 * call to user overwrites the shared account field, the partner's identifier is read right after
 * the partner is made.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galvilio.globalis.adapters.MatchMessageAdapter;
import com.galvilio.globalis.fragments.MatchMessagesFragment;
import com.galvilio.globalis.fragments.MatchesFragment;
import com.galvilio.strangerschat.R;

import app.chat.ChatManager;
import app.chat.ChatManager.ChatState;
import app.chat.SpotlightManager;
import app.model.chat.ChatThread;
import app.protocol.request.DiscoverSearchRequest;
import app.protocol.request.FriendRequestMessage;
import app.search.SearchFilters;
import app.socket.CloseReason;
import app.socket.SocketManager;

import io.realm.Realm;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;

/** Matches against the local server, with the partner as a second (protocol) client. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    ChatServer server;
    ProtocolClient partner;
    /**
     * logIn sets ownId. partnerId is read as soon as the partner registers.
     */
    String ownId, partnerId;
    /**
     * This field holds the answer from the latest registration, and each call to user replaces it.
     */
    JSONObject account;
    /**
     * showList sets this field. Tests that never show the list leave it null.
     */
    MatchesFragment list;

    @Before
    public void setUp() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Deleting every ChatThread first keeps threads from earlier tests out of the row
            // counts and out of the stale-thread check.
            realm.executeTransaction(r -> r.where(ChatThread.class).findAll().deleteAllFromRealm());
        }
        server = ServerState.start();
        partner = user("partner");
        // Read before any other call to user replaces account.
        partnerId = account.getString("userIdentifier");
    }

    @After
    public void tearDown() {
        // The app's socket is closed and the static instance cleared, so the next test connects
        // from scratch.
        if (SocketManager.instance != null) {
            SocketManager.instance.disconnect(CloseReason.REQUESTED);
            SocketManager.instance = null;
        }
        server.stop();
    }

    /** A registered user with a profile named after its device; its account is kept in {@link #account}. */
    ProtocolClient user(String device) throws Exception {
        ProtocolClient c = new ProtocolClient(server.baseUrl());
        c.request("handshake", new JSONObject().put("platformUniqueIdentifier", device));
        // The registration answer holds userIdentifier, and logIn later stores this answer as the
        // app's credentials.
        account = c.request("localRegistration", new JSONObject());
        c.request("localEditProfile", new JSONObject().put("profile", new JSONObject()
                .put("name", device).put("gender", "female").put("birthDay", 2).put("birthMonth", 3).put("birthYear", 1990)));
        return c;
    }

    /** The app logs in to an account that a client made. */
    void logIn(JSONObject ownAccount) throws Exception {
        // Stores the account as the app's credentials, keeps the identifier that comes back, and
        // then connects the app.
        ownId = ServerState.storeCredentials(ownAccount, true);
        ServerState.connect();
    }

    /** Both in a text chat, each likes the other: the server makes them a match. */
    long likeEachOtherInAChat() throws Exception {
        // Registers a user for the app's device and closes that client, so that the app itself
        // logs in to the account.
        user("app").closeBlocking();
        logIn(account);
        // A text chat with anyone (the database may hold country filters of earlier runs)
        SearchFilters filters = SpotlightManager.sharedInstance.searchFilters;
        filters.textChatEnabled = true;
        filters.videoChatEnabled = false;
        filters.countries.clear();
        filters.genders.clear();
        filters.actualDistance = 0;
        // matchInfo is cleared and the state set to SEARCH before the search goes out, so the wait
        // below sees only the start of this chat.
        ChatManager.getInstance().matchInfo = null;
        ChatManager.getInstance().setState(ChatState.SEARCH);
        new DiscoverSearchRequest().send();
        // The partner's own search for a text chat pairs the two. Its discoverChatStart carries
        // the chat identifier that both likes must name.
        partner.request("discoverSearch", new JSONObject().put("chatTypes", new JSONArray().put("text")));
        String chatId = partner.next("discoverChatStart").getString("identifier");
        waitFor(() -> ChatManager.getInstance().matchInfo != null, "the app's chat start");
        FriendRequestMessage like = new FriendRequestMessage();
        like.targetUserIdentifier = partnerId;
        like.chatIdentifier = chatId;
        // The app's like is awaited for up to 10 seconds before the partner sends its like, so the
        // partner's like comes second and is the one followed by matches.
        like.send().get(10, TimeUnit.SECONDS);
        partner.request("userFriendRequest", new JSONObject().put("targetUserIdentifier", ownId).put("chatIdentifier", chatId));
        // The match id comes from the first entry of the partner's matches message.
        return partner.next("matches").getJSONArray("matches").getJSONObject(0).getLong("id");
    }

    void showList() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new MatchesFragment();
        // commitNow attaches the fragment at once, so list is ready when showList returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    }

    MatchActivity open(long matchId) throws Exception {
        // The click is made only once the list is visible with exactly one row. The started intent
        // must name MatchActivity and carry this match id.
        waitFor(() -> list.list.getVisibility() == View.VISIBLE && list.list.getCount() == 1, "the match in the list");
        shadowOf(list.list).performItemClick(0);
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(matchId, intent.getLongExtra("matchId", 0));
        // The activity is built from that intent so that it loads the same match.
        return Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
    }

    static MatchMessagesFragment messages(MatchActivity activity) {
        return (MatchMessagesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.matchMessagesFragment);
    }

    @Test
    public void aMutualLikeInAChatShowsTheMatchInTheListAndOpensItsConversation() throws Exception {
        showList();
        long matchId = likeEachOtherInAChat();
        MatchActivity activity = open(matchId);

        assertEquals(matchId, activity.match.getThreadId());
        // A fresh match has no messages, and the title shows the partner's name only after it
        // arrives.
        assertEquals(0, messages(activity).messagesView.getCount());
        waitFor(() -> "partner".contentEquals(activity.getTitle()), "the partner's name");
        assertEquals("partner", rowName());
    }

    String rowName() {
        // Builds row 0 directly from the list's adapter and reads its partner name.
        View row = list.list.getAdapter().getView(0, null, list.list);
        return ((android.widget.TextView) row.findViewById(R.id.partnerName)).getText().toString();
    }

    @Test
    public void messagesAndTypingGoBothWaysInTheConversation() throws Exception {
        showList();
        long matchId = likeEachOtherInAChat();
        MatchActivity activity = open(matchId);
        MatchMessageAdapter adapter = messages(activity).adapter;

        // Setting the text alone sends typing true. The send then delivers the message and a
        // typing false, each read from the partner by its message type.
        activity.messageEdit.setText("Hello there");
        assertTrue(partner.next("chatTypingState").getBoolean("typing"));
        activity.findViewById(R.id.sendButton).performClick();
        JSONObject sent = partner.next("matchMessages").getJSONArray("matches").getJSONObject(0);
        assertEquals(matchId, sent.getLong("id"));
        assertEquals("Hello there", sent.getJSONArray("messages").getJSONObject(0).getString("text"));
        assertFalse(partner.next("chatTypingState").getBoolean("typing"));

        // The partner's typing state names the match id as its chat identifier, and the app shows
        // it as the subtitle.
        partner.request("chatTypingState", new JSONObject().put("chatIdentifier", matchId).put("typing", true));
        waitFor(() -> activity.getString(R.string.chat_remote_typing).equals(activity.getSupportActionBar().getSubtitle()), "the typing state");
        partner.request("matchMessage", new JSONObject().put("matchId", matchId).put("text", "Hi!"));
        waitFor(() -> adapter.getCount() == 2, "both messages");
        assertEquals("Hello there", adapter.getItem(0).getText());
        // The app's own message has view type 0, and the partner's reply has view type 1.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals("Hi!", adapter.getItem(1).getText());
        assertEquals(1, adapter.getItemViewType(1));
    }

    @Test
    public void removingTheMatchOnTheAppAfterConfirmingTellsThePartnerAndClosesTheConversation() throws Exception {
        showList();
        long matchId = likeEachOtherInAChat();
        MatchActivity activity = open(matchId);

        // The menu item only opens a confirmation. matchRemove is sent once the dialog's positive
        // button is clicked.
        shadowOf(activity).clickMenuItem(R.id.actionRemoveMatch);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(matchId, partner.next("matchRemove").getLong("matchId"));
        waitFor(activity::isFinishing, "the conversation to close");
        // After the removal, the list shows its empty-state layout instead of rows.
        waitFor(() -> list.emptyStateLayout.getVisibility() == View.VISIBLE, "the empty list");
    }

    @Test
    public void aMatchThePartnerRemovesLeavesTheList() throws Exception {
        showList();
        long matchId = likeEachOtherInAChat();
        MatchActivity activity = open(matchId);

        // This time the removal comes from the partner. The app closes the open conversation, and
        // the list drops the row and hides.
        partner.request("matchRemove", new JSONObject().put("matchId", matchId));

        waitFor(activity::isFinishing, "the conversation to close");
        waitFor(() -> list.list.getVisibility() == View.GONE && list.list.getCount() == 0, "the match to leave the list");
    }

    @Test
    public void aLoginBringsTheServersMatchesAndDropsTheOnesItNoLongerHas() throws Exception {
        ProtocolClient own = user("app");
        JSONObject ownAccount = account;
        // The likes carry no chat identifier, and the app is not connected yet. The partner's
        // like, the second, gives the partner the matches message.
        own.request("userFriendRequest", new JSONObject().put("targetUserIdentifier", partnerId));
        partner.request("userFriendRequest", new JSONObject().put("targetUserIdentifier", ownAccount.getString("userIdentifier")));
        long matchId = partner.next("matches").getJSONArray("matches").getJSONObject(0).getLong("id");
        // Sent while the app is away, this message must arrive as the match's first message,
        // marked unread.
        partner.request("matchMessage", new JSONObject().put("matchId", matchId).put("text", "While you were away"));
        own.closeBlocking();
        // This Realm instance stays open for the queries below and is closed at the end of the
        // test.
        Realm realm = Realm.getDefaultInstance();
        // A local thread with id 999, which the server never had. The wait below checks that
        // logging in removes it.
        realm.executeTransaction(r -> {
            ChatThread gone = new ChatThread();
            gone.threadId = 999;
            gone.createdAt = new Date();
            r.copyToRealm(gone);
        });

        logIn(ownAccount);

        // The wait ends once the unknown thread is gone and the server's match is stored.
        waitFor(() -> realm.where(ChatThread.class).equalTo("id", 999L).findFirst() == null
                && realm.where(ChatThread.class).equalTo("id", matchId).findFirst() != null, "the server's matches");
        ChatThread match = realm.where(ChatThread.class).equalTo("id", matchId).findFirst();
        assertEquals("While you were away", match.getMessageModels().get(0).getText());
        assertTrue(match.isUnread());
        realm.close();
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Passes the description and condition to ServerState.await.
        ServerState.await(what, condition);
    }
}
