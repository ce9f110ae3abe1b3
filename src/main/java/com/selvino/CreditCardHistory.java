/*
 * Shows the credit card applications of the user whose mobile number is stored in preferences, and
 * lets them check each card's current status. Every onResume shows a blocking spinner and fetches
 * the journey list. parseCardList turns that list into CardQuote rows in the applied-cards
 * RecyclerView, then chains a historic-score request whose outcome is saved to preferences.
 * Tapping a row's status button shows the spinner again and sends a status request for that card;
 * openCardPage then opens a bank application screen or CardDetailPage, or shows the reported
 * status in a dialog. All three requests share one Volley queue and send the bearer token stored
 * in preferences, and each success or error handler dismisses the spinner.
 */
package com.selvino;

import common.CardQuote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Implements OnClickListener itself so the four bottom-bar layouts share one onClick switch; the
 * other views use their own anonymous listeners.
 */
public class CreditCardHistory extends Activity  implements View.OnClickListener{

 /**
  * Bottom-bar items; all four send their clicks to this activity's onClick.
  */
 LinearLayout dashboardLayout;
  LinearLayout line2Layout;
  LinearLayout offerLayout;
  LinearLayout profileLayout;
   /**
    * Shown by the clicked-cards heading; parseCardList attaches its adapter to appliedCardList,
    * not to this view.
    */
   RecyclerView cardList;
    RecyclerView appliedCardList;
    /**
     * Replaced by parseCardList whenever a load returns at least one card.
     */
    CardListAdapter adapter;
    SharedPreferences prefs;
   /**
    * Tab headings that switch between the two lists and dim whichever one is inactive.
    */
   TextView headingListApplied;
    TextView headingListClicked;
    RelativeLayout headingLayout;
    TextView headingCardList;
    TextView subHeadingCardList;
    /**
     * Made visible only when the historic-score response reports failed; nothing in this class
     * hides it again.
     */
    TextView bar5Text;
  /**
   * Replaced rather than appended to on each parse, so repeated onResume loads don't duplicate
   * rows.
   */
  ArrayList<CardQuote> cardsList=new ArrayList<>();
   ArrayList<CardQuote> appliedList=new ArrayList<>();

    /**
     * Built non-cancellable, so the user can't dismiss it; the request callbacks close it,
     * including the error handlers.
     */
    KProgressHUD progressHud;
    RelativeLayout backRelative;
    RequestQueue requestQueue;
    /**
     * Created once and reused for each card whose status isn't "Not Applied"; openCardPage sets
     * its content and button listener every time it is shown.
     */
    Dialog statusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.credithistory);
        // One queue serves the journey-list, historic-score and status requests for this screen.
        requestQueue=Volley.newRequestQueue(this);
         prefs=PreferenceManager.getDefaultSharedPreferences(CreditCardHistory.this);
        // Built once here and shown in onResume and on each status tap; a dim amount of 0.5
        // darkens the screen by half behind the spinner.
        progressHud=KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false).setAnimationSpeed(1).setDimAmount(0.5f);
        statusDialog=new Dialog(CreditCardHistory.this);
        statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable lets the back key close the status dialog as well as its own button.
        statusDialog.setCancelable(true);

        cardList=(RecyclerView) findViewById(R.id.card_list);
        appliedCardList=(RecyclerView) findViewById(R.id.card_list_applied);
        dashboardLayout=(LinearLayout) findViewById(R.id.line1);
        line2Layout=(LinearLayout) findViewById(R.id.line2);
        offerLayout=(LinearLayout) findViewById(R.id.line3);
        profileLayout=(LinearLayout) findViewById(R.id.line5);
        dashboardLayout.setOnClickListener(this);
        // line2 is registered too, but onClick has no case for it, so tapping it does nothing.
        line2Layout.setOnClickListener(this);
        offerLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);


        headingListClicked=(TextView) findViewById(R.id.heading_cc_list_clicked);
        headingListApplied=(TextView) findViewById(R.id.heading_cc_list_applied);
        headingLayout=(RelativeLayout) findViewById(R.id.heading_relative);
        headingCardList=(TextView) findViewById(R.id.heading_cc_list);
        subHeadingCardList=(TextView) findViewById(R.id.sub_heading_cc_list);
        bar5Text=(TextView) findViewById(R.id.bar5);
         backRelative=(RelativeLayout) findViewById(R.id.backreli);
        headingListClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The active heading gets fully opaque black and the other gets alpha 0x80, which
                // is 128 of 255 or about 50%. The two lists then swap visibility so only one
                // shows.
                headingListClicked.setTextColor(Color.parseColor("#FF000000"));
                headingListApplied.setTextColor(Color.parseColor("#80000000"));
                appliedCardList.setVisibility(View.GONE);
                cardList.setVisibility(View.VISIBLE);
            }
        });
        headingListApplied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the other heading: the applied list is shown and the clicked list
                // hidden.
                headingListApplied.setTextColor(Color.parseColor("#FF000000"));
                headingListClicked.setTextColor(Color.parseColor("#80000000"));
                appliedCardList.setVisibility(View.VISIBLE);
                cardList.setVisibility(View.GONE);
            }
        });
        backRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the activity beneath it on the back stack,
                // without starting a new one.
                finish();
            }
        });
        // Overrides smoothScrollToPosition so programmatic smooth scrolls use a slower custom
        // scroller; finger scrolling does not go through this path.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this)
        {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position)
            {
                //Generate scroller for recyclerview

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(CreditCardHistory.this) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                    {
                        float MILLISECONDS_PER_INCH=4000f;
                        // Returns milliseconds per pixel: 4000 ms per inch divided by dots per
                        // inch. On a 480 dpi screen that is 4000 / 480 ≈ 8.3 ms per pixel, so one
                        // inch of travel takes about 4 seconds.
                        return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                    }
                };

                // The target position tells the scroller where to stop; startSmoothScroll hands it
                // to this layout manager to run.
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cardList.setLayoutManager(linearLayoutManager);

        // A second manager with the same scroller for the applied list; a LayoutManager can be
        // attached to only one RecyclerView, so the two lists cannot share an instance.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this)
        {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position)
            {
                //Generate scroller for recyclerview

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(CreditCardHistory.this) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                    {
                        float MILLISECONDS_PER_INCH=4000f;
                        return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        appliedCardList.setLayoutManager(layoutManager);

    }

    /**
     * Static bridge that the adapter calls with outerActivity() to reach the private
     * requestCardStatus on a given screen instance. It passes all twelve values straight through.
     */
    static void forwardCardStatus(CreditCardHistory history, final String cardId, final String bankCode, final String card_name, final String cardstage, final String card_img, final String lead_id, final String custType, final String occupation, final String custom_bank_code, final String fullname, final String mincome, final String company) {
        history.requestCardStatus(cardId, bankCode, card_name, cardstage, card_img, lead_id, custType, occupation, custom_bank_code, fullname, mincome, company);

    }

    /**
     * Sends the status GET for one card; the caller has already shown the spinner. Success goes to
     * openCardPage with the card's values reordered to match its parameters, plus the raw
     * response; failure goes to handleStatusError. The lambdas capture these values, so the
     * response is always handled for the card that was tapped.
     */
    private void requestCardStatus(final String cardId, final String bankCode, final String cardName, final String cardStage, final String card_img, final String lead_id, final String custType, final String occupation, final String custom_bank_code, final String fullname, final String mincome, final String company) {
        // The query identifies the user by the mobile number in preferences and the card by its
        // bank code plus card id.
        String url="https://api.cardservice.example/get-credit-card-status?mobile_number="+ PrefsHelper.getMobile(prefs)+"&bank_code="+bankCode+"&card_id="+cardId;
        requestQueue.add(new StringRequest(Request.Method.GET, url,response ->openCardPage(cardStage,bankCode,cardName,cardId,card_img,lead_id,custom_bank_code,fullname,mincome,company,custType,occupation,response) ,
                error ->handleStatusError(error)) {
            @Override
            public Map<String, String> getHeaders() {
                // getHeaders runs when Volley sends the request, so the token is read from
                // preferences at that point, not when the request is queued.
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }

        });

    }

    /**
     * Adapter for the recycler view
     */
    public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

        /**
         * Held by reference. parseCardList makes a new list and a new adapter instead of changing
         * this one, so no notify calls are needed.
         */
        private ArrayList<CardQuote> cards;
        Activity activity;

        CardListAdapter(Activity activity, ArrayList<CardQuote> cards) {
            this.cards = cards;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public void onBindViewHolder(CardViewHolder cardViewHolder, final int i) {
            // The title shows the card name, and the subtitle line shows the card id.
            cardViewHolder.titleText.setText(cards.get(i).getCardName());
            cardViewHolder.subtitleText.setText(cards.get(i).getCardId());

            // An empty image URL skips Picasso entirely; a URL that fails to load shows the cclogo
            // drawable instead.
            if (!cards.get(i).getCardImage().equalsIgnoreCase("")) {
                Picasso.get().load(cards.get(i).getCardImage()).error(R.drawable.cclogo).into(cardViewHolder.cardImage);
            }
            // Every row gets the same visible green button labelled with the current_status
            // string, whatever the card's stage.
            cardViewHolder.applyNowButton.setVisibility(View.VISIBLE);
                 cardViewHolder.applyNowButton.setText(getString(R.string.current_status));
                cardViewHolder.applyNowButton.setBackgroundResource(R.drawable.roundedbuttonapplynow);
                cardViewHolder.applyNowButton.setTextColor(Color.parseColor("#0F9D58"));

            cardViewHolder.applyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown before the request and dismissed by openCardPage or handleStatusError.
                    // As a non-cancellable dialog, it covers the screen until the response
                    // arrives.
                    progressHud.show();
                    // Reads all of the tapped card's fields using the position i captured when the
                    // row was bound.
                    forwardCardStatus(outerActivity(),cards.get(i).getCardId(), cards.get(i).getBankCode(), cards.get(i).getCardName(), cards.get(i).getJourneyStage(), cards.get(i).getCardImage(), cards.get(i).getLeadId(),cards.get(i).getCustType(), cards.get(i).getOccupation(), cards.get(i).getCustomBankCode(),
                            cards.get(i).getFullName(), cards.get(i).getMonthlyIncome(), cards.get(i).getCompany());
                }
            });
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still applies the row layout's own params.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.history_card_list_adapter_applied, viewGroup, false);

            return new CardViewHolder(itemView);
        }


        /**
         * Caches the row's child views once per holder, so binding avoids repeated findViewById
         * calls.
         */
        class CardViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView subtitleText;
            TextView joiningFeesText;
            TextView annualFeesText;
            TextView applyNowButton;
            TextView approvedText;
            TextView pendingText;
            ImageView cardImage;
            RelativeLayout cardLayout;

            CardViewHolder(View v) {
                super(v);
                //set the variables to their id
                titleText = (TextView) v.findViewById(R.id.textView);
                subtitleText = (TextView) v.findViewById(R.id.textView2);
                joiningFeesText = (TextView) v.findViewById(R.id.joiningfees);
                annualFeesText = (TextView) v.findViewById(R.id.annualfees);
                applyNowButton = (TextView) v.findViewById(R.id.applynow);
                approvedText=(TextView) v.findViewById(R.id.approved);
                pendingText=(TextView) v.findViewById(R.id.pending);
                cardImage = (ImageView) v.findViewById(R.id.imageView);
                cardLayout = (RelativeLayout) v.findViewById(R.id.relit);

            }
        }

        /**
         * Gives the inner adapter a typed reference to its enclosing activity for the static
         * forwardCardStatus call.
         */
        final CreditCardHistory outerActivity() {
            return CreditCardHistory.this;
        }
    }

    /**
     * Any network or HTTP error on the status request lands here: the spinner closes, a long toast
     * shows the checkinternet string, and no screen opens.
     */
    private void handleStatusError(VolleyError volleyError){
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        Toast.makeText(CreditCardHistory.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
    }
    /**
     * Success handler for fetchJourneyList. On a status of "Success" (any case), each result
     * element becomes a CardQuote and the list goes into a new adapter on appliedCardList. For any
     * other status, only a "No Record Found" message is shown, as a toast. Either way it then
     * calls fetchHistoricScore, unless parsing throws first.
     */
    private void parseCardList(String response){
        try {
            // Dismissed first so the spinner closes even if the parsing below throws.
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
            JSONObject batchJson = new JSONObject(String.valueOf(response));
            // Fresh lists on every call, so an earlier adapter keeps its own old list untouched.
            cardsList = new ArrayList<>();
            cardsList.clear();
            appliedList = new ArrayList<>();
            appliedList.clear();
            if (batchJson.getString("status").equalsIgnoreCase("Success")) {
                JSONArray result = batchJson.getJSONArray("result");

                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = result.getJSONObject(i);
                    CardQuote cardObj = new CardQuote();
                    cardObj.setBankCode(jsonObject.getString("bank_code"));
                    cardObj.setCardName(jsonObject.getString("card_name"));
                    cardObj.setCardImage(jsonObject.getString("card_image"));
                    cardObj.setJourneyStage(jsonObject.getString("journey_stage"));
                    cardObj.setCardId(jsonObject.getString("card_id"));
                    // isNull is true both for a missing key and for an explicit JSON null. In that
                    // case fixed defaults are used, and the setters for custom bank code, full
                    // name, income and company are not called, leaving CardQuote's own values.
                    if (jsonObject.isNull("extra_fields")) {
                        cardObj.setOccupation( "1");
                        cardObj.setLeadId( "NA");
                        cardObj.setCustType("");
                    } else {

                        // getString returns the value as text whether the server sent a nested
                        // object or a JSON string, and that text is then parsed as its own object.
                        String extraFields = jsonObject.getString("extra_fields");
                        JSONObject extra_type = new JSONObject(extraFields);

                        // occupation and Lead_id are required. If either is missing, getString
                        // throws and the outer catch takes over, so no list is shown and the
                        // historic score is not requested.
                        cardObj.setOccupation(extra_type.getString("occupation"));
                        cardObj.setLeadId(extra_type.getString("Lead_id"));
                        // The remaining keys are optional: each missing one falls back to an empty
                        // string, which openCardPage treats as "not supplied" when choosing the
                        // stage-2 screen.
                        try {
                            cardObj.setCustType(extra_type.getString("custType"));
                        } catch (Exception e) {
                            cardObj.setCustType("");
                        }
                        try {
                            cardObj.setCustomBankCode(extra_type.getString("custom_bank_code"));
                        } catch (Exception e) {
                            cardObj.setCustomBankCode("");
                        }
                        try {
                            cardObj.setFullName(extra_type.getString("fullname"));
                        } catch (Exception e) {
                            cardObj.setFullName("");
                        }
                        try {
                            cardObj.setMonthlyIncome(extra_type.getString("mincome"));
                        } catch (Exception e) {
                            cardObj.setMonthlyIncome("");
                        }
                        try {
                            cardObj.setCompany(extra_type.getString("company"));
                        } catch (Exception e) {
                            cardObj.setCompany("");
                        }

                    }
                         cardsList.add(cardObj);


                }
                // An empty result leaves the RecyclerView with whatever adapter an earlier load
                // gave it.
                if (cardsList.size() > 0) {
                      adapter = new CardListAdapter(CreditCardHistory.this, cardsList);
                      appliedCardList.setAdapter(adapter);
                  }

            } else {
                // Only this exact message, ignoring case, is shown; other failure messages produce
                // no toast.
                if (batchJson.getString("message").equalsIgnoreCase("No Record Found")) {
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                    Toast.makeText(CreditCardHistory.this, "" + batchJson.getString("message"), Toast.LENGTH_LONG).show();

                }
            }
            // Runs after both the success and failure branches, so the historic score is fetched
            // for every response that parses.
            fetchHistoricScore();
        } catch (Exception e) {
            // A JSON error stops here with only a stack trace; the spinner was already dismissed
            // at the top.
            e.printStackTrace();
        }
    }
    /**
     * A journey-list failure is silent apart from closing the spinner; no toast and no
     * historic-score request follow.
     */
    private void handleJourneyListError(VolleyError volleyError) {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * Stores the historic-score outcome through PrefsHelper as the string "true" or "false". Only
     * a status of "failed" gives false and shows bar5Text; any other status gives true. A response
     * that isn't valid JSON or has no status leaves the stored flag unchanged.
     */
    private void handleHistoricScore(String response) {
        // handle success
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equalsIgnoreCase("failed")) {
                PrefsHelper.setHistoricScoreFlag(prefs,"false");
                bar5Text.setVisibility(View.VISIBLE);
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }

            } else {
                PrefsHelper.setHistoricScoreFlag(prefs,"true");
             }
        }
        catch (Exception e) {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
             e.printStackTrace();
        }
    }

    /**
     * A network failure leaves the stored flag and bar5Text as they were.
     */
    private void onHistoricError(VolleyError volleyError) {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * Routes the tapped card once its status response arrives. A screen opens only when status is
     * success and card_status is "Not Applied"; the screen is chosen by journey stage and bank
     * code. Any other card_status is shown in statusDialog, and a non-success status does nothing
     * beyond closing the spinner.
     */
    private void openCardPage(String cardStage, String bankCode, String cardName, String cardId, String card_img, String lead_id, String custom_bank_code, String fullname, String mincome, String company, String custType, String occupation, String responseObj){
        Intent intent=null;
        try {
            // Dismissed before parsing so the spinner closes even when the response can't be read.
            progressHud.dismiss();

            final JSONObject statusJson = new JSONObject(responseObj);

            if (statusJson.getString("status").equalsIgnoreCase("success")) {

                final JSONObject detailsObj = statusJson.getJSONObject("result");
                   if (detailsObj.getString("card_status").equalsIgnoreCase("Not Applied")) {

                    // Stage "1" opens the matching bank's first page, with the card and applicant
                    // details as extras.
                    if (cardStage.equalsIgnoreCase("1")) {
                        // Bank codes are compared, ignoring case, with string resources rather
                        // than with literals in this class.
                        if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {

                            intent = new Intent(getApplicationContext(), AxisBankFirstPage.class);
                        }else  if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {

                            intent = new Intent(getApplicationContext(),ScbBankFirstPage.class);
                        }else  if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {

                            intent = new Intent(getApplicationContext(),SbiBankFirstPage.class);
                        }
                        intent.putExtra("bank_code", bankCode);
                        intent.putExtra("strcardname", cardName);
                        intent.putExtra("card_id",cardId);
                        intent.putExtra("card_image", card_img);
                        intent.putExtra("Lead_id",lead_id);
                        intent.putExtra("custom_bank_code",custom_bank_code);
                        intent.putExtra("fullname", fullname);
                        intent.putExtra("mincome", mincome);
                        intent.putExtra("company", company);

                        startActivity(intent);
                    } else if (cardStage.equalsIgnoreCase("2")) {

                        // Stage 2 goes to a second page only when full name, income, company and
                        // custom bank code are all non-empty; if any one is empty, it restarts at
                        // the first page. For example, an Axis card with all four filled opens
                        // AxisBankSecondPage, while SCB and SBI cards open their first pages in
                        // both branches.
                        if 	(!fullname.equalsIgnoreCase("") && !mincome.equalsIgnoreCase("") &&
                                !company.equalsIgnoreCase("")  && !custom_bank_code.equalsIgnoreCase("")){
                            if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {

                                intent = new Intent(getApplicationContext(), AxisBankSecondPage.class);
                            }else  if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {

                                intent = new Intent(getApplicationContext(),ScbBankFirstPage.class);
                            }else  if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {

                                intent = new Intent(getApplicationContext(),SbiBankFirstPage.class);
                            }

                            // The second-page intent also carries cardname, custType and
                            // str_occupation, which the first-page intents do not.
                            intent.putExtra("bank_code", bankCode);
                            intent.putExtra("strcardname", cardName);
                            intent.putExtra("cardname", cardName);
                            intent.putExtra("card_id", cardId);
                            intent.putExtra("card_image", card_img);
                            intent.putExtra("Lead_id", lead_id);
                            intent.putExtra("custom_bank_code", custom_bank_code);
                            intent.putExtra("fullname", fullname);
                            intent.putExtra("mincome", mincome);
                            intent.putExtra("company", company);
                            intent.putExtra("custType",custType);
                            intent.putExtra("str_occupation", occupation);

                            startActivity(intent);
                        }
                        else{

                            if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {

                                intent = new Intent(getApplicationContext(), AxisBankFirstPage.class);
                            }else  if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {

                                intent = new Intent(getApplicationContext(),ScbBankFirstPage.class);
                            }else  if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {

                                intent = new Intent(getApplicationContext(),SbiBankFirstPage.class);
                            }

                            intent.putExtra("bank_code", bankCode);
                            intent.putExtra("strcardname", cardName);
                            intent.putExtra("card_id",cardId);
                            intent.putExtra("card_image", card_img);
                            // Prefixing "" turns a null lead id into the text "null" instead of a
                            // null extra.
                            intent.putExtra("Lead_id", "" + lead_id);
                            intent.putExtra("custom_bank_code", custom_bank_code);
                            intent.putExtra("fullname", fullname);
                            intent.putExtra("mincome", mincome);
                            intent.putExtra("company", company);

                            startActivity(intent);
                        }
                    }
                    else{
                        // Any stage other than "1" or "2" opens CardDetailPage with status fixed
                        // to "NA".
                        intent = new Intent(CreditCardHistory.this, CardDetailPage.class);
                        intent.putExtra("bank_code", "" + bankCode);
                        intent.putExtra("status", "NA");
                        intent.putExtra("cardname", "" + cardName);
                        intent.putExtra("card_id", "" + cardId);
                        intent.putExtra("custom_bank_code", ""+custom_bank_code);
                        intent.putExtra("fullname",fullname);
                        intent.putExtra("mincome",mincome);
                        intent.putExtra("company",company);

                        startActivity(intent);
                    }

                }
                else{
                    // setContentView inflates fresh views on each show, so the button listener
                    // below is attached anew every time.
                    statusDialog.setContentView(R.layout.update_message);
                    statusDialog.show();
                    TextView submitButton=(TextView) statusDialog.findViewById(R.id.btnsubmit);
                    TextView statusText=(TextView) statusDialog.findViewById(R.id.heading);
                    // The heading shows the server's card_status text exactly as received.
                    statusText.setText(detailsObj.getString("card_status"));
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            statusDialog.dismiss();
                        }
                    });

                }
            }

        } catch (Exception e) {
            // Any exception from parsing or from starting the screen ends here with only a stack
            // trace; the spinner is already gone.
            e.printStackTrace();
        }

    }

    /**
     * This GET loads the user's card journey list, handled by parseCardList.
     * An error only takes the progress spinner down.
     */
    public void fetchJourneyList() {
        String url = "https://api.cardservice.example/track-card-details?mobile_number=" + PrefsHelper.getMobile(prefs) + "&api_type=savejourneyStage";
        requestQueue.add(new StringRequest(Request.Method.GET, url, response -> parseCardList(response),
                volleyError -> handleJourneyListError(volleyError)) {
            // Same bearer-token headers as the other two requests, built when Volley sends the
            // request.
            @Override
            public Map<String, String> getHeaders() {
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown before the load and not cancellable; parseCardList or handleJourneyListError
        // closes it. Because this runs on every resume, coming back from a bank page reloads the
        // list.
        progressHud.show();
        fetchJourneyList();
    }
    /**
     * Called in this class only by parseCardList, after the journey list is handled.
     * handleHistoricScore stores the result, and onHistoricError only closes the spinner.
     */
    public void fetchHistoricScore() {

        // This URL uses the query key mobile, while the other two requests use mobile_number.
        String url = "https://api.cardservice.example/historic-score?mobile=" + PrefsHelper.getMobile(prefs);

        requestQueue.add(new StringRequest(Request.Method.GET, url, response -> handleHistoricScore(response),
                volleyError -> onHistoricError(volleyError)) {
            @Override
            public Map<String, String> getHeaders() {
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        });
    }

    /**
     * Only line1, line3 and line5 have cases. line1 and line5 finish this screen after starting
     * the next one; line3 keeps it on the back stack.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.line1:
                intent=new Intent(CreditCardHistory.this,Dashboard.class);
                startActivity(intent);
                finish();

                break;
            case R.id.line3:
                // FormState.index is static, so its value persists across activities; it is reset
                // here before the offer list opens.
                FormState.index=0;
                intent=new Intent(CreditCardHistory.this,OfferlistingPge.class);
                startActivity(intent);
                break;
            case R.id.line5:
                intent=new Intent(CreditCardHistory.this,Profilepage.class);
                startActivity(intent);
                finish();

                break;
            default:
                break;


        }
    }
}
