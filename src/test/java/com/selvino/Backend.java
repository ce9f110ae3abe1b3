/*
 * Sends one request with an optional JSON body encoded as UTF-8, then parses the entire response
 * body as a single JSON object for the tests to read fields from.
 */
package com.selvino;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Calls the stub server's own routes, as a bank's back office would; a bare path goes to api.cardportal.example. */
final class Backend {

    static JSONObject call(String method, String url, JSONObject body) throws Exception {
        URL target = new URL(url.startsWith("/") ? "https://api.cardportal.example" + url : url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method);
        // A null body sends no payload; otherwise output is enabled before the stream is opened,
        // as HttpURLConnection requires.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
