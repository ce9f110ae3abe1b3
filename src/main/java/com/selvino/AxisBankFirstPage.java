/*
 * Runs the first page of a credit card application: it fills the form from stored preferences,
 * checks the fields, and then chains HTTP requests through one Volley queue. On continue,
 * submitForm posts a lead. handleLeadResponse then either checks the card status of an existing
 * lead or goes straight to fetchCcOffer. A successful offer leads to trackCardDetails and then
 * AxisBankSecondPage, while refusals open NotEligible. The handlers pass state along this chain in
 * fields: leadId, custType, companyName, cityName and occupation are set by earlier handlers or
 * listeners and read by later requests. Each request step shows the progress overlay first, and
 * that step's handlers dismiss it.
 */
package com.selvino;

import static com.selvino.PrefsHelper.getDateOfBirth;
import static com.selvino.PrefsHelper.getCity;
import static com.selvino.PrefsHelper.getCompanyName;
import static com.selvino.PrefsHelper.getDeviceToken;
import static com.selvino.PrefsHelper.getEmail;
import static com.selvino.PrefsHelper.getFirstName;
import static com.selvino.PrefsHelper.getCid;
import static com.selvino.PrefsHelper.getLastName;
import static com.selvino.PrefsHelper.getMobile;
import static com.selvino.PrefsHelper.getOccupation;
import static com.selvino.PrefsHelper.getMonthlyIncome;
import static com.selvino.PrefsHelper.getAuthToken;
import static com.selvino.PrefsHelper.getMasterUserId;
import static com.selvino.PrefsHelper.setCity;
import static com.selvino.PrefsHelper.setCompanyName;
import static com.selvino.PrefsHelper.setOccupation;
import static com.selvino.PrefsHelper.setFullName;
import static com.selvino.PrefsHelper.setMonthlyIncome;

import common.BankApplyHelper;
import common.CardQuote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

/**
 * All form and request state lives in fields of this activity. Volley delivers responses on the
 * main thread, so the handlers read and write the same fields as the view listeners without
 * locking.
 */
public class AxisBankFirstPage extends Activity {
    SharedPreferences prefs;
    RequestQueue requestQueue;
    ArrayAdapter<String> companyAdapter;
    RadioButton yesCheck;
    RadioButton noCheck;
    RadioButton salariedCheck;
    RadioButton selfEmployedCheck;
    RelativeLayout backButton;
    Dialog dialog;
    /**
     * Its onLeadReady is called just before each offer request, on both the new-lead path and the
     * not-applied path.
     */
    BankApplyHelper tracker;
    /**
     * Set to today's date each time the date picker opens and used as its first selection; month
     * keeps Calendar's zero-based value.
     */
    int year;
    int month;
    int day;
    AutoCompleteTextView companyNameView;
    AutoCompleteTextView cityNameView;
    EditText monthlyIncome;
    EditText fullName;
    EditText mobileNumber;
    EditText emailId;
    EditText dob;
    LinearLayout mobileDobLayout;
    TextView continueButton;
    TextView companyNameHead;
    TextView cityNameHead;
    TextView cardName;
    KProgressHUD progressHud;
    /**
     * Holds the accepted company. It is filled only from the stored value in onCreate or by a
     * dropdown pick, and companyNameWatcher empties it on any non-empty edit, so continue accepts
     * only a name that came from one of those two sources.
     */
    String companyName = "";
    /**
     * Holds the accepted city, with the same rules as companyName: filled by prefill or a dropdown
     * pick, emptied by cityNameWatcher on any non-empty edit.
     */
    String cityName = "";
    /**
     * Sent as cc_holder: "1" after the yes button is checked, "2" after no; it starts at "1" when
     * neither is touched.
     */
    String ccHolder = "1";
    /**
     * "1" means the salaried button and "2" the self-employed one. It picks the income threshold
     * on continue, and it is saved to preferences, tracked and passed to the second page.
     */
    String occupation = "1";
    /**
     * Taken from the offer response's data.custType; trackCardDetails and the second page read it,
     * so it is only meaningful after a successful offer.
     */
    String custType = "";
    String customBankCode = "";
    /**
     * These three extras, together with the card values, are read from the intent or the saved
     * bundle and written back in onSaveInstanceState under the same keys.
     */
    String fullNameExtra = "";
    String monthlyIncomeExtra = "";
    String companyExtra = "";
    /**
     * Rebuilt on each company search response. companyNames holds the same names in the same order
     * and backs the dropdown adapter.
     */
    ArrayList<CardQuote> companyList = new ArrayList<CardQuote>();
    ArrayList<String> companyNames = new ArrayList<String>();
    ArrayList<CardQuote> cityList = new ArrayList<CardQuote>();
    ArrayList<String> cityNames = new ArrayList<String>();
    /**
     * Filled once by updateIpAddress in onCreate and sent as resource_ip_address. It stays empty
     * when neither a Wi-Fi nor a mobile network is connected.
     */
    String ipAddress = "";
    String strCardName = "";
    String bankCode = "";
    String cardId = "";
    String cardImage = "";
    /**
     * Set from result.id of the lead response. fetchCcOffer, trackCardDetails and the second page
     * intent all read it, so they must run after handleLeadResponse or the not-applied path.
     */
    String leadId = "";
    /**
     * The last picked date as yyyy-MM-dd; the dob field shows the same text.
     */
    String selectedDob = "";

    /**
     * Any non-empty edit forgets the picked company. From the third character on, every change
     * also sends a new search; for example, typing "abcd" sends searches for "abc" and "abcd".
     * Emptying the field skips both steps, so companyName keeps its previous value.
     */
    TextWatcher companyNameWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Exceptions from building or queueing the search are caught and dropped so that
            // typing is never interrupted.
            try {
                if(s.length()!=0) {
                    companyName="";
                    if (s.length() > 2) {
                        searchCompanies(s.toString());
                    }
                }
            } catch (Exception e) {
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Only clears the picked city on a non-empty edit. The city list is loaded once in onCreate,
     * so typing sends no request.
     */
    TextWatcher cityNameWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if(s.length()!=0) {
                   cityName="";
                }
            } catch (Exception e) {
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Load city list from API and populate autocomplete
     */
    private void loadCityList() {
        // The overlay shown here is dismissed by the success and failed branches of parseCityList,
        // by its catch, and by onCityListError.
        progressHud.show();
        StringRequest cityListRequest = new StringRequest(Request.Method.GET, "https://api.cardnest.example/city-list",
                response -> parseCityList(response),
                error -> onCityListError(error)){
            // Volley calls this when it sends the request, so the bearer token is read from
            // preferences at send time. Every request in this class builds the same four headers
            // this way.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  headers = new HashMap<String, String>();
                String auth = "Bearer " + getAuthToken(AxisBankFirstPage.this.prefs);
                String contentType = "application/json; charset=utf-8";
                headers.put("Content-Type", contentType);
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }

        };
        // add it to the RequestQueue
        requestQueue.add(cityListRequest);
    }

    /**
     * Replaces both lists with new empty ones, then fills them in response order. Each item in
     * result gives a CardQuote with city, id, state and std_code, plus its city name for the
     * dropdown. A missing key or malformed JSON goes to the catch, which dismisses the overlay
     * without setting an adapter.
     */
    private void parseCityList(String json) {
        try {
            cityList = new ArrayList<CardQuote>();
            cityList.clear();
            cityNames = new ArrayList<String>();
            cityNames.clear();
            JSONObject jsonRootObject = new JSONObject(json);
            String status = jsonRootObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CardQuote entry = new CardQuote();
                    entry.setName(jsonObject.getString("city"));
                    entry.setId(jsonObject.getString("id"));
                    entry.setState(jsonObject.getString("state"));
                    entry.setStdCode(jsonObject.getString("std_code"));
                    cityNames.add(jsonObject.getString("city"));
                    if(getCity(prefs)!=null)
                        if(getCity(prefs).equalsIgnoreCase(jsonObject.getString("city"))){
                        }
                    cityList.add(entry);
                }
                progressHud.dismiss();
                // A threshold of 1 shows suggestions from the first typed character, filtered from
                // the full list loaded here.
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, cityNames);
                cityNameView.setThreshold(1);
                cityNameView.setAdapter(cityAdapter);
            } else if (status.equalsIgnoreCase("failed")) {
                progressHud.dismiss();
                Toast.makeText(getApplicationContext(), "" + jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            progressHud.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * After a failure the city field has no suggestions, so no dropdown pick can set cityName, and
     * only a city prefilled from preferences can pass the continue check.
     */
    private void onCityListError(VolleyError error) {
        progressHud.dismiss();
    }

    /**
     * Call API For fetching company name
     *
     * @param searchText get company name string
     */
    private void searchCompanies(String searchText) {
        // Uri.encode percent-encodes the typed text, so spaces or an "&" stay inside the
        // startsWith value instead of breaking the query.
        StringRequest companyListRequest = new StringRequest(Request.Method.GET, "https://api.cardnest.example/company-list-credit-card?startsWith=" + Uri.encode(searchText),
                response -> parseCompanyList(response),
                error -> ignoreError(error)){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  headers = new HashMap<String, String>();
                String auth = "Bearer " + getAuthToken(AxisBankFirstPage.this.prefs);
                String contentType = "application/json; charset=utf-8";
                headers.put("Content-Type", contentType);
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }

        };
        // No overlay is shown for searches. Each keystroke queues its own request, and whichever
        // response is parsed last sets the adapter.
        requestQueue.add(companyListRequest);
    }

    /**
     * Works like parseCityList but reads only company_name. It does not touch the overlay, and a
     * non-success status keeps the previous adapter.
     */
    private void parseCompanyList(String json) {
        try {
            companyList = new ArrayList<CardQuote>();
            companyList.clear();
            companyNames = new ArrayList<String>();
            companyNames.clear();
            JSONObject jsonRootObject = new JSONObject(json);
            String status = jsonRootObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CardQuote entry = new CardQuote();
                    entry.setName(jsonObject.getString("company_name"));
                    companyNames.add(jsonObject.getString("company_name"));
                    if(getCompanyName(prefs)!=null)
                        if(getCompanyName(prefs).equalsIgnoreCase(jsonObject.getString("company_name"))){
                        }
                    companyList.add(entry);
                }
                // A new adapter is set for each response, so the dropdown offers only the latest
                // result set.
                companyAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, companyNames);
                companyNameView.setThreshold(1);
                companyNameView.setAdapter(companyAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void ignoreError(VolleyError error) {
    }

    /**
     * Check card status API
     */
    private void checkCardStatus() {
        // The query uses the mobile number stored in preferences, not the form field, plus
        // bankCode and cardId from the intent extras.
        String statusUrl = "https://api.cardnest.example/get-credit-card-status?mobile_number="+getMobile(prefs)+"&bank_code="+bankCode+"&card_id="+cardId;
        // The caller has already shown the overlay; both handlers dismiss it.
        StringRequest statusRequest = new StringRequest(Request.Method.GET, statusUrl,
                response -> handleCardStatusResponse(response),
                error -> handleCardStatusError(error)) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String token = "Bearer " + getAuthToken(AxisBankFirstPage.this.prefs);
                String contentType = "application/json; charset=utf-8";
                headers.put("Content-Type",contentType);
                headers.put("Accept", "application/json");
                headers.put("Authorization",token);
                return headers;
            }
        };
        requestQueue.add(statusRequest);
    }

    /**
     * Handle card status response
     * */
    private void handleCardStatusResponse(String response) {
        try {
            // Dismissing first means every branch starts with the overlay hidden; the not-applied
            // branch shows it again for the offer request.
            progressHud.dismiss();
            JSONObject   jsonObj = new JSONObject(response);
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject   result = jsonObj.getJSONObject("result");
                String cardStatus = result.getString("card_status");
                if (cardStatus.equalsIgnoreCase("Not Applied")) {
                            setFullName(prefs, fullName.getText().toString());
                            setCompanyName(prefs, companyName);
                            setOccupation(prefs, occupation);
                            setMonthlyIncome(prefs, monthlyIncome.getText().toString());
                            setCity(prefs, cityName);
                            progressHud.show();
                            tracker.onLeadReady();
                            fetchCcOffer();
                } else {
                    // The dialog was made non-cancelable in onCreate, so its button is the only
                    // way out, and it finishes the activity.
                    dialog.setContentView(R.layout.update_message);
                          dialog.show();
                         TextView headingView = (TextView)dialog.findViewById(R.id.heading);
                        TextView dialogButton = (TextView) dialog.findViewById(R.id.btnsubmit);
                        headingView.setText("You have already applied for this card.Your application is under process and you will soon hear from our team.");

                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();

                            }
                        });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard avoids dismissing an overlay that is missing or hidden. The user stays on the form
     * and can press continue again, which posts a new lead.
     */
    private void handleCardStatusError(VolleyError error) {
        if(progressHud!=null&& progressHud.isShowing())
            progressHud.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.axisbankpagefirst);
        // One queue serves every request of this activity.
        requestQueue= Volley.newRequestQueue(this);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        tracker =new BankApplyHelper(this);
        // The overlay cannot be cancelled by the user, so every request path has to dismiss it
        // itself.
        progressHud =KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        companyNameView=(AutoCompleteTextView)findViewById(R.id.autocompletetext_companyname);
        cityNameView=(AutoCompleteTextView)findViewById(R.id.autocompletetext_cityname);
        continueButton= (TextView)findViewById(R.id.continuebtn);
        yesCheck = (RadioButton)findViewById(R.id.yescheck);
        noCheck = (RadioButton)findViewById(R.id.nocheck);
        dob = (EditText)findViewById(R.id.dob);
        companyNameHead=(TextView) findViewById(R.id.companynamehead);
        cityNameHead=(TextView) findViewById(R.id.citynamehead);
        backButton=(RelativeLayout) findViewById(R.id.backbutton);
        selfEmployedCheck=(RadioButton) findViewById(R.id.selfemployedcheck);
        salariedCheck=(RadioButton) findViewById(R.id.salariedcheck);
        monthlyIncome=(EditText) findViewById(R.id.monthly_income);
        fullName=(EditText) findViewById(R.id.full_name);
        emailId=(EditText) findViewById(R.id.email_id);
        mobileNumber=(EditText) findViewById(R.id.mobile_number);
        cardName=(TextView)findViewById(R.id.cardname);
        mobileDobLayout=(LinearLayout)findViewById(R.id.mobiledoblinear);

        // One dialog is created here and reused for the already-applied message.
        dialog = new Dialog(AxisBankFirstPage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);


        // On a fresh start the values come from the intent extras; on recreation they come from
        // the bundle that onSaveInstanceState filled under the same keys. A missing key yields
        // null, while a missing extras bundle yields empty strings.
        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras == null) {

                strCardName = "";
                bankCode = "";
                cardId = "";
                cardImage = "";
                customBankCode="";
                fullNameExtra = "";
                monthlyIncomeExtra = "";
                companyExtra="";
            } else {
                strCardName = extras.getString("strcardname");
                bankCode = extras.getString("bank_code");
                cardId = extras.getString("card_id");
                cardImage = extras.getString("card_image");
                customBankCode=extras.getString("custom_bank_code");
                fullNameExtra=extras.getString("fullname");
                monthlyIncomeExtra=extras.getString("mincome");
                companyExtra=extras.getString("company");
            }
        } else {

            strCardName = (String) savedInstanceState.getSerializable("strcardname");
            bankCode = (String) savedInstanceState.getSerializable("bank_code");
            cardId = (String) savedInstanceState.getSerializable("card_id");
            cardImage = (String) savedInstanceState.getSerializable("card_image");
            customBankCode=(String) savedInstanceState.getSerializable("custom_bank_code");
            fullNameExtra=(String) savedInstanceState.getSerializable("fullname");
            monthlyIncomeExtra=(String) savedInstanceState.getSerializable("mincome");
            companyExtra=(String) savedInstanceState.getSerializable("company");

        }
        // The card name comes from the extras or the saved state and is only displayed here.
        cardName.setText(strCardName);

        // Email and mobile are shown from preferences. submitForm and checkCardStatus send the
        // stored values, not these fields' text.
        emailId.setText(getEmail(prefs));
        mobileNumber.setText(getMobile(prefs));
        // The layout is shown only when the stored date of birth is exactly the empty string. A
        // stored date, and also a null value, takes the else branch, which puts the value in dob
        // and hides the layout.
        if(getDateOfBirth(prefs)!=null&&getDateOfBirth(prefs).equalsIgnoreCase("")){
            mobileDobLayout.setVisibility(View.VISIBLE);
        }
        else{
            dob.setText(getDateOfBirth(prefs));
            mobileDobLayout.setVisibility(View.GONE);
        }
        monthlyIncome.setText(getMonthlyIncome(prefs));
        dob.setOnClickListener(view -> {
            showDatePicker();
        });
        // Only the stored first name is filled in. The continue check needs two or three words, so
        // a one-word value must be extended before the form passes.
        fullName.setText(getFirstName(prefs));

        // The stored city and company are set before the text watchers are attached further down,
        // so these setText calls do not trigger the watchers that would empty cityName and
        // companyName.
        if(getCity(prefs)!=null&&!getCity(prefs).equalsIgnoreCase("")) {
            cityNameView.setText(getCity(prefs));
            cityName=getCity(prefs);
        }

        if(getCompanyName(prefs)!=null&&!getCompanyName(prefs).equalsIgnoreCase("")) {
            companyNameView.setText(getCompanyName(prefs));
            companyName=getCompanyName(prefs);
        }


        // A stored "2" selects self-employed; any other value, including null, selects salaried.
        // occupation is set directly because the change listeners are attached only afterwards and
        // so do not fire here.
        if (getOccupation(prefs)!=null&&getOccupation(prefs).equalsIgnoreCase("2")) {
            salariedCheck.setChecked(false);
            selfEmployedCheck.setChecked(true);
            occupation="2";
        } else {
            selfEmployedCheck.setChecked(false);
            salariedCheck.setChecked(true);
            occupation="1";
        }


        // Each listener reacts only to becoming checked. Unchecking is ignored because checking
        // the other button sets the value.
        selfEmployedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                occupation = "2";
            }
        });

        salariedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                occupation = "1";
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Neither button is preset here, so ccHolder keeps "1" until the user checks no.
        yesCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ccHolder = "1";
            }
        });

        noCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ccHolder = "2";
            }
        });

        companyNameView.addTextChangedListener(companyNameWatcher);
        cityNameView.addTextChangedListener(cityNameWatcher);
        // A dropdown pick is the only way to set companyName after startup; cityName is set the
        // same way below.
        companyNameView.setOnItemClickListener((parent, view, position,
                                          id) -> {
            companyName = parent.getItemAtPosition(position).toString();
        });
        cityNameView.setOnItemClickListener((parent, view, position,
                                         id) -> {
            cityName = parent.getItemAtPosition(position).toString();
        });
        // The city list is requested once per activity creation, under the overlay.
        loadCityList();
        // The address is computed once, before any submission can happen.
        updateIpAddress();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // income keeps 50000 when the field cannot be parsed as an int, for example when
                // it is empty; an empty field is still rejected by its own check below.
                int income=50000;
                Toast toast;
                try{
                    income=Integer.parseInt(monthlyIncome.getText().toString());
                }
                catch (Exception e)
                {

                }
                String name=fullName.getText().toString().trim();
                // The text is split on single spaces: "A B" gives 2 parts and passes, "A B C D"
                // gives 4 and is rejected. Two spaces in a row add an empty part, so "A  B" counts
                // as 3.
                String[] nameParts = name.split(" ");
                // The checks run in order, and only the first failing one shows its toast.
                if(fullName.getText().toString().trim().equalsIgnoreCase("")){
                    toast=Toast.makeText(getApplicationContext(),"Enter Full Name",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(nameParts.length<2||nameParts.length>3){
                    toast=Toast.makeText(getApplicationContext(),"Enter Valid Name of Min 2 Words and Max 3 Words",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(mobileNumber.getText().toString().trim().equalsIgnoreCase("")||mobileNumber.getText().toString().trim().length()<10){
                    toast=Toast.makeText(getApplicationContext(),"Enter Phone",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(emailId.getText().toString().trim().equalsIgnoreCase("")){
                    toast=Toast.makeText(getApplicationContext(),"Enter Email-Id",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(dob.getText().toString().trim().equalsIgnoreCase("")){
                    toast=Toast.makeText(getApplicationContext(),"Select Date of Birth",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(monthlyIncome.getText().toString().trim().equalsIgnoreCase("")||income<3){
                    toast=Toast.makeText(getApplicationContext(),"Enter Monthly Income",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(companyName.equalsIgnoreCase("")){
                    toast=Toast.makeText(getApplicationContext(),"Enter Valid Company Name",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(cityName.equalsIgnoreCase("")){
                    toast=Toast.makeText(getApplicationContext(),"Enter Valid City Name",Toast.LENGTH_SHORT);
                    toast.show();
                }
                else{
                    // Salaried ("1") needs at least 29166 and self-employed ("2") at least 37500.
                    // For example, 30000 passes as salaried but shows "Monthly income is Less" as
                    // self-employed.
                    if((occupation.equalsIgnoreCase("1")&&income<29166)||(occupation.equalsIgnoreCase("2")&&income<37500)){
                        toast = Toast.makeText(getApplicationContext(), "Monthly income is Less", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else{
                        // The overlay shown here is dismissed in handleLeadResponse or
                        // handleLeadError.
                        if (isNetworkAvailable()) {
                            progressHud.show();
                            // Calling API
                            submitForm();
                        } else {
                            toast = Toast.makeText(AxisBankFirstPage.this, getString(R.string.checkinternet), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strcardname", strCardName);
        outState.putString("bank_code", bankCode);
        outState.putString("card_id", cardId);
        outState.putString("card_image", cardImage);
        outState.putString("custom_bank_code", customBankCode);
        outState.putString("fullname", fullNameExtra);
        outState.putString("mincome", monthlyIncomeExtra);
        outState.putString("company", companyExtra);
    }

    /**
     * Method to check for network connectivity
     */
    protected boolean isNetworkAvailable() {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;

        if (cm != null)
            info = cm.getActiveNetworkInfo();

        if ((info != null) && info.isConnectedOrConnecting()) {
            available = true;
        } else {
            available = false;
        }

        return available;
    }

        /**
         * Opens at today's date. The allowed range is anchored to the moment one day before now:
         * the max and min dates subtract two fixed millisecond offsets from it, so only dates
         * between those two bounds can be picked.
         */
        private void showDatePicker() {
            final Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH); // Note: zero based!
            day = now.get(Calendar.DAY_OF_MONTH);
            // Only the range anchor moves back a day; the first selection still uses today's year,
            // month and day read above.
            now.add(Calendar.DAY_OF_MONTH,-1);


            // The lambda passes the pick to onDateSet, which formats it and writes it into the
            // form.
            DatePickerDialog datePicker = new DatePickerDialog(AxisBankFirstPage.this,(view, pickedYear, monthOfYear, dayOfMonth) -> onDateSet(view, pickedYear, monthOfYear, dayOfMonth),year, month, day);

            datePicker.setTitle("Select date");
            datePicker.getDatePicker().setMaxDate((long) (now.getTimeInMillis() -568036800000.0)); //in milliseconds
            datePicker.getDatePicker().setMinDate((long) (now.getTimeInMillis() -2051244000000.0)); //in milliseconds
            datePicker.show();

        }

        /**
         * Returns the first non-loopback IPv4 address found on any interface, or null if there is
         * none or the enumeration throws.
         */
        public String getLocalIpAddress() {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                         enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // The method returns on the first match, so the order of interfaces and
                        // addresses decides which IPv4 address is used; exceptions while
                        // enumerating give null.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception ex) {
            }
            return null;
        }

    /**
     * Writes the formatted date both to selectedDob and to the dob field, and the continue check
     * and submitForm read that field.
     */
    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        int monthNumber=(monthOfYear+1);
        String paddedMonth="";
        if(monthNumber>0&&monthNumber<10)
            paddedMonth="0"+monthNumber;
        else
            paddedMonth=""+monthNumber;
        // The month and the day are padded to two digits. For example, the 5th of March 1990
        // (monthOfYear 2) gives "1990-03-05". The monthNumber>0 test always holds, because monthOfYear starts
        // at 0.
        selectedDob=year+"-"+paddedMonth+"-"+(dayOfMonth<10?"0"+dayOfMonth:""+dayOfMonth);

        dob.setText(selectedDob);

    }

        /**
         * Converts the int address from the current Wi-Fi connection info into dotted text with
         * Formatter. It returns null only when the Wi-Fi service is missing.
         */
        public String getWifiIpAddress() {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

            if (wifiManager != null) {
                String ipAddressString = android.text.format.Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

                return ipAddressString;
            }
            else
            {
                return null;
            }
        }

    /**
     * Scans every network. A connected Wi-Fi network sets the address first, and a connected
     * mobile network then replaces it with the first interface address, so with both connected the
     * interface lookup wins. With neither connected, ipAddress keeps its previous value.
     */
    private void updateIpAddress(){
        // Starting from an empty array makes the loop a no-op when there is no
        // ConnectivityManager.
        NetworkInfo[] networks=new NetworkInfo[0];
        boolean wifi_connected=false;
        boolean mobile_connected=false;

        ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager!=null)
            networks=connManager.getAllNetworkInfo();
        for (NetworkInfo network : networks) {
            if(network.getTypeName().equalsIgnoreCase("WIFI") && network.isConnected()){
                wifi_connected=true;
            }
            if(network.getTypeName().equalsIgnoreCase("MOBILE") && network.isConnected()){
                mobile_connected=true;
            }

        }

        if(wifi_connected){
            ipAddress=getWifiIpAddress();
        }


        if(mobile_connected){
            ipAddress=getLocalIpAddress();
        }
    }

    /**
     * Posts bank_code, lead_id and the stored mobile. It needs leadId, so it is called only after
     * a lead response has set it.
     */
    public void fetchCcOffer() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("bank_code",""+bankCode);
            jsonBody.put("lead_id",""+leadId);
            jsonBody.put("mobile_number",""+getMobile(prefs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> offerRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.cardnest.example/v1/get-cc-offer" , jsonBody, response -> {
            handleOfferResponse(response);
        }, error -> handleOfferError(error)){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  headers = new HashMap<String, String>();
                String auth = "Bearer " + getAuthToken(AxisBankFirstPage.this.prefs);
                String contentType = "application/json; charset=utf-8";
                headers.put("Content-Type", contentType);
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }

        };
        // add it to the RequestQueue
        offerRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request uses a 30000 ms timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        requestQueue.add(offerRequest);
    }

    /**
     * On success, custType is read from result.data and tracking starts. Otherwise an errorCode of
     * "CCOA01", or no errorCode at all, opens NotEligible with that code or an empty one. Any
     * other errorCode returns and leaves the user on this form with the overlay hidden.
     */
    private void handleOfferResponse(JSONObject response) {

        // Dismissed first so the overlay is hidden on every branch; the success branch shows it
        // again for trackCardDetails.
        if(progressHud!=null&& progressHud.isShowing())
            progressHud.dismiss();

        try {
            /**
             * Creating JSONObject from response String
             */
            JSONObject jsonObj = new JSONObject(response.toString());
            // "result" is read before "status", so a response without it throws. The catch below
            // then says so and leaves the user on this page.
            JSONObject result=jsonObj.getJSONObject("result");
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // A missing data object or custType throws into the catch, which shows the "Data
                // not Found" toast.
                JSONObject data=result.getJSONObject("data");
                custType=data.getString("custType");
                progressHud.show();
                trackCardDetails();
            } else {
                Intent notEligibleIntent=null;
                if(result.has("errorCode")){
                    String errorCode = result.getString("errorCode");
                    if(errorCode.equalsIgnoreCase("CCOA01")){
                        notEligibleIntent = new Intent(this, NotEligible.class);
                        notEligibleIntent.putExtra("cardname", "" + strCardName);
                        notEligibleIntent.putExtra("bank_code", "" + bankCode);
                        notEligibleIntent.putExtra("code", "CCOA01");

                    }
                    else{
                        return;
                    }
                }
                else{
                    notEligibleIntent = new Intent(this, NotEligible.class);
                    notEligibleIntent.putExtra("cardname", "" + strCardName);
                    notEligibleIntent.putExtra("bank_code", "" + bankCode);
                    notEligibleIntent.putExtra("code", "");
                }
                // finish removes this form, so going back from NotEligible does not return to it.
                startActivity(notEligibleIntent);
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "OOPS!\nData not Found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The user stays on the form with the overlay hidden; pressing continue again starts over with
     * a new lead request.
     */
    private void handleOfferError(VolleyError error) {
        error.printStackTrace();
        if(progressHud!=null&& progressHud.isShowing())
            progressHud.dismiss();
    }


    /**
     * Always sends identity values from preferences plus the card values. Only when bankCode
     * equals the axis_bank_code string resource (ignoring case) does it add the journey fields and
     * extra_fields, which carry leadId, custType and the current form values.
     */
    public void trackCardDetails() {
        JSONObject jsonBody = new JSONObject();
        try {
           jsonBody.put("cid", getCid(prefs));
            jsonBody.put("first_name",getFirstName(prefs));
            jsonBody.put("last_name", getLastName(prefs));
            jsonBody.put("email", getEmail(prefs));
            jsonBody.put("mobile",  getMobile(prefs));
            jsonBody.put("bank_code",bankCode);
            jsonBody.put("card_name",strCardName);
            jsonBody.put("card_id",cardId);
            jsonBody.put("card_image",cardImage);
            jsonBody.put("device_type", "Android");
           // A null bankCode skips the block, so the body then holds only the identity and card
           // fields.
           if (bankCode != null && bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {
                jsonBody.put("device_token",  getDeviceToken(prefs));
                jsonBody.put("journey_upto", "android_axis_page_one");
                jsonBody.put("lead_id",leadId);
                jsonBody.put("type", "savejourneyStage");
                jsonBody.put("journey_stage", "2");
                JSONObject extra_fields = new JSONObject();
                extra_fields.put("occupation",occupation);
                extra_fields.put("Lead_id",leadId);
                extra_fields.put("custType",custType);
                extra_fields.put("custom_bank_code",customBankCode);
                extra_fields.put("fullname", fullName.getText().toString().trim());
                extra_fields.put("mincome", monthlyIncome.getText().toString().trim());
                extra_fields.put("company",companyName);
                jsonBody.put("extra_fields" ,extra_fields);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
       // The overlay that handleOfferResponse showed again is dismissed by handleTrackResponse or
       // handleTrackError.
       JsonObjectRequest trackRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.cardnest.example/track-card-details" , jsonBody, response ->       {
            handleTrackResponse(response);
        }, error -> handleTrackError(error)){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  headers = new HashMap<String, String>();
                String auth = "Bearer " + getAuthToken(AxisBankFirstPage.this.prefs);
                String contentType = "application/json; charset=utf-8";
                headers.put("Content-Type", contentType);
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }

        };
        // add it to the RequestQueue
        requestQueue.add(trackRequest);
    }

    /**
     * The body combines fixed source and tracking strings with the form values. The form's mobile
     * and email fields are not read; the stored values are sent instead.
     */
    public void submitForm(){
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("master_user_id", getMasterUserId(prefs));
            jsonBody.put("resource_pagename", "Credit_Card_Cardnest_Android");
            jsonBody.put("resource_source", "Credit_Card_Cardnest_Android");
            jsonBody.put("resource_referal", "");
            jsonBody.put("resource_ip_address",""+ipAddress);
            jsonBody.put("resource_querystring","");
            jsonBody.put("utm_source", "credit_card_android");
            jsonBody.put("utm_medium", "credit_card_android");
            jsonBody.put("utm_campaign","credit_card_android");
            jsonBody.put("source","credit_card_android");
            jsonBody.put("wish_id","");
            try{
                // Annual income is the monthly field times 12, so "30000" is sent as "360000";
                // when parsing fails, "600000" is sent.
                jsonBody.put("annualincome",""+ Integer.parseInt(monthlyIncome.getText().toString())*12);
            }
            catch (Exception e)
            {
                jsonBody.put("annualincome","600000");
            }

            jsonBody.put("occupation", "" + occupation);
            jsonBody.put("companyname", "" + companyName);
            jsonBody.put("city", "" + cityName);

            String name=fullName.getText().toString().trim();
            String[] nameParts = name.split(" ");

            // Two or more words are sent as typed after trimming; a single word is sent twice, so
            // "A" becomes "A A".
            jsonBody.put("fullname", nameParts.length>1?""+fullName.getText().toString().trim():fullName.getText().toString().trim()+" "+fullName.getText().toString().trim());
            jsonBody.put("mobileno", ""+getMobile(prefs));
            jsonBody.put("emailid",""+getEmail(prefs));
            // Sends the dob text as shown, either a picked yyyy-MM-dd date or the stored value set
            // in onCreate.
            jsonBody.put("dob", "" + dob.getText().toString());
            jsonBody.put("cc_holder", "" + ccHolder);
            jsonBody.put("accept", "1");
            jsonBody.put("submit", "Explore Credit Cards");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The continue handler has already shown the overlay for this request.
        Request<JSONObject> leadRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.cardnest.example/credit-card" , jsonBody, response -> {
            handleLeadResponse(response);
        }, error -> handleLeadError(error)){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  headers = new HashMap<String, String>();
                String auth = "Bearer " + getAuthToken(AxisBankFirstPage.this.prefs);
                String contentType = "application/json; charset=utf-8";
                headers.put("Content-Type", contentType);
                headers.put("Accept", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }

        };
        // add it to the RequestQueue
        leadRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(leadRequest);

    }
    /**
     * On a status of "Success" (in any case), with bankCode matching the axis_bank_code resource,
     * it opens AxisBankSecondPage with the card, lead and form values and finishes this page. With
     * a non-matching code, only the overlay is dismissed. A non-success status shows the server's
     * message.
     */
    private void handleTrackResponse(JSONObject   response) {

        try {
            /**
             * Creating JSONObject from response String
             */

            JSONObject   jsonObj = new JSONObject(response.toString());
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("Success")) {
                progressHud.dismiss();
                if (bankCode != null && bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {
                    // The second page receives the card name under "cardname", while this page
                    // reads it from "strcardname".
                    Intent i = new Intent(this, AxisBankSecondPage.class);
                    i.putExtra("cardname", "" + strCardName);
                    i.putExtra("bank_code", "" + bankCode);
                    i.putExtra("card_id", cardId);
                    i.putExtra("card_image", cardImage);
                    i.putExtra("str_occupation", "" + occupation);
                    i.putExtra("Lead_id", leadId);
                    i.putExtra("custType", custType);
                    i.putExtra("custom_bank_code",customBankCode);
                    i.putExtra("fullname", fullName.getText().toString().trim());
                    i.putExtra("mincome", monthlyIncome.getText().toString().trim());
                    i.putExtra("company",companyName);
                    startActivity(i);
                    finish();
                }
            } else {
                progressHud.dismiss();
                Toast.makeText(this,""+jsonObj.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Parse errors or a missing status land here and only hide the overlay, which leaves
            // the user on the form.
            if(progressHud!=null&& progressHud.isShowing())
                progressHud.dismiss();

            e.printStackTrace();
        }

    }

    /**
     * statusCode is 0 when the error carries no network response, such as a timeout. Either way
     * only the overlay is dismissed.
     */
    private void handleTrackError(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            int statusCode = response != null ? response.statusCode : 0;

            error.printStackTrace();
            if(progressHud!=null&& progressHud.isShowing())
                progressHud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The overlay is dismissed at the top. If the result has exists "true", the card status is
     * checked. If exists is present with any other value, nothing further happens. If there is no
     * exists key, the lead is new and the offer is requested. A non-success status or a parse
     * error stops here with the overlay hidden.
     */
    private void handleLeadResponse(JSONObject   response) {
        if(progressHud!=null&& progressHud.isShowing())
            progressHud.dismiss();
        try {
            /**
             * Creating JSONObject from response String
             */
            JSONObject jsonObj = new JSONObject(response.toString());
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject   result = jsonObj.getJSONObject("result");
                if(result.has("exists")){
                    String exists = result.getString("exists");
                    if(exists.equalsIgnoreCase("true")){
                        // The existing lead's id is kept so that a later offer request after "Not
                        // Applied" can send it.
                        leadId= result.getString("id");
                        progressHud.show();
                        checkCardStatus();
                    }
                }
                else {
                    // The form values are saved to preferences before the offer request, which
                    // lets a later visit to onCreate prefill company, city, occupation and income.
                    leadId = result.getString("id");
                    setFullName(prefs, fullName.getText().toString());
                    setCompanyName(prefs, companyName);
                    setOccupation(prefs,occupation);
                    setMonthlyIncome(prefs, monthlyIncome.getText().toString());
                    setCity(prefs,cityName);
                    progressHud.show();
                    tracker.onLeadReady();
                    fetchCcOffer();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the overlay dismissal changes the screen, and the user can press continue again.
     */
    private void handleLeadError(VolleyError error) {
        try {
            String responseBody = null;
            int statusCode=0;
            NetworkResponse response = error.networkResponse;
            statusCode = response != null ? response.statusCode : 0;
            // For a 422 reply, the body is parsed as JSON inside its own try, so a malformed body
            // cannot skip the overlay dismissal below.
            if (statusCode == 422) {
                try {
                    responseBody = new String(response.data);
                    JSONObject data = new JSONObject(responseBody);
                } catch (Exception ex) {
                }
            }
            error.printStackTrace();
            if(progressHud!=null&& progressHud.isShowing())
                progressHud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
