/*
 * Shows a swipeable pager of credit cards from a quote endpoint and, below it, a vertical list of
 * offers for the card currently selected. Location drives the flow: onResume either reuses the
 * address and coordinates held in FormState or reads the device's last location, stores it,
 * reverse-geocodes it for the heading, and then calls fetchAllQuotes. parseBankQuotes fills
 * bankQuotes, sets up the pager, picks cardCode from FormState.index and calls fetchNearbyOffers;
 * an empty nearby result switches to fetchOnlineOffers. The onlineMode flag records which kind of
 * list is shown and changes how rows are drawn and which extras the detail page receives. Swiping
 * the pager repeats the offer fetch for the new card.
 */
package com.selvino;

import support.Crypto;
import common.CardQuote;
import common.IntroPageTransformer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the bottom navigation bar, dispatched in onClick by view id.
 */
public class OfferlistingPge extends Activity implements View.OnClickListener {
LinearLayout navDashboard, navExplore, navOffers, navProfile;
RelativeLayout backLayout;
TextView headingText, subHeadingText, counterText;
SpringDotsIndicator dotsIndicator;
ViewPager viewPager;
RecyclerView offerList;
KProgressHUD progressHud;
/**
 * Set by the first back press and cleared by a runnable posted 2000 ms later.
 */
boolean exitPending = false;
Dialog noInternetDialog;
/**
 * Cards shown in the pager. The pager adapter is built over this list, so pager positions index
 * straight into it in onPageSelected.
 */
ArrayList<CardQuote> bankQuotes = new ArrayList<>();
SharedPreferences prefs;
private FusedLocationProviderClient locationClient;
private LocationRequest locationRequest;
private LocationCallback locationCallback;
/**
 * Carries the delayed last-location read, so onDestroy can cancel it with
 * removeCallbacksAndMessages.
 */
private final Handler locationHandler = new Handler();
RequestQueue requestQueue;
/**
 * True when the list holds online brand offers, false for nearby outlet offers. The adapter reads
 * it at bind and click time, so it must be set before the new adapter is attached.
 */
boolean onlineMode = false;
ArrayList<CardQuote> offers = new ArrayList<>();
OfferListAdapter offerAdapter;
/**
 * Coordinates are kept as strings, and an empty string means unknown. cardCode is the selected
 * card's code and is sent as cardcodes[] in both offer requests.
 */
String latitude = "", longitude = "", cardCode = "";
String mapsApiKey = "";
@Override
public void onBackPressed() {
if (exitPending) {
super.onBackPressed();
return;
}
// Second back press within two seconds exits
this.exitPending = true;
Toast.makeText(this, getString(R.string.clickagintoexit), Toast.LENGTH_SHORT).show();
new Handler().postDelayed(new Runnable() {
public void run() {
exitPending = false;
}
}, 2000);
}


/**
 * Dashboard and profile finish this page after starting the target; explore leaves it on the back
 * stack and passes "ExploreAll" with empty filters. line3 is registered too but falls to default,
 * so tapping it does nothing.
 */
public void onClick(View v) {
switch (v.getId()) {
case R.id.line1 :
Intent homeIntent = new Intent(this, Dashboard.class);
startActivity(homeIntent);
finish();
break;
case R.id.line2 :
Intent exploreIntent = new Intent(this, ExploreCreditCard.class);
exploreIntent.putExtra("type", "ExploreAll");
exploreIntent.putExtra("bank", "");
exploreIntent.putExtra("desc", "");
exploreIntent.putExtra("card_code", "");
startActivity(exploreIntent);
break;
case R.id.line5 :
Intent profileIntent = new Intent(this, Profilepage.class);
startActivity(profileIntent);
finish();
break;
default :
break;
}
}

/**
 * Builds the HUD and the no-internet dialog once and wires the views. The pager and the offer list
 * only get adapters later, when network responses arrive.
 */
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.offerlistingpage);
requestQueue = Volley.newRequestQueue(this);
this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
// The HUD cannot be cancelled by the user, so every response and error path below dismisses it
// explicitly.
progressHud = KProgressHUD.create(this)
.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
.setLabel(getString(R.string.dialogtext))
.setCancellable(false)
.setAnimationSpeed(1)
.setDimAmount(0.5f);
noInternetDialog = new Dialog(this);
noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
// Back presses and outside taps cannot close this dialog; only the retry button in the adapter
// dismisses it, once a connection is present.
noInternetDialog.setCancelable(false);

backLayout = (RelativeLayout) this.findViewById(R.id.backreli);
headingText = findViewById(R.id.heading_cc_list);
subHeadingText = findViewById(R.id.sub_heading_cc_list);
counterText = findViewById(R.id.counter);
dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
viewPager = findViewById(R.id.view_pager);
offerList = findViewById(R.id.card_list);
navDashboard = (LinearLayout) findViewById(R.id.line1);
navExplore = (LinearLayout) findViewById(R.id.line2);
navOffers = (LinearLayout) findViewById(R.id.line3);
navProfile = (LinearLayout) findViewById(R.id.line5);

navDashboard.setOnClickListener(this);
navExplore.setOnClickListener(this);
navOffers.setOnClickListener(this);
navProfile.setOnClickListener(this);
backLayout.setOnClickListener(new View.OnClickListener() {
public void onClick(View view) {
OfferlistingPge.this.finish();
}
});
viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

}

@Override
public void onPageSelected(int position) {
// The selected position is stored in FormState.index so the next parseBankQuotes restores it. For
// example, selecting the third of five cards gives index 2 and the counter "3/5".
FormState.index = viewPager.getCurrentItem();
counterText.setText((FormState.index + 1) + "/" + bankQuotes.size());
cardCode = "";
// bankQuotes must be the same list the current pager adapter was built from, or this position
// would point at the wrong card.
cardCode = bankQuotes.get(position).getCardCode();
progressHud.show();
// Each page change restarts the nearby offers from start id "0", and the response replaces the
// whole list.
fetchNearbyOffers("0");
}

@Override
public void onPageScrollStateChanged(int state) {

}
});
LinearLayoutManager offerLayoutManager = new LinearLayoutManager(this) {
@Override
public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(OfferlistingPge.this) {
@Override
protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
float millisecPerInch = 4000f / displayMetrics.densityDpi;
return millisecPerInch;
}
};
smoothScroller.setTargetPosition(position);
startSmoothScroll(smoothScroller);
}
};

// Offers stack vertically under the card pager.
offerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
offerList.setLayoutManager(offerLayoutManager);
}

protected void onResume() {
super.onResume();
// Updates asked for on an earlier resume end before the client and callback are replaced.
if (locationClient != null) {
locationClient.removeLocationUpdates(locationCallback);
}
// The high-accuracy request with a 100 ms interval is used only when the last known location is
// null, through requestLocationUpdates in onLocationReceived.
locationClient = LocationServices.getFusedLocationProviderClient(this);
locationRequest = LocationRequest.create();
locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
locationRequest.setFastestInterval(100);
locationRequest.setInterval(100);
// A new callback object is made on each resume, which is why the old one has to be removed above
// before this assignment.
locationCallback = new LocationUpdateCallback();
// An empty FormState.address means no address has been resolved yet. In that case the device
// location is read after a one-second delay; otherwise the stored coordinates are reused.
if (FormState.address.equalsIgnoreCase("")) {
locationHandler.postDelayed(new Runnable() {
public void run() {
fetchLastLocation();
}
}, 1000);
} else {
// With a known address the heading is filled at once, and quotes load only when both stored
// coordinates are non-empty.
headingText.setText(FormState.address);
// FormState.latitude and FormState.longitude are written in onLocationReceived and parseAddress.
latitude = FormState.latitude;
longitude = FormState.longitude;
if (!latitude.equalsIgnoreCase("") && !longitude.equalsIgnoreCase("")) {
progressHud.show();
fetchAllQuotes();
} else {
// Either coordinate is missing, so the user is sent to pick a location by hand instead.
Intent startIntent = new Intent(this, Setlocation.class);
startActivity(startIntent);
}
}
}

protected void onDestroy() {
// The delayed location read and the location updates end with the page.
locationHandler.removeCallbacksAndMessages(null);
if (locationClient != null) {
locationClient.removeLocationUpdates(locationCallback);
}
super.onDestroy();
}

/**
 * Uses the client created in onResume. The success listener is registered against this activity,
 * so it is dropped when the activity stops, and the result is passed to onLocationReceived.
 */
private void fetchLastLocation() {
// Either fine or coarse permission suffices. Without either, no location is requested and no quotes load from here.
if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
locationClient.getLastLocation().addOnSuccessListener(this, location -> onLocationReceived(location));
}
}

/**
 * A non-null location is written to the fields, to FormState and to preferences before geocoding
 * starts, because fetchAddressFromLocation reads the coordinates back from preferences. A null
 * location opens Setlocation and starts continuous updates.
 */
private void onLocationReceived(Location location) {
if (location != null) {
latitude = String.valueOf(location.getLatitude());
longitude = String.valueOf(location.getLongitude());
FormState.latitude = latitude;
FormState.longitude = longitude;
PrefsHelper.saveLongitude(prefs, String.valueOf(location.getLongitude()));
PrefsHelper.saveLatitude(prefs, String.valueOf(location.getLatitude()));
fetchAddressFromLocation();
// String.valueOf of a double is never empty, so with a non-null location this always takes the
// quote-loading branch.
if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")) {
Intent intent = new Intent(this, Setlocation.class);
startActivity(intent);
} else {
progressHud.show();
fetchAllQuotes();
}
} else {
Intent intent = new Intent(this, Setlocation.class);
startActivity(intent);
// Updates go to LocationUpdateCallback, which stores the coordinates but does not load quotes
// itself.
locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
}
}

/**
 * Writes each non-null fix to the fields and to preferences, but not to FormState, and starts
 * neither geocoding nor a quote fetch. It stops updates after the first usable fix. A null entry
 * opens Setlocation.
 */
class LocationUpdateCallback extends LocationCallback {
@Override
public void onLocationResult(LocationResult result) {
if (result == null) {
return;
}
for (Location location : result.getLocations()) {
if (location != null) {
latitude = String.valueOf(location.getLatitude());
longitude = String.valueOf(location.getLongitude());
PrefsHelper.saveLongitude(prefs, String.valueOf(location.getLongitude()));
PrefsHelper.saveLatitude(prefs, String.valueOf(location.getLatitude()));
if (locationClient != null) {
locationClient.removeLocationUpdates(locationCallback);
}
} else {
Intent intent = new Intent(OfferlistingPge.this, Setlocation.class);
startActivity(intent);
}
}
}
}

/**
 * Returns false when there is no connectivity service or no active network. A network that is
 * still connecting counts as available.
 */
protected boolean isNetworkAvailable() {
ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo info = null;
if (manager != null) {
info = manager.getActiveNetworkInfo();
}
return info != null && info.isConnectedOrConnecting();
}

/**
 * Sends a GET with the current coordinates, a page of 20 starting at startIndex and the selected
 * cardCode. Responses go to parseOffers; errors only close the HUD.
 */
public void fetchNearbyOffers(String startIndex) {
String url = "https://mtuzo.net/api/v4/offers/find?"
+ "action=offers_near_me"
+ "&clientkey=YOUR_CLIENT_KEY"
+ "&clientpass=YOUR_CLIENT_PASS"
+ "&apikey=YOUR_API_KEY"
+ "&user_latitude=" + latitude
+ "&user_longitude="
+ longitude + "&startid=" + startIndex
+ "&count=" + "20" + "&cardcodes[]="
+ this.cardCode
+ "&iso=in";
requestQueue.add(new StringRequest(com.android.volley.Request.Method.GET, url, response -> {

parseOffers(response);
}, error -> handleOfferError(error)));
}

/**
 * The list keeps whatever it showed before, and no message is shown to the user.
 */
private void handleOfferError(VolleyError error) {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
}

/**
 * Success with the "No More Offers Available" message hands off to fetchOnlineOffers and leaves
 * the HUD showing until parseBrandOffers dismisses it. Otherwise each item becomes a CardQuote
 * from the outlet fields, with "highlight" stored as the card id.
 */
private void parseOffers(String responseBody) {
try {
// A fresh list is built on each call; the previous adapter keeps the old one until the new adapter
// replaces it below.
this.offers = new ArrayList<>();
this.offers.clear();
JSONObject response = new JSONObject(responseBody);
if (response.getString("success").equalsIgnoreCase("true")) {
if (response.getString("message")
.equalsIgnoreCase("No More Offers Available")) {
// Nothing nearby, fall back to online offers
fetchOnlineOffers();
return;
}
JSONArray jsonArray = response.getJSONArray("response");
for (int i = 0; i < jsonArray.length(); i++) {
JSONObject object = jsonArray.getJSONObject(i);
CardQuote model = new CardQuote();
model.setName(object.getString("outlet_name"));
model.setDistance(object.getString("outlet_distance"));
model.setImageUrl(object.getString("img_url"));
model.setCardId(object.getString("highlight"));
model.setOutletCode(object.getString("outlet_code"));
model.setOfferCode(object.getString("offer_code"));
this.offers.add(model);
}
// Visibility is only ever turned on here. An empty array still installs an adapter with no rows.
if (this.offers.size() != 0) {
this.offerList.setVisibility(View.VISIBLE);
}
// Cleared before the adapter is attached so that rows show distances and clicks send outlet codes.
this.onlineMode = false;
this.offerAdapter = new OfferListAdapter(this, this.offers);
this.offerList.setAdapter(this.offerAdapter);
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
} else {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
}
}
catch (JSONException e) {
e.printStackTrace();
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
}
}

/**
 * Online offers do not depend on location: the request always starts at 0, asks for 50 items and
 * filters only by cardCode.
 */
public void fetchOnlineOffers() {
String url = "https://mtuzo.net/api/v4/offers/find?"
+ "action=online_offers"
+ "&clientkey=YOUR_CLIENT_KEY"
+ "&clientpass=YOUR_CLIENT_PASS"
+ "&apikey=YOUR_API_KEY"
+ "&startid=" + 0
+ "&count=50"
+ "&cardcodes[]=" + this.cardCode + "&iso=in";
requestQueue.add(new StringRequest(com.android.volley.Request.Method.GET, url, response -> parseBrandOffers(response), error -> handleBrandError(error)));
}

/**
 * Unlike the nearby-offer error, this path also tells the user to check the connection.
 */
private void handleBrandError(VolleyError error) {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
}

/**
 * The HUD is dismissed first, whatever the outcome. An empty result only shows a toast and leaves
 * the current list in place.
 */
private void parseBrandOffers(String responseBody) {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
try {
this.offers = new ArrayList<>();
this.offers.clear();
JSONObject response = new JSONObject(responseBody);
if (response.getString("success").equalsIgnoreCase("true")) {
if (response.getString("message")
.equalsIgnoreCase("No More Offers Available")) {
Toast.makeText(
getApplicationContext(), "No data available", Toast.LENGTH_LONG).show();
}
else {
JSONArray jsonArray = response.getJSONArray("response");
for (int i = 0; i < jsonArray.length(); i++) {
JSONObject object = jsonArray.getJSONObject(i);
CardQuote model = new CardQuote();
model.setName(object.getString("brand_name"));
// The distance is not shown in online mode, but the key is still required: if it is missing in one
// item, the exception drops every row.
model.setDistance(object.getString("outlet_distance"));
model.setImageUrl(object.getString("img_url"));
model.setCardId(object.getString("highlight"));
model.setBrandCode(object.getString("brand_code"));
model.setOfferCode(object.getString("offercode"));
model.setBrandUrl(object.getString("brand_url"));
this.offers.add(model);
}
// Set before the adapter is attached so that rows hide the distance and clicks send brand codes.
this.onlineMode = true;
if (this.offers.size() != 0) {
this.offerList.setVisibility(View.VISIBLE);
}
this.offerAdapter = new OfferListAdapter(this, this.offers);
this.offerList.setAdapter(this.offerAdapter);
}
}
} catch (JSONException e) {
e.printStackTrace();
}
}

/**
 * Holds the list it was given. Because each parse builds a new list and a new adapter, no change
 * notifications are needed.
 */
public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {
private ArrayList<CardQuote> offerItems;
Activity activity;
OfferListAdapter(Activity activity, ArrayList<CardQuote> cardQuotes) {
this.offerItems = cardQuotes;
this.activity = activity;
}

public int getItemCount() {
return this.offerItems.size();
}

/**
 * The distance text depends on the activity's onlineMode at bind time. For example, a distance of
 * "2.5" shows as "2.5 km away" for nearby offers and as blank for online ones.
 */
public void onBindViewHolder(OfferViewHolder holder, final int position) {
holder.nameText.setText(this.offerItems.get(position).getName());
if (OfferlistingPge.this.onlineMode) {
holder.distanceText.setText("");
} else {
holder.distanceText.setText(this.offerItems.get(position).getDistance() + " km away");
}
holder.brandText.setText(this.offerItems.get(position).getCardId());

Picasso.get()
.load("" + this.offerItems.get(position).getImageUrl())
.placeholder(R.drawable.ic_launcher_background)
.into(holder.logoImage);

// The position is captured when the row is bound. The detail page gets the brand code in online
// mode and the outlet code otherwise, together with the offer code.
holder.cardLayout.setOnClickListener(view -> {
if (OfferlistingPge.this.isNetworkAvailable()) {
Intent intent = new Intent(OfferlistingPge.this, OfferDetailPage.class);
if (OfferlistingPge.this.onlineMode) {
intent.putExtra("outlettype", "online_offer");
intent.putExtra("outlet_code", this.offerItems.get(position).getBrandCode());
} else {
intent.putExtra("outlettype", "Offline_offer");
intent.putExtra("outlet_code", this.offerItems.get(position).getOutletCode());
}
intent.putExtra("offer_code", this.offerItems.get(position).getOfferCode());
OfferlistingPge.this.startActivity(intent);
} else {
// FLAG_SECURE stops the dialog's window from appearing in screenshots. The layout is set again on
// every show, so the retry button is looked up anew each time.
Objects.requireNonNull(OfferlistingPge.this.noInternetDialog
.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_SECURE,
WindowManager.LayoutParams.FLAG_SECURE);
OfferlistingPge.this.noInternetDialog.setContentView(R.layout.nointernet);
OfferlistingPge.this.noInternetDialog.show();
((TextView) OfferlistingPge.this.noInternetDialog
.findViewById(R.id.btnsubmit)).setOnClickListener(retryView -> {
if (OfferlistingPge.this.isNetworkAvailable()) {
if (OfferlistingPge.this.noInternetDialog != null && OfferlistingPge.this.noInternetDialog.isShowing()) {
OfferlistingPge.this.noInternetDialog.dismiss();
}
Intent mIntent = new Intent(OfferlistingPge.this, OfferDetailPage.class);
if (OfferlistingPge.this.onlineMode) {
mIntent.putExtra("outlettype", "online_offer");
mIntent.putExtra("outlet_code", this.offerItems.get(position).getBrandCode());
} else {
mIntent.putExtra("outlettype", "Offline_offer");
mIntent.putExtra("outlet_code", this.offerItems.get(position).getOutletCode());
}
mIntent.putExtra("offer_code", this.offerItems.get(position).getOfferCode());
OfferlistingPge.this.startActivity(mIntent);
return;
}
Toast.makeText(OfferlistingPge.this, OfferlistingPge.this.getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
});
}});
}

public OfferViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
// attachToRoot is false because RecyclerView attaches the row view itself.
View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_spinner_offerlisting_items, viewGroup, false);
return new OfferViewHolder(view);
}

class OfferViewHolder extends RecyclerView.ViewHolder {
RelativeLayout cardLayout;
ImageView logoImage;
TextView nameText, distanceText, brandText;
OfferViewHolder(View view) {
super(view);
this.nameText = view.findViewById(R.id.textView);
this.distanceText = view.findViewById(R.id.textView1);
this.brandText = view.findViewById(R.id.textView2);
this.logoImage = view.findViewById(R.id.imageView);
cardLayout = view.findViewById(R.id.relit);
}
}
}

/**
 * Sends a GET with a bearer token read from preferences. Responses go to parseBankQuotes and
 * failures to handleQuoteError.
 */
public void fetchAllQuotes() {
requestQueue.add(new StringRequest(com.android.volley.Request.Method.GET, "https://api.cardapp.example/v1/credit-card-all-quotes", response -> parseBankQuotes(response), error -> handleQuoteError(error))
{public Map<String, String> getHeaders() {Map<String, String> headers = new HashMap<>();
String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
headers.put("Content-Type", "application/json; charset=utf-8");
headers.put("Accept", "application/json");
headers.put("Authorization", auth);
return headers;}});
}

/**
 * The HUD is dismissed on entry and shown again before the offer fetch that follows. Cards whose
 * card-code field is "N/A" or empty are skipped, and an exception inside a single item drops only
 * that item.
 */
private void parseBankQuotes(String responseBody) {
try {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
JSONObject response = new JSONObject(responseBody);
this.bankQuotes = new ArrayList<>();
this.bankQuotes.clear();
if (response.getString("status").equalsIgnoreCase("Success")) {
JSONObject resultObject = response.getJSONObject("result");
JSONArray bankArray = resultObject.getJSONArray("bank-quote");
for (int i = 0; i < bankArray.length(); i++) {
JSONObject object = bankArray.getJSONObject(i);
CardQuote model = new CardQuote();
try {
if (object.getString("mtuzo_card_code").equalsIgnoreCase("N/A")) {
continue;
}
if (object.getString("mtuzo_card_code").equalsIgnoreCase("")) {
continue;
}
model.setBankCode(object.getString("bank_code"));
model.setName(object.getString("name"));
model.setImagePath(object.getString("image_path"));
model.setCodeByBank(object.getString("code_by_bank"));
model.setInstaApplyLink(object.getString("insta_apply_link"));
model.setCustomBankCode(object.getString("custom_bank_code"));
model.setCardId(object.getString("name"));
model.setLogoUrl(object.getString("image_path"));
model.setBrandName(object.getString("name"));
model.setCardCode(object.getString("mtuzo_card_code"));
model.setFeatures(object.getJSONArray("feature"));
// Fees are matched by title substring. For example, a fee array with only {"title":"Annual
// Fee","value":"499"} sets the annual fee to "499" and never sets the joining fee. A missing fee
// array sets both to "NA".
try {
JSONArray feeArray = object.getJSONArray("fee");
for (int j = 0; j < feeArray.length(); j++) {
JSONObject obj = feeArray.getJSONObject(j);
try {
if (obj.getString("title").contains("Annual")) {
model.setAnnualFee(obj.getString("value"));
}
} catch (Exception e) {
model.setAnnualFee("NA");
}
try {
if (obj.getString("title").contains("Joining")) {
model.setJoiningFee(obj.getString("value"));
}
} catch (Exception e) {
model.setJoiningFee("NA");
}
}
} catch (Exception e) {
model.setAnnualFee("NA");
model.setJoiningFee("NA");
}
this.bankQuotes.add(model);
} catch (Exception e) {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
e.printStackTrace();
}
} IntroPageTransformer transformer=new IntroPageTransformer();
CardPagerAdapter cardPagerAdapter = new CardPagerAdapter(this, this.bankQuotes);
this.viewPager.setAdapter(cardPagerAdapter);
this.viewPager.setPageTransformer(true, transformer);
this.dotsIndicator.setViewPager(this.viewPager);
// Restores the page selected earlier. If no cards survived the filter, the get calls below throw
// and the outer catch dismisses the HUD again.
this.viewPager.setCurrentItem(FormState.index);
progressHud.show();
// The counter is one-based. For example, index 2 with 5 cards shows "3/5", and the matching card
// code becomes the filter for the offer request.
if (FormState.index == 0) {
counterText.setText("1/" + bankQuotes.size());
cardCode = bankQuotes.get(0).getCardCode();
}
else {
counterText.setText((FormState.index + 1) + "/" + bankQuotes.size());
cardCode = bankQuotes.get(FormState.index).getCardCode();
}
fetchNearbyOffers("0");
} else if (response.getString("status").equalsIgnoreCase("failed")) {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
Toast.makeText(
this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
}
} catch (Exception e) {
if (this.progressHud != null && this.progressHud.isShowing()) {
this.progressHud.dismiss();
}
e.printStackTrace();
}
}

/**
 * Only closes the HUD; the pager stays empty and nothing is shown to the user.
 */
private void handleQuoteError(VolleyError error) {
try {
int serverCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
error.printStackTrace();
if (progressHud != null && progressHud.isShowing()) {
progressHud.dismiss();
}
} catch (Exception e) {
e.printStackTrace();
}
}

/**
 * The key comes from Crypto.decrypt. If decryption throws, the field keeps its previous value and
 * the request is still sent. Coordinates are read from preferences, so callers must save them
 * first.
 */
public void fetchAddressFromLocation() {
try {
mapsApiKey=Crypto.decrypt("FD6EE21F0E7DF4BE33E91D5FBC7AA7878BC01E49F5A15BD2D07C866FEC108FCA4E62556079A72E4C2A582F7303A836A1");
} catch (Exception e) {
e.printStackTrace();
}
String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
+ PrefsHelper.getLatitude(this.prefs) +
","
+ PrefsHelper.getLongitude(this.prefs) + "&key=" + this.mapsApiKey;
requestQueue.add(new StringRequest(com.android.volley.Request.Method.GET,
url,
response -> parseAddress(response),
error -> handleGeocodeError(error)) {
public Map<String, String> getHeaders() {
Map<String, String> headers = new HashMap<>();
headers.put("Content-Type", "application/json; charset=utf-8");
headers.put("Accept", "application/json");
return headers;
}
});
}

/**
 * Takes the first result's formatted_address and copies the stored coordinates into FormState, so
 * the next onResume can skip the location read. Any failure, including an empty results array,
 * falls into the catch.
 */
private void parseAddress(String responseBody) {
try {
JSONObject response = new JSONObject(responseBody);
JSONArray jsonArray = response.getJSONArray("results");
JSONObject jsonObject = jsonArray.getJSONObject(0);
FormState.address = jsonObject.getString("formatted_address");
FormState.latitude = PrefsHelper.getLatitude(this.prefs);
FormState.longitude = PrefsHelper.getLongitude(this.prefs);
headingText.setText(FormState.address);
} catch (Exception e) {
// A non-empty address makes onResume reuse the stored coordinates next time.
FormState.address = "Current location";
e.printStackTrace();
}
}

/**
 * Leaves FormState.address as it was. While it is still empty, the next resume reads the device
 * location again.
 */
private void handleGeocodeError(VolleyError error) {
try {
int serverCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
error.printStackTrace();
if (progressHud != null && progressHud.isShowing()) {
progressHud.dismiss();
}
} catch (Exception e) {
e.printStackTrace();
}
}

/**
 * Each page's root view is its own key object, which isViewFromObject compares and destroyItem
 * removes.
 */
public class CardPagerAdapter extends PagerAdapter {
Activity activity;
private ArrayList<CardQuote> offerCards;

CardPagerAdapter(Activity activity, ArrayList<CardQuote> cardQuotes) {
this.offerCards = cardQuotes;
this.activity = activity;
}

public int getCount() {
return this.offerCards.size();
}

public boolean isViewFromObject(View view, Object object) {
return view == object;
}

public void destroyItem(ViewGroup container, int position, Object object) {
container.removeView((View) object);
}

public int getItemPosition(Object object) {
return super.getItemPosition(object);
}

public Object instantiateItem(ViewGroup container, int position) {
// PagerAdapter requires the page to be added to the container by hand, so it is inflated
// unattached and added below.
View view = LayoutInflater.from(container.getContext()).inflate(R.layout.card_dot_indicator, container, false);
TextView nameText = view.findViewById(R.id.textView);
TextView brandText = view.findViewById(R.id.textView2);
TextView joinFeesText = view.findViewById(R.id.joiningfees);
TextView annualFeesText = view.findViewById(R.id.annualfees);
TextView detailsText = view.findViewById(R.id.viewdetails);
ImageView logoImage = view.findViewById(R.id.imageView);
nameText.setText(this.offerCards.get(position).getName());
brandText.setText(this.offerCards.get(position).getCardId());
joinFeesText.setText(this.offerCards.get(position).getJoiningFee());
annualFeesText.setText(this.offerCards.get(position).getAnnualFee());
Picasso.get()
.load(this.offerCards.get(position).getLogoUrl())
.placeholder(R.mipmap.ic_launcher)
.error(R.mipmap.ic_launcher)
.into(logoImage);
container.addView(view);
// Opens the card detail page with the card's bank code, names and apply link. Each value is
// concatenated onto "" so the extra is always a string.
detailsText.setOnClickListener(detailsView -> {
Intent intent = new Intent(OfferlistingPge.this, CardDetailPage.class);
intent.putExtra("bank_code", "" + this.offerCards.get(position).getBankCode());
intent.putExtra("status", "Apply Now");
intent.putExtra("cardname", "" + this.offerCards.get(position).getName());
intent.putExtra("card_id", "" + this.offerCards.get(position).getCardId());
intent.putExtra("custom_bank_code", "" + this.offerCards.get(position).getCustomBankCode());
intent.putExtra("insta_apply_link", "" + this.offerCards.get(position).getInstaApplyLink());
startActivity(intent);
});
// Set again every time a page is created; each assignment does the same thing, opening Setlocation
// when the address heading is tapped.
headingText.setOnClickListener(new View.OnClickListener() {
public void onClick(View view) {
Intent intent = new Intent(OfferlistingPge.this, Setlocation.class);
startActivity(intent);
}
});
return view;
}
}


}
