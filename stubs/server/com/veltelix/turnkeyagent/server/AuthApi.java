package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Sign-up, sign-in (email, Google, Facebook), email verification, token renewal, the account,
 * subscriptions and payments (which answer unpaid), and ListHub tracking.
 */
final class AuthApi {
    private AuthApi() {
    }

    /** Every string value in the body, for sign-in requests whose token field is looked up by value. */
    private static void strings(JsonElement e, java.util.List<String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            out.add(e.getAsString());
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                strings(m.getValue(), out);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                strings(x, out);
            }
        }
    }

    /** Signs in the account whose email the provider's token stands for, creating it the first time. */
    private static JsonObject providerLogin(Store s, Map<String, String> tokens, Router.Req r) {
        java.util.List<String> values = new java.util.ArrayList<>();
        strings(r.body, values);
        for (String v : values) {
            String email = tokens.get(v);
            if (email != null) {
                Store.Account a = s.accounts.get(email.toLowerCase());
                if (a == null) {
                    a = s.newAccount(email);
                }
                a.verified = true;
                return s.login(a);
            }
        }
        throw new Router.Fail(401, "sign-in token not accepted");
    }

    private static JsonObject result(String authresult, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("authresult", authresult);
        o.addProperty("message", message);
        return o;
    }

    private static Calendar utc(long millis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        return c;
    }

    static void register(Map<String, Router.Handler> h, Store s) {
        h.put("getAPIVersion", r -> s.apiVersion);

        // A new email gets an unverified account and a verify link; a verified one a token.
        h.put("emailLogin", r -> {
            String email = r.obj().get("email").getAsString();
            String password = r.obj().get("password").getAsString();
            Store.Account a = s.accounts.get(email.toLowerCase());
            if (a == null) {
                a = s.newAccount(email);
                a.password = password;
                a.verifyCode = UUID.randomUUID().toString().replace("-", "");
            }
            if (a.password == null || !a.password.equals(password)) {
                throw new Router.Fail(401, "Wrong email or password");
            }
            if (!a.verified) {
                return result("verify", "Open the link sent to " + a.email + ": " + s.verifyLink(a));
            }
            return s.login(a);
        });
        h.put("emailVerify", r -> {
            Store.Account a = s.accounts.get(r.arg(0).toLowerCase());
            if (a == null || a.verifyCode == null || !a.verifyCode.equals(r.arg(1))) {
                throw new Router.Fail(403, "This verification link is not valid");
            }
            a.verified = true;
            a.verifyCode = null;
            return s.login(a);
        });
        h.put("googleLogin", r -> providerLogin(s, s.googleTokens, r));
        h.put("facebookLogin", r -> providerLogin(s, s.facebookTokens, r));
        h.put("renewToken", r -> s.login(r.me));
        h.put("setPassword", r -> {
            r.me.password = r.obj().get("password").getAsString();
            return null;
        });
        h.put("getMyAccount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.me.id);
            o.addProperty("email", r.me.email);
            o.addProperty("hasAgentInfo", r.me.agentInfo != null);
            return o;
        });

        // Subscriptions: only a plan that a test or the start set through StubServer.setPlan exists.
        h.put("getCurrentPlan", r -> {
            if (r.me.plan == null) {
                return StubServer.NO_CONTENT;
            }
            JsonObject o = new JsonObject();
            o.addProperty("planName", r.me.plan);
            o.add("started", s.gson.toJsonTree(utc(r.me.planStarted), Calendar.class));
            Calendar renews = utc(r.me.planStarted);
            renews.add(Calendar.MONTH, 1);
            o.add("renewsAt", s.gson.toJsonTree(renews, Calendar.class));
            o.addProperty("planCost", 0);
            o.addProperty("recur", r.me.planRenews);
            return o;
        });
        h.put("subscribeToPlan", r -> {
            if (r.me.plan == null) {
                throw new Router.Fail(402, "Payment required: no payment was made");
            }
            String[] parts = r.arg(0).split("-");
            r.me.plan = (parts.length > 1 ? parts[1] : parts[0]).toLowerCase();
            r.me.planRenews = true;
            return null;
        });
        h.put("unsubscribePlan", r -> {
            if (r.me.plan == null) {
                throw new Router.Fail(404, "No subscription");
            }
            r.me.planRenews = false;
            return null;
        });
        h.put("checkTrialAvailable", r -> false);
        h.put("getMyCredits", r -> {
            int views = 0;
            for (long id : r.me.promoted) {
                if (s.table("listing").containsKey(id)) {
                    views += s.table("listing").get(id).views;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("remainingPremiumListingsAgent", r.me.credits);
            o.addProperty("reportsAgent", r.me.reports);
            o.addProperty("agentAdViews", views);
            o.addProperty("providerAdViews", 0);
            return o;
        });
        h.put("decrementReportCount", r -> {
            if (r.me.reports <= 0) {
                throw new Router.Fail(402, "No report credits");
            }
            r.me.reports--;
            return null;
        });
        h.put("getDefaultCard", r -> StubServer.NO_CONTENT);
        h.put("getPaymentMethods", r -> new JsonArray());
        h.put("setDefaultCard", r -> {
            throw new Router.Fail(404, "No such card");
        });
        h.put("createPaymentMethod", r -> {
            throw new Router.Fail(402, "Card payments are not accepted");
        });

        // ListHub tracking: each event is kept with its query parameters.
        h.put("listhubTrack", r -> {
            Map<String, String> event = new HashMap<>(r.query);
            event.putAll(r.path);
            s.listhubEvents.add(event);
            return null;
        });
    }
}
