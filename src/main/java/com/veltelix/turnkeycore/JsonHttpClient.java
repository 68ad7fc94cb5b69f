package com.veltelix.turnkeycore;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JsonHttpClient class provides methods that allow clients to connect to JSON web APIs.
 */
public final class JsonHttpClient {
    private URL url;
    private JSONObject body;

    /**
     * Gets or sets the HTTP request method.
     */
    public String method = "GET";

    /**
     * Initializes a new instance of the JsonHttpClient class with the specified parameters.
     *
     * @param urlString the URL in string form
     * @throws MalformedURLException if the URL is malformed
     */
    public JsonHttpClient(String urlString) throws MalformedURLException {
        this.url = new URL(urlString);
    }

    private boolean hasBody() {
        // A body is sent only when it is set and the method is exactly "PUT" or "POST". The
        // comparison is case-sensitive.
        return this.body != null &&
                (this.method.equals("PUT") || this.method.equals("POST"));
    }

    private InputStream openResponseStream() throws IOException {
        // Each call opens a new connection, so every fetchJson sends a new request.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 15,000 ms applies to both connecting and reading.
        int timeoutMillis = 15 * 1000;

        conn.setReadTimeout(timeoutMillis);
        conn.setConnectTimeout(timeoutMillis);
        conn.setRequestMethod(this.method);
        conn.setRequestProperty("Content-type", "application/json");
        conn.setRequestProperty("Accept", "application/json");

        if (this.hasBody()) {
            // setDoOutput has to be set before connect().
            conn.setDoOutput(true);
        }

        conn.connect();

        // The body is written and its streams closed before the response code is read.
        if (this.hasBody()) {
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(body.toString());

            writer.flush();
            writer.close();
            os.close();
        }

        int responseCode = conn.getResponseCode();

        // Only exactly 200 counts as success. Other 2xx codes such as 201 take the error path.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        } else {
            InputStream errorStream = conn.getErrorStream();
            if (errorStream == null) {
                throw new IOException();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    errorStream));
            String line;
            StringBuilder errorResponse = new StringBuilder("");

            while ((line = reader.readLine()) != null) {
                errorResponse.append(line);
            }

            reader.close();

            Log.d("receive", errorResponse.toString());

            // The error body goes only to the log; the thrown exception has no message.
            throw new IOException();
        }
    }

    private String readBody() throws IOException {
        // No charset is given, so the response is decoded with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                this.openResponseStream()));

        String line;
        StringBuilder responseData = new StringBuilder("");

        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with no separator. JSON parsing is
                // unaffected by this.
                responseData.append(line);
            }
        } finally {
            reader.close();
        }

        return responseData.toString();
    }

    /**
     * Connects to the specified URL and returns a JSON object.
     *
     * @return the parsed JSON object
     * @throws IOException   if the request fails
     * @throws JSONException if the response is not a JSON object
     */
    public JSONObject fetchJson() throws IOException, JSONException {
        // The reply must be a JSON object; a top-level array throws JSONException.
        return new JSONObject(this.readBody());
    }
}
