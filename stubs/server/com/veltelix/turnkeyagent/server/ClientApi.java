package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The agent's clients (buyers and sellers) with their progress, prequals and offers; documents
 * and their sharing with clients and service providers; the agent's agenda.
 */
final class ClientApi {
    private ClientApi() {
    }

    /** A tracker row: the client's entity and its latest progress. */
    private static JsonArray tracker(Store s, Store.Account me, String clients, String progresses, String info, String progress) {
        JsonArray a = new JsonArray();
        for (Store.Row c : s.rows(clients, me.id, -1)) {
            JsonObject row = new JsonObject();
            row.add(info, s.entity(c));
            List<Store.Row> p = s.rows(progresses, -1, c.id);
            if (!p.isEmpty()) {
                row.add(progress, p.get(p.size() - 1).value);
            }
            a.add(row);
        }
        return a;
    }

    /** The progress row of this account's client. */
    private static Store.Row progress(Store s, Store.Account me, String clients, long client, String progresses, long id) {
        Store.Row p = s.get(progresses, id);
        if (p.parent != s.mine(clients, client, me).id) {
            throw new Router.Fail(404, "no progress " + id);
        }
        return p;
    }

    private static Store.Row offer(Store s, String table, long parent, long id, Store.Account me) {
        Store.Row o = s.mine(table, id, me);
        if (parent >= 0 && o.parent != parent) {
            throw new Router.Fail(404, "no offer " + id);
        }
        return o;
    }

    /** A document of this account that is shared with the given client or provider. */
    private static Store.Row shared(Store s, Store.Account me, String tag, long docId) {
        Store.Row d = s.mine("document", docId, me);
        if (!d.tags.contains(tag)) {
            throw new Router.Fail(404, "document " + docId + " is not shared there");
        }
        return d;
    }

    private static List<Store.Row> sharedWith(Store s, Store.Account me, String tag) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row d : s.rows("document", me.id, -1)) {
            if (d.tags.contains(tag)) {
                out.add(d);
            }
        }
        return out;
    }

    private static Object share(Store s, Store.Account me, String tag, long docId, boolean on) {
        Store.Row d = s.mine("document", docId, me);
        if (on) {
            d.tags.add(tag);
        } else if (!d.tags.remove(tag)) {
            throw new Router.Fail(404, "document " + docId + " is not shared there");
        }
        return null;
    }

    static void register(Map<String, Router.Handler> h, Store s) {
        h.put("getClientsBuyers", r -> s.entities(s.rows("buyer", r.me.id, -1)));
        h.put("getClientsSellers", r -> s.entities(s.rows("seller", r.me.id, -1)));
        h.put("getBuyerClientTracker", r -> tracker(s, r.me, "buyer", "buyerProgress", "buyerInfo", "buyerProgress"));
        h.put("getSellerClientTracker", r -> tracker(s, r.me, "seller", "sellerProgress", "sellerInfo", "sellerProgress"));
        h.put("getBuyerClientProgresses", r -> s.entities(s.rows("buyerProgress", -1, s.mine("buyer", r.id("id"), r.me).id)));
        h.put("getSellerClientProgresses", r -> s.entities(s.rows("sellerProgress", -1, s.mine("seller", r.id("id"), r.me).id)));
        h.put("getBuyerClientPrequals", r -> s.entities(s.rows("prequal", -1, s.mine("buyer", r.id("id"), r.me).id)));

        // Offers: a buyer's offers hang off one of its progresses; sellers' offers are listed together.
        h.put("getClientBuyerOffers", r -> s.entities(s.rows("offer", -1,
                progress(s, r.me, "buyer", r.id("buyerInfoId"), "buyerProgress", r.id("buyerProgressID")).id)));
        h.put("getClientBuyerListingOffer", r -> offer(s, "offer",
                progress(s, r.me, "buyer", r.id("buyerInfoId"), "buyerProgress", r.id("buyerProgressID")).id, r.id("offerId"), r.me).value);
        h.put("updateClientBuyerOffer", r -> {
            Store.Row o = offer(s, "offer", progress(s, r.me, "buyer", r.id("buyerInfoId"), "buyerProgress", r.id("buyerProgressID")).id,
                    r.id("offerId"), r.me);
            // The status stays the server's (sending the offer sets it). The value is the typed offer
            // in whole dollars ("412,000" is 412000), 0 while it holds no number.
            JsonObject v = r.obj();
            String typed = String.valueOf(ListingApi.str(v.getAsJsonObject("makeOfferModel"), "stringOffer")).replaceAll("[^0-9.]", "");
            v.addProperty("value", typed.matches("\\d+(\\.\\d*)?") ? (int) Double.parseDouble(typed) : 0);
            v.add("status", o.value.get("status"));
            o.value = v;
            return null;
        });
        h.put("getClientSellerOffers", r -> s.entities(HubApi.page(s.rows("sellerOffer", r.me.id, -1), r.page())));
        h.put("getClientSellerListingOffer", r -> offer(s, "sellerOffer", -1, r.id("offerId"), r.me).value);
        h.put("updateClientSellerOffer", r -> {
            offer(s, "sellerOffer", -1, r.id("offerId"), r.me).value = r.obj();
            return null;
        });

        // Documents: the record's url takes a PUT of the file and then serves it.
        h.put("getMyDocuments", r -> s.entities(s.rows("document", r.me.id, -1)));
        h.put("getAgentDocument", r -> s.entity(s.mine("document", r.id("id"), r.me)));
        h.put("newAgentDocument", r -> {
            JsonObject doc = r.obj();
            doc.addProperty("url", s.newUpload("documents"));
            if (!doc.has("created")) {
                doc.add("created", s.now());
            }
            return s.entity(s.insert("document", r.me.id, 0, doc));
        });
        h.put("updateAgentDocument", r -> {
            Store.Row d = s.mine("document", r.id("id"), r.me);
            JsonObject doc = r.obj();
            doc.add("url", d.value.get("url"));
            d.value = doc;
            return s.entity(d);
        });
        h.put("deleteAgentDocument", r -> {
            Store.Row d = s.mine("document", r.id("id"), r.me);
            s.table("document").remove(d.id);
            s.files.remove(Store.key(d.value.get("url").getAsString()));
            return null;
        });
        h.put("getBuyerClientDocuments", r -> s.entities(sharedWith(s, r.me, "buyer:" + s.mine("buyer", r.id("buyerId"), r.me).id)));
        h.put("getSellerClientDocuments", r -> s.entities(sharedWith(s, r.me, "seller:" + s.mine("seller", r.id("sellerId"), r.me).id)));
        h.put("getBuyerClientDocument", r -> s.entity(shared(s, r.me, "buyer:" + r.id("buyerId"), r.id("docId"))));
        h.put("getSellerClientDocument", r -> s.entity(shared(s, r.me, "seller:" + r.id("sellerId"), r.id("docId"))));
        h.put("getServiceProviderSpecificDocument", r -> s.entity(shared(s, r.me, "provider:" + r.id("id"), r.id("docId"))));
        h.put("shareDocBuyerClient", r -> share(s, r.me, "buyer:" + s.mine("buyer", r.id("buyerId"), r.me).id, r.id("docId"), true));
        h.put("unshareDocBuyerClient", r -> share(s, r.me, "buyer:" + r.id("buyerId"), r.id("docId"), false));
        h.put("shareDocSellerClient", r -> share(s, r.me, "seller:" + s.mine("seller", r.id("sellerId"), r.me).id, r.id("docId"), true));
        h.put("unshareDocSellerClient", r -> share(s, r.me, "seller:" + r.id("sellerId"), r.id("docId"), false));
        h.put("shareWithServiceProvider", r -> share(s, r.me, "provider:" + s.get("provider", r.id("id")).id, r.id("docId"), true));
        h.put("unshareWithServiceProvider", r -> share(s, r.me, "provider:" + r.id("id"), r.id("docId"), false));

        // Agenda, in order of start.
        h.put("getAgentAgenda", r -> {
            List<Store.Row> items = s.rows("agenda", r.me.id, -1);
            items.sort((a, b) -> Long.compare(s.millis(a.value.get("start")), s.millis(b.value.get("start"))));
            return s.entities(items);
        });
        h.put("getAgentAgendaItem", r -> s.mine("agenda", r.id("id"), r.me).value);
        h.put("postAgentAgendaItem", r -> s.entity(s.insert("agenda", r.me.id, 0, r.obj())));
        h.put("putAgentAgendaItem", r -> {
            s.mine("agenda", r.id("id"), r.me).value = r.obj();
            return null;
        });
        h.put("deleteAgentAgendaItem", r -> {
            s.table("agenda").remove(s.mine("agenda", r.id("id"), r.me).id);
            return null;
        });
    }
}
