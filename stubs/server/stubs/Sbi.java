package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SBI card form's routes on api.cardportal.example: its look-ups (data/sbi_get_data.json,
 * sbi_companies.json, sbi_pincodes.json), card leads (POST /credit-card) and the bank's decision.
 * The bank's decision (POST /sbi-cc/create-lead) is a stand-in: the applicant's PAN listed in
 * data/sbi_decisions.json decides (its code, message and StatusCode); any other applicant is
 * approved (code "1", StatusCode "QDCR").
 */
public class Sbi {
    static void register() {
        StubServer.route("GET /sbi-cc/get-data", call -> StubServer.success(new JSONObject().put("list",
                rows("sbi_get_data", "column_value", call.query("value"), call.query("type")))));
        StubServer.route("GET /bank-company", call -> StubServer.success(rows("sbi_companies", "name", call.query("name"), null)));
        StubServer.route("GET /get-bank-pincode-data", call -> StubServer.success(rows("sbi_pincodes", "pincode", call.query("pincode"), null)));
        StubServer.route("POST api.cardportal.example/credit-card", Sbi::cardLead);
        StubServer.route("POST /sbi-cc/create-lead", Sbi::decide);
    }

    /** The data's rows whose field holds the query (any case), of the type when one is given. */
    static JSONArray rows(String data, String field, String query, String type) throws Exception {
        JSONArray all = StubServer.data(data), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (row.getString(field).toLowerCase().contains(query.toLowerCase()) && (type == null || type.equals(row.optString("type")))) {
                found.put(row);
            }
        }
        return found;
    }

    /** A card lead is kept on the mobile's SBI lead: a second one answers exists "true". */
    static Object cardLead(StubServer.Call call) throws Exception {
        synchronized (Store.class) {
            for (JSONObject lead : Store.LEADS) {
                if (lead.optString("mobile_number").equals(call.body.optString("mobileno")) && lead.optString("bank_code").equals("002")) {
                    JSONObject result = new JSONObject().put("id", "CC" + lead.getString("id"));
                    if (lead.has("card_lead")) {
                        return StubServer.success(result.put("exists", "true"));
                    }
                    lead.put("card_lead", call.body);
                    return StubServer.success(result);
                }
            }
        }
        return StubServer.failed("No SBI lead for " + call.body.optString("mobileno"));
    }

    static Object decide(StubServer.Call call) throws Exception {
        JSONObject result = new JSONObject().put("code", "1").put("message", "Lead created");
        JSONObject data = new JSONObject().put("StatusCode", "QDCR").put("LeadRefNumber", "SBI" + call.body.optString("cc_lead_id"));
        JSONArray decisions = StubServer.data("sbi_decisions");
        for (int i = 0; i < decisions.length(); i++) {
            JSONObject row = decisions.getJSONObject(i);
            if (row.getString("pancard").equals(call.body.optString("pancard"))) {
                result.put("code", row.getString("code")).put("message", row.optString("message", "Lead created"));
                data.put("StatusCode", row.optString("StatusCode"));
            }
        }
        return StubServer.success(result.put("data", data));
    }
}
