/*
 * Drives the discover activity under Robolectric against a local ChatServer started for each test,
 * with a ProtocolClient playing the stranger. open stores and connects the app's account,
 * registers the partner with a profile, and builds the activity, which begins searching. pair
 * makes the partner search so the server matches the two, then advances the main looper past the
 * delayed start into the CHAT state. Each test then works one path, such as messages, pictures, a
 * report, a ban or a stop, checking both what the partner receives and what the app shows.
 * tearDown stops the chat, closes the partner and stops the server.
 */
package com.galvilio.globalis.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.App;
import com.galvilio.globalis.activities.ComposeMessageActivity;
import com.galvilio.globalis.discover.dialogs.DiscoverBlockedDialog;
import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;
import com.galvilio.strangerschat.R;

import app.chat.ChatManager;
import app.chat.SpotlightManager;
import app.protocol.request.LocalSessionValidationRequest;
import app.socket.handlers.ChatStopHandler;
import app.core.json.SafeJsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;

/** The random text chat against the local server, with a plain client as the partner. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {
    ChatServer server;
    ProtocolClient partner;
    /**
     * Set by pair from discoverChatStart; every chatMessage or chatTypingState the partner sends
     * must name it as chatIdentifier.
     */
    String chatId;
    /**
     * The user id that storeAccount returns for the app's account; the partner's friend request
     * targets it.
     */
    String me;
    /**
     * Filled through logHandler while the server runs; tests look in it for "Report:" lines to see
     * what the server received.
     */
    final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    final Handler logHandler = ServerState.recorder(serverLog);

    @Before
    public void setUp() throws Exception {
        server = ServerState.start();
        ChatServer.LOG.addHandler(logHandler);
        // SpotlightManager.sharedInstance is static and outlives a test, and VideoChatTest turns
        // video on, so each test sets text-only search again here to match the partner's "text"
        // search in pair.
        SpotlightManager.sharedInstance.searchFilters.textChatEnabled = true;
        SpotlightManager.sharedInstance.searchFilters.videoChatEnabled = false;
    }

    @After
    public void tearDown() throws Exception {
        // The chat is stopped and the posted main-looper work run before the partner closes and
        // the server stops.
        ChatManager.getInstance().stopChat(false, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        if (partner != null) partner.closeBlocking();
        ChatServer.LOG.removeHandler(logHandler);
        server.stop();
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is cast to a TextView to read its text; this gives null when no toast
        // has been shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static Fragment page(DiscoverActivity activity) {
        // The page in discoverContainer shows the chat phase: a SearchFragment while searching, a
        // BaseChatFragment once chatting.
        return activity.getSupportFragmentManager().findFragmentById(R.id.discoverContainer);
    }

    /** The partner searches; once the server pairs them the app connects and, 4 s later, chats. */
    BaseChatFragment pair(DiscoverActivity activity) throws Exception {
        // The app is already searching, since open's activity starts a search, so this second
        // search lets the server pair the two.
        partner.request("discoverSearch", new JSONObject().put("chatTypes", new JSONArray().put("text")));
        // The identifier in discoverChatStart is the chat's id, which the partner's later requests
        // need.
        chatId = partner.next("discoverChatStart").getString("identifier");
        ChatManager chatManager = ChatManager.getInstance();
        // The socket thread sets CONNECT before it posts the delayed start.
        ServerState.await("connecting", () -> chatManager.handler.hasCallbacks(chatManager.startChatRunnable));
        // Until the delayed start runs, the search page stays shown.
        assertTrue(page(activity) instanceof SearchFragment);
        // The main looper's clock is moved on by the 4 s delay so startChatRunnable runs; without
        // it the state would not reach CHAT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ChatManager.ChatState.CHAT, ChatManager.getInstance().state);
        return (BaseChatFragment) page(activity);
    }

    DiscoverActivity open() throws Exception {
        // The account is stored and the connection opened before the activity is built, so its
        // search goes out over a logged-in socket.
        me = ServerState.storeAccount(server);
        ServerState.connect();
        partner = new ProtocolClient(server.baseUrl());
        // The partner does a handshake, registers and sets a profile over its own socket, so it
        // can search as soon as pair asks.
        partner.request("handshake", new JSONObject().put("platformUniqueIdentifier", "partner"));
        partner.request("localRegistration", new JSONObject());
        partner.request("localEditProfile", new JSONObject().put("profile", new JSONObject()
                .put("gender", "female").put("birthDay", 2).put("birthMonth", 3).put("birthYear", 1990)));
        // setup() takes the activity through create, start and resume; the test expects a search
        // to be running right after.
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class,
                new Intent(App.getInstance(), DiscoverActivity.class)).setup().get();
        return activity;
    }

    @Test
    public void aTextChatCarriesMessagesTypingAndLikesAndNextEndsItForBoth() throws Exception {
        DiscoverActivity activity = open();
        assertTrue(ChatManager.getInstance().isSearching());
        BaseChatFragment chat = pair(activity);
        ChatMessageAdapter messages = ChatManager.getInstance().getChatAdapter();

        ChatMessageInputFragment input = (ChatMessageInputFragment) chat.getChildFragmentManager().findFragmentById(R.id.chatMessageInput);
        // Setting the text alone sends the partner a typing state of true, before anything is
        // sent.
        input.messageEdit.setText("Hello there");
        assertTrue(partner.next("chatTypingState").getBoolean("typing"));
        // One send delivers the text to the partner and adds one local item to the adapter.
        input.requireView().findViewById(R.id.sendButton).performClick();
        assertEquals("Hello there", partner.next("chatMessage").getString("text"));
        assertEquals(1, messages.getCount());

        // The reply reaches the app on the socket's thread, so the test polls until the adapter
        // holds two items.
        partner.request("chatMessage", new JSONObject().put("chatIdentifier", chatId).put("text", "Hi!"));
        ServerState.await("the reply", () -> messages.getCount() == 2);
        assertEquals("Hi!", messages.getItem(1).text);
        assertFalse(messages.getItem(1).local);

        partner.request("chatTypingState", new JSONObject().put("chatIdentifier", chatId).put("typing", true));
        // The partner's typing shows as the action bar subtitle.
        ServerState.await("the partner typing", () -> activity.getString(R.string.chat_remote_typing)
                .equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));

        // A friend request from the partner in this chat shows in the app as the "like received"
        // toast.
        partner.request("userFriendRequest", new JSONObject().put("targetUserIdentifier", me)
                .put("chatIdentifier", chatId));
        ServerState.await("the like", () -> activity.getString(R.string.chat_like_received).equals(latestToast()));

        // Next: the button held until its circle closes.
        android.view.View next = chat.requireView().findViewById(R.id.searchButton);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, never ACTION_UP, so the button stays pressed; 1500 ms of
        // looper time lets the hold run out and stop the chat.
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The partner gets a chatStop naming this chat, and the app then goes back to searching.
        JSONObject stop = partner.next("chatStop");
        assertEquals(chatId, stop.getString("chat"));
        ServerState.await("a new search", () -> page(activity) instanceof SearchFragment);
        assertTrue(ChatManager.getInstance().isSearching());
    }

    /**
     * Native graphics mode gives real JPEG encoding and decoding, so the sizes and the pixel
     * colour checked below are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePassesThePreviewToThePartnerAndTheirPictureShowsAsAPictureBubble() throws Exception {
        DiscoverActivity activity = open();
        BaseChatFragment chat = pair(activity);
        ChatMessageAdapter messages = ChatManager.getInstance().getChatAdapter();
        File file = new File(activity.getCacheDir(), "picked.jpg");
        // A solid blue 1280×960 picture is written as a JPEG into the cache directory, so the
        // picker can be answered with a file Uri.
        Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picture = Uri.fromFile(file);

        // The first preview is left with Back, the second sends the picture.
        for (boolean send : new boolean[] {false, true}) {
            chat.requireView().findViewById(R.id.pictureButton).performClick();
            // The picture button starts an ACTION_GET_CONTENT picker for a result; the test
            // answers it with the file's Uri.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            // The app then starts ComposeMessageActivity for a result. Robolectric only records
            // started activities, so the test builds the preview from that intent itself.
            Intent compose = shadowOf(activity).getNextStartedActivityForResult().intent;
            ComposeMessageActivity preview = Robolectric.buildActivity(ComposeMessageActivity.class, compose).setup().get();
            // The preview shows its image only once it has loaded, so the test waits for it to
            // become visible.
            ServerState.await("the preview", () -> preview.imageView.getVisibility() == View.VISIBLE);
            assertEquals(picture, preview.imageUri);
            if (send) preview.findViewById(R.id.sendButton).performClick();
            else preview.onBackPressed();
            // The preview's own result code and intent are handed back to the chat as the
            // framework would do on finish; only the round that sends adds a message, since the
            // count below is one.
            shadowOf(activity).receiveResult(compose, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        }
        ServerState.await("the own picture", () -> messages.getCount() == 1);
        // The picture travels as a data URL; the adapter's item keeps the same URL.
        String url = partner.next("chatMessage").getString("imageUrl");
        assertEquals(url, messages.getItem(0).imageUrl);
        String prefix = "data:image/jpeg;base64,";
        assertTrue(url.startsWith(prefix));
        byte[] jpeg = Base64.decode(url.substring(prefix.length()), Base64.DEFAULT);
        Bitmap received = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 1280×960 original arrives as 640×480, half the size with the same aspect, and its
        // centre pixel stays mostly blue after JPEG compression.
        assertEquals(640, received.getWidth());
        assertEquals(480, received.getHeight());
        assertTrue(Color.blue(received.getPixel(320, 240)) > 200);

        // The partner sends the same URL back, so the second item is a remote picture; its bubble
        // shows the image view and hides the text.
        partner.request("chatMessage", new JSONObject().put("chatIdentifier", chatId).put("imageUrl", url));
        ServerState.await("the partner's picture", () -> messages.getCount() == 2);
        assertFalse(messages.getItem(1).local);
        View bubble = messages.getView(1, null, chat.requireView().findViewById(R.id.chatMessages));
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.messageImage).getVisibility());
        assertEquals(View.GONE, bubble.findViewById(R.id.messageText).getVisibility());
    }

    @Test
    public void aReportReachesTheServerAndTheAppSearchesAgain() throws Exception {
        DiscoverActivity activity = open();
        BaseChatFragment chat = pair(activity);

        chat.requireView().findViewById(R.id.reportButton).performClick();
        // The report dialog is shown through the fragment manager, so the main looper must run
        // before the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DiscoverReportDialog dialog = (DiscoverReportDialog) chat.getChildFragmentManager().findFragmentByTag("DiscoverReportDialog");
        dialog.requireView().findViewById(R.id.buttonSpam).performClick();
        // The server logs a "Report:" line with the chosen reason. The report also ends the chat
        // for the partner, and the app then searches again.
        ServerState.await("the report", () -> serverLog.stream().anyMatch(m -> m.startsWith("Report:") && m.contains("\"spam\"")));
        assertEquals(chatId, partner.next("chatStop").getString("chat"));
        ServerState.await("a new search", () -> ChatManager.getInstance().isSearching());
    }

    @Test
    public void aBannedUserSeesTheBanDialog() throws Exception {
        // The device id is set before open, so the app's handshake carries it; the test expects
        // the server to answer with a ban identified as "B-1".
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device");
        DiscoverActivity activity = open();
        ServerState.await("the ban", () -> activity.getSupportFragmentManager().findFragmentByTag("DiscoverBlockedDialog") != null);
        DiscoverBlockedDialog dialog = (DiscoverBlockedDialog) activity.getSupportFragmentManager().findFragmentByTag("DiscoverBlockedDialog");
        assertEquals("B-1", dialog.identifier);
        assertEquals(activity.getString(R.string.block_identifier, "B-1"), dialog.identifierText.getText().toString());
        // After a ban the app stays IDLE; no search is started.
        assertEquals(ChatManager.ChatState.IDLE, ChatManager.getInstance().state);
    }

    @Test
    public void aServerStopOfTheSearchEndsItWithoutANewOne() throws Exception {
        ChatManager.getInstance().setState(ChatManager.ChatState.SEARCH);
        // A chatStop for a search with searchAllowed false ends the search without starting a new
        // one.
        new ChatStopHandler().handle(new SafeJsonObject("{\"search\":true,\"searchAllowed\":false}"));
        assertEquals(ChatManager.ChatState.IDLE, ChatManager.getInstance().state);
    }

    @Test
    public void aResumedSessionTheServerNoLongerSearchesForStopsTheSearch() throws Exception {
        ChatManager.getInstance().setState(ChatManager.ChatState.SEARCH);
        // A session validation answer with no search in it moves the app from SEARCH to IDLE.
        new LocalSessionValidationRequest().handleResponse(new SafeJsonObject("{}"));
        assertEquals(ChatManager.ChatState.IDLE, ChatManager.getInstance().state);
    }
}
