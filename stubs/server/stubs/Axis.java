package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The Axis application's hosts (api.cardnest.example, api.cardapply.example): cities and
 * companies from data/axis_cities.json and data/axis_companies.json, the leads that step one
 * posts, the bank's offer, its SMS one-time codes and the application.
 * The bank's decision (a plain stand-in): a mobile listed in data/axis_offers.json gets that
 * entry's answer (custType, or errorCode CCOA01 = not eligible); any other applicant is offered
 * custType "NTB". An application is accepted with the code issued for its tokenReferenceId
 * and gets applicationState "KYC_Pending".
 * The SMS: each code is written to the stub's log (System.out) and kept in CODES by token.
 */
public class Axis {
    static final Map<String, String> LEADS = new HashMap<>();
    static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static synchronized void clear() {
        LEADS.clear();
        CODES.clear();
    }

    static void register() {
        StubServer.route("GET /city-list", call -> StubServer.success(cities("", "list")));
        StubServer.route("GET /v1/get-axis-city-pincode-list", call -> StubServer.success(cities(call.query("cityName"), call.query("type"))));
        StubServer.route("GET /company-list-credit-card", Axis::companies);
        StubServer.route("POST api.cardnest.example/credit-card", Axis::lead);
        StubServer.route("POST /v1/get-cc-offer", Axis::offer);
        StubServer.route("POST /v1/generate-otp-cc", Axis::otp);
        StubServer.route("POST /v1/ntb-submit-application-cc", Axis::submit);
    }

    /** type list: every city; city: names starting with name; pincode: the named city's pincodes. */
    static JSONArray cities(String name, String type) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray all = StubServer.data("axis_cities");
        for (int i = 0; i < all.length(); i++) {
            JSONObject city = all.getJSONObject(i);
            String state = city.getString("state");
            if (type.equals("list")) {
                result.put(city);
            } else if (type.equals("city") && city.getString("city").toLowerCase().startsWith(name.toLowerCase())) {
                result.put(new JSONObject().put("city", city.getString("city")).put("state", state));
            } else if (type.equals("pincode") && city.getString("city").equalsIgnoreCase(name)) {
                JSONArray pins = city.getJSONArray("pincodes");
                for (int p = 0; p < pins.length(); p++) {
                    result.put(new JSONObject().put("pincode", pins.getString(p)).put("state", state));
                }
            }
        }
        return result;
    }

    static Object companies(StubServer.Call call) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray all = StubServer.data("axis_companies");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("company_name").toLowerCase().startsWith(call.query("startsWith").toLowerCase())) {
                result.put(all.getJSONObject(i));
            }
        }
        return StubServer.success(result);
    }

    /** A new mobile gets a lead id alone; a known one gets its id with exists "true". */
    static synchronized Object lead(StubServer.Call call) throws Exception {
        String mobile = call.body.optString("mobileno");
        if (LEADS.containsKey(mobile)) {
            return StubServer.success(new JSONObject().put("id", LEADS.get(mobile)).put("exists", "true"));
        }
        LEADS.put(mobile, "AX" + (LEADS.size() + 1));
        return StubServer.success(new JSONObject().put("id", LEADS.get(mobile)));
    }

    static Object offer(StubServer.Call call) throws Exception {
        JSONArray decisions = StubServer.data("axis_offers");
        for (int i = 0; i < decisions.length(); i++) {
            JSONObject decision = decisions.getJSONObject(i);
            if (decision.getString("mobile").equals(call.body.optString("mobile_number"))) {
                return decision.has("errorCode")
                        ? StubServer.failed("Not eligible").put("result", new JSONObject().put("errorCode", decision.getString("errorCode")))
                        : StubServer.success(new JSONObject().put("data", new JSONObject().put("custType", decision.getString("custType"))));
            }
        }
        return StubServer.success(new JSONObject().put("data", new JSONObject().put("custType", "NTB")));
    }

    static synchronized Object otp(StubServer.Call call) throws Exception {
        String token = "TKN" + (CODES.size() + 1);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(token, code);
        System.out.println("Axis SMS to " + call.body.optString("mobile_number") + ": your OTP is " + code + " (" + token + ")");
        return StubServer.success(new JSONObject().put("tokenReferenceId", token));
    }

    static synchronized Object submit(StubServer.Call call) throws Exception {
        String code = CODES.get(call.body.optString("tokenReferenceId"));
        if (code == null || !code.equals(call.body.optString("OTP"))) {
            return StubServer.failed("Invalid OTP").put("result", new JSONObject().put("errorDescription", "The OTP entered is not valid"));
        }
        Store.status(call.body.optString("mobile_number"), "211", call.body.optString("productId"), "KYC_Pending");
        return StubServer.success(new JSONObject().put("applicationState", "KYC_Pending"));
    }
}
