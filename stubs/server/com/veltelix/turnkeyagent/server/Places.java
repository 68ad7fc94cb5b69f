/*
 * Answers Google's geocoding, autocomplete, nearby search, distance matrix and static map requests
 * from a JSON table of places, and measures great-circle distances between stored coordinates. No
 * handler reads the key parameter, whereas Google's services refuse requests without a valid key.
 */
package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Google's web APIs that the app calls over HTTP (geocoding, place autocomplete, nearby search,
 * distance matrix, static maps), answered from the places table: streets, cities, ZIP codes and
 * points of interest with their coordinates. Distances come from the coordinates.
 */
final class Places {
    private final List<JsonObject> places = new ArrayList<>();

    Places(File table) throws IOException {
        for (JsonElement e : new JsonParser().parse(new String(Files.readAllBytes(table.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            places.add(e.getAsJsonObject());
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static double[] latLng(JsonObject place) {
        return new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    /** Places whose address or ZIP code contains the text, best (shortest address) first. */
    private List<JsonObject> find(String text) {
        String t = text.toLowerCase(Locale.US).trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : places) {
            if (str(p, "address").toLowerCase(Locale.US).contains(t) || str(p, "zip").equals(t)
                    || t.contains(str(p, "address").toLowerCase(Locale.US))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> str(a, "address").length() - str(b, "address").length());
        return out;
    }

    /** A place by "place_id:ID", by "lat,lng", or by address. */
    private JsonObject resolve(String where) {
        if (where.startsWith("place_id:")) {
            for (JsonObject p : places) {
                if (str(p, "id").equals(where.substring(9))) {
                    return p;
                }
            }
            return null;
        }
        String[] parts = where.split("[,|]");
        if (parts.length == 2 && parts[0].trim().matches("-?[\\d.]+") && parts[1].trim().matches("-?[\\d.]+")) {
            JsonObject p = new JsonObject();
            p.addProperty("address", where);
            p.addProperty("lat", Double.parseDouble(parts[0].trim()));
            p.addProperty("lng", Double.parseDouble(parts[1].trim()));
            return p;
        }
        List<JsonObject> found = find(where);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The coordinates of the best match for an address or city, or null. */
    double[] locate(String address) {
        List<JsonObject> found = find(address);
        return found.isEmpty() ? null : latLng(found.get(0));
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static JsonObject geometry(JsonObject p) {
        JsonObject location = new JsonObject();
        location.add("lat", p.get("lat"));
        location.add("lng", p.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    private static JsonObject answer(String listName, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(listName, list);
        o.addProperty("status", list.size() == 0 ? "ZERO_RESULTS" : "OK");
        return o;
    }

    Object handle(String path, Map<String, String> q) {
        switch (path) {
            case "/maps/api/geocode/json":
                return geocode(q.get("address"));
            case "/maps/api/place/autocomplete/json":
                return autocomplete(q.get("input"));
            case "/maps/api/place/nearbysearch/json":
                return nearby(q);
            case "/maps/api/distancematrix/json":
                return distances(q);
            case "/maps/api/staticmap":
                return staticMap(q.get("size"));
            default:
                throw new Router.Fail(404, "no such web API: " + path);
        }
    }

    private JsonObject geocode(String address) {
        JsonArray results = new JsonArray();
        for (JsonObject p : find(address == null ? "" : address)) {
            JsonObject r = new JsonObject();
            r.addProperty("formatted_address", str(p, "address"));
            r.addProperty("place_id", str(p, "id"));
            r.add("geometry", geometry(p));
            JsonArray components = new JsonArray();
            // The only address component given is postal_code, whereas Google also lists street,
            // locality, state and country components.
            if (p.has("zip")) {
                JsonObject zip = new JsonObject();
                zip.addProperty("long_name", str(p, "zip"));
                zip.addProperty("short_name", str(p, "zip"));
                JsonArray types = new JsonArray();
                types.add("postal_code");
                zip.add("types", types);
                components.add(zip);
            }
            r.add("address_components", components);
            results.add(r);
        }
        return answer("results", results);
    }

    private JsonObject autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        // Every matching place becomes a prediction, whereas Google's autocomplete returns at most
        // five.
        for (JsonObject p : find(input == null ? "" : input)) {
            JsonObject r = new JsonObject();
            r.addProperty("description", str(p, "address"));
            r.addProperty("place_id", str(p, "id"));
            predictions.add(r);
        }
        return answer("predictions", predictions);
    }

    private JsonObject nearby(Map<String, String> q) {
        // A missing location falls back to 0,0 and a missing radius to 5000 metres, where Google
        // rejects such a request as invalid. Matches come back in table order, all at once, with
        // no 20-result pages or next_page_token.
        String[] location = q.getOrDefault("location", "0,0").split(",");
        double[] centre = {Double.parseDouble(location[0]), Double.parseDouble(location[1])};
        double radius = Double.parseDouble(q.getOrDefault("radius", "5000"));
        List<String> wanted = new ArrayList<>();
        for (String t : q.getOrDefault("types", q.getOrDefault("type", "")).split("\\|")) {
            if (!t.isEmpty()) {
                wanted.add(t);
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : places) {
            if (!p.has("types") || metres(centre, latLng(p)) > radius) {
                continue;
            }
            boolean typed = wanted.isEmpty();
            for (JsonElement t : p.getAsJsonArray("types")) {
                typed |= wanted.contains(t.getAsString());
            }
            if (typed) {
                JsonObject r = new JsonObject();
                r.addProperty("name", str(p, "name"));
                r.addProperty("place_id", str(p, "id"));
                r.addProperty("vicinity", str(p, "address"));
                r.add("rating", p.get("rating"));
                r.addProperty("icon", "https://maps.gstatic.com/mapfiles/place_api/icons/" + icon(p.getAsJsonArray("types")) + "-71.png");
                r.add("types", p.get("types"));
                r.add("geometry", geometry(p));
                results.add(r);
            }
        }
        return answer("results", results);
    }

    /** The icon name Google gives places of these types. */
    private static String icon(JsonArray types) {
        String first = types.get(0).getAsString();
        if (first.equals("cafe") || first.equals("doctor") || first.equals("school") || first.equals("park")) {
            return first;
        }
        if (first.equals("grocery_or_supermarket") || first.equals("shopping_mall") || first.equals("store")) {
            return "shopping";
        }
        return first.endsWith("_station") ? "bus" : "generic_business";
    }

    private JsonObject distances(Map<String, String> q) {
        boolean imperial = "imperial".equals(q.get("units"));
        String[] origins = q.getOrDefault("origins", "").split("\\|");
        String[] destinations = q.getOrDefault("destinations", "").split("\\|");
        JsonArray originNames = new JsonArray();
        JsonArray destinationNames = new JsonArray();
        JsonArray rows = new JsonArray();
        for (String d : destinations) {
            JsonObject p = resolve(d);
            destinationNames.add(p == null ? d : str(p, "address"));
        }
        for (String o : origins) {
            JsonObject from = resolve(o);
            originNames.add(from == null ? o : str(from, "address"));
            JsonArray elements = new JsonArray();
            for (String d : destinations) {
                JsonObject to = resolve(d);
                JsonObject e = new JsonObject();
                if (from == null || to == null) {
                    e.addProperty("status", "NOT_FOUND");
                } else {
                    double m = metres(latLng(from), latLng(to));
                    // Road distance taken as 1.3 times the straight line, driven at 30 mph.
                    double road = m * 1.3;
                    long seconds = Math.round(road / 13.4);
                    JsonObject distance = new JsonObject();
                    distance.addProperty("text", imperial
                            ? String.format(Locale.US, "%.1f mi", road / 1609.344)
                            : String.format(Locale.US, "%.1f km", road / 1000));
                    distance.addProperty("value", Math.round(road));
                    JsonObject duration = new JsonObject();
                    // The text is always in minutes, so 5400 seconds reads "90 mins", whereas
                    // Google writes "1 min" in the singular and splits longer trips into hours and
                    // minutes.
                    duration.addProperty("text", Math.max(1, seconds / 60) + " mins");
                    duration.addProperty("value", seconds);
                    e.add("distance", distance);
                    e.add("duration", duration);
                    e.addProperty("status", "OK");
                }
                elements.add(e);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("origin_addresses", originNames);
        o.add("destination_addresses", destinationNames);
        o.add("rows", rows);
        o.addProperty("status", "OK");
        return o;
    }

    /** A plain image of the requested size ("600x300"). */
    private static StubServer.Raw staticMap(String size) {
        // Only size is read; center, zoom and markers are ignored, unlike Google, which draws the
        // map they describe.
        String[] wh = (size == null ? "600x300" : size).split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8E4DA));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StubServer.Raw(out.toByteArray(), "image/png");
    }
}
