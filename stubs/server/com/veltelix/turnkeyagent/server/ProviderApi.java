/*
 * Serves the provider calls from the Store. Each provider is sent as an id and value pair, with
 * every weekday present in its hours and with reviewCount and rating computed from its stored
 * reviews. Search keeps the providers whose address or serviced city Places locates inside the
 * bounds and that match the optional category.
 */
package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Service providers: profiles, categories, search, reviews, photos, views and the agent's team. */
final class ProviderApi {
    private ProviderApi() {
    }

    /** The provider with its rating and review count computed from the stored reviews. */
    static JsonObject provider(Store s, Store.Row p) {
        JsonObject v = p.value.deepCopy();
        // Every day is sent; a day the provider is closed is a range without a start.
        JsonObject hours = v.has("hours") ? v.getAsJsonObject("hours") : new JsonObject();
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            if (!hours.has(day)) {
                hours.add(day, new JsonObject());
            }
        }
        v.add("hours", hours);
        List<Store.Row> reviews = s.rows("providerReview", -1, p.id);
        double sum = 0;
        for (Store.Row r : reviews) {
            sum += ListingApi.num(r.value, "stars", 0);
        }
        v.addProperty("reviewCount", reviews.size());
        if (!reviews.isEmpty()) {
            v.addProperty("rating", sum / reviews.size());
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", p.id);
        e.add("value", v);
        return e;
    }

    static boolean inCategory(JsonObject provider, Long category) {
        if (category == null) {
            return true;
        }
        JsonElement categories = provider.get("categories");
        if (categories != null && categories.isJsonArray()) {
            for (JsonElement c : categories.getAsJsonArray()) {
                if (ListingApi.num(c.getAsJsonObject(), "id", -1) == category) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the provider's address or one of its serviced cities lies within the bounds. */
    static boolean inBounds(Places places, JsonObject bounds, JsonObject provider) {
        List<String> where = new java.util.ArrayList<>();
        where.add(ListingApi.str(provider, "address"));
        if (provider.has("servicedCities")) {
            for (JsonElement c : provider.getAsJsonArray("servicedCities")) {
                where.add(c.getAsString());
            }
        }
        for (String w : where) {
            double[] at = w == null ? null : places.locate(w);
            if (at != null && ListingApi.inBounds(bounds, at[0], at[1])) {
                return true;
            }
        }
        return false;
    }

    static void register(Map<String, Router.Handler> h, Store s, Places places) {
        h.put("getServiceProvider", r -> provider(s, s.get("provider", r.id("id"))));
        h.put("getServiceProviderAvailableCategories", r -> {
            JsonArray a = new JsonArray();
            for (Store.Row c : s.table("category").values()) {
                a.add(c.value);
            }
            return a;
        });
        h.put("serviceProviderQuery", r -> {
            JsonObject search = r.obj();
            Long category = search.has("category") && !search.get("category").isJsonNull() ? search.get("category").getAsLong() : null;
            JsonArray a = new JsonArray();
            for (Store.Row p : s.table("provider").values()) {
                if (inBounds(places, search.getAsJsonObject("bounds"), p.value) && inCategory(p.value, category)) {
                    a.add(provider(s, p));
                }
            }
            return a;
        });
        h.put("getMyServiceProviders", r -> {
            JsonArray a = new JsonArray();
            for (long id : r.me.team) {
                a.add(provider(s, s.get("provider", id)));
            }
            return a;
        });
        h.put("getServiceProviderReviews", r -> s.entities(s.rows("providerReview", -1, s.get("provider", r.id("id")).id)));
        h.put("postServiceProviderReview", r -> {
            JsonObject review = r.obj();
            review.addProperty("serviceProvider", s.get("provider", r.id("id")).id);
            review.addProperty("user", r.me.id);
            review.add("created", s.nowDate());
            s.insert("providerReview", r.me.id, r.id("id"), review);
            return null;
        });
        h.put("getServiceProviderPhotoUUIDs", r -> {
            Store.Row p = s.get("provider", r.id("id"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < p.items.size(); i++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("photo", p.items.get(i));
                photo.addProperty("order", i);
                a.add(photo);
            }
            return a;
        });
        h.put("trackServiceProviderView", r -> {
            s.get("provider", r.id("serviceProviderId")).views++;
            return null;
        });
    }
}
