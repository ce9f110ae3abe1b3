package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub backend's memory of what the app posted: bank leads, journeys that the bank screens
 * tracked, and each application's status by mobile, bank and card. The routes here are the ones
 * that several bank screens share: lead-bank, track-card-details and get-credit-card-status.
 */
public class Store {
    static final List<JSONObject> LEADS = new ArrayList<>();
    static final List<JSONObject> JOURNEYS = new ArrayList<>();
    static final List<JSONObject> STATUSES = new ArrayList<>();

    static synchronized void clear() {
        LEADS.clear();
        JOURNEYS.clear();
        STATUSES.clear();
    }

    /** Records an application's status; a later status for the same card replaces it. */
    public static synchronized void status(String mobile, String bankCode, String cardId, String status) throws Exception {
        STATUSES.removeIf(row -> row.optString("key").equals(mobile + "|" + bankCode + "|" + cardId));
        STATUSES.add(new JSONObject().put("key", mobile + "|" + bankCode + "|" + cardId).put("status", status));
    }

    /**
     * The status of the card's application: the one recorded for it, else the status of the
     * mobile's lead with that bank once a journey for the card was tracked; else "Not Applied".
     */
    public static synchronized String status(String mobile, String bankCode, String cardId) {
        for (JSONObject row : STATUSES) {
            if (row.optString("key").equals(mobile + "|" + bankCode + "|" + cardId)) {
                return row.optString("status");
            }
        }
        for (JSONObject journey : JOURNEYS) {
            if (journey.optString("mobile").equals(mobile) && journey.optString("bank_code").equals(bankCode)
                    && journey.optString("card_id").equals(cardId)) {
                for (JSONObject lead : LEADS) {
                    if (lead.optString("mobile_number").equals(mobile) && lead.optString("bank_code").equals(bankCode)
                            && !lead.optString("lead_status").isEmpty()) {
                        return lead.optString("lead_status");
                    }
                }
            }
        }
        return "Not Applied";
    }

    static void register() {
        StubServer.route("POST /lead-bank", Store::saveLead);
        StubServer.route("PUT /lead-bank/*", Store::updateLead);
        StubServer.route("POST /track-card-details", Store::track);
        StubServer.route("GET /track-card-details", Store::journeys);
        StubServer.route("GET /get-credit-card-status", call -> StubServer.success(new JSONObject()
                .put("card_status", status(call.query("mobile_number"), call.query("bank_code"), call.query("card_id")))));
    }

    /**
     * A second lead for the same mobile and bank answers exists "1" with the stored lead's status;
     * a new lead answers its id alone (the bank screens take a result without "exists" as new).
     */
    static synchronized Object saveLead(StubServer.Call call) throws Exception {
        String mobile = call.body.optString("mobile_number");
        String bank = call.body.optString("bank_code");
        for (JSONObject lead : LEADS) {
            if (lead.optString("mobile_number").equals(mobile) && lead.optString("bank_code").equals(bank)) {
                return StubServer.success(new JSONObject().put("id", lead.getString("id")).put("exists", "1")
                        .put("lead_status", lead.optString("lead_status")));
            }
        }
        JSONObject lead = new JSONObject(call.body.toString()).put("id", String.valueOf(LEADS.size() + 1));
        LEADS.add(lead);
        return StubServer.success(new JSONObject().put("id", lead.getString("id")).put("lead_status", ""));
    }

    /** Stores the status (and partner id, journey, reject reason) that the bank screen sends. */
    static synchronized Object updateLead(StubServer.Call call) throws Exception {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (JSONObject lead : LEADS) {
            if (lead.getString("id").equals(id)) {
                for (String key : new String[]{"lead_status", "partner_lead_id", "journey_upto", "reject_reason"}) {
                    lead.put(key, call.body.optString(key, lead.optString(key)));
                }
                return StubServer.success(lead);
            }
        }
        return StubServer.failed("No lead " + id);
    }

    /** Saves the card's journey stage: a later journey of the same card replaces the earlier one. */
    static synchronized Object track(StubServer.Call call) throws Exception {
        JSONObject journey = new JSONObject(call.body.toString());
        JOURNEYS.removeIf(old -> old.optString("mobile").equals(journey.optString("mobile"))
                && old.optString("bank_code").equals(journey.optString("bank_code"))
                && old.optString("card_id").equals(journey.optString("card_id")));
        JOURNEYS.add(journey);
        return new JSONObject().put("status", "success").put("message", "Journey saved");
    }

    /** The journeys tracked for the mobile, extra_fields as the JSON string they were sent as. */
    static synchronized Object journeys(StubServer.Call call) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject journey : JOURNEYS) {
            if (journey.optString("mobile").equals(call.query("mobile_number"))) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"bank_code", "card_name", "card_image", "journey_stage", "card_id"}) {
                    row.put(key, journey.optString(key));
                }
                JSONObject extra = journey.optJSONObject("extra_fields");
                result.put(row.put("extra_fields", extra == null ? JSONObject.NULL : extra.toString()));
            }
        }
        return result.length() == 0 ? StubServer.failed("No Record Found") : StubServer.success(result);
    }
}
