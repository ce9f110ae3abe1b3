package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * SCB's company and city/pincode lookups (data/scb_companies.json, data/scb_pincodes.json) and its
 * short card application. The bank's decision: a PAN listed in data/scb_decisions.json gets that
 * entry's Status; any other applicant is approved (Status 1). ReferenceCode and INRefNumber are
 * made from the lead id (request_id). A decided application (Status 1, 3 or 0) is recorded for
 * the card's status.
 */
public class Scb {

    static void register() {
        StubServer.route("GET /get-scb-company-list", call -> lookup("scb_companies", "name", call.query("company_name"), true));
        StubServer.route("GET /get-scb-city-pincode", call -> call.query("type").equals("pin")
                ? lookup("scb_pincodes", "pincode", call.query("city_name"), false)
                : lookup("scb_pincodes", "city", call.query("city_name"), true));
        StubServer.route("POST /application-submit-cc-short-api", Scb::apply);
    }

    /** Rows whose field starts with the text (or, for pincodes, whose city is the text); each value once. */
    static Object lookup(String data, String field, String text, boolean prefix) throws Exception {
        JSONArray rows = StubServer.data(data);
        JSONArray result = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = prefix ? row.getString(field).toLowerCase().startsWith(text.toLowerCase())
                    : row.getString("city").equalsIgnoreCase(text);
            if (match && seen.add(row.getString(field))) {
                result.put(row);
            }
        }
        return StubServer.success(result);
    }

    static Object apply(StubServer.Call call) throws Exception {
        String status = "1";
        JSONArray decisions = StubServer.data("scb_decisions");
        for (int i = 0; i < decisions.length(); i++) {
            if (decisions.getJSONObject(i).getString("pan").equalsIgnoreCase(call.body.optString("PAN"))) {
                status = decisions.getJSONObject(i).getString("Status");
            }
        }
        String decided = new JSONObject("{'1': 'APPROVED', '3': 'REJECTED', '0': 'ERROR'}").optString(status);
        if (!decided.isEmpty()) {
            Store.status(call.body.optString("Mobile"), "036", call.body.optString("CreditCardApplied"), decided);
        }
        String id = call.body.optString("request_id");
        JSONObject data = new JSONObject().put("Status", status).put("ReferenceCode", "SCBREF" + id).put("INRefNumber", "IN" + id);
        return new JSONObject().put("status", "success")
                .put("result", new JSONObject().put("code", "1").put("message", "Application received").put("data", data));
    }
}
