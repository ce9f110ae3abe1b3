/*
 * Shows one offer's detail screen, chosen by the intent extras "outlettype", "outlet_code" and
 * "offer_code", which it also keeps across recreation. onCreate wires the views and then starts
 * one Volley GET, online-offer detail or outlet-offer detail, depending on whether the type is
 * "online_offer". The matching parser fills the text and image views and caches fields. Those
 * fields are later read by the click handlers: the coupon copy, brand link, directions and "get
 * deal" panels. Long description and terms texts are cut to three lines with a clickable "View
 * More"/"View Less" toggle that rebuilds the text after layout.
 */
package com.selvino;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Holds request results in plain String fields, so each button handler depends on the matching
 * parser having run first.
 */
public class OfferDetailPage extends Activity {

    // ====== Data & State ======
    SharedPreferences sharedPreferences;
    /**
     * Created once in initUI and used for the single detail request started in onCreate.
     */
    RequestQueue requestQueue;
    /**
     * Shown just before either request is queued and dismissed as the first step of every success
     * and error handler, so the spinner never outlives the request.
     */
    KProgressHUD progressHud;

    /**
     * Filled by whichever parser runs, then reused by getDeal to fill the coupon or outlet panel
     * without re-reading the JSON.
     */
    String brandNameValue = "";
    String offerDescriptionValue = "";
    String imageUrlValue = "";
    String expiryDateValue = "";
    String outletTypeValue = "";
    String outletCodeValue = "";
    String offerCodeValue = "";

    /**
     * Fixed coordinates that are sent as the user position in both request URLs and used as the
     * start point of the directions link.
     */
    String userLatitude = "28.5355";
    String userLongitude = "77.3910";
    /**
     * Set only by parseOutletOffer, so for online offers the directions link carries empty
     * destination values.
     */
    String outletLatitude = "";
    String outletLongitude = "";
    /**
     * Set only by parseOnlineOffer; getDeal treats null, "" and the literal text "null" as meaning
     * there is no coupon.
     */
    String couponCodeValue = "";
    String brandUrlValue = "";

    // ====== UI Elements ======
    RelativeLayout backButton, rootLayout, couponLayout, outletLayout, copyCouponButton;
    TextView addressView, validityView, termsView, outletBrandText, outletDescriptionText;
    TextView brandNameView, descriptionView, sectionHeading, highlightView;
    TextView nextButton, directionsButton, detailHeading, couponText, copyCodeText;
    TextView couponBrandText, couponDescriptionText, divider, getDealButton;

    ImageView outletImage, outletHeadImage, couponImage, outletOfflineImage;
    LinearLayout outletOuterLayout, couponOuterLayout;

    /**
     * Plays when the coupon or outlet panel is shown and, in reverse, when it is hidden by a tap
     * or the back key.
     */
    Animation slideInAnimation, slideDownAnimation;

    // ===================== LIFECYCLE =====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be inflated before any findViewById below, otherwise every view lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offerdetailpage);

        // Order matters: the listeners need views from both initUI and bindViews, and the request
        // needs outletTypeValue and the codes from handleIntentData.
        initUI();
        handleIntentData(savedInstanceState);
        bindViews();
        setupListeners();

        // Any type other than "online_offer", including an empty one, takes the outlet path.
        if (outletTypeValue.equalsIgnoreCase("online_offer")) {
            loadOnlineOffer();
        } else {
            loadOutletOffer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the three request keys are saved; after recreation onCreate re-fetches the offer,
        // so the parsed fields never need saving.
        outState.putString("outlettype", outletTypeValue);
        outState.putString("outlet_code", outletCodeValue);
        outState.putString("offer_code", offerCodeValue);
    }

    // ===================== INITIALIZATIONS =====================

    private void initUI() {
        // A new queue per activity instance; nothing else in this class creates another.
        requestQueue = Volley.newRequestQueue(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        couponLayout = findViewById(R.id.couponcodelayout);
        outletLayout = findViewById(R.id.takemetooutletlayout);
        outletOuterLayout = findViewById(R.id.outerlineoutlet);
        couponOuterLayout = findViewById(R.id.outerlinecoupon);
        rootLayout = findViewById(R.id.fullrelative);

        couponImage = findViewById(R.id.imageView);
        couponBrandText = findViewById(R.id.textView);
        couponDescriptionText = findViewById(R.id.textView2);
        outletOfflineImage = findViewById(R.id.imageView_offline);
        outletBrandText = findViewById(R.id.textView_offline);
        outletDescriptionText = findViewById(R.id.textView2_offline);
        copyCodeText = findViewById(R.id.copycodetext);

        // Non-cancellable, so the user cannot dismiss the spinner while the request is in flight;
        // only the handlers close it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    private void handleIntentData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the values come from the launching intent;
        // otherwise they come from onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras at all, the three values stay empty strings, which leads to the
            // outlet request with empty codes.
            if (extras == null) {
                outletTypeValue = "";
                outletCodeValue = "";
                offerCodeValue = "";
            } else {
                outletTypeValue = extras.getString("outlettype");
                outletCodeValue = extras.getString("outlet_code");
                offerCodeValue = extras.getString("offer_code");
            }
        } else {
            // The values were stored with putString; reading them as Serializable and casting back
            // to String yields the same text.
            outletTypeValue = (String) savedInstanceState.getSerializable("outlettype");
            outletCodeValue = (String) savedInstanceState.getSerializable("outlet_code");
            offerCodeValue = (String) savedInstanceState.getSerializable("offer_code");
        }
    }

    private void bindViews() {
        outletImage = findViewById(R.id.outletimage);
        outletHeadImage = findViewById(R.id.outletimage_head);
        sectionHeading = findViewById(R.id.text3);
        brandNameView = findViewById(R.id.text1);
        descriptionView = findViewById(R.id.text2);
        highlightView = findViewById(R.id.text4);
        validityView = findViewById(R.id.text6);
        termsView = findViewById(R.id.text7);
        addressView = findViewById(R.id.text9);
        getDealButton = findViewById(R.id.getdeal);
        detailHeading = findViewById(R.id.text8);
        backButton = findViewById(R.id.backbutton);
        divider = findViewById(R.id.divider);
        nextButton = findViewById(R.id.next);
        couponText = findViewById(R.id.coupons);
        copyCouponButton = findViewById(R.id.copycoupon);
        directionsButton = findViewById(R.id.next_direction);

        // Loaded with the application context because the animations only need resources, not this
        // activity.
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.downanimation);
    }

    private void setupListeners() {
        // The header back button closes the screen directly, unlike the system back key, which
        // first closes an open panel.
        backButton.setOnClickListener(v -> finish());

        // Tapping outside the coupon card undoes what getDeal applied: white background,
        // full-opacity image, panel hidden with the slide-down animation.
        couponOuterLayout.setOnClickListener(v -> {
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            divider.setBackgroundColor(Color.parseColor("#FAFBFD"));
            outletImage.setBackgroundResource(R.drawable.offerlistimagebackground);
            outletImage.setAlpha(255);
            couponLayout.setVisibility(View.GONE);
            couponLayout.startAnimation(slideDownAnimation);
        });

        outletOuterLayout.setOnClickListener(v -> {
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            outletImage.setBackgroundResource(R.drawable.offerlistimagebackground);
            divider.setBackgroundColor(Color.parseColor("#FAFBFD"));
            outletImage.setAlpha(255);
            outletLayout.setVisibility(View.GONE);
            outletLayout.startAnimation(slideDownAnimation);
        });

        // Builds a saddr/daddr query, for example saddr=lat,lng&daddr=outletLat,outletLng, and
        // aims it at the maps activity by explicit class name.
        directionsButton.setOnClickListener(v -> {
            String uri = "http://maps.google.com/maps?saddr="
                    + userLatitude + "," + userLongitude + "&daddr="
                    + outletLatitude + "," + outletLongitude;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        });

        // Method references keep the click logic in named methods that read the fields filled by
        // the parsers.
        copyCouponButton.setOnClickListener(this::copyCoupon);
        nextButton.setOnClickListener(this::openBrandUrl);
        getDealButton.setOnClickListener(this::getDeal);
    }

    // ===================== API REQUESTS =====================

    public void loadOnlineOffer() {
        // Shown before the request is queued so the spinner covers the whole network wait.
        progressHud.show();
        // The query carries the offer code and passes outletCodeValue as brand_code, because for
        // online offers the incoming code names a brand.
        String endpoint = "https://offers-api.example/api/v4/offers/find?action=online_offer_detail"
                + "&clientkey=YOUR_CLIENT_KEY&clientpass=YOUR_CLIENT_PASS"
                + "&apikey=YOUR_API_KEY"
                + "&user_latitude=" + userLatitude + "&user_longitude=" + userLongitude
                + "&offer_code=" + offerCodeValue + "&brand_code=" + outletCodeValue + "&iso=in";

        // Both callbacks run on the main thread, so the handlers can touch views directly.
        requestQueue.add(new StringRequest(Request.Method.GET, endpoint,
                response -> parseOnlineOffer(response),
                error -> onOnlineOfferError(error)));
    }

    public void loadOutletOffer() {
        progressHud.show();
        // Same query shape as the online request, but with action=offer_detail and the code sent
        // as outlet_code.
        String endpoint = "https://offers-api.example/api/v4/offers/find?action=offer_detail"
                + "&clientkey=YOUR_CLIENT_KEY&clientpass=YOUR_CLIENT_PASS"
                + "&apikey=YOUR_API_KEY"
                + "&user_latitude=" + userLatitude + "&user_longitude=" + userLongitude
                + "&offer_code=" + offerCodeValue + "&outlet_code=" + outletCodeValue + "&iso=in";

        requestQueue.add(new StringRequest(Request.Method.GET, endpoint,
                response -> parseOutletOffer(response),
                error -> onOutletOfferError(error)));
    }

    // ===================== API HANDLERS =====================

    private void parseOnlineOffer(String response) {
        // Dismissed before parsing so a JSON failure below still leaves the spinner closed.
        progressHud.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The "success" field is compared as text, so both the JSON boolean true and the
            // string "true" pass.
            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                JSONObject jsonOffer = jsonObject.getJSONObject("response");

                // Cached so getDeal can load the same image into the coupon card later.
                imageUrlValue = jsonOffer.getString("img_url");
                // The "" + prefix turns a value into a String before it is passed to Picasso.
                Picasso.get().load("" + jsonOffer.getString("img_url"))
                        .placeholder(R.drawable.ic_launcher_background)
                        .into(outletImage);

                Picasso.get().load("" + jsonOffer.getString("img_url"))
                        .placeholder(R.drawable.ic_launcher_background)
                        .into(outletHeadImage);

                outletImage.setBackgroundResource(R.drawable.offerlistimagebackground);
                brandNameView.setText(jsonOffer.getString("brand_name"));
                brandNameValue = jsonOffer.getString("brand_name");

                descriptionView.setText(jsonOffer.getString("offer_description"));
                offerDescriptionValue = jsonOffer.getString("offer_description");

                // The online layout reuses the shared section views: the heading becomes
                // "Highlights" and the address area becomes "Offer Url".
                sectionHeading.setText("Highlights");
                highlightView.setText(jsonOffer.getString("highlight"));

                // The numbered prefixes "1." and "2." make validity and terms read as a two-item
                // list.
                validityView.setText("1.This offer is valid till " + jsonOffer.getString("expiry_date"));
                expiryDateValue = jsonOffer.getString("expiry_date");
                termsView.setText("2." + jsonOffer.getString("tnc"));

                detailHeading.setText("Offer Url");
                addressView.setText(jsonOffer.getString("offer_url"));

                // Truncation is attempted only when the view reports more than three lines;
                // otherwise the full text stays as set.
                if (descriptionView.getLineCount() > 3) {
                    setTruncatedText(descriptionView, 3, "View More", true);
                }
                if (termsView.getLineCount() > 3) {
                    setTruncatedText(termsView, 3, "View More", true);
                }

                // Both values are read only after every displayed field parsed, so a missing key
                // throws before getDealButton becomes visible.
                couponCodeValue = jsonOffer.getString("coupon");
                brandUrlValue = jsonOffer.getString("brand_url");
                // The button is revealed only after all fields it relies on have been filled.
                getDealButton.setVisibility(View.VISIBLE);
            } else {
                // A response that is not successful closes the screen after the toast.
                Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (JSONException e) {
            // A malformed or incomplete response only shows the toast; unlike the unsuccessful
            // case, the screen stays open.
            Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Network or HTTP failures show the same message as a bad response and keep the screen open.
     */
    private void onOnlineOfferError(VolleyError error) {
        progressHud.dismiss();
        Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
    }

    /**
     * Mirrors parseOnlineOffer but reads outlet_name, valid_on_desc, outlet_address and
     * coordinates instead of brand, highlight, URL and coupon fields.
     */
    private void parseOutletOffer(String response) {
        progressHud.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                JSONObject jsonOffer = jsonObject.getJSONObject("response");

                imageUrlValue = jsonOffer.getString("img_url");
                Picasso.get().load("" + jsonOffer.getString("img_url"))
                        .placeholder(R.drawable.ic_launcher_background)
                        .into(outletImage);

                Picasso.get().load("" + jsonOffer.getString("img_url"))
                        .placeholder(R.drawable.ic_launcher_background)
                        .into(outletHeadImage);

                outletImage.setBackgroundResource(R.drawable.offerlistimagebackground);
                brandNameView.setText(jsonOffer.getString("outlet_name"));
                brandNameValue = jsonOffer.getString("outlet_name");

                descriptionView.setText(jsonOffer.getString("offer_description"));
                offerDescriptionValue = jsonOffer.getString("offer_description");

                // Headings are set per request type because both parsers write into the same
                // views.
                sectionHeading.setText("Valid on");
                highlightView.setText(jsonOffer.getString("valid_on_desc"));

                validityView.setText("1.This offer is valid till " + jsonOffer.getString("expiry_date"));
                expiryDateValue = jsonOffer.getString("expiry_date");
                termsView.setText("2." + jsonOffer.getString("tnc"));

                detailHeading.setText("Where to use this");
                addressView.setText(jsonOffer.getString("outlet_address"));

                if (descriptionView.getLineCount() > 3) {
                    setTruncatedText(descriptionView, 3, "View More", true);
                }
                if (termsView.getLineCount() > 3) {
                    setTruncatedText(termsView, 3, "View More", true);
                }

                // These coordinates become the daddr part of the directions link.
                outletLatitude = jsonOffer.getString("outlet_latitude");
                outletLongitude = jsonOffer.getString("outlet_longitude");
                getDealButton.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (JSONException e) {
            // Same outcome as the online parser: a JSON error leaves the screen open after the
            // toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the spinner and shows the same toast as the online error handler.
     */
    private void onOutletOfferError(VolleyError error) {
        progressHud.dismiss();
        Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
    }

    // ===================== UTILS =====================

    private void copyCoupon(View v) {
        // The label changes to "Copied" and the button stops taking clicks, so the copy happens
        // once per screen.
        copyCodeText.setBackgroundResource(R.drawable.roundedbuttoncopiedcode);
        copyCodeText.setText("Copied");
        copyCouponButton.setClickable(false);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies couponCodeValue as it stands; before a successful online response it is still the
        // empty string.
        ClipData clip = ClipData.newPlainText("text", couponCodeValue);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_LONG).show();
    }

    private void openBrandUrl(View v) {
        try {
            if (!brandUrlValue.startsWith("https://") && !brandUrlValue.startsWith("http://")) {
                brandUrlValue = "http://" + brandUrlValue;
            }
            // Any failure to parse or launch, such as no app for the URL, is swallowed and the tap
            // does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(brandUrlValue)));
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Online offers either open the brand site or show the coupon card; all other types show the
     * outlet card.
     */
    private void getDeal(View v) {
        if (outletTypeValue.equalsIgnoreCase("online_offer")) {
            // A missing coupon can arrive as null, as an empty string, or as the text "null" from
            // JSON, and all three send the user straight to the brand URL.
            if (couponCodeValue == null || couponCodeValue.equalsIgnoreCase("") || couponCodeValue.equalsIgnoreCase("null")) {
                if (!brandUrlValue.startsWith("https://") && !brandUrlValue.startsWith("http://")) {
                    brandUrlValue = "http://" + brandUrlValue;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(brandUrlValue)));
            } else {
                // Dims the page behind the card by recolouring the root and divider, swapping the
                // image background and setting alpha 40 of 255.
                couponText.setText(couponCodeValue);
                rootLayout.setBackgroundColor(Color.parseColor("#66293462"));
                divider.setBackgroundColor(Color.parseColor("#66293462"));
                outletImage.setBackgroundResource(R.drawable.offerlistimagebackgroundenabled);
                outletImage.setAlpha(40);
                // The animation starts before the panel becomes visible; the hide paths do the
                // reverse order, setting GONE first.
                couponLayout.startAnimation(slideInAnimation);
                couponLayout.setVisibility(View.VISIBLE);
                Picasso.get().load("" + imageUrlValue)
                        .placeholder(R.drawable.ic_launcher_background)
                        .into(couponImage);
                couponBrandText.setText(brandNameValue);
                couponDescriptionText.setText(offerDescriptionValue);
            }
        } else {
            // Same dimming as the coupon card, but fills the outlet card from the cached name,
            // description and image.
            rootLayout.setBackgroundColor(Color.parseColor("#66293462"));
            divider.setBackgroundColor(Color.parseColor("#66293462"));
            outletImage.setBackgroundResource(R.drawable.offerlistimagebackgroundenabled);
            outletImage.setAlpha(40);
            outletLayout.startAnimation(slideInAnimation);
            outletLayout.setVisibility(View.VISIBLE);
            Picasso.get().load("" + imageUrlValue)
                    .placeholder(R.drawable.ic_launcher_background)
                    .into(outletOfflineImage);
            outletBrandText.setText(brandNameValue);
            outletDescriptionText.setText(offerDescriptionValue);
        }
    }

    // ===================== STATIC UTILITIES =====================

    // Cuts the text after maxLines lines (all lines if maxLines <= 0) and appends a clickable suffix that toggles it.
    public static void setTruncatedText(final TextView textView, final int maxLines, final String suffix, boolean isExpanded) {
        // The untruncated text is stored in the tag only on the first call, so every later toggle
        // restores from that first, full version.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // Line positions exist only after layout, so the cutting waits for the next global layout
        // pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                // Removed right away so the work runs once; setting new text below triggers more
                // layouts that would otherwise re-run it.
                obs.removeGlobalOnLayoutListener(this);
                int lineEndIndex;
                // With maxLines 0 the cut is at the end of the first line, not after all lines.
                if (maxLines == 0) {
                    lineEndIndex = textView.getLayout().getLineEnd(0);
                    // Trims suffix.length() - 1 characters from the line end to make room for " "
                    // + suffix; with "View More" (9 chars) and a line end of 120, characters 0 to
                    // 111 are kept and " View More" is appended.
                    String text = textView.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(buildToggleText(Html.fromHtml(textView.getText().toString()), textView, lineEndIndex, suffix, isExpanded), TextView.BufferType.SPANNABLE);
                } else {
                    // With maxLines 3, the cut needs at least three laid-out lines; fewer lines or
                    // a negative maxLines fall through to the last-line case.
                    if (maxLines > 0 && textView.getLineCount() >= maxLines) {
                        lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
                        textView.setText(text);
                    } else {
                        // Keeps all text up to the end of the last line and appends the suffix
                        // without trimming, which is the expanded "View Less" form.
                        lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex) + " " + suffix;
                        textView.setText(text);
                    }
                    // LinkMovementMethod is needed for the ClickableSpan added next to receive
                    // taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The joined string is parsed as HTML before the span is set, so the span
                    // positions are computed on the parsed text.
                    textView.setText(buildToggleText(Html.fromHtml(textView.getText().toString()), textView, lineEndIndex, suffix, isExpanded), TextView.BufferType.SPANNABLE);
                }
            }
        });
    }

    // Makes the suffix clickable; a click restores the full text and truncates it again in the other state.
    private static SpannableStringBuilder buildToggleText(Spanned normalText, TextView textView, final int endIndex, final String clickString, final boolean isExpanded) {
        // Spans are placed on the first occurrence of the suffix; e.g. in "Terms apply View More"
        // it covers index 12 to 21.
        String showString = normalText.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(normalText);
        // If the suffix is not in the text, no span is set and the text is returned without a
        // toggle.
        if (showString.contains(clickString)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Re-applying the same layout params prompts a relayout before the full text
                    // from the tag is set again.
                    textView.setLayoutParams(textView.getLayoutParams());
                    textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                    textView.invalidate();
                    // From the truncated "View More" state a click expands to all lines with "View
                    // Less"; from the expanded state it goes back to three lines with "View More".
                    if (isExpanded) {
                        setTruncatedText(textView, -1, "View Less", false);
                    } else {
                        setTruncatedText(textView, 3, "View More", true);
                    }
                }
            }, showString.indexOf(clickString), showString.indexOf(clickString) + clickString.length(), 0);
        }
        return ssb;
    }

    // ===================== BACK HANDLER =====================

    @Override
    public void onBackPressed() {
        // The back key closes an open coupon card first, then an open outlet card, and only leaves
        // the screen when neither is showing.
        if (couponLayout.getVisibility() == View.VISIBLE) {
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            divider.setBackgroundColor(Color.parseColor("#FAFBFD"));
            outletImage.setBackgroundResource(R.drawable.offerlistimagebackground);
            outletImage.setAlpha(255);
            couponLayout.setVisibility(View.GONE);
            couponLayout.startAnimation(slideDownAnimation);
        } else if (outletLayout.getVisibility() == View.VISIBLE) {
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            divider.setBackgroundColor(Color.parseColor("#FAFBFD"));
            outletImage.setAlpha(255);
            outletImage.setBackgroundResource(R.drawable.offerlistimagebackground);
            outletLayout.setVisibility(View.GONE);
            outletLayout.startAnimation(slideDownAnimation);
        } else {
            // Reached only with both panels hidden, so the default back action finishes the
            // activity.
            super.onBackPressed();
        }
    }
}
