/*
 * Local replacement of the app's chat server, the protocol half (see ChatServer): sessions and
 * accounts, code/token login, profiles and avatars, location, the discover queue and its chats,
 * likes and matches, reports and bans. Own code written from the app's callers; state in memory.
 * Frames are JSON arrays [event, data, messageId?]; each client event with an id gets
 * ["acknowledgement", {messageId, messageData}], an error as messageData {errorName, errorReason}.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static server.ChatServer.LOG;

class Protocol {
    /** A session without a connection keeps its search or chat this long (a reconnect resumes it). */
    static final long GRACE_MS = 15000;
    /** A session without a connection is forgotten after this long. */
    static final long SESSION_LIFETIME_MS = 3600000;
    static final Set<String> BEFORE_LOGIN = new HashSet<>(Arrays.asList("handshake", "localSessionValidation", "heartbeat"));
    static final Set<String> GENDERS = new HashSet<>(Arrays.asList("male", "female", "neutral", "unknown"));

    final ChatServer server;
    final JSONObject settings;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(ChatServer.daemon("timer"));
    final SecureRandom random = new SecureRandom();

    final Map<String, ChatServer.Connection> connections = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    /** Linked sign-in identities ("sms:+15550100", "email:a@b.c", "firebase:TOKEN", ...) to user ids. */
    final Map<String, String> identities = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Session> queue = new ArrayList<>();
    final Map<String, Chat> chats = new HashMap<>();
    /** Likes as "fromUserId>toUserId". */
    final Set<String> likes = new HashSet<>();
    final Map<Long, Match> matches = new LinkedHashMap<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    /** Pushes made while handling one event; sent after its acknowledgement. */
    final List<Object[]> pending = new ArrayList<>();
    long nextMatchId = 1, nextMessageId = 1;

    static class Session {
        String id;
        ChatServer.Connection conn;
        User user;
        JSONObject platform;
        JSONObject geo;
        Search search;
        Chat chat;
        String statistics;
        boolean searched;
        long lastSeen = System.currentTimeMillis();
    }

    static class User {
        String id, secret;
        String name, gender = "unknown", avatar, avatarFile, fcmToken;
        Integer birthDay, birthMonth, birthYear;
        JSONObject geo;
        final Set<String> linked = new HashSet<>();
        final List<Long> nameChanges = new ArrayList<>();
    }

    static class Code {
        String code;
        long expires;
    }

    static class Search {
        Set<String> chatTypes = new HashSet<>(), genders = new HashSet<>(), force = new HashSet<>(), block = new HashSet<>();
        Integer minAge, maxAge, distance;
    }

    static class Chat {
        String id, type;
        Session a, b;

        Session partner(Session s) {
            return s == a ? b : a;
        }
    }

    static class Match {
        long id;
        String[] users = new String[2];
        long start, lastUpdate;
        boolean removed;
        final List<JSONObject> messages = new ArrayList<>();

        int participant(String userId) {
            return userId.equals(users[0]) ? 1 : userId.equals(users[1]) ? 2 : 0;
        }

        String other(String userId) {
            return userId.equals(users[0]) ? users[1] : users[0];
        }
    }

    static class Fail extends Exception {
        final String name, reason;
        final JSONObject extra;

        Fail(String name, String reason) {
            this(name, reason, null);
        }

        Fail(String name, String reason, JSONObject extra) {
            super(name + (reason != null ? " (" + reason + ")" : ""));
            this.name = name;
            this.reason = reason;
            this.extra = extra;
        }
    }

    Protocol(ChatServer server, JSONObject settings) {
        this.server = server;
        this.settings = settings;
    }

    // --- connections

    synchronized void opened(ChatServer.Connection c, String socketId) {
        ChatServer.Connection old = socketId == null ? null : connections.get(socketId);
        c.socketId = UUID.randomUUID().toString();
        if (old != null) {
            // The client came back on a socket identifier that is still live: this connection
            // takes its place, its session and its undelivered messages.
            synchronized (old) {
                c.outbox.addAll(old.outbox);
            }
            Session s = old.session;
            closed(old);
            if (old.ws != null) old.ws.close();
            c.socketId = socketId;
            if (s != null && s.conn == null) attach(c, s);
        }
        connections.put(c.socketId, c);
        c.send(frame("localSocket", obj("socketIdentifier", c.socketId)));
    }

    synchronized void closed(ChatServer.Connection c) {
        if (c.closed) return;
        c.closed = true;
        connections.remove(c.socketId, c);
        Session s = c.session;
        if (s != null && s.conn == c) {
            s.conn = null;
            s.lastSeen = System.currentTimeMillis();
            if (!timer.isShutdown()) {
                timer.schedule(() -> expire(s), GRACE_MS, TimeUnit.MILLISECONDS);
                timer.schedule(() -> expire(s), SESSION_LIFETIME_MS, TimeUnit.MILLISECONDS);
            }
        }
        publishStatistics();
    }

    synchronized void expire(Session s) {
        if (s.conn != null) return;
        long idle = System.currentTimeMillis() - s.lastSeen;
        if (idle >= GRACE_MS - 100) {
            queue.remove(s);
            s.search = null;
            endChat(s, true);
        }
        if (idle >= SESSION_LIFETIME_MS - 100) sessions.remove(s.id);
        flush();
        publishStatistics();
    }

    synchronized void receive(ChatServer.Connection c, JSONArray frame) {
        if (c.closed) return;
        String event = frame.optString(0, "");
        JSONObject data = frame.optJSONObject(1);
        if (data == null) data = new JSONObject();
        String messageId = frame.length() > 2 && !frame.isNull(2) ? frame.optString(2) : null;
        if (event.equals("acknowledgement")) return;
        JSONObject answer;
        try {
            answer = handle(c, event, data);
        } catch (Fail f) {
            answer = f.extra != null ? f.extra : new JSONObject();
            put(answer, "errorName", f.name);
            if (f.reason != null) put(answer, "errorReason", f.reason);
            LOG.info(event + " refused: " + f.getMessage());
        } catch (Exception e) {
            LOG.warning(event + " failed: " + e);
            answer = obj("errorName", "internal", "errorReason", String.valueOf(e.getMessage()));
        }
        if (messageId != null) c.send(frame("acknowledgement", obj("messageId", messageId, "messageData", answer)));
        flush();
        publishStatistics();
    }

    JSONObject handle(ChatServer.Connection c, String event, JSONObject d) throws Exception {
        Session s = c.session;
        if (s == null && !BEFORE_LOGIN.contains(event)) throw new Fail("invalidState", "noHandshake");
        if (s != null) s.lastSeen = System.currentTimeMillis();
        switch (event) {
            case "handshake": return handshake(c, d);
            case "heartbeat": return new JSONObject();
            case "localSessionValidation": return validateSession(c, d);
            case "localRegistration": return register(s);
            case "localLogin": return login(s, d);
            case "localAuthentication": return authenticate(s, d);
            case "localEditProfile": return editProfile(s, d);
            case "userProfile": return userProfile(s, d);
            case "localDeviceLocation": return deviceLocation(s, d);
            case "localFCMToken":
                user(s).fcmToken = text(d, "token", "invalidToken");
                return new JSONObject();
            case "localSubscription":
                // A store purchase can't be verified here, so premium is never granted.
                LOG.info("Subscription not verified for " + user(s).id + ": " + d.optString("subscriptionIdentifier"));
                return obj("active", false, "autoRenew", false);
            case "discoverSearch": return search(s, d);
            case "discoverReset": return reset(s, d);
            case "chatMessage": return chatMessage(s, d);
            case "chatTypingState": return typing(s, d);
            case "chatRTC": return relay(s, d, "chatRTC", obj("rtcData", d.optJSONObject("rtcData")));
            case "userFriendRequest": return friendRequest(s, d);
            case "userReport": return report(s, d);
            case "localMatches": return localMatches(s, d);
            case "matchMessage": return matchMessage(s, d);
            case "matchRemove": return matchRemove(s, d);
            default: throw new Fail("invalidInput", "unknownEvent");
        }
    }

    // --- sessions and accounts

    JSONObject handshake(ChatServer.Connection c, JSONObject d) {
        detach(c);
        Session s = new Session();
        s.id = UUID.randomUUID().toString();
        s.platform = d;
        attach(c, s);
        sessions.put(s.id, s);
        return obj("sessionIdentifier", s.id, "service", settings.optJSONObject("service"));
    }

    JSONObject validateSession(ChatServer.Connection c, JSONObject d) throws Fail {
        Session s = sessions.get(d.optString("sessionIdentifier"));
        if (s == null) throw new Fail("invalidSession", "unknownSession");
        detach(c);
        if (s.conn != null && s.conn != c) s.conn.session = null;
        attach(c, s);
        Object chat = d.opt("discoverChat");
        // As after a login, the app is asked for its matches (messages may have come while it was away).
        if (s.user != null) push(s, "requestMatchesSync", new JSONObject());
        return obj("discoverSearch", s.search != null,
                "discoverChat", s.chat != null && (!(chat instanceof String) || s.chat.id.equals(chat)));
    }

    void attach(ChatServer.Connection c, Session s) {
        c.session = s;
        s.conn = c;
        s.lastSeen = System.currentTimeMillis();
        s.statistics = null;
    }

    void detach(ChatServer.Connection c) {
        if (c.session != null && c.session.conn == c) c.session.conn = null;
        c.session = null;
    }

    JSONObject register(Session s) {
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.secret = token();
        users.put(u.id, u);
        s.user = u;
        if (s.geo != null) u.geo = s.geo;
        LOG.info("Registered user " + u.id);
        return credentials(u);
    }

    JSONObject login(Session s, JSONObject d) throws Fail {
        User u = users.get(d.optString("userIdentifier"));
        if (u == null || !u.secret.equals(d.optString("userSecret"))) throw new Fail("invalidInput", "invalidCredentials");
        if (s.user != null && s.user != u) leaveDiscover(s);
        s.user = u;
        // The account's profile goes out ahead of the login's answer, so the app knows it
        // (LaunchActivity routes on it) once the login has completed.
        if (s.conn != null) s.conn.send(frame("profile", profile(u, false)));
        // After the answer, the app is asked for its matches (the server's list may have changed meanwhile).
        push(s, "requestMatchesSync", new JSONObject());
        return credentials(u);
    }

    JSONObject credentials(User u) {
        return obj("userIdentifier", u.id, "userSecret", u.secret, "authenticated", !u.linked.isEmpty());
    }

    JSONObject authenticate(Session s, JSONObject d) throws Fail {
        User u = s.user;
        String method = d.optString("method");
        if (d.optBoolean("requestCode")) {
            String identity = identity(method, d);
            Code code = new Code();
            code.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            long lifetime = settings.optLong("codeLifetimeSeconds", 600);
            code.expires = System.currentTimeMillis() + lifetime * 1000;
            codes.put(identity, code);
            LOG.info("Login code for " + identity + ": " + code.code + " (valid " + lifetime + " s)");
            return obj("codeSent", true);
        }
        if (d.optBoolean("logIn")) {
            String identity;
            if (method.equals("code")) {
                identity = identity(d.optString("subMethod"), d);
                Code code = codes.get(identity);
                if (code == null) throw new Fail("invalidInput", "invalidCode");
                if (System.currentTimeMillis() > code.expires) {
                    codes.remove(identity);
                    throw new Fail("inputExpired", "codeExpired");
                }
                if (!code.code.equals(d.optString("accessCode").trim())) throw new Fail("invalidInput", "invalidCode");
                codes.remove(identity);
            } else if (method.equals("firebase")) {
                identity = "firebase:" + firebaseUser(text(d, "accessToken", "invalidToken"));
            } else if (method.equals("facebook")) {
                // An opaque token from the Facebook stand-in: it names the account itself.
                identity = "facebook:" + text(d, "accessToken", "invalidToken");
            } else {
                throw new Fail("invalidInput", "invalidMethod");
            }
            String owner = identities.get(identity);
            if (owner != null && u != users.get(owner)) {
                // The identity belongs to another account: this session continues as that user. Its
                // profile goes out ahead of the login's answer, so the app knows it (setup routes on it).
                leaveDiscover(s);
                s.user = users.get(owner);
                s.conn.send(frame("profile", profile(s.user, false)));
                push(s, "requestMatchesSync", new JSONObject());
            } else if (u == null) {
                // A login before registering makes the account, as a registration does.
                register(s);
            }
            if (s.user != u) {
                u = s.user;
                s.conn.send(frame("localUser", obj("uuid", u.id, "userSecret", u.secret, "authenticated", true)));
            }
            identities.put(identity, u.id);
            u.linked.add(identity);
            LOG.info("User " + u.id + " logged in with " + identity);
            pushUser(u, s, "authentication", obj("loggedIn", true));
            return obj("loggedIn", true);
        }
        if (d.optBoolean("logOut")) {
            if (user(s).linked.isEmpty()) throw new Fail("invalidState", "notLoggedIn");
            for (String identity : u.linked) identities.remove(identity);
            u.linked.clear();
            pushUser(u, s, "authentication", obj("loggedIn", false));
            return obj("loggedOut", true);
        }
        throw new Fail("invalidInput", "noOperation");
    }

    /** The user id (sub) of a Firebase ID token; the stand-in's tokens are unsigned, so only its claims are checked. */
    static String firebaseUser(String token) throws Fail {
        String[] parts = token.split("\\.");
        JSONObject claims;
        try {
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Fail("invalidInput", "invalidToken");
        }
        String sub = claims.optString("sub");
        if (sub.isEmpty()) throw new Fail("invalidInput", "invalidToken");
        if (claims.optLong("exp") * 1000 < System.currentTimeMillis()) throw new Fail("inputExpired", "tokenExpired");
        return sub;
    }

    String identity(String method, JSONObject d) throws Fail {
        if (method.equals("sms")) {
            String phone = d.optString("phoneNumber").replaceAll("[\\s()-]", "");
            if (!phone.matches("\\+?[0-9]{6,15}")) throw new Fail("invalidInput", "invalidPhoneNumber");
            return "sms:" + phone;
        }
        if (method.equals("email")) {
            String email = d.optString("emailAddress").trim().toLowerCase(Locale.US);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("invalidInput", "invalidEmailAddress");
            return "email:" + email;
        }
        throw new Fail("invalidInput", "invalidMethod");
    }

    User user(Session s) throws Fail {
        if (s.user == null) throw new Fail("invalidState", "notRegistered");
        return s.user;
    }

    // --- profile and location

    JSONObject editProfile(Session s, JSONObject d) throws Fail {
        User u = user(s);
        if (d.has("avatar")) {
            Object avatar = d.opt("avatar");
            if (u.avatarFile != null) avatars.remove(u.avatarFile);
            u.avatarFile = null;
            u.avatar = null;
            if (avatar instanceof String) {
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode((String) avatar);
                } catch (IllegalArgumentException e) {
                    throw new Fail("invalidInput", "invalidAvatar");
                }
                if (image.length < 4 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
                    throw new Fail("invalidInput", "invalidAvatar");
                }
                u.avatarFile = u.id + "-" + token().substring(0, 8) + ".jpg";
                avatars.put(u.avatarFile, image);
                u.avatar = server.hostUrl() + "/avatars/" + u.avatarFile;
            }
        } else {
            JSONObject p = d.optJSONObject("profile");
            if (p == null) throw new Fail("invalidInput", "noProfile");
            String name = u.name, gender = u.gender;
            Integer day = u.birthDay, month = u.birthMonth, year = u.birthYear;
            if (p.has("name")) {
                name = p.isNull("name") ? null : p.optString("name").trim();
                if (name != null && (name.isEmpty() || name.length() > 30 || !name.matches("[\\p{L}\\p{N} ._'-]+"))) {
                    throw new Fail("invalidInput", "invalidName");
                }
                long now = System.currentTimeMillis();
                u.nameChanges.removeIf(t -> now - t > 3600000);
                if (!java.util.Objects.equals(name, u.name) && u.nameChanges.size() >= 5) {
                    throw new Fail("forbidden", "nameChangeBlocked");
                }
            }
            if (p.has("gender")) {
                gender = p.optString("gender");
                if (!GENDERS.contains(gender)) throw new Fail("invalidInput", "invalidGender");
                if (!u.gender.equals("unknown") && !u.gender.equals(gender)) throw new Fail("forbidden", "genderChangeBlocked");
            }
            if (p.has("birthDay") || p.has("birthMonth") || p.has("birthYear")) {
                day = p.isNull("birthDay") ? null : p.optInt("birthDay");
                month = p.isNull("birthMonth") ? null : p.optInt("birthMonth");
                year = p.isNull("birthYear") ? null : p.optInt("birthYear");
                Integer age = age(day, month, year);
                if (age == null || age < 18 || age > 120) throw new Fail("invalidInput", "invalidDoB");
                if (u.birthYear != null && !(day.equals(u.birthDay) && month.equals(u.birthMonth) && year.equals(u.birthYear))) {
                    throw new Fail("forbidden", "doBChangeBlocked");
                }
            }
            if (!java.util.Objects.equals(name, u.name)) u.nameChanges.add(System.currentTimeMillis());
            u.name = name;
            u.gender = gender;
            u.birthDay = day;
            u.birthMonth = month;
            u.birthYear = year;
        }
        JSONObject profile = profile(u, false);
        pushUser(u, null, "profile", profile);
        return obj("profile", profile);
    }

    JSONObject profile(User u, boolean withAge) {
        JSONObject p = obj("gender", u.gender, "name", u.name, "avatar", u.avatar,
                "birthDay", u.birthDay, "birthMonth", u.birthMonth, "birthYear", u.birthYear);
        if (withAge) put(p, "age", age(u.birthDay, u.birthMonth, u.birthYear));
        return p;
    }

    static Integer age(Integer day, Integer month, Integer year) {
        if (day == null || month == null || year == null) return null;
        Calendar birth = Calendar.getInstance();
        birth.setLenient(false);
        birth.clear();
        birth.set(year, month - 1, day);
        try {
            birth.getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
        return age;
    }

    JSONObject userProfile(Session s, JSONObject d) throws Fail {
        user(s);
        User target = users.get(d.optString("targetUserIdentifier"));
        if (target == null) throw new Fail("invalidInput", "unknownUser");
        JSONObject answer = new JSONObject();
        if (d.optBoolean("requestProfile")) put(answer, "profile", profile(target, true));
        if (d.optBoolean("requestGeo") && target.geo != null) {
            // Others see the position to about a kilometre only.
            JSONObject g = target.geo;
            put(answer, "geo", obj("countryCode", g.optString("countryCode", null), "region", g.optString("region", null),
                    "city", g.optString("city", null), "latitude", Math.round(g.optDouble("latitude") * 100) / 100.0,
                    "longitude", Math.round(g.optDouble("longitude") * 100) / 100.0));
        }
        return answer;
    }

    JSONObject deviceLocation(Session s, JSONObject d) throws Fail {
        double lat = d.optDouble("latitude"), lon = d.optDouble("longitude");
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new Fail("invalidInput", "invalidCoordinates");
        }
        JSONObject geo = obj("latitude", lat, "longitude", lon);
        JSONArray cities = settings.optJSONArray("cities");
        JSONObject nearest = null;
        double best = 300;
        for (int i = 0; cities != null && i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            double km = km(lat, lon, city.optDouble("latitude"), city.optDouble("longitude"));
            if (km < best) {
                best = km;
                nearest = city;
            }
        }
        if (nearest != null) {
            put(geo, "countryCode", nearest.optString("countryCode"));
            put(geo, "region", nearest.optString("region"));
            put(geo, "city", nearest.optString("city"));
        }
        s.geo = geo;
        if (s.user != null) {
            s.user.geo = geo;
            pushUser(s.user, null, "locationUpdate", obj("geo", geo));
        } else {
            push(s, "locationUpdate", obj("geo", geo));
        }
        return obj("geo", geo);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // --- discover

    JSONObject search(Session s, JSONObject d) throws Fail {
        User u = user(s);
        JSONObject ban = ban(s);
        if (ban != null) throw new Fail("forbidden", "banned", obj("ban", ban));
        JSONObject discover = settings.optJSONObject("service").optJSONObject("discover");
        Set<String> refused = new HashSet<>(strings(discover.optJSONArray("premiumFilters")));
        refused.addAll(strings(discover.optJSONArray("blockedFilters")));
        // No user has premium here, so premium filters are left out like blocked ones.
        Set<String> always = new HashSet<>(strings(discover.optJSONArray("alwaysAllowCountryFilters")));
        Search f = new Search();
        f.chatTypes.addAll(strings(d.optJSONArray("chatTypes")));
        f.chatTypes.retainAll(Arrays.asList("video", "text"));
        if (f.chatTypes.isEmpty()) throw new Fail("invalidInput", "noChatTypes");
        if (d.has("distance") && !refused.contains("distance")) f.distance = d.optInt("distance");
        JSONObject ages = d.optJSONObject("ages");
        if (ages != null && !refused.contains("ages")) {
            if (ages.has("min")) f.minAge = ages.optInt("min");
            if (ages.has("max")) f.maxAge = ages.optInt("max");
        }
        if (!refused.contains("genders")) f.genders.addAll(strings(d.optJSONArray("genders")));
        if (!refused.contains("countries")) {
            for (String cc : strings(d.optJSONArray("forceCountries"))) {
                if (!refused.contains("forceCountries") || always.contains(cc)) f.force.add(cc.toUpperCase(Locale.US));
            }
            for (String cc : strings(d.optJSONArray("blockCountries"))) {
                if (!refused.contains("blockCountries") || always.contains(cc)) f.block.add(cc.toUpperCase(Locale.US));
            }
        }
        if (!s.searched) {
            // A session's first search gets the alerts of the settings.
            s.searched = true;
            JSONArray alerts = settings.optJSONArray("alerts");
            for (int i = 0; alerts != null && i < alerts.length(); i++) push(s, "alert", alerts.optJSONObject(i));
        }
        endChat(s, true);
        queue.remove(s);
        s.search = f;
        for (Session other : queue) {
            String type = other.user != u && other.conn != null ? chatType(s, other) : null;
            if (type != null && fits(s, other) && fits(other, s)) {
                queue.remove(other);
                startChat(other, s, type);
                return new JSONObject();
            }
        }
        queue.add(s);
        return new JSONObject();
    }

    JSONObject ban(Session s) {
        JSONArray bans = settings.optJSONArray("bans");
        for (int i = 0; bans != null && i < bans.length(); i++) {
            JSONObject ban = bans.optJSONObject(i);
            if (s.user.id.equals(ban.optString("userIdentifier", null))
                    || (s.platform != null && s.platform.optString("platformUniqueIdentifier", "-")
                    .equals(ban.optString("platformUniqueIdentifier", null)))) {
                return obj("reason", ban.optString("reason", null), "identifier", ban.optString("identifier", null),
                        "expiration", ban.has("expiration") ? iso(java.time.Instant.parse(ban.optString("expiration")).toEpochMilli()) : null);
            }
        }
        return null;
    }

    static String chatType(Session a, Session b) {
        for (String type : new String[]{"video", "text"}) {
            if (a.search.chatTypes.contains(type) && b.search.chatTypes.contains(type)) return type;
        }
        return null;
    }

    /** Whether other passes the filters of searcher. */
    static boolean fits(Session searcher, Session other) {
        Search f = searcher.search;
        User u = other.user;
        if (!f.genders.isEmpty() && !f.genders.contains(u.gender)) return false;
        if (f.minAge != null || f.maxAge != null) {
            Integer age = age(u.birthDay, u.birthMonth, u.birthYear);
            if (age == null || (f.minAge != null && age < f.minAge) || (f.maxAge != null && age > f.maxAge)) return false;
        }
        JSONObject mine = searcher.user.geo != null ? searcher.user.geo : searcher.geo;
        JSONObject theirs = u.geo != null ? u.geo : other.geo;
        String country = theirs == null ? null : theirs.optString("countryCode", null);
        if (!f.force.isEmpty() && !f.force.contains(country)) return false;
        if (country != null && f.block.contains(country)) return false;
        if (f.distance != null) {
            if (mine == null || theirs == null) return false;
            double km = km(mine.optDouble("latitude"), mine.optDouble("longitude"),
                    theirs.optDouble("latitude"), theirs.optDouble("longitude"));
            if (km > f.distance) return false;
        }
        return true;
    }

    void startChat(Session first, Session second, String type) {
        Chat chat = new Chat();
        chat.id = UUID.randomUUID().toString();
        chat.type = type;
        chat.a = first;
        chat.b = second;
        chats.put(chat.id, chat);
        for (Session s : new Session[]{first, second}) {
            s.search = null;
            s.chat = chat;
            JSONObject start = obj("identifier", chat.id, "type", type,
                    "partnerUserIdentifier", chat.partner(s).user.id);
            if (type.equals("video")) {
                put(start, "shouldInitiate", s == first);
                put(start, "iceServers", settings.optJSONArray("iceServers"));
            }
            push(s, "discoverChatStart", start);
        }
        LOG.info("Chat " + chat.id + " (" + type + ") between " + first.user.id + " and " + second.user.id);
    }

    JSONObject reset(Session s, JSONObject d) {
        if (d.optBoolean("search")) {
            queue.remove(s);
            s.search = null;
        }
        Object chat = d.opt("chat");
        if (s.chat != null && (Boolean.TRUE.equals(chat) || s.chat.id.equals(chat))) endChat(s, true);
        return new JSONObject();
    }

    void leaveDiscover(Session s) {
        queue.remove(s);
        s.search = null;
        endChat(s, true);
    }

    void endChat(Session s, boolean tellPartner) {
        Chat chat = s.chat;
        if (chat == null) return;
        chats.remove(chat.id);
        s.chat = null;
        Session partner = chat.partner(s);
        if (partner.chat == chat) {
            partner.chat = null;
            if (tellPartner) push(partner, "chatStop", obj("chat", chat.id, "search", false, "searchAllowed", true));
        }
    }

    Chat chat(Session s, JSONObject d) throws Fail {
        if (s.chat == null || !s.chat.id.equals(d.optString("chatIdentifier"))) throw new Fail("invalidState", "noSuchChat");
        return s.chat;
    }

    JSONObject chatMessage(Session s, JSONObject d) throws Fail {
        String text = d.optString("text", null), image = d.optString("imageUrl", null);
        if (d.isNull("text")) text = null;
        if (d.isNull("imageUrl")) image = null;
        if ((text == null || text.trim().isEmpty()) && image == null) throw new Fail("invalidInput", "emptyMessage");
        return relay(s, d, "chatMessage", obj("text", text, "imageUrl", image));
    }

    JSONObject relay(Session s, JSONObject d, String event, JSONObject data) throws Fail {
        Chat chat = chat(s, d);
        put(data, "chatIdentifier", chat.id);
        push(chat.partner(s), event, data);
        return new JSONObject();
    }

    JSONObject typing(Session s, JSONObject d) throws Fail {
        Object id = d.opt("chatIdentifier");
        if (id instanceof Number) {
            Match m = match(s, ((Number) id).longValue());
            pushUser(users.get(m.other(s.user.id)), null, "chatTypingState", obj("chatIdentifier", m.id, "typing", d.optBoolean("typing")));
            return new JSONObject();
        }
        return relay(s, d, "chatTypingState", obj("typing", d.optBoolean("typing")));
    }

    // --- likes and matches

    JSONObject friendRequest(Session s, JSONObject d) throws Fail {
        User u = user(s);
        User target = users.get(d.optString("targetUserIdentifier"));
        if (target == null || target == u) throw new Fail("invalidInput", "unknownUser");
        for (Match m : matches.values()) {
            if (!m.removed && m.participant(u.id) > 0 && m.participant(target.id) > 0) throw new Fail("invalidState", "befriended");
        }
        if (likes.contains(u.id + ">" + target.id)) throw new Fail("invalidState", "alreadyRequested");
        boolean acceptance = likes.remove(target.id + ">" + u.id);
        String chatId = d.optString("chatIdentifier", null);
        JSONObject notice = obj("sourceUserIdentifier", u.id, "chatIdentifier", chatId, "isAcceptance", acceptance);
        for (Session t : sessionsOf(target)) {
            push(t, "localFriendRequest", notice);
            // Outside the chat with the sender the like shows as an alert.
            if (t.chat == null || t.chat.partner(t).user != u) push(t, "alert", obj("displayType", 0, "messageCode", 2));
        }
        if (acceptance) {
            Match m = new Match();
            m.id = nextMatchId++;
            m.users[0] = target.id;
            m.users[1] = u.id;
            m.start = m.lastUpdate = System.currentTimeMillis();
            matches.put(m.id, m);
            for (User p : new User[]{u, target}) pushUser(p, null, "matches", obj("matches", new JSONArray().put(matchJson(m, p.id, 0))));
            LOG.info("Match " + m.id + " between " + target.id + " and " + u.id);
        } else {
            likes.add(u.id + ">" + target.id);
        }
        return obj("isAcceptance", acceptance);
    }

    JSONObject matchJson(Match m, String userId, long afterMessageId) {
        JSONArray messages = new JSONArray();
        for (JSONObject message : m.messages) {
            if (message.optLong("id") > afterMessageId) messages.put(message);
        }
        return obj("id", m.id, "participantId", m.participant(userId), "start", iso(m.start), "lastUpdate", iso(m.lastUpdate),
                "participants", obj("1", obj("userIdentifier", m.users[0]), "2", obj("userIdentifier", m.users[1])),
                "messages", messages);
    }

    Match match(Session s, long id) throws Fail {
        User u = user(s);
        Match m = matches.get(id);
        if (m == null || m.removed || m.participant(u.id) == 0) throw new Fail("invalidInput", "unknownMatch");
        return m;
    }

    JSONObject localMatches(Session s, JSONObject d) throws Fail {
        User u = user(s);
        Map<Long, JSONObject> known = new HashMap<>();
        JSONArray current = d.optJSONArray("currentMatches");
        for (int i = 0; current != null && i < current.length(); i++) {
            JSONObject entry = current.optJSONObject(i);
            if (entry != null) known.put(entry.optLong("id"), entry);
        }
        JSONArray answer = new JSONArray();
        for (Match m : matches.values()) {
            if (m.participant(u.id) == 0) continue;
            JSONObject entry = known.remove(m.id);
            if (m.removed) {
                if (entry != null) answer.put(obj("id", m.id, "isRemoved", true));
            } else {
                answer.put(matchJson(m, u.id, entry == null ? 0 : entry.optLong("lastMessageId")));
            }
        }
        // Matches the client holds that are not (or no longer) its own.
        for (Long id : known.keySet()) {
            if (id > 0) answer.put(obj("id", id, "isRemoved", true));
        }
        return obj("clear", false, "matches", answer);
    }

    JSONObject matchMessage(Session s, JSONObject d) throws Fail {
        Match m = match(s, d.optLong("matchId"));
        String text = d.isNull("text") ? null : d.optString("text", null);
        String image = d.isNull("imageUrl") ? null : d.optString("imageUrl", null);
        if ((text == null || text.trim().isEmpty()) && image == null) throw new Fail("invalidInput", "emptyMessage");
        m.lastUpdate = System.currentTimeMillis();
        JSONObject message = obj("id", nextMessageId++, "sent", iso(m.lastUpdate),
                "senderParticipantId", m.participant(s.user.id), "text", text, "imageUrl", image);
        m.messages.add(message);
        JSONObject update = obj("matches", new JSONArray().put(obj("id", m.id, "messages", new JSONArray().put(message))));
        // Both sides (the sender's devices too) store the message as the server numbered it.
        for (String userId : m.users) pushUser(users.get(userId), null, "matchMessages", update);
        return obj("message", message);
    }

    JSONObject matchRemove(Session s, JSONObject d) throws Fail {
        Match m = match(s, d.optLong("matchId"));
        m.removed = true;
        m.lastUpdate = System.currentTimeMillis();
        pushUser(users.get(m.other(s.user.id)), s, "matchRemove", obj("matchId", m.id));
        return new JSONObject();
    }

    // --- reports

    JSONObject report(Session s, JSONObject d) throws Fail {
        User u = user(s);
        String target = d.optString("targetUserIdentifier", null);
        String chatId = d.optString("chatIdentifier", null);
        if (target == null && s.chat != null && s.chat.id.equals(chatId)) target = s.chat.partner(s).user.id;
        if (target == null || !users.containsKey(target)) throw new Fail("invalidInput", "unknownUser");
        String screenshot = d.optString("screenshot", null);
        JSONObject record = obj("reporter", u.id, "target", target, "chat", chatId, "reason", d.optString("reason", null),
                "screenshotLength", screenshot == null ? 0 : screenshot.length(), "time", iso(System.currentTimeMillis()));
        reports.add(record);
        LOG.info("Report: " + record);
        return new JSONObject();
    }

    // --- pushes and statistics

    void push(Session s, String event, JSONObject data) {
        pending.add(new Object[]{s, frame(event, data)});
    }

    /** Pushes to every connected session of a user except one. */
    void pushUser(User u, Session except, String event, JSONObject data) {
        for (Session s : sessionsOf(u)) {
            if (s != except) push(s, event, data);
        }
    }

    List<Session> sessionsOf(User u) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user == u && s.conn != null) list.add(s);
        }
        return list;
    }

    void flush() {
        for (Object[] p : pending) {
            ChatServer.Connection c = ((Session) p[0]).conn;
            if (c != null) c.send((JSONArray) p[1]);
        }
        pending.clear();
    }

    void publishStatistics() {
        int online = 0;
        JSONObject spotlight = new JSONObject();
        for (Session s : sessions.values()) {
            if (s.conn == null) continue;
            online++;
            if (s.user != null && s.user.avatar != null && spotlight.length() < 10) {
                put(spotlight, s.user.id, obj("avatarUrl", s.user.avatar, "name", s.user.name));
            }
        }
        JSONObject data = obj("sessionsCount", online, "spotlightUsers", spotlight);
        String statistics = data.toString();
        for (Session s : sessions.values()) {
            if (s.conn != null && !statistics.equals(s.statistics)) {
                s.statistics = statistics;
                s.conn.send(frame("discoverStatistics", data));
            }
        }
    }

    byte[] avatar(String file) {
        synchronized (this) {
            return avatars.get(file);
        }
    }

    // --- JSON helpers

    static JSONArray frame(String event, JSONObject data) {
        return new JSONArray().put(event).put(data);
    }

    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) put(o, (String) pairs[i], pairs[i + 1]);
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (!a.isNull(i)) list.add(a.optString(i));
        }
        return list;
    }

    static String text(JSONObject d, String key, String reason) throws Fail {
        String value = d.isNull(key) ? "" : d.optString(key).trim();
        if (value.isEmpty()) throw new Fail("invalidInput", reason);
        return value;
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
