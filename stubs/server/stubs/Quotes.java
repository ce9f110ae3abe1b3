/*
 * Serves data/quotes.json rows, optionally filtered by bank code, and image bytes from
 * data/images.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;

/**
 * The card quotes (data/quotes.json, filtered by bankCode when it is given) and the images that
 * the data names (data/images).
 */
public class Quotes {

    static void register() {
        StubServer.route("GET /v1/credit-card-all-quotes", Quotes::quotes);
        // Only the last path segment is used, so /images/a/b.png reads data/images/b.png; a byte
        // array answer makes StubServer send it as image/png.
        StubServer.route("GET /images/*", call -> Files.readAllBytes(
                StubServer.dataFile("images/" + call.path.substring(call.path.lastIndexOf('/') + 1))));
    }

    static Object quotes(StubServer.Call call) throws Exception {
        JSONArray quotes = new JSONArray();
        JSONArray all = StubServer.data("quotes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject quote = all.getJSONObject(i);
            // A missing bankCode reads as an empty string and keeps every quote.
            if (call.query("bankCode").isEmpty() || call.query("bankCode").equals(quote.getString("bank_code"))) {
                quotes.put(quote);
            }
        }
        // This failure is returned, not thrown, so it still goes out with HTTP 200.
        if (quotes.length() == 0) {
            return StubServer.failed("No cards found for bank " + call.query("bankCode"));
        }
        return StubServer.success(new JSONObject().put("bank-quote", quotes));
    }
}
