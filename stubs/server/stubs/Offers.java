package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Card offers (GET /api/v4/offers/find on mtuzo.net and offers-api.example, by action) from
 * data/offers_outlets.json and data/offers_online.json, and reverse geocoding (GET
 * /maps/api/geocode/json) from data/offers_places.json. An outlet offer is near when it lies
 * within 10 km of user_latitude/user_longitude; lists hold the offers of the cardcodes[], nearby
 * ones sorted by distance, paged by startid and count; an empty page says "No More Offers
 * Available". The geocoder names the place of its data nearest to latlng.
 */
public class Offers {

    static void register() {
        StubServer.route("GET /api/v4/offers/find", Offers::find);
        StubServer.route("GET /maps/api/geocode/json", Offers::geocode);
    }

    static Object find(StubServer.Call call) throws Exception {
        List<String> cards = new ArrayList<>();
        for (String pair : call.multi) {
            if (pair.startsWith("cardcodes[]=")) {
                cards.add(pair.substring("cardcodes[]=".length()));
            }
        }
        switch (call.query("action")) {
            case "offers_near_me":
                double lat = Double.parseDouble(call.query("user_latitude")), lng = Double.parseDouble(call.query("user_longitude"));
                List<JSONObject> near = new ArrayList<>();
                for (JSONObject offer : ofCards(StubServer.data("offers_outlets"), cards)) {
                    double km = km(lat, lng, offer.getDouble("outlet_latitude"), offer.getDouble("outlet_longitude"));
                    if (km <= 10) {
                        near.add(offer.put("outlet_distance", String.format(Locale.ROOT, "%.2f", km)));
                    }
                }
                near.sort(Comparator.comparingDouble(offer -> Double.parseDouble(offer.optString("outlet_distance"))));
                return page(call, near);
            case "online_offers":
                return page(call, ofCards(StubServer.data("offers_online"), cards));
            case "online_offer_detail":
                return detail(StubServer.data("offers_online"), "offercode", call.query("offer_code"), "brand_code", call.query("brand_code"));
            case "offer_detail":
                return detail(StubServer.data("offers_outlets"), "offer_code", call.query("offer_code"), "outlet_code", call.query("outlet_code"));
            default:
                return new JSONObject().put("success", false).put("message", "Unknown action");
        }
    }

    static List<JSONObject> ofCards(JSONArray offers, List<String> cards) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            JSONArray codes = offers.getJSONObject(i).getJSONArray("cardcodes");
            for (int j = 0; j < codes.length(); j++) {
                if (cards.contains(codes.getString(j))) {
                    found.add(offers.getJSONObject(i));
                    break;
                }
            }
        }
        return found;
    }

    static JSONObject page(StubServer.Call call, List<JSONObject> offers) throws Exception {
        int start = Integer.parseInt(call.query("startid")), count = Integer.parseInt(call.query("count"));
        JSONArray page = new JSONArray();
        for (int i = start; i < offers.size() && i < start + count; i++) {
            page.put(offers.get(i));
        }
        return new JSONObject().put("success", true).put("response", page)
                .put("message", page.length() == 0 ? "No More Offers Available" : "Offers Found");
    }

    static JSONObject detail(JSONArray offers, String offerKey, String offerCode, String codeKey, String code) throws Exception {
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            if (offer.getString(offerKey).equals(offerCode) && offer.getString(codeKey).equals(code)) {
                return new JSONObject().put("success", true).put("message", "Offer Found").put("response", offer);
            }
        }
        return new JSONObject().put("success", false).put("message", "Offer Not Found");
    }

    /**
     * Always answers status OK with one result, the listed place nearest to latlng however far it
     * lies; the Geocoding API returns several results with address components, or ZERO_RESULTS
     * when it finds none.
     */
    static Object geocode(StubServer.Call call) throws Exception {
        String[] latlng = call.query("latlng").split(",");
        double lat = Double.parseDouble(latlng[0]), lng = Double.parseDouble(latlng[1]);
        JSONArray places = StubServer.data("offers_places");
        JSONObject nearest = null;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (nearest == null || km(lat, lng, place.getDouble("lat"), place.getDouble("lng"))
                    < km(lat, lng, nearest.getDouble("lat"), nearest.getDouble("lng"))) {
                nearest = place;
            }
        }
        return new JSONObject().put("status", "OK").put("results", new JSONArray()
                .put(new JSONObject().put("formatted_address", nearest.getString("formatted_address"))));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
