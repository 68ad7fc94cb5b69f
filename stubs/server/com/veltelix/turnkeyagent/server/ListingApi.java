package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listings: map queries and counts by bounds and filters, create, read, update, photos and
 * uploads, favourites, notes, history, claims, promotions; agents' info, search and reviews.
 */
final class ListingApi {
    private ListingApi() {
    }

    static double num(JsonObject o, String name, double otherwise) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? otherwise : e.getAsDouble();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean inBounds(JsonObject bounds, double lat, double lon) {
        return bounds == null
                || (lat <= num(bounds, "latNorth", 90) && lat >= num(bounds, "latSouth", -90)
                && lon <= num(bounds, "lonEast", 180) && lon >= num(bounds, "lonWest", -180));
    }

    static boolean inBounds(JsonObject bounds, JsonObject value) {
        return inBounds(bounds, num(value, "lat", 0), num(value, "lon", 0));
    }

    static boolean active(JsonObject listing) {
        return !listing.has("dateRemoved") || listing.get("dateRemoved").isJsonNull();
    }

    static boolean promoted(Store s, long listingId) {
        for (Store.Account a : s.accounts.values()) {
            if (a.promoted.contains(listingId)) {
                return true;
            }
        }
        return false;
    }

    /** The listing as the app reads it, with its cover photo and this account's flags. */
    static JsonObject listing(Store s, Store.Row l, Store.Account me) {
        JsonObject v = l.value.deepCopy();
        if (!l.items.isEmpty()) {
            v.addProperty("coverPhoto", l.items.get(0));
            v.addProperty("coverPhotoUrl", s.base + "/files/listing-images/" + l.items.get(0));
        }
        v.addProperty("promoted", promoted(s, l.id));
        v.addProperty("favorited", me.favorites.contains(l.id));
        return v;
    }

    /** The map summary (MapResponse) of a listing; its coverPhotoUrl is "" without a photo, as the comparables cards read it. */
    static JsonObject summary(Store s, Store.Row l, Store.Account me) {
        JsonObject v = listing(s, l, me);
        JsonObject o = new JsonObject();
        o.addProperty("listingId", l.id);
        for (String f : new String[]{"address", "price", "bed", "bath", "sqft", "lat", "lon", "dateListed", "dateRemoved",
                "coverPhoto", "coverPhotoUrl", "source", "promoted", "favorited"}) {
            if (v.has(f)) {
                o.add(f, v.get(f));
            }
        }
        o.addProperty("photoCount", l.items.size());
        if (l.items.isEmpty()) {
            o.addProperty("coverPhotoUrl", "");
        }
        return o;
    }

    static JsonArray summaries(Store s, List<Store.Row> rows, Store.Account me) {
        JsonArray a = new JsonArray();
        for (Store.Row r : rows) {
            a.add(summary(s, r, me));
        }
        return a;
    }

    private static boolean range(JsonObject req, String min, String max, double value) {
        return value >= num(req, min, -Double.MAX_VALUE) && value <= num(req, max, Double.MAX_VALUE);
    }

    private static boolean oneOf(JsonObject req, String list, JsonObject listing, String field) {
        JsonElement allowed = req.get(list);
        if (allowed == null || allowed.isJsonNull() || allowed.getAsJsonArray().size() == 0) {
            return true;
        }
        return listing.has(field) && allowed.getAsJsonArray().contains(listing.get(field));
    }

    /** Whether an active listing answers a map request: bounds, ranges, types, date and text. */
    static boolean matches(Store s, JsonObject req, JsonObject v) {
        String text = str(req, "searchString");
        return active(v)
                && inBounds(req.getAsJsonObject("bounds"), v)
                && range(req, "minSqft", "maxSqft", num(v, "sqft", 0))
                && range(req, "minBeds", "maxBeds", num(v, "bed", 0))
                && range(req, "minBaths", "maxBaths", num(v, "bath", 0))
                && range(req, "minPrice", "maxPrice", num(v, "price", 0))
                && oneOf(req, "propertyTypes", v, "propertyType")
                && oneOf(req, "listingTypes", v, "type")
                && (!req.has("listedAfter") || req.get("listedAfter").isJsonNull()
                    || s.millis(v.get("dateListed")) >= s.millis(req.get("listedAfter")))
                && (text == null || text.isEmpty()
                    || String.valueOf(str(v, "address")).toLowerCase().contains(text.toLowerCase()));
    }

    /** The listing at an address, also when given as the geocoder formats it (ending ", USA"). */
    static Store.Row byAddress(Store s, String address, boolean removed) {
        address = address.replaceAll("(?i),\\s*USA$", "");
        Store.Row found = null;
        for (Store.Row r : s.table("listing").values()) {
            if (address.equalsIgnoreCase(str(r.value, "address")) && active(r.value) != removed) {
                found = r;
            }
        }
        if (found == null) {
            throw new Router.Fail(404, "no listing at " + address);
        }
        return found;
    }

    private static int countBetween(Store s, JsonObject req, String dateField) {
        long min = s.millis(req.get("minDate"));
        long max = req.has("maxDate") && !req.get("maxDate").isJsonNull() ? s.millis(req.get("maxDate")) : Long.MAX_VALUE;
        int n = 0;
        for (Store.Row r : s.table("listing").values()) {
            long t = s.millis(r.value.get(dateField));
            if (t != Long.MIN_VALUE && t >= min && t <= max && inBounds(req.getAsJsonObject("bounds"), r.value)) {
                n++;
            }
        }
        return n;
    }

    static JsonObject agentEntity(Store s, Store.Account a) {
        JsonObject e = new JsonObject();
        e.addProperty("id", a.id);
        e.add("value", agentInfo(s, a));
        return e;
    }

    /** The agent's info with the review count and average computed from the stored reviews, and the photo's path ("" without one). */
    static JsonObject agentInfo(Store s, Store.Account a) {
        JsonObject info = a.agentInfo.deepCopy();
        List<Store.Row> reviews = s.rows("agentReview", -1, a.id);
        double sum = 0;
        for (Store.Row r : reviews) {
            sum += num(r.value, "stars", 0);
        }
        info.addProperty("reviewCount", reviews.size());
        info.addProperty("reviewAvg", reviews.isEmpty() ? 0 : sum / reviews.size());
        info.addProperty("photoPath", info.has("photo") ? s.base + "/files/headshots/" + info.get("photo").getAsString() : "");
        return info;
    }

    private static Store.Account agentWithInfo(Store s, long id) {
        Store.Account a = s.accountById(id);
        if (a.agentInfo == null) {
            throw new Router.Fail(404, "no agent " + id);
        }
        return a;
    }

    private static JsonObject note(String text) {
        JsonObject n = new JsonObject();
        n.addProperty("note", text);
        return n;
    }

    static void register(Map<String, Router.Handler> h, Store s) {
        h.put("mapsQuery", r -> {
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row l : s.table("listing").values()) {
                if (matches(s, r.obj(), l.value)) {
                    out.add(l);
                }
            }
            return summaries(s, out, r.me);
        });
        h.put("countCurrent", r -> {
            int n = 0;
            for (Store.Row l : s.table("listing").values()) {
                if (active(l.value) && inBounds(r.obj(), l.value)) {
                    n++;
                }
            }
            return n;
        });
        h.put("countHistoricalAdded", r -> countBetween(s, r.obj(), "dateListed"));
        h.put("countHistoricalRemoved", r -> countBetween(s, r.obj(), "dateRemoved"));

        h.put("getListing", r -> {
            Store.Row l = s.get("listing", r.id("id"));
            JsonObject e = new JsonObject();
            e.addProperty("id", l.id);
            e.add("value", listing(s, l, r.me));
            return e;
        });
        h.put("postListing", r -> {
            Store.Row l = s.insert("listing", r.me.id, 0, r.obj());
            if (!l.value.has("dateListed")) {
                l.value.add("dateListed", s.nowDate());
            }
            return s.entity(l);
        });
        h.put("putListing", r -> {
            s.mine("listing", r.id("id"), r.me).value = r.obj();
            return null;
        });
        h.put("getListingByAddress", r -> {
            Store.Row l = byAddress(s, r.arg(0), false);
            JsonObject e = new JsonObject();
            e.addProperty("id", l.id);
            e.add("value", listing(s, l, r.me));
            return e;
        });
        h.put("getPreviousListingByAddress", r -> {
            Store.Row l = byAddress(s, r.arg(0), true);
            JsonObject e = new JsonObject();
            e.addProperty("id", l.id);
            e.add("value", listing(s, l, r.me));
            return e;
        });
        h.put("getListingHistory", r -> {
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row l : s.table("listing").values()) {
                if (r.arg(0).equalsIgnoreCase(str(l.value, "address"))) {
                    out.add(l);
                }
            }
            out.sort((a, b) -> Long.compare(s.millis(b.value.get("dateListed")), s.millis(a.value.get("dateListed"))));
            return summaries(s, out, r.me);
        });
        h.put("getMyAgentListings", r -> summaries(s, s.rows("listing", r.me.id, -1), r.me));
        h.put("getMyPromotedListings", r -> {
            JsonArray a = new JsonArray();
            for (long id : r.me.promoted) {
                a.add(listing(s, s.get("listing", id), r.me));
            }
            return a;
        });

        // Photos: an upload URL per photo; the photo joins the listing once its PUT arrives.
        h.put("getListingUploadURL", r -> {
            s.mine("listing", r.id("id"), r.me);
            String url = s.newUpload("listing-images");
            s.listingUploads.put(Store.key(url), r.id("id"));
            return new StubServer.Raw(url.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
        });
        h.put("getListingPhotoUUIDs", r -> {
            Store.Row l = s.get("listing", r.id("id"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < l.items.size(); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("photo", l.items.get(i));
                p.addProperty("order", i);
                a.add(p);
            }
            return a;
        });
        h.put("deleteListingImage", r -> {
            if (!s.mine("listing", r.id("id"), r.me).items.remove(r.arg(1))) {
                throw new Router.Fail(404, "no such photo");
            }
            return null;
        });
        h.put("trackListingView", r -> {
            s.get("listing", r.id("listingId")).views++;
            return null;
        });

        // Favourites: a POST turns the favourite on or off.
        h.put("favoriteListing", r -> {
            long id = s.get("listing", r.id("id")).id;
            if (!r.me.favorites.remove(id)) {
                r.me.favorites.add(id);
            }
            return null;
        });
        h.put("isListingFavorite", r -> r.me.favorites.contains(s.get("listing", r.id("id")).id));
        h.put("getMyFavoritesCount", r -> r.me.favorites.size());
        h.put("getMyFavorites", r -> {
            List<Store.Row> out = new ArrayList<>();
            for (long id : r.me.favorites) {
                out.add(s.get("listing", id));
            }
            return summaries(s, out, r.me);
        });

        // Notes: one note per account and listing.
        h.put("postListingNotes", r -> {
            long listing = s.get("listing", r.id("id")).id;
            for (Store.Row n : s.rows("note", r.me.id, listing)) {
                s.table("note").remove(n.id);
            }
            s.insert("note", r.me.id, listing, note(r.str("note")));
            return null;
        });
        h.put("getListingNotes", r -> {
            List<Store.Row> notes = s.rows("note", r.me.id, s.get("listing", r.id("id")).id);
            return notes.isEmpty() ? note("") : notes.get(0).value;
        });

        // Claims: an agent takes a listing that has no agent yet.
        h.put("claimListingAgent", r -> {
            Store.Row l = s.get("listing", r.id("listingId"));
            if (l.owner != 0 && l.owner != r.me.id) {
                throw new Router.Fail(409, "This listing already has an agent");
            }
            l.owner = r.me.id;
            return null;
        });
        h.put("unclaimListingAgent", r -> {
            s.mine("listing", r.id("listingId"), r.me).owner = 0;
            return null;
        });
        h.put("claimListingByRoutingEmail", r -> {
            for (Store.Row l : s.table("listing").values()) {
                if (l.owner == 0 && r.str("email").equalsIgnoreCase(str(l.value, "leadRoutingEmail"))) {
                    l.owner = r.me.id;
                }
            }
            return null;
        });

        // Promotions spend one credit each.
        h.put("promoteListing", r -> {
            long id = s.mine("listing", r.id("id"), r.me).id;
            if (r.me.credits <= 0) {
                throw new Router.Fail(402, "No promotion credits");
            }
            if (r.me.promoted.add(id)) {
                r.me.credits--;
            }
            return null;
        });
        h.put("demoteListing", r -> {
            r.me.promoted.remove(s.mine("listing", r.id("id"), r.me).id);
            return null;
        });

        // Agents.
        h.put("getMyAgentInfo", r -> {
            if (r.me.agentInfo == null) {
                throw new Router.Fail(404, "No agent info yet");
            }
            return agentInfo(s, r.me);
        });
        h.put("postMyAgentInfo", r -> {
            JsonObject info = r.obj();
            if (r.me.agentInfo != null && r.me.agentInfo.has("photo") && !info.has("photo")) {
                info.add("photo", r.me.agentInfo.get("photo"));
            }
            r.me.agentInfo = info;
            return null;
        });
        h.put("postMyPhoto", r -> {
            String url = s.newUpload("headshots");
            s.photoUploads.put(Store.key(url), r.me.id);
            return new StubServer.Raw(url.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
        });
        h.put("getAgentInfo", r -> agentEntity(s, agentWithInfo(s, r.id("id"))));
        h.put("getAgentInfoByEmail", r -> {
            Store.Account a = s.accounts.get(r.arg(0).toLowerCase());
            if (a == null || a.agentInfo == null) {
                throw new Router.Fail(404, "no agent " + r.arg(0));
            }
            return agentEntity(s, a);
        });
        h.put("searchAgents", r -> {
            JsonArray out = new JsonArray();
            for (Store.Account a : s.accounts.values()) {
                boolean near = false;
                for (Store.Row l : s.rows("listing", a.id, -1)) {
                    near |= inBounds(r.obj().getAsJsonObject("bounds"), l.value);
                }
                if (a.agentInfo != null && near) {
                    out.add(agentEntity(s, a));
                }
            }
            return out;
        });
        h.put("getParticipantsFromListing", r -> {
            Store.Row l = s.get("listing", r.id("id"));
            JsonArray out = new JsonArray();
            if (l.owner != 0 && s.accountById(l.owner).agentInfo != null) {
                JsonObject info = s.accountById(l.owner).agentInfo;
                String[] name = String.valueOf(str(info, "name")).split(" ", 2);
                JsonObject p = new JsonObject();
                p.addProperty("firstName", name[0]);
                p.addProperty("lastName", name.length > 1 ? name[1] : "");
                p.addProperty("contactPhone", str(info, "workPhoneNumber"));
                JsonObject e = new JsonObject();
                e.addProperty("id", l.owner);
                e.add("value", p);
                out.add(e);
            }
            return out;
        });
        h.put("getAgentReviews", r -> s.entities(s.rows("agentReview", -1, agentWithInfo(s, r.id("id")).id)));
        h.put("getMyReviews", r -> s.entities(s.rows("agentReview", -1, r.me.id)));
        h.put("getSingleAgentReview", r -> s.get("agentReview", r.id("id")).value);
        h.put("postAgentReview", r -> {
            JsonObject review = r.obj();
            review.add("created", s.nowDate());
            s.insert("agentReview", r.me.id, agentWithInfo(s, r.id("id")).id, review);
            return null;
        });
        // A listing takes offers through TurnKey when an agent of this server listed it.
        h.put("getListingOfferOnTK", r -> s.get("listing", r.id("id")).owner != 0);
        // The offer, found by its own id, is sent on the listing the path names.
        h.put("makeOfferOnTurnKey", r -> {
            s.get("listing", r.id("id"));
            s.mine("offer", r.id("offerId"), r.me).value.addProperty("status", 1);
            return null;
        });
    }
}
