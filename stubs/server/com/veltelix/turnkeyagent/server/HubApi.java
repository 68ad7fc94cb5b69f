package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hubs (boards): create, list, listings, members and sharing, delete, and their paged messages;
 * the conversations with service providers and their paged messages.
 */
final class HubApi {
    /** Messages and conversations come 50 to a page, newest first; page 0 is the newest. */
    static final int PAGE = 50;

    private HubApi() {
    }

    static <T> List<T> page(List<T> newestFirst, int page) {
        int from = Math.min(page * PAGE, newestFirst.size());
        return newestFirst.subList(from, Math.min(from + PAGE, newestFirst.size()));
    }

    /** The hub if this account is one of its members; other hubs are "not found". */
    static Store.Row hub(Store s, long id, Store.Account me) {
        Store.Row hub = s.get("hub", id);
        if (!hub.tags.contains(me.email)) {
            throw new Router.Fail(404, "no hub " + id);
        }
        return hub;
    }

    static String displayName(Store.Account a) {
        return a.agentInfo != null && a.agentInfo.has("name") ? a.agentInfo.get("name").getAsString() : a.email;
    }

    static List<Store.Row> newestFirst(List<Store.Row> rows) {
        List<Store.Row> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    static JsonArray values(List<Store.Row> rows) {
        JsonArray a = new JsonArray();
        for (Store.Row r : rows) {
            a.add(r.value);
        }
        return a;
    }

    static JsonObject hubResponse(Store s, Store.Row hub) {
        JsonObject o = new JsonObject();
        o.addProperty("id", hub.id);
        o.add("title", hub.value.get("title"));
        o.add("created", hub.value.get("created"));
        o.addProperty("listingCount", hub.items.size());
        o.addProperty("memberCount", hub.tags.size());
        List<Store.Row> messages = s.rows("hubMessage", -1, hub.id);
        if (!messages.isEmpty()) {
            o.add("lastMessage", messages.get(messages.size() - 1).value);
        }
        return o;
    }

    static void register(Map<String, Router.Handler> h, Store s) {
        h.put("createListingHub", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("title", r.arg(0));
            v.add("created", s.now());
            Store.Row hub = s.insert("hub", r.me.id, 0, v);
            hub.tags.add(r.me.email);
            return hub.id;
        });
        h.put("getMyHubs", r -> {
            JsonArray a = new JsonArray();
            for (Store.Row hub : s.table("hub").values()) {
                if (hub.tags.contains(r.me.email)) {
                    a.add(hubResponse(s, hub));
                }
            }
            return a;
        });
        h.put("getListingHubListings", r -> {
            JsonArray a = new JsonArray();
            for (String id : hub(s, r.id("listingHubId"), r.me).items) {
                a.add(Long.parseLong(id));
            }
            return a;
        });
        h.put("getListingHubMembers", r -> {
            JsonArray a = new JsonArray();
            for (String email : hub(s, r.id("listingHubId"), r.me).tags) {
                a.add(email);
            }
            return a;
        });
        h.put("addListingToHub", r -> {
            Store.Row hub = hub(s, r.id("listingHubId"), r.me);
            String listing = String.valueOf(s.get("listing", r.id("listingId")).id);
            if (!hub.items.contains(listing)) {
                hub.items.add(listing);
            }
            return "Added to " + hub.value.get("title").getAsString();
        });
        h.put("removeListingFromHub", r -> {
            Store.Row hub = hub(s, r.id("listingHubId"), r.me);
            if (!hub.items.remove(String.valueOf(r.id("listingId")))) {
                throw new Router.Fail(404, "That listing is not on this hub");
            }
            return "Removed from " + hub.value.get("title").getAsString();
        });
        h.put("deleteListingHub", r -> {
            Store.Row hub = hub(s, r.id("listingHubId"), r.me);
            if (hub.owner != r.me.id) {
                throw new Router.Fail(403, "Only the hub's creator can delete it");
            }
            s.table("hub").remove(hub.id);
            for (Store.Row m : s.rows("hubMessage", -1, hub.id)) {
                s.table("hubMessage").remove(m.id);
            }
            return "Deleted " + hub.value.get("title").getAsString();
        });
        h.put("shareListingHub", r -> {
            Store.Row hub = hub(s, r.id("listingHubId"), r.me);
            hub.tags.add(r.str("email").toLowerCase());
            return "Shared with " + r.str("email");
        });
        h.put("getHubMessages", r -> values(page(newestFirst(s.rows("hubMessage", -1, hub(s, r.id("listingHubId"), r.me).id)), r.page())));
        h.put("newHubMessage", r -> {
            Store.Row hub = hub(s, r.id("listingHubId"), r.me);
            JsonObject m = r.obj();
            m.addProperty("user", r.me.id);
            m.addProperty("hub", hub.id);
            m.addProperty("userName", displayName(r.me));
            m.add("sent", s.now());
            s.insert("hubMessage", r.me.id, hub.id, m);
            return null;
        });

        // Conversations with service providers.
        h.put("getMyServiceProviderConvos", r -> {
            List<Store.Row> convos = s.rows("convo", r.me.id, -1);
            convos.sort((a, b) -> Long.compare(s.millis(b.value.get("last")), s.millis(a.value.get("last"))));
            return s.entities(page(convos, r.page()));
        });
        h.put("postContactServiceProvider", r -> {
            Store.Row provider = s.get("provider", r.id("ServiceProviderId"));
            List<Store.Row> convos = s.rows("convo", r.me.id, provider.id);
            Store.Row convo;
            if (convos.isEmpty()) {
                JsonObject v = new JsonObject();
                v.add("name", provider.value.get("name"));
                v.add("created", s.now());
                convo = s.insert("convo", r.me.id, provider.id, v);
            } else {
                convo = convos.get(0);
            }
            addProviderMessage(s, convo, r.obj());
            return null;
        });
        h.put("getMyServiceProviderMessages", r -> values(page(newestFirst(
                s.rows("convoMessage", -1, s.mine("convo", r.id("ServiceProviderChatId"), r.me).id)), r.page())));
        h.put("postMyServiceProviderMessage", r -> {
            addProviderMessage(s, s.mine("convo", r.id("ServiceProviderChatId"), r.me), r.obj());
            return null;
        });
    }

    private static void addProviderMessage(Store s, Store.Row convo, JsonObject m) {
        m.addProperty("convo", convo.id);
        m.addProperty("serviceProvider", false);
        m.add("sent", s.now());
        s.insert("convoMessage", convo.owner, convo.id, m);
        convo.value.add("last", m.get("sent"));
        convo.value.add("recent", m.get("body"));
    }
}
