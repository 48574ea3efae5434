/*
 * Stand-in for the app's backend servers, which can't be had here: the public cloud
 * (public.cloudservice.example and its test host), the private cloud it hands out (and its 2k3k
 * door service on port 4004), the smart-entry host, the guard hosts (private-api.example,
 * entry-api.example) and the advert host. One JDK HttpServer on a loopback port answers each
 * request by its Host header; the app reaches it through http.proxyHost/http.proxyPort, which
 * start() sets. State is seeded from stubs/backend/seed.json and kept in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Backend {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;

    private static JsonObject seed;
    private static final Map<String, String> tokens = new HashMap<>();     // token -> "h:account" / "g:account"
    private static final Map<String, String> codes = new HashMap<>();      // account -> SMS code
    private static final Map<String, String> published = new HashMap<>(); // channel -> last message
    private static final Map<String, String> pushIds = new HashMap<>();
    private static final Map<String, String> visitPwds = new HashMap<>();
    private static final Map<String, List<String>> stored = new HashMap<>(); // kind -> uploads
    private static final JsonArray openLog = new JsonArray();

    private Backend() {
    }

    /** Starts the server once, points the JVM's HTTP proxy at it and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.out.println("[backend] listening on 127.0.0.1:" + server.getAddress().getPort());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    /** Runs the stand-in on its own: prints the port and serves until killed. */
    public static void main(String[] args) throws IOException {
        start();
    }

    /** Drops every change and reloads the seed. */
    public static synchronized void reset() throws IOException {
        String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        codes.clear();
        published.clear();
        pushIds.clear();
        visitPwds.clear();
        stored.clear();
        while (openLog.size() > 0) openLog.remove(0);
    }

    public static synchronized String lastPublished(String channel) {
        return published.get(channel);
    }

    public static synchronized String lastCode(String account) {
        return codes.get(account);
    }

    public static synchronized String visitPwd(String account) {
        return visitPwds.get(account);
    }

    public static synchronized String pushId(String account) {
        return pushIds.get(account);
    }

    /** Uploads received, by kind: "feedback", "adLogs", "houseUpdate", "guardUpdate". */
    public static synchronized List<String> uploads(String kind) {
        return new ArrayList<>(stored.getOrDefault(kind, new ArrayList<>()));
    }

    /** A seeded or registered record: "houses"/"guards" by Account, others by ID. */
    public static synchronized JsonObject record(String table, String key) {
        JsonObject o = find(table, table.equals("houses") || table.equals("guards") ? "Account" : "ID", key);
        return o == null ? null : o.deepCopy();
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            int colon = host.lastIndexOf(':');
            int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
            host = (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
            Req r = new Req(ex);
            String role = roleOf(host, port);
            synchronized (Backend.class) {
                reply = role == null ? null : route(role, r);
            }
            if (reply == null) {
                status = 404;
                reply = "{\"error\":\"no " + r.path + " on " + host + ":" + port + "\"}";
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String roleOf(String host, int port) {
        JsonObject hosts = seed.getAsJsonObject("hosts");
        for (Map.Entry<String, JsonElement> e : hosts.entrySet()) {
            for (JsonElement h : e.getValue().getAsJsonArray()) {
                if (h.getAsString().equals(host)) {
                    if (e.getKey().equals("private") && port == 4004) return "2k3k";
                    return port == 80 ? e.getKey() : null;
                }
            }
        }
        return null;
    }

    private static String route(String role, Req r) {
        switch (role) {
            case "public": return publicApi(r);
            case "private": return privateApi(r);
            case "smartEntry": return smartEntryApi(r);
            case "2k3k": return api2k3k(r);
            case "guard": return guardApi(r);
            case "advert": return advertApi(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- public cloud

    private static String publicApi(Req r) {
        switch (r.path) {
            case "/MobileApi/House/GetMobileCode": {
                String account = r.p("mobileoraccount");
                boolean exists = find("houses", "Account", account) != null;
                if ("0".equals(r.p("codeType")) && exists) return fail(0, "The account is already registered");
                if ("1".equals(r.p("codeType")) && !exists) return fail(4, "No such account");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(account, code);
                System.out.println("[backend] SMS to " + account + ": verification code " + code);
                return ok("The code has been sent", account);
            }
            case "/MobileApi/House/Registry": {
                String account = r.p("Account");
                if (find("houses", "Account", account) != null) return fail(0, "The account is already registered");
                if (!checkCode(account, r.p("mobileCode"))) return fail(0, "Wrong verification code");
                JsonObject h = new JsonObject();
                h.addProperty("ID", "H" + UUID.randomUUID().toString().substring(0, 8));
                h.addProperty("Account", account);
                h.addProperty("Mobile", r.p("Mobile"));
                h.addProperty("Password", r.p("Password"));
                h.addProperty("RegMethod", Integer.parseInt(r.p("RegMethod")));
                h.addProperty("Gender", Integer.parseInt(r.p("Gender")));
                h.add("Rooms", new JsonArray());
                seed.getAsJsonArray("houses").add(h);
                return ok("Registered", pub(h));
            }
            case "/MobileApi/House/GetMyPrivateHost": {
                JsonObject h = find("houses", "Account", r.p("account"));
                if (h == null) return fail(4, "No such account");
                return ok("", h.getAsJsonArray("Rooms").size() > 0 ? seed.get("privateHost").getAsString() : "");
            }
            case "/MobileApi/House/Login": {
                JsonObject h = checkLogin("houses", r.p("account"), r.p("password"));
                if (h == null) return fail(4, "Wrong account or password");
                JsonObject d = new JsonObject();
                d.addProperty("PrivateHost", h.getAsJsonArray("Rooms").size() > 0 ? seed.get("privateHost").getAsString() : "");
                d.addProperty("Token", issue("h:", h));
                d.add("House", pub(h));
                return ok("", d);
            }
            case "/MobileApi/House/UpdatePasswordByCode":
                return updatePwdByCode(r);
            case "/MobileApi/Area/GetChildById":
                return ok("", filter("areas", "ParentID", r.p("id")));
            case "/MobileApi/Community/GetByArea":
                return ok("", filter("communities", "AreaID", r.p("areaID")));
            case "/MobileApi/CommunityStruct/GetChildByCoIdCsId": {
                JsonArray out = new JsonArray();
                for (JsonElement e : filter("structs", "ParentID", r.p("csid"))) {
                    if (str(e.getAsJsonObject(), "CO_ID").equals(r.p("coid"))) out.add(e);
                }
                return ok("", out);
            }
            case "/MobileApi/Room/GetByCsID": {
                JsonArray out = new JsonArray();
                for (JsonElement e : filter("rooms", "CS_ID", r.p("csid"))) {
                    JsonObject room = e.getAsJsonObject().deepCopy();
                    room.add("PrivateHost", seed.get("privateHost"));
                    out.add(room);
                }
                return ok("", out);
            }
            default:
                return null;
        }
    }

    private static String updatePwdByCode(Req r) {
        JsonObject h = find("houses", "Account", r.p("account"));
        if (h == null) return fail(4, "No such account");
        if (!checkCode(str(h, "Account"), r.p("mobileCode"))) return fail(0, "Wrong verification code");
        h.addProperty("Password", r.p("newPassword"));
        return ok("Password changed", pub(h));
    }

    // ---------------------------------------------------------------- private cloud

    private static String privateApi(Req r) {
        switch (r.path) {
            case "/MobileApi/House/Login": {
                JsonObject h = checkLogin("houses", r.p("account"), r.p("password"));
                return h == null ? fail(4, "Wrong account or password") : ok("", houseAndRoom(h, issue("h:", h)));
            }
            case "/MobileApi/House/UpdatePasswordByCode":
                return updatePwdByCode(r);
            case "/MobileApi/House/InitialUpdate": {
                JsonObject h = checkLogin("houses", r.p("Account"), r.p("Password"));
                if (h == null) return fail(4, "Wrong account or password");
                String roomId = r.p("DefaultRoomId");
                if (find("rooms", "ID", roomId) == null) return fail(0, "No such room");
                if (!has(h.getAsJsonArray("Rooms"), roomId)) h.getAsJsonArray("Rooms").add(roomId);
                h.addProperty("DefaultRoomId", roomId);
                applyUpdate(h, r);
                return ok("Bound", houseAndRoom(h, issue("h:", h)));
            }
            case "/MobileApi/AppSoftRelease/GetLatestVersion": {
                JsonObject v = seed.getAsJsonObject("appVersion").deepCopy();
                v.addProperty("Package", r.p("package"));
                return ok("", v);
            }
            case "/GuestApi/PrivateCloud/GetSubSystems":
                return ok("", seed.get("subSystems"));
            default:
                break;
        }
        JsonObject h = user(r, "h:");
        if (h == null) return fail(1, "Token is invalid");
        switch (r.path) {
            case "/MobileApi/House/UpdatePassword":
                if (!str(h, "Password").equals(r.p("oldPassword"))) return fail(4, "Wrong password");
                h.addProperty("Password", r.p("newPassword"));
                return ok("Password changed", pub(h));
            case "/MobileApi/House/Update": {
                String roomId = r.p("DefaultRoomId");
                if (roomId != null && !has(h.getAsJsonArray("Rooms"), roomId)) return fail(0, "The room is not yours");
                if (roomId != null) h.addProperty("DefaultRoomId", roomId);
                applyUpdate(h, r);
                return ok("Updated", pub(h));
            }
            case "/MobileApi/House/GetMyThirdAccount": {
                JsonArray out = new JsonArray();
                if ("0".equals(r.p("thirdType")) && h.has("CallAccount")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("ID", "T-" + str(h, "ID"));
                    a.addProperty("H_ID", str(h, "ID"));
                    a.addProperty("ThirdType", 0);
                    a.addProperty("AccountJson", GSON.toJson(h.get("CallAccount")));
                    out.add(a);
                }
                return ok("", out);
            }
            case "/MobileApi/House/GetUserRoom": {
                JsonArray out = new JsonArray();
                for (JsonElement id : h.getAsJsonArray("Rooms")) out.add(find("rooms", "ID", id.getAsString()));
                return ok("", out);
            }
            case "/MobileApi/House/GetMyCommunity": {
                JsonArray out = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (JsonElement id : h.getAsJsonArray("Rooms")) {
                    JsonObject c = find("communities", "ID", str(find("rooms", "ID", id.getAsString()), "CO_ID"));
                    if (seen.contains(str(c, "ID"))) continue;
                    seen.add(str(c, "ID"));
                    JsonObject m = new JsonObject();
                    m.add("ID", c.get("ID"));
                    m.add("Name", c.get("Name"));
                    m.add("EqSerial", c.get("EqSerial"));
                    out.add(m);
                }
                return ok("", out);
            }
            case "/MobileApi/Publisher/Publish":
                return publish(r, h);
            case "/MobileApi/House/BindJPush":
                pushIds.put(str(h, "Account"), r.p("pushId"));
                return ok("Bound", null);
            case "/MobileApi/App/SendMessages":
                store("feedback", str(h, "Account") + ": " + r.p("Contents") + " / " + r.p("Contact"));
                return ok("Thank you for your feedback", "Thank you for your feedback");
            case "/MobileApi/App/GetIntegralMall":
                return ok("", seed.get("mall"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- smart entry (U9) and 2k3k

    private static String smartEntryApi(Req r) {
        JsonObject h = user(r, "h:");
        if (h == null) return fail(1, "Token is invalid");
        String coId = str(find("rooms", "ID", str(h, "DefaultRoomId")), "CO_ID");
        switch (r.path) {
            case "/Api/MobileApi/Index/SearchEquipment":
                return ok("", filter("doors", "CO_ID", coId));
            case "/Api/MobileApi/Index/GetAfficheContent":
                return ok("", filter("bulletins", "CO_ID", coId));
            case "/Api/MobileApi/Index/GetAfficheContentDetail": {
                JsonObject b = find("bulletins", "ID", r.p("ACID"));
                return b == null ? fail(0, "No such bulletin") : ok("", b);
            }
            case "/Api/MobileApi/Index/GenerationVisitPwd": {
                String pwd = String.format("%06d", RANDOM.nextInt(1000000));
                visitPwds.put(str(h, "Account"), pwd);
                return ok("", pwd);
            }
            case "/Api/MobileApi/Index/SearchOpenDoorLog": {
                int size = Integer.parseInt(r.p("pageSize"));
                int from = Integer.parseInt(r.p("pageIndex")) * size;
                JsonArray rows = new JsonArray();
                for (int i = from; i < Math.min(from + size, openLog.size()); i++) rows.add(openLog.get(i));
                JsonObject page = new JsonObject();
                page.addProperty("Total", openLog.size());
                page.add("Rows", rows);
                return ok("", page);
            }
            case "/Api/MobileApi/Index/SearchOpenDoorMode": {
                String roomId = r.p("roomid");
                if (!has(h.getAsJsonArray("Rooms"), roomId)) return fail(0, "The room is not yours");
                return ok("", seed.getAsJsonObject("openDoorModes").get(roomId));
            }
            default:
                return null;
        }
    }

    private static String api2k3k(Req r) {
        if (user(r, "h:") == null) return fail(1, "Token is invalid");
        switch (r.path) {
            case "/mobile/GetEquipments":
                return ok("", filter("doors2k3k", "CO_ID", r.p("coid")));
            case "/mobile/UnLockEquipment": {
                JsonObject d = find("doors2k3k", "ID", r.p("eqId"));
                if (d == null || !str(d, "CO_ID").equals(r.p("coId"))) return fail(3, "The device does not exist");
                published.put(str(d, "ID"), "unlock");
                return ok("Unlocked", true);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- guards

    private static String guardApi(Req r) {
        if (r.path.equals("/Api/GuardApi/Login/Index")) {
            JsonObject g = checkLogin("guards", r.p("account"), r.p("password"));
            return g == null ? fail(4, "Wrong account or password") : ok("", guardBean(g, issue("g:", g)));
        }
        JsonObject g = user(r, "g:");
        if (g == null) return fail(1, "Token is invalid");
        JsonArray mine = g.getAsJsonArray("Communities");
        switch (r.path) {
            case "/Api/GuardApi/Index/UpdatePassword":
                if (!str(g, "Password").equals(r.p("oldPassword"))) return fail(4, "Wrong password");
                g.addProperty("Password", r.p("newPassword"));
                return ok("Password changed", guardBean(g, r.p("token")));
            case "/Api/GuardApi/Index/GetCommunity": {
                JsonArray out = new JsonArray();
                for (JsonElement id : mine) {
                    JsonObject c = find("communities", "ID", id.getAsString());
                    JsonObject s = new JsonObject();
                    s.add("ID", c.get("ID"));
                    s.add("Name", c.get("Name"));
                    out.add(s);
                }
                return ok("", out);
            }
            case "/Api/GuardApi/Index/SearchEquipment": {
                JsonArray out = new JsonArray();
                for (JsonElement id : mine) out.addAll(filter("doors", "CO_ID", id.getAsString()));
                return ok("", out);
            }
            case "/Api/GuardApi/Index/GetEquipmentByCoid":
                if (!has(mine, r.p("coid"))) return fail(0, "Not your community");
                return ok("", filter("doors", "CO_ID", r.p("coid")));
            case "/Api/GuardApi/Index/Publish":
                return publish(r, g);
            case "/Api/GuardApi/Index/Update":
                if (r.p("Mobile") != null) g.addProperty("Mobile", r.p("Mobile"));
                if (r.p("Name") != null) g.addProperty("Name", r.p("Name"));
                store("guardUpdate", str(g, "Account") + ": " + r.params);
                return ok("Updated", pubGuard(g));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- adverts

    private static String advertApi(Req r) {
        JsonObject reply = new JsonObject();
        switch (r.path) {
            case "/v1/Advert/GetAdvertOfImages":
            case "/v1/Advert/GetAdvertOfWebs": {
                JsonElement list = seed.getAsJsonObject("adverts").get(r.p("plateId"));
                reply.addProperty("code", 0);
                reply.add("data", list == null ? new JsonArray() : list);
                return GSON.toJson(reply);
            }
            case "/v1/Advert/UploadAdvertOfImageBrowseLogs": {
                JsonElement logs = new JsonParser().parse(r.body);
                boolean valid = logs.isJsonArray() && logs.getAsJsonArray().size() > 0;
                if (valid) store("adLogs", r.body);
                reply.addProperty("code", valid ? 0 : 1);
                return GSON.toJson(reply);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String publish(Req r, JsonObject who) {
        String channel = r.p("channel");
        if (find("doors", "EQ_Num", channel) == null) return fail(3, "The device does not exist");
        if (r.p("message") == null) return fail(0, "Empty message");
        published.put(channel, r.p("message"));
        JsonObject row = new JsonObject();
        row.addProperty("EQ_Num", channel);
        row.addProperty("Account", str(who, "Account"));
        row.addProperty("Message", r.p("message"));
        openLog.add(row);
        return ok("Published", null);
    }

    private static boolean checkCode(String account, String code) {
        boolean good = code != null && code.equals(codes.get(account));
        if (good) codes.remove(account);
        return good;
    }

    private static JsonObject checkLogin(String table, String account, String pwd) {
        JsonObject o = find(table, "Account", account);
        return o != null && str(o, "Password").equals(pwd) ? o : null;
    }

    private static String issue(String kind, JsonObject who) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, kind + str(who, "Account"));
        return token;
    }

    private static JsonObject user(Req r, String kind) {
        String token = r.p("token") != null ? r.p("token") : r.p("");
        String who = token == null ? null : tokens.get(token);
        if (who == null || !who.startsWith(kind)) return null;
        return find(kind.equals("h:") ? "houses" : "guards", "Account", who.substring(2));
    }

    private static JsonObject houseAndRoom(JsonObject h, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("Token", token);
        d.add("House", pub(h));
        d.add("PriRoomView", find("rooms", "ID", str(h, "DefaultRoomId")));
        return d;
    }

    private static JsonObject guardBean(JsonObject g, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("Token", token);
        d.add("GuardHouse", pubGuard(g));
        return d;
    }

    private static final String[] HOUSE_FIELDS = {"Name", "Gender", "IdentityType", "IdentityNo", "Address", "Mail", "QQ", "BirthDay", "NickName"};

    private static void applyUpdate(JsonObject h, Req r) {
        for (String f : HOUSE_FIELDS) {
            if (r.p(f) != null) h.addProperty(f, r.p(f));
        }
        store("houseUpdate", str(h, "Account") + ": " + r.params);
    }

    /** The house as the app sees it: no password, no server-side keys. */
    private static JsonObject pub(JsonObject h) {
        JsonObject o = h.deepCopy();
        o.remove("Password");
        o.remove("Rooms");
        o.remove("CallAccount");
        return o;
    }

    private static JsonObject pubGuard(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("Password");
        o.remove("Communities");
        return o;
    }

    private static void store(String kind, String what) {
        stored.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Rows whose key equals value; a null or empty value matches rows without the key. */
    private static JsonArray filter(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(table)) {
            String v = str(e.getAsJsonObject(), key);
            if (value == null || value.isEmpty() ? v == null : value.equals(v)) out.add(e);
        }
        return out;
    }

    private static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String ok(String msg, Object data) {
        return envelope(true, 0, msg, data);
    }

    private static String fail(int code, String msg) {
        return envelope(false, code, msg, null);
    }

    private static String envelope(boolean state, int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("State", state);
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    /** One request: its path and its parameters from the query, a form or a multipart body. */
    private static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final String body;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null) return;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            }
        }

        String p(String name) {
            return params.get(name);
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(String s, String boundary) {
            for (String part : s.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4, part.length() - 2);
                params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
