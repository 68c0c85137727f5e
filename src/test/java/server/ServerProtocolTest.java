package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerProtocolTest {
    ChatServer server;

    @Before
    public void start() throws Exception {
        server = ChatServer.start(0, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    ProtocolClient user() throws Exception {
        ProtocolClient c = new ProtocolClient(server.baseUrl());
        c.next("localSocket");
        assertTrue(c.request("handshake", new JSONObject().put("platformUniqueIdentifier", "d")).has("sessionIdentifier"));
        assertTrue(c.request("localRegistration", new JSONObject()).has("userSecret"));
        return c;
    }

    @Test
    public void pairsTwoSearchingUsersAndRelaysTheirChat() throws Exception {
        ProtocolClient a = user(), b = user();
        JSONObject search = new JSONObject().put("chatTypes", new JSONArray().put("text"));
        assertEquals(0, a.request("discoverSearch", search).length());
        assertEquals(0, b.request("discoverSearch", search).length());
        JSONObject startA = a.next("discoverChatStart"), startB = b.next("discoverChatStart");
        assertEquals(startA.getString("identifier"), startB.getString("identifier"));
        a.request("chatMessage", new JSONObject().put("chatIdentifier", startA.getString("identifier")).put("text", "hi"));
        assertEquals("hi", b.next("chatMessage").getString("text"));
        JSONObject wrong = b.request("chatMessage", new JSONObject().put("chatIdentifier", "x").put("text", "no"));
        assertEquals("invalidState", wrong.getString("errorName"));
        a.request("discoverReset", new JSONObject().put("search", false).put("chat", startA.getString("identifier")));
        assertEquals(startA.getString("identifier"), b.next("chatStop").getString("chat"));
        assertFalse(a.received.toString().contains("chatStop"));
    }
}
