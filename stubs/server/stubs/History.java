package stubs;

import org.json.JSONArray;

/** The historic credit score of a mobile (data/history_scores.json); "failed" for an unknown one. */
public class History {

    static void register() {
        StubServer.route("GET /historic-score", call -> {
            JSONArray scores = StubServer.data("history_scores");
            for (int i = 0; i < scores.length(); i++) {
                if (scores.getJSONObject(i).getString("mobile").equals(call.query("mobile"))) {
                    return StubServer.success(scores.getJSONObject(i));
                }
            }
            return StubServer.failed("No score for " + call.query("mobile"));
        });
    }
}
