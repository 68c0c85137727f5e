package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The local server (stubs/server) spoken to by plain protocol clients, as two users would. */
public class ServerProtocolTest {
    ChatServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    ProtocolClient user(String device) throws Exception {
        ProtocolClient c = new ProtocolClient(server.baseUrl());
        c.next("localSocket");
        assertTrue(c.request("handshake", new JSONObject().put("platformUniqueIdentifier", device)).has("sessionIdentifier"));
        assertTrue(c.request("localRegistration", new JSONObject()).has("userSecret"));
        return c;
    }

    @Test
    public void pairsTwoSearchingUsersAndRelaysTheirChat() throws Exception {
        server = ChatServer.start(0, null);
        ProtocolClient a = user("a"), b = user("b");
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

    @Test
    public void loginCodesAreCheckedAndExpireAndBannedDevicesCannotSearch() throws Exception {
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(ChatServer.DEFAULT_SETTINGS), StandardCharsets.UTF_8));
        settings.put("codeLifetimeSeconds", 1);
        Path file = Files.createTempFile("server-settings", ".json");
        Files.write(file, settings.toString().getBytes(StandardCharsets.UTF_8));
        server = ChatServer.start(0, file);
        List<String> log = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        ChatServer.LOG.addHandler(handler);
        try {
            ProtocolClient c = user("banned-device");
            JSONObject ask = new JSONObject().put("requestCode", true).put("logIn", false).put("logOut", false)
                    .put("method", "email").put("emailAddress", "ann@example.org");
            assertTrue(c.request("localAuthentication", ask).getBoolean("codeSent"));
            Matcher code = Pattern.compile("email:ann@example.org: (\\d{6})").matcher(String.join("\n", log));
            assertTrue(code.find());
            JSONObject logIn = new JSONObject().put("requestCode", false).put("logIn", true).put("logOut", false)
                    .put("method", "code").put("subMethod", "email").put("emailAddress", "ann@example.org");
            String other = code.group(1).equals("000000") ? "111111" : "000000";
            assertEquals("invalidInput", c.request("localAuthentication", logIn.put("accessCode", other)).getString("errorName"));
            assertTrue(c.request("localAuthentication", logIn.put("accessCode", code.group(1))).getBoolean("loggedIn"));
            assertTrue(c.request("localAuthentication", ask).getBoolean("codeSent"));
            code = Pattern.compile("email:ann@example.org: (\\d{6})").matcher(log.get(log.size() - 1));
            assertTrue(code.find());
            Thread.sleep(1100);
            assertEquals("inputExpired", c.request("localAuthentication", logIn.put("accessCode", code.group(1))).getString("errorName"));

            JSONObject refused = c.request("discoverSearch", new JSONObject().put("chatTypes", new JSONArray().put("text")));
            assertEquals("forbidden", refused.getString("errorName"));
            assertEquals("B-1", refused.getJSONObject("ban").getString("identifier"));
        } finally {
            ChatServer.LOG.removeHandler(handler);
        }
    }

    static JSONObject http(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void pollingFallbackCarriesEventsBothWays() throws Exception {
        server = ChatServer.start(0, null);
        String socket = http(server.baseUrl() + "/connect.json", new JSONObject()).getString("socketIdentifier");
        JSONArray handshake = new JSONArray().put("handshake").put(new JSONObject()).put("1b4e28ba-2fa1-41d2-883f-0016d3cca427");
        http(server.baseUrl() + "/submit.json", new JSONObject().put("socketIdentifier", socket)
                .put("messages", new JSONArray().put(handshake)));
        JSONArray messages = http(server.baseUrl() + "/messages.json?socketIdentifier=" + socket, null).getJSONArray("messages");
        assertEquals("localSocket", messages.getJSONArray(0).getString(0));
        JSONObject ack = messages.getJSONArray(1).getJSONObject(1);
        assertEquals("1b4e28ba-2fa1-41d2-883f-0016d3cca427", ack.getString("messageId"));
        assertTrue(ack.getJSONObject("messageData").has("sessionIdentifier"));
        assertTrue(http(server.baseUrl() + "/messages.json?socketIdentifier=unknown", null).has("error"));
    }
}
