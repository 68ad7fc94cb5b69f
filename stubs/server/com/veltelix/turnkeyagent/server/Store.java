/*
 * Keeps the stub server's state in memory: accounts keyed by lower-cased email, bearer-token
 * sessions, named tables of rows and uploaded files. The constructor reads a seed JSON file, and
 * load creates the accounts before the rows, because rows that name an agent look that account up
 * by email, and child rows store their parent row's id. Accounts and rows share one id counter.
 * login issues a random UUID token, which authenticate checks for its prefix, whether it exists
 * and whether it has expired. putFile accepts only keys that newUpload handed out, and adds the
 * file to a listing's photos or an agent's head shot when that key was registered for one.
 */
package com.veltelix.turnkeyagent.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltelix.turnkeycore.API.GsonUTCCalendarAdapter;
import com.veltelix.turnkeycore.API.GsonUTCDateAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The server's in-memory state: accounts and tokens, one table of rows per kind of record, the
 * uploaded files, and the ListHub events. Values are kept as the JSON the app sends and reads,
 * written and read with the app's Gson set-up (the UTC Date and Calendar adapters).
 */
final class Store {

    static final class Account {
        long id;
        String email;
        String password;
        boolean verified;
        String verifyCode;
        JsonObject agentInfo;
        String plan;
        long planStarted;
        boolean planRenews = true;
        int credits;
        int reports;
        final Set<Long> favorites = new LinkedHashSet<>();
        final Set<Long> promoted = new LinkedHashSet<>();
        final Set<Long> team = new LinkedHashSet<>();
    }

    static final class Session {
        long accountId;
        long expires;
    }

    /** One record: its id, owning account, parent record, JSON value, and lists some kinds keep. */
    static final class Row {
        long id;
        long owner;
        long parent;
        JsonObject value;
        final List<String> items = new ArrayList<>();
        final Set<String> tags = new LinkedHashSet<>();
        int views;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** A token lives 30 days; the app asks for a new one when fewer than 13 are left. */
    static final long TOKEN_LIFE = 30L * 24 * 60 * 60 * 1000;

    final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .registerTypeHierarchyAdapter(Calendar.class, new GsonUTCCalendarAdapter())
            .create();
    final String base;
    private long nextId = 1;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> googleTokens = new HashMap<>();
    final Map<String, String> facebookTokens = new HashMap<>();
    private final Map<String, Map<Long, Row>> tables = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** Keys of the upload URLs handed out; only these take a PUT. */
    private final Set<String> uploadKeys = new java.util.HashSet<>();
    /** Upload keys handed out for listing photos, with the listing each belongs to. */
    final Map<String, Long> listingUploads = new HashMap<>();
    /** Upload keys handed out for agent head shots, with the account each belongs to. */
    final Map<String, Long> photoUploads = new HashMap<>();
    final List<Map<String, String>> listhubEvents = new ArrayList<>();
    JsonElement apiVersion;

    Store(File seed, String base) throws IOException {
        this.base = base;
        load(new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    // ---- accounts and tokens ----

    Account newAccount(String email) {
        Account a = new Account();
        a.id = nextId++;
        a.email = email.toLowerCase();
        accounts.put(a.email, a);
        return a;
    }

    Account account(String email) {
        Account a = accounts.get(email.toLowerCase());
        if (a == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        return a;
    }

    Account accountById(long id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Router.Fail(404, "no such account");
    }

    String verifyLink(Account a) {
        return base + "/verify/" + a.email + "/" + a.verifyCode;
    }

    /** A new token for the account, as the AuthResult the app reads ("login"). */
    JsonObject login(Account a) {
        Session s = new Session();
        s.accountId = a.id;
        s.expires = System.currentTimeMillis() + TOKEN_LIFE;
        String token = UUID.randomUUID().toString();
        sessions.put(token, s);
        Calendar expires = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        expires.setTimeInMillis(s.expires);
        JsonObject result = new JsonObject();
        result.addProperty("authresult", "login");
        result.addProperty("message", "Signed in as " + a.email);
        result.addProperty("token", token);
        result.add("expires", gson.toJsonTree(expires, Calendar.class));
        return result;
    }

    /** The account whose bearer token the Authorization header carries ("Veltelix token=..."). */
    Account authenticate(String header) {
        if (header == null || !header.startsWith("Veltelix token=")) {
            throw new Router.Fail(401, "missing token");
        }
        Session s = sessions.get(header.substring("Veltelix token=".length()));
        if (s == null) {
            throw new Router.Fail(401, "unknown token");
        }
        if (s.expires < System.currentTimeMillis()) {
            throw new Router.Fail(401, "token expired");
        }
        return accountById(s.accountId);
    }

    // ---- tables ----

    Map<Long, Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    Row insert(String table, long owner, long parent, JsonObject value) {
        Row r = new Row();
        r.id = nextId++;
        r.owner = owner;
        r.parent = parent;
        r.value = value;
        table(table).put(r.id, r);
        return r;
    }

    Row get(String table, long id) {
        Row r = table(table).get(id);
        if (r == null) {
            throw new Router.Fail(404, "no " + table + " " + id);
        }
        return r;
    }

    /** The row if the account owns it; anyone else's is "not found" to this account. */
    Row mine(String table, long id, Account me) {
        Row r = get(table, id);
        if (r.owner != me.id) {
            throw new Router.Fail(404, "no " + table + " " + id);
        }
        return r;
    }

    List<Row> rows(String table, long owner, long parent) {
        List<Row> out = new ArrayList<>();
        for (Row r : table(table).values()) {
            if ((owner < 0 || r.owner == owner) && (parent < 0 || r.parent == parent)) {
                out.add(r);
            }
        }
        return out;
    }

    JsonObject entity(Row r) {
        JsonObject e = new JsonObject();
        e.addProperty("id", r.id);
        e.add("value", r.value);
        return e;
    }

    JsonArray entities(Collection<Row> rows) {
        JsonArray a = new JsonArray();
        for (Row r : rows) {
            a.add(entity(r));
        }
        return a;
    }

    JsonElement now() {
        return gson.toJsonTree(Calendar.getInstance(TimeZone.getTimeZone("UTC")), Calendar.class);
    }

    JsonElement nowDate() {
        return gson.toJsonTree(new Date(), Date.class);
    }

    /** Epoch milliseconds of a Date or Calendar value (both adapters write the same text). */
    long millis(JsonElement dateOrCalendar) {
        if (dateOrCalendar == null || dateOrCalendar.isJsonNull()) {
            return Long.MIN_VALUE;
        }
        return gson.fromJson(dateOrCalendar, Date.class).getTime();
    }

    // ---- files ----

    /** A new upload key and the URL that takes a PUT of the file and then serves it. */
    String newUpload(String folder) {
        String key = UUID.randomUUID().toString();
        uploadKeys.add(key);
        return base + "/files/" + folder + "/" + key;
    }

    static String key(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    void putFile(String key, byte[] bytes, String type) {
        if (!uploadKeys.contains(key)) {
            throw new Router.Fail(404, "no upload URL was handed out for " + key);
        }
        files.put(key, new StoredFile(bytes, type));
        Long listing = listingUploads.remove(key);
        if (listing != null && table("listing").containsKey(listing)) {
            table("listing").get(listing).items.add(key);
        }
        Long account = photoUploads.remove(key);
        if (account != null && accountById(account).agentInfo != null) {
            accountById(account).agentInfo.addProperty("photo", key);
        }
    }

    // ---- seed ----

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private long ownerId(JsonObject o, String field) {
        return o.has(field) ? account(o.get(field).getAsString()).id : 0;
    }

    private void load(JsonObject seed) {
        apiVersion = seed.get("apiVersion");
        for (JsonElement e : array(seed, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(o.get("email").getAsString());
            a.password = o.get("password").getAsString();
            a.verified = true;
            a.agentInfo = o.has("agentInfo") ? o.getAsJsonObject("agentInfo") : null;
        }
        for (JsonElement e : array(seed, "categories")) {
            insert("category", 0, 0, e.getAsJsonObject());
        }
        for (JsonElement e : array(seed, "providers")) {
            JsonObject o = e.getAsJsonObject();
            Row p = insert("provider", 0, 0, o.getAsJsonObject("value"));
            for (JsonElement r : array(o, "reviews")) {
                insert("providerReview", 0, p.id, r.getAsJsonObject());
            }
            for (JsonElement t : array(o, "team")) {
                account(t.getAsString()).team.add(p.id);
            }
        }
        for (JsonElement e : array(seed, "listings")) {
            JsonObject o = e.getAsJsonObject();
            insert("listing", ownerId(o, "agent"), 0, o.getAsJsonObject("value"));
        }
        for (JsonElement e : array(seed, "buyers")) {
            JsonObject o = e.getAsJsonObject();
            Row b = insert("buyer", ownerId(o, "agent"), 0, o.getAsJsonObject("value"));
            // A buyer who took no survey is answered with an empty one.
            if (!b.value.has("survey")) {
                b.value.add("survey", new JsonObject());
            }
            for (JsonElement q : array(o, "prequals")) {
                insert("prequal", b.owner, b.id, q.getAsJsonObject());
            }
            for (JsonElement p : array(o, "progresses")) {
                Row progress = insert("buyerProgress", b.owner, b.id, p.getAsJsonObject().getAsJsonObject("value"));
                for (JsonElement offer : array(p.getAsJsonObject(), "offers")) {
                    insert("offer", b.owner, progress.id, offer.getAsJsonObject());
                }
            }
        }
        for (JsonElement e : array(seed, "sellers")) {
            JsonObject o = e.getAsJsonObject();
            Row s = insert("seller", ownerId(o, "agent"), 0, o.getAsJsonObject("value"));
            for (JsonElement p : array(o, "progresses")) {
                insert("sellerProgress", s.owner, s.id, p.getAsJsonObject().getAsJsonObject("value"));
                for (JsonElement offer : array(p.getAsJsonObject(), "offers")) {
                    insert("sellerOffer", s.owner, s.id, offer.getAsJsonObject());
                }
            }
        }
        for (JsonElement e : array(seed, "agentReviews")) {
            JsonObject o = e.getAsJsonObject();
            insert("agentReview", 0, ownerId(o, "agent"), o.getAsJsonObject("value"));
        }
    }
}
