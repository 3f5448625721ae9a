/*
 * Stand-in for the platform server the SDK talks to (a local test backend, not the real service):
 * a JDK HttpServer on 127.0.0.1 that answers RequestManager's endpoints under /play in the
 * {"status":int,"message":...} envelope HttpManager reads, from state seeded by seed.json and
 * changed by the requests it receives.
 */
package backend;

import com.galdano.sdk.helpers.EncryptionHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class PlatformServer implements HttpHandler {

    private static final String JSON = "application/json; charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed seed;
    private final Map<String, Seed.User> users = new LinkedHashMap<>();
    private final Map<String, Seed.User> tokens = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final List<String> pushes = new ArrayList<>();
    private final List<String[]> messages = new ArrayList<>();
    private final List<String> sales = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private long nextTransactionId = 1000;
    private HttpServer server;

    private PlatformServer(Seed seed) {
        this.seed = seed;
        for (Seed.User u : seed.users) {
            u.userId = users.size() + 1;
            users.put(u.key(), u);
        }
        for (String[] pair : seed.friends) {
            link(users.get(pair[0]), users.get(pair[1]));
        }
        for (String[] pair : seed.pending) {
            users.get(pair[1]).requests.add(pair[0]);
        }
    }

    /** Loads the seed, binds 127.0.0.1 at a free port and starts serving. */
    public static PlatformServer start() throws IOException {
        InputStream in = PlatformServer.class.getResourceAsStream("/backend/seed.json");
        Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        in.close();
        PlatformServer s = new PlatformServer(seed);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for RequestManager.BASE_URL_PRO (scheme "http"). */
    public String getBaseUrl() {
        return "127.0.0.1:" + getPort() + "/play";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized long getBalance(String loginId) {
        return users.get(loginId.toLowerCase()).balance;
    }

    public synchronized boolean areFriends(String a, String b) {
        return users.get(a.toLowerCase()).friends.contains(b.toLowerCase());
    }

    /** True while {@code from} has asked {@code to} to be friends. */
    public synchronized boolean isPending(String from, String to) {
        return users.get(to.toLowerCase()).requests.contains(from.toLowerCase());
    }

    /** Registration ids of the activated devices, by UDID. */
    public synchronized Map<String, String> getDevices() {
        return new HashMap<>(devices);
    }

    /** Registration ids test pushes were sent to, in order. */
    public synchronized List<String> getPushes() {
        return new ArrayList<>(pushes);
    }

    /** Requests received so far, as "METHOD /play/path" (path decoded). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    // region HTTP ---------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object[] reply;
        synchronized (this) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            requests.add(method + " " + path);
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int r; (r = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, r);
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String token = ex.getRequestHeaders().getFirst("Authorization");
            Seed.User me = token == null || token.isEmpty() ? null : tokens.get(token);
            if (token != null && !token.isEmpty() && me == null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("description", "Unknown or expired token");
                reply = new Object[]{401, JSON, gson.toJson(m)};
            } else if (!path.startsWith("/play/")) {
                reply = new Object[]{404, JSON, envelope(-1, "No such endpoint")};
            } else {
                List<String> s = new ArrayList<>(Arrays.asList(path.substring(6).split("/", -1)));
                while (!s.isEmpty() && s.get(s.size() - 1).isEmpty()) {
                    s.remove(s.size() - 1);
                }
                reply = route(method, s, body, me, ex.getRequestHeaders().getFirst("UDID"), ex.getRequestURI().getRawQuery());
            }
        }
        byte[] out = reply[2] instanceof byte[] ? (byte[]) reply[2] : ((String) reply[2]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        ex.sendResponseHeaders((Integer) reply[0], out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private String envelope(int status, Object message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return gson.toJson(m);
    }

    private Object[] ok(Object message) {
        return new Object[]{200, JSON, envelope(1, message)};
    }

    private Object[] err(int status, String message) {
        return new Object[]{200, JSON, envelope(status, message)};
    }

    private Object[] route(String method, List<String> s, JsonObject b, Seed.User me, String udid, String query) {
        String p = String.join("/", s);
        int n = s.size();
        String a0 = n > 0 ? s.get(0) : "";
        if (method.equals("GET")) {
            if (a0.equals("pages") || a0.equals("img")) {
                return page(s, query);
            }
            if (p.equals("user")) {
                return me == null ? err(-1, "Sign in required") : ok(userJson(me, me));
            }
            if (p.equals("user/balance")) {
                return me == null ? err(-1, "Sign in required") : ok(me.balance);
            }
            if (p.equals("user/friendstoinvite")) {
                return friendsToInvite(me);
            }
            if (p.equals("user/userrecoveryurl") || p.equals("user/passwordrecoveryurl")) {
                return ok(url("pages/recover") + "?u=[USERNAME]&m=[USERMAIL]");
            }
            if (n >= 3 && a0.equals("user") && s.get(2).equals("validateusername")) {
                return validateUsername(s.get(1), n > 3 ? s.get(3) : null);
            }
            if (n == 3 && a0.equals("user") && s.get(2).equals("validateusermail")) {
                return findByEmail(s.get(1)) != null ? err(-103, "E-mail " + s.get(1) + " is already registered") : ok("OK");
            }
            if (n == 5 && a0.equals("user") && s.get(1).equals("friends")) {
                Seed.User u = users.get(s.get(2).toLowerCase());
                return u == null ? err(-101, "No such user: " + s.get(2)) : ok(pageOf(usersOf(u.friends), s.get(3), s.get(4), me));
            }
            if (n == 5 && a0.equals("user") && s.get(1).equals("friendsbygame")) {
                return friendsByGame(me, s);
            }
            if (n == 2 && a0.equals("user")) {
                Seed.User u = users.get(s.get(1).toLowerCase());
                return u == null ? err(-101, "No such user: " + s.get(1)) : ok(userJson(u, me));
            }
            if (p.equals("content/menu-items")) {
                return menuItems();
            }
            if (p.equals("content/notificationstatus")) {
                return notificationStatus(me);
            }
            if (p.equals("content/newsurl") || p.equals("content/about") || p.equals("content/disclaimer")) {
                return ok(url("pages/" + s.get(1).replace("url", "")));
            }
            if (n == 4 && p.startsWith("credits/bundles/walletbundles/")) {
                List<Seed.Bundle> list = seed.bundles.get(s.get(3).toUpperCase());
                return ok(list == null ? new ArrayList<Seed.Bundle>() : list);
            }
            if (p.equals("credits/redeempinurl")) {
                return ok(url("pages/redeem"));
            }
            if (p.equals("games/filters")) {
                return ok(seed.filters);
            }
            if (p.equals("games/overview")) {
                return gamesOverview();
            }
            if (p.equals("games/popularamongfriends")) {
                return popularAmongFriends(me);
            }
            if (n == 3 && p.startsWith("games/search/")) {
                return gamesByFilter(s.get(2));
            }
            if (n == 2 && a0.equals("games")) {
                Seed.Game g = game(s.get(1));
                return g == null ? err(-1, "No such game: " + s.get(1)) : ok(gameDetail(g));
            }
            if (p.equals("community/overview")) {
                return communityOverview(me);
            }
            if (n == 4 && s.get(1).equals("getpendinglinx") && a0.equals("community")) {
                return me == null ? err(-1, "Sign in required") : ok(pageOf(usersOf(me.requests), s.get(2), s.get(3), me));
            }
            if (n == 3 && p.startsWith("community/search/")) {
                Seed.User u = users.get(s.get(2).toLowerCase());
                return u == null ? err(-101, "No such user: " + s.get(2)) : ok(userJson(u, me));
            }
        } else if (method.equals("POST")) {
            if (p.equals("device/activate")) {
                devices.put(udid, str(b, "registrationId"));
                return ok("Device " + udid + " activated");
            }
            if (p.equals("push/test")) {
                if (!devices.containsKey(udid)) {
                    return err(-1, "Device not activated");
                }
                pushes.add(str(b, "registrationId"));
                return ok("Push sent to " + udid);
            }
            if (p.equals("user/signup")) {
                return signUp(str(b, "loginId"), str(b, "password"), str(b, "email"));
            }
            if (p.equals("user/login")) {
                Seed.User u = users.get(str(b, "loginId").toLowerCase());
                if (u == null) {
                    u = findByEmail(str(b, "loginId"));
                }
                if (u == null || u.password == null) {
                    return err(-101, "No such account: " + str(b, "loginId"));
                }
                return EncryptionHelper.md5(u.password).equalsIgnoreCase(str(b, "password")) ? ok(session(u)) : err(-1, "Wrong password");
            }
            if (p.equals("user/loginbyfacebook") || p.equals("user/loginbygoogle")
                    || p.equals("user/signupandloginbyfacebook") || p.equals("user/signupandloginbygoogle")) {
                return social(p.endsWith("facebook"), p.startsWith("user/signup"), b);
            }
            if (me == null && !p.equals("credits/logsale")) {
                return err(-1, "Sign in required");
            }
            if (p.equals("user/invitetogame")) {
                return invite(me, str(b, "friend"));
            }
            if (p.equals("user/sendmessage")) {
                Seed.User to = users.get(str(b, "loginId").toLowerCase());
                if (to == null) {
                    return err(-101, "No such user: " + str(b, "loginId"));
                }
                messages.add(new String[]{me.loginId, to.loginId, str(b, "GCMMessage"), str(b, "HTMLMessage")});
                return ok("Message sent to " + to.loginId);
            }
            if (p.startsWith("community/") && n == 2) {
                return community(me, s.get(1), str(b, "loginId"));
            }
            if (p.equals("credits")) {
                return pendingCredits(me);
            }
            if (p.equals("credits/ok")) {
                if (me.pendingCredits <= 0 || me.transactionId != b.get("transactionId").getAsLong()) {
                    return err(-1, "No pending credits with transaction " + b.get("transactionId"));
                }
                me.pendingCredits = 0;
                me.transactionId = 0;
                return ok("Transferred");
            }
            if (n == 4 && p.startsWith("credits/bundles/purchase/")) {
                return purchase(me, s.get(3), str(b, "productId"));
            }
            if (p.equals("credits/logsale")) {
                String id = str(b, "transactionId");
                if (!sales.contains(id)) {
                    sales.add(id);
                }
                return ok("Sale " + id + " logged (" + b.get("credits") + " credits)");
            }
        }
        return new Object[]{404, JSON, envelope(-1, "No such endpoint: " + method + " " + p)};
    }

    // endregion

    // region Accounts -----------------------------------------------------------------------------

    private Object[] validateUsername(String name, String email) {
        if (!users.containsKey(name.toLowerCase())) {
            return ok("OK");
        }
        List<String> suggested = new ArrayList<>();
        if (email != null && email.contains("@") && !users.containsKey(email.substring(0, email.indexOf('@')).toLowerCase())) {
            suggested.add(email.substring(0, email.indexOf('@')));
        }
        for (int i = 1; suggested.size() < 3; i++) {
            if (!users.containsKey((name + i).toLowerCase())) {
                suggested.add(name + i);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", "The username " + name + " is already taken");
        m.put("suggested", suggested);
        return new Object[]{200, JSON, envelope(-103, m)};
    }

    private Object[] signUp(String loginId, String password, String email) {
        if (loginId.isEmpty() || password.isEmpty() || email.isEmpty()) {
            return err(-1, "Username, password and e-mail are required");
        }
        if (users.containsKey(loginId.toLowerCase()) || findByEmail(email) != null) {
            return err(-103, "An account with this username or e-mail already exists");
        }
        Seed.User u = newUser(loginId);
        u.password = password;
        u.email = email;
        return ok("Account " + loginId + " created; a confirmation was sent to " + email);
    }

    private Object[] social(boolean facebook, boolean signUp, JsonObject b) {
        String id = str(b, facebook ? "facebookId" : "googleId");
        if (id.isEmpty()) {
            return err(-1, "Missing social id");
        }
        for (Seed.User u : users.values()) {
            if (id.equals(facebook ? u.facebookId : u.googleId)) {
                return ok(session(u));
            }
        }
        if (!signUp) {
            return err(-101, "No account for this " + (facebook ? "Facebook" : "Google") + " id");
        }
        String loginId = str(b, "loginId");
        if (loginId.isEmpty() || users.containsKey(loginId.toLowerCase())) {
            return err(-103, "The username " + loginId + " is not available");
        }
        Seed.User u = newUser(loginId);
        if (facebook) {
            u.facebookId = id;
        } else {
            u.googleId = id;
        }
        return ok(session(u));
    }

    private Seed.User newUser(String loginId) {
        Seed.User u = new Seed.User();
        u.loginId = loginId;
        u.userId = users.size() + 1;
        u.joinDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        users.put(u.key(), u);
        return u;
    }

    private Map<String, Object> session(Seed.User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Token", token);
        m.put("User", userJson(u, u));
        return m;
    }

    private Seed.User findByEmail(String email) {
        for (Seed.User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    // endregion

    // region Friends and community ----------------------------------------------------------------

    private void link(Seed.User a, Seed.User b) {
        a.friends.add(b.key());
        b.friends.add(a.key());
    }

    private List<Seed.User> usersOf(Iterable<String> keys) {
        List<Seed.User> list = new ArrayList<>();
        for (String k : keys) {
            list.add(users.get(k));
        }
        return list;
    }

    private Map<String, Object> pageOf(List<Seed.User> all, String perPage, String offset, Seed.User viewer) {
        int size = Integer.parseInt(perPage);
        int from = Math.min(Integer.parseInt(offset), all.size());
        int to = Math.min(all.size(), from + Math.max(size, 0));
        List<Object> friends = new ArrayList<>();
        for (Seed.User u : all.subList(from, to)) {
            friends.add(userJson(u, viewer));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("friendsNumber", all.size());
        m.put("previous", from <= 0 ? -1 : Math.max(0, from - size));
        m.put("next", to < all.size() && size > 0 ? to : -1);
        m.put("friends", friends);
        return m;
    }

    private Object[] friendsByGame(Seed.User me, List<String> s) {
        if (me == null) {
            return err(-1, "Sign in required");
        }
        List<Seed.User> playing = new ArrayList<>();
        for (Seed.User f : usersOf(me.friends)) {
            if (f.games.contains(Integer.valueOf(s.get(2)))) {
                playing.add(f);
            }
        }
        return ok(pageOf(playing, s.get(3), s.get(4), me));
    }

    private Object[] friendsToInvite(Seed.User me) {
        if (me == null) {
            return err(-1, "Sign in required");
        }
        List<Object> list = new ArrayList<>();
        for (Seed.User f : usersOf(me.friends)) {
            if (!me.invited.contains(f.key())) {
                list.add(publicUser(f));
            }
        }
        return ok(list);
    }

    /** An invitation; to someone who is not a friend yet it is also a friend request. */
    private Object[] invite(Seed.User me, String friend) {
        Seed.User to = users.get(friend.toLowerCase());
        if (to == null || to == me) {
            return err(-101, "No such user: " + friend);
        }
        me.invited.add(to.key());
        if (!me.friends.contains(to.key())) {
            to.requests.add(me.key());
        }
        return ok("Invitation sent to " + to.loginId);
    }

    private Object[] community(Seed.User me, String action, String loginId) {
        Seed.User other = users.get(loginId.toLowerCase());
        if (other == null || other == me) {
            return err(-101, "No such user: " + loginId);
        }
        if (action.equals("addlinx")) {
            if (me.friends.contains(other.key())) {
                return err(-1, "You are already friends with " + other.loginId);
            }
            other.requests.add(me.key());
            return ok("Friend request sent to " + other.loginId);
        }
        if (action.equals("confirmlinx") || action.equals("rejectlinx")) {
            if (!me.requests.remove(other.key())) {
                return err(-1, "No pending request from " + other.loginId);
            }
            if (action.equals("confirmlinx")) {
                link(me, other);
                other.requests.remove(me.key());
                return ok("You and " + other.loginId + " are now friends");
            }
            return ok("Request from " + other.loginId + " rejected");
        }
        if (action.equals("deletelinx")) {
            if (!me.friends.remove(other.key())) {
                return err(-1, "You are not friends with " + other.loginId);
            }
            other.friends.remove(me.key());
            return ok("You and " + other.loginId + " are no longer friends");
        }
        return err(-1, "No such endpoint: community/" + action);
    }

    private Object[] communityOverview(Seed.User me) {
        List<Object> list = new ArrayList<>();
        for (Seed.User u : me == null ? users.values() : usersOf(me.friends)) {
            for (Seed.Act a : u.activities) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userName", u.loginId);
                m.put("avatarUrl", avatar(u));
                m.put("description", a.description);
                m.put("imageUrl", thumb(a.gameId));
                m.put("plattformImage", url("img/platform.png"));
                m.put("gameId", a.gameId);
                m.put("gameTitle", game(String.valueOf(a.gameId)).title);
                list.add(m);
            }
        }
        return ok(list);
    }

    private Object[] menuItems() {
        List<Object> list = new ArrayList<>();
        for (Seed.MenuEntry e : seed.menuItems) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.id);
            m.put("text", e.text);
            m.put("menuType", e.menuType);
            m.put("link", e.menuType == 1 ? url(e.link) : e.link);
            list.add(m);
        }
        return ok(list);
    }

    private Object[] notificationStatus(Seed.User me) {
        List<Object> items = new ArrayList<>();
        for (Seed.MenuEntry e : seed.menuItems) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.id);
            m.put("lastId", e.lastId);
            m.put("notReadCount", e.notReadCount);
            items.add(m);
        }
        int lastGame = 0;
        for (Seed.Game g : seed.games) {
            lastGame = Math.max(lastGame, g.id);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("menuItems", items);
        m.put("linx", me == null ? 0 : me.requests.size());
        m.put("gameId", lastGame);
        return ok(m);
    }

    // endregion

    // region Credits ------------------------------------------------------------------------------

    private Object[] pendingCredits(Seed.User me) {
        if (me.pendingCredits <= 0) {
            return err(-1, "No pending credits");
        }
        if (me.transactionId == 0) {
            me.transactionId = nextTransactionId++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("signature", EncryptionHelper.md5(String.valueOf(me.pendingCredits) + String.valueOf(me.transactionId)
                + EncryptionHelper.getSecret()));
        m.put("credits", me.pendingCredits);
        m.put("transactionId", me.transactionId);
        return ok(m);
    }

    private Object[] purchase(Seed.User me, String country, String productId) {
        List<Seed.Bundle> list = seed.bundles.get(country.toUpperCase());
        for (Seed.Bundle bundle : list == null ? Collections.<Seed.Bundle>emptyList() : list) {
            if (bundle.productId.equals(productId)) {
                if (me.balance < bundle.axPrice) {
                    return err(-1, "Not enough balance: " + me.balance + " < " + bundle.axPrice);
                }
                me.balance -= bundle.axPrice;
                return ok("Purchased " + bundle.title + "; balance " + me.balance);
            }
        }
        return err(-1, "No bundle " + productId + " in " + country);
    }

    // endregion

    // region Games --------------------------------------------------------------------------------

    private Seed.Game game(String id) {
        for (Seed.Game g : seed.games) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> gameJson(Seed.Game g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("title", g.title);
        m.put("thumb", thumb(g.id));
        return m;
    }

    private Object[] gamesOverview() {
        List<Object> list = new ArrayList<>();
        for (Seed.Section sec : seed.sections) {
            List<Object> games = new ArrayList<>();
            for (Integer id : sec.games) {
                games.add(gameJson(game(String.valueOf(id))));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", sec.title);
            m.put("gamesList", games);
            list.add(m);
        }
        return ok(list);
    }

    private Object[] gamesByFilter(String filterId) {
        boolean known = false;
        for (Seed.Filter f : seed.filters) {
            known |= String.valueOf(f.id).equals(filterId);
        }
        if (!known) {
            return err(-1, "No such filter: " + filterId);
        }
        List<Object> list = new ArrayList<>();
        for (Seed.Game g : seed.games) {
            if (filterId.equals("-1") || g.filters.contains(Integer.valueOf(filterId))) {
                list.add(gameJson(g));
            }
        }
        return ok(list);
    }

    private Object[] popularAmongFriends(Seed.User me) {
        if (me == null) {
            return err(-1, "Sign in required");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Game g : seed.games) {
            List<Object> playing = new ArrayList<>();
            for (Seed.User f : usersOf(me.friends)) {
                if (f.games.contains(g.id)) {
                    playing.add(userJson(f, me));
                }
            }
            if (!playing.isEmpty()) {
                Map<String, Object> m = gameJson(g);
                m.put("friendsCount", playing.size());
                // the named friends: the app shows two and counts the rest as others
                m.put("friendsPlaying", playing.subList(0, Math.min(2, playing.size())));
                list.add(m);
            }
        }
        Collections.sort(list, (x, y) -> (Integer) y.get("friendsCount") - (Integer) x.get("friendsCount"));
        return ok(list);
    }

    private Map<String, Object> gameDetail(Seed.Game g) {
        Map<String, Object> m = gameJson(g);
        List<Object> genres = new ArrayList<>();
        for (Seed.Filter f : seed.filters) {
            if (g.filters.contains(f.id)) {
                Map<String, Object> genre = new LinkedHashMap<>();
                genre.put("genreName", f.title);
                genres.add(genre);
            }
        }
        List<String> shots = new ArrayList<>();
        for (int i = 1; i <= g.screenshots; i++) {
            shots.add(url("img/game" + g.id + "-shot" + i + ".png"));
        }
        long players = 0;
        for (Seed.User u : users.values()) {
            players += u.games.contains(g.id) ? 1 : 0;
        }
        m.put("gameGenres", genres);
        m.put("developerName", g.developerName);
        m.put("developerWebsite", url(g.developerWebsite));
        m.put("publisherName", g.publisherName);
        m.put("publisherWebsite", url(g.publisherWebsite));
        m.put("averageReview", g.averageReview);
        m.put("description", g.description);
        m.put("googlePlayUrl", "market://details?id=" + g.idGooglePlay);
        m.put("idGooglePlay", g.idGooglePlay);
        m.put("screenshots", shots);
        m.put("videoUrl", g.videoUrl);
        m.put("totalPlayers", players);
        m.put("eventsUrl", url("pages/games/" + g.id + "/events"));
        m.put("newsUrl", url("pages/games/" + g.id + "/news"));
        return m;
    }

    // endregion

    // region Users as JSON ------------------------------------------------------------------------

    private Map<String, Object> publicUser(Seed.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("loginId", u.loginId);
        m.put("avatarUrl", avatar(u));
        m.put("gender", u.gender);
        m.put("playing", !u.games.isEmpty());
        return m;
    }

    /** A UserPrivate as {@code viewer} may see it: e-mail, balance and social ids only for oneself. */
    private Map<String, Object> userJson(Seed.User u, Seed.User viewer) {
        Map<String, Object> m = publicUser(u);
        if (u == viewer) {
            m.put("email", u.email);
            m.put("balance", u.balance);
            m.put("facebookId", u.facebookId);
            m.put("googlePlusId", u.googleId);
        }
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("country", u.country);
        m.put("city", u.city);
        m.put("joinDate", u.joinDate);
        m.put("ranking", u.ranking);
        m.put("review", u.review);
        m.put("isFriend", viewer != null && viewer.friends.contains(u.key()));
        List<Object> acts = new ArrayList<>();
        for (Seed.Act a : u.activities) {
            Map<String, Object> am = new LinkedHashMap<>();
            am.put("imageUrl", thumb(a.gameId));
            am.put("description", a.description);
            am.put("gameId", a.gameId);
            am.put("gameTitle", game(String.valueOf(a.gameId)).title);
            acts.add(am);
        }
        List<Object> games = new ArrayList<>();
        for (Integer id : u.games) {
            games.add(gameJson(game(String.valueOf(id))));
        }
        m.put("activities", acts);
        m.put("gamesPlaying", games);
        return m;
    }

    // endregion

    // region Pages, images, helpers ---------------------------------------------------------------

    private String url(String relative) {
        return relative == null ? null : "http://" + getBaseUrl() + "/" + relative;
    }

    private String thumb(int gameId) {
        return url("img/game" + gameId + ".png");
    }

    private String avatar(Seed.User u) {
        return url("img/user-" + u.key() + ".png");
    }

    /** HTML pages (content, recovery, game news and events) and plain generated PNG images. */
    private Object[] page(List<String> s, String query) {
        String html = null;
        if (s.get(0).equals("img") && s.size() == 2) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(s.get(1).hashCode() & 0xffffff);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", png);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return new Object[]{200, "image/png", png.toByteArray()};
        } else if (s.size() == 2 && seed.pages.containsKey(s.get(1))) {
            html = seed.pages.get(s.get(1));
        } else if (s.size() == 2 && s.get(1).equals("recover")) {
            // The client fills both u and m with what the user typed (a username or an e-mail).
            String typed = "";
            for (String kv : query == null ? new String[0] : query.split("&")) {
                typed = kv.startsWith("u=") ? decode(kv.substring(2)) : typed;
            }
            Seed.User u = users.get(typed.toLowerCase());
            u = u != null ? u : findByEmail(typed);
            html = "<h1>Password recovery</h1><p>" + (u == null || u.email == null ? "No account found for " + typed
                    : "A recovery link for " + u.loginId + " was sent to " + u.email) + "</p>";
        } else if (s.size() == 4 && s.get(1).equals("games") && game(s.get(2)) != null) {
            Seed.Game g = game(s.get(2));
            StringBuilder sb = new StringBuilder("<h1>" + g.title + " " + s.get(3) + "</h1><ul>");
            for (String line : s.get(3).equals("news") ? g.news : g.events) {
                sb.append("<li>").append(line).append("</li>");
            }
            html = sb.append("</ul>").toString();
        }
        return html == null ? new Object[]{404, "text/html; charset=utf-8", "<h1>Not found</h1>"}
                : new Object[]{200, "text/html; charset=utf-8", "<html><body>" + html + "</body></html>"};
    }

    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // endregion
}
