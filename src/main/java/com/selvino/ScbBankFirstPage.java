/*
 * Collects a credit card application for one bank: it prefills the form from stored preferences,
 * offers server-backed suggestions for company, city and pincode, and validates every field when
 * continue is pressed. A valid form starts a chain of requests on one Volley queue. submitLead
 * creates a lead, handleLeadResponse either routes an existing lead by its status or calls
 * submitApplication, handleSubmitResponse turns the bank's answer into updateLeadStatus, and
 * handleStatusResponse either shows a result or calls trackCardDetails, whose response opens the
 * thank-you screen. Listeners fill shared fields (salutation, company, city, pincode, the spinner
 * values, leadId) that validation and the request builders read later. The progress HUD is shown
 * before each step and dismissed by that step's handlers.
 */
package com.selvino;

import common.BankApplyHelper;
import common.CardQuote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ScbBankFirstPage extends Activity {
    /**
     * Each of these holds a value only once the user picks it from a suggestion list. The text
     * watchers reset it to "" whenever its field's text changes to something non-empty, so a typed
     * or edited name fails validation until a suggestion is chosen again.
     */
    String company = "",city = "",pincode="";
    Spinner employmentTypeSpinner, occupationSpinner, industryTypeSpinner, incomeProofSpinner, educationSpinner,salutationSpinner;
    /**
     * The salaried listener is the only place that assigns this, always to "1", so it stays "1".
     * That makes the 25000 minimum income check apply, and the value is sent as occupation in the
     * lead and as EmpType in the application.
     */
    String employmentStatus = "1";
    TextView companyNameHead, cityNameHead, continueButton, cardNameView;
    AutoCompleteTextView companyNameView, cityNameView,pincodeView;
    RadioButton maleRadio, femaleRadio, selfEmployedRadio, salariedRadio;
    SharedPreferences prefs;
    String custType = "";
    /**
     * These four are read from the intent extras or the saved bundle and written back in
     * onSaveInstanceState under the same keys. Of the four, only customBankCode goes into a
     * request body (the tracking extra_fields).
     */
    String customBankCode = "", fullNameExtra = "", mincomeExtra = "", companyExtra = "";
    KProgressHUD progressHud;
    /**
     * "1" while male is checked (the default) and "2" after female is checked. It is sent as
     * gender in the lead and as Gender in the application.
     */
    String gender = "1";
    EditText mobileView, emailView, monthlyIncomeView, dobView, fullNameView, addressView;
    /**
     * Each holds the entry of a spinner's value array that matches the label chosen in that
     * spinner. It is "" while the first, placeholder entry is selected, and continue refuses to
     * submit while any of them is empty.
     */
    String workType = "",occupation="",industryIsic="",incomeProof="",educationValue="";
    RelativeLayout backButton;
    Dialog dialog;
    RequestQueue requestQueue;
    BankApplyHelper tracker;
    ArrayAdapter<String> suggestionAdapter;
    /**
     * Parallel lists: companyNames holds at index i the name of companyList at index i.
     * parseCompanies replaces both together, and the company item-click lookup depends on the
     * indexes lining up.
     */
    ArrayList<CardQuote> companyList = new ArrayList<CardQuote>();
    ArrayList<String> companyNames = new ArrayList<String>();
    /**
     * cityNames and pincodeNames feed the drop-down adapters. The city and pincode picks read the
     * adapter item directly, not these CardQuote lists.
     */
    ArrayList<CardQuote> cityList = new ArrayList<CardQuote>();
    ArrayList<String> cityNames = new ArrayList<String>();
    ArrayList<CardQuote> pincodeList = new ArrayList<CardQuote>();
    ArrayList<String> pincodeNames = new ArrayList<String>();
    /**
     * leadId comes from the lead response and is needed by updateLeadStatus, where it ends the PUT
     * URL, and by trackCardDetails. cardName and bankCode are also passed on to the result
     * screens.
     */
    String ipAddress = "", cardName = "", bankCode = "", cardId = "", cardImage = "",leadId = "";
    String salutation="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scbbankpagefirst);
        // Every lookup, lead, application, status and tracking request goes through this single
        // queue.
        requestQueue = Volley.newRequestQueue(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tracker = new BankApplyHelper(this);

        // Because the HUD cannot be cancelled, every path that shows it must reach a handler that
        // dismisses it. It is shown before submitLead and again before each follow-up request.
        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        companyNameView = findViewById(R.id.autocompletetext_companyname);
        cityNameView = findViewById(R.id.autocompletetext_cityname);
        pincodeView = findViewById(R.id.autocompletetext_pincode);
        continueButton = findViewById(R.id.continuebtn);
        maleRadio = findViewById(R.id.malecheck);
        femaleRadio = findViewById(R.id.femalecheck);
        dobView = findViewById(R.id.dob);
        companyNameHead = findViewById(R.id.companynamehead);
        cityNameHead = findViewById(R.id.citynamehead);
        backButton = findViewById(R.id.backbutton);
        selfEmployedRadio = findViewById(R.id.selfemployedcheck);
        salariedRadio = findViewById(R.id.salariedcheck);

        monthlyIncomeView = findViewById(R.id.monthly_income);
        fullNameView = findViewById(R.id.full_name);
        emailView = findViewById(R.id.email_id);
        mobileView = findViewById(R.id.mobile_number);
        addressView = findViewById(R.id.full_address);
        salutationSpinner = findViewById(R.id.salutation_spinner);
        employmentTypeSpinner = findViewById(R.id.employment_type_spinner);
        occupationSpinner = findViewById(R.id.occupation_spinner);
        industryTypeSpinner = findViewById(R.id.industry_type_spinner);
        educationSpinner = findViewById(R.id.education_spinner);
        incomeProofSpinner = findViewById(R.id.income_proof_spinner);
        cardNameView = findViewById(R.id.cardname);

        // This one dialog is reused for every ERROR, REJECT and bank-message popup, with its
        // content view set again each time. Since it is not cancelable, only its button closes it,
        // and that button also ends the activity or starts the status update.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // A fresh start reads the card details from the launching intent. A recreated screen reads
        // them from the bundle written by onSaveInstanceState, where they were stored with
        // putString, so getSerializable returns those Strings.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                cardName = "";
                bankCode = "";
                cardId = "";
                cardImage = "";
                customBankCode = "";
                fullNameExtra = "";
                mincomeExtra = "";
                companyExtra = "";
            } else {
                cardName = extras.getString("strcardname");
                bankCode = extras.getString("bank_code");
                cardId = extras.getString("card_id");
                cardImage = extras.getString("card_image");
                customBankCode = extras.getString("custom_bank_code");
                fullNameExtra = extras.getString("fullname");
                mincomeExtra = extras.getString("mincome");
                companyExtra = extras.getString("company");
            }
        } else {
            cardName = (String) savedInstanceState.getSerializable("strcardname");
            bankCode = (String) savedInstanceState.getSerializable("bank_code");
            cardId = (String) savedInstanceState.getSerializable("card_id");
            cardImage = (String) savedInstanceState.getSerializable("card_image");
            customBankCode = (String) savedInstanceState.getSerializable("custom_bank_code");
            fullNameExtra = (String) savedInstanceState.getSerializable("fullname");
            mincomeExtra = (String) savedInstanceState.getSerializable("mincome");
            companyExtra = (String) savedInstanceState.getSerializable("company");
        }

        // The form is prefilled from preferences. Later, submitLead and submitApplication send
        // names, date of birth, mobile and email straight from preferences, so edits made in those
        // fields on this screen are only checked, not sent.
        cardNameView.setText(cardName);
        emailView.setText(PrefsHelper.getEmail(prefs));
        mobileView.setText(PrefsHelper.getMobile(prefs));
        dobView.setText(PrefsHelper.getDateOfBirth(prefs));
        monthlyIncomeView.setText(PrefsHelper.getMonthlyIncome(prefs));
        // The parts are joined with single spaces. With an empty middle name, for example, first
        // "X" and last "Y" give "X  Y"; continue splits that into three tokens (X, empty, Y), so
        // it passes the 2-to-3 word check.
        fullNameView.setText(PrefsHelper.getFirstName(prefs)+" "+PrefsHelper.getMiddleName(prefs)+" "+PrefsHelper.getLastName(prefs));

        // Self-employed is never kept. Checking it moves the check back to salaried, and
        // employmentStatus stays "1" (salaried).
        selfEmployedRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selfEmployedRadio.setChecked(false);
                salariedRadio.setChecked(true);
                Toast.makeText(getApplicationContext(), "SCB Card is available for Salaried Only", Toast.LENGTH_SHORT).show();
            }
        });

        // This is the only writer of employmentStatus.
        salariedRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                employmentStatus = "1";
            }
        });

        salutationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, which clears the value. For any other position
                // the selected label is compared, ignoring case, against each label, and the value
                // at the same index is taken. The value array must therefore line up with the
                // label array and be at least as long, and if no label matches the earlier value
                // stays.
                if (position != 0) {
                    String[] values = getResources().getStringArray(R.array.array_salutation_value);
                    String[] labels = getResources().getStringArray(R.array.array_salutation);
                    int labelCount = getResources().getStringArray(R.array.array_salutation).length;
                    for (int i = 0; i < labelCount; i++) {
                        if (salutationSpinner.getSelectedItem().toString().equalsIgnoreCase(labels[i])) {
                            salutation = values[i];
                        }
                    }
                }else{
                    salutation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the same label-to-value lookup as the salutation spinner and stores the result in
        // educationValue. It is sent as Qualification.
        educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] values = getResources().getStringArray(R.array.array_education_scb_value);
                    String[] labels = getResources().getStringArray(R.array.array_education_scb);
                    int labelCount = getResources().getStringArray(R.array.array_education_scb).length;
                    for (int i = 0; i < labelCount; i++) {
                        if (educationSpinner.getSelectedItem().toString().equalsIgnoreCase(labels[i])) {
                            educationValue = values[i];
                        }
                    }
                }else{
                    educationValue = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the same lookup and stores the result in workType, which is sent as WorkType in the
        // application.
        employmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] values = getResources().getStringArray(R.array.array_work_type_scb_value);
                    String[] labels = getResources().getStringArray(R.array.array_work_type_scb);
                    int labelCount = getResources().getStringArray(R.array.array_work_type_scb).length;
                    for (int i = 0; i < labelCount; i++) {
                        if (employmentTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(labels[i])) {
                            workType = values[i];
                        }
                    }
                }else{
                    workType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the same lookup and stores the result in occupation. It is sent as Occupation in
        // the application, while the lead's occupation field carries employmentStatus instead.
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] values = getResources().getStringArray(R.array.array_occupation_scb_value);
                    String[] labels = getResources().getStringArray(R.array.array_occupation_scb);
                    int labelCount = getResources().getStringArray(R.array.array_occupation_scb).length;
                    for (int i = 0; i < labelCount; i++) {
                        if (occupationSpinner.getSelectedItem().toString().equalsIgnoreCase(labels[i])) {
                            occupation = values[i];
                        }
                    }
                }else{
                    occupation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the same lookup and stores the result in industryIsic, which is sent as
        // IndustryIsic.
        industryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] values = getResources().getStringArray(R.array.array_industry_type_scb_value);
                    String[] labels = getResources().getStringArray(R.array.array_industry_type_scb);
                    int labelCount = getResources().getStringArray(R.array.array_industry_type_scb).length;
                    for (int i = 0; i < labelCount; i++) {
                        if (industryTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(labels[i])) {
                            industryIsic = values[i];
                        }
                    }
                }else{
                    industryIsic = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the same lookup and stores the result in incomeProof, which is sent as IncomeProof.
        incomeProofSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] values = getResources().getStringArray(R.array.array_income_proof_scb_value);
                    String[] labels = getResources().getStringArray(R.array.array_income_proof_scb);
                    int labelCount = getResources().getStringArray(R.array.array_income_proof_scb).length;
                    for (int i = 0; i < labelCount; i++) {
                        if (incomeProofSpinner.getSelectedItem().toString().equalsIgnoreCase(labels[i])) {
                            incomeProof = values[i];
                        }
                    }
                }else{
                    incomeProof = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Closes the screen without sending anything, even while a request is in flight.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        maleRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                gender = "1";
            }
        });

        femaleRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                gender = "2";
            }
        });

        // The watchers are attached only after the fields are prefilled, so the prefill sends no
        // lookups.
        companyNameView.addTextChangedListener(companyWatcher);
        cityNameView.addTextChangedListener(cityWatcher);
        pincodeView.addTextChangedListener(pincodeWatcher);


        // The picked name is looked up in companyList, as the drop-down may be filtered or come from
        // an earlier lookup. A name missing from the list (e.g. left empty by a failed or
        // non-success company response; each parse replaces it) sets nothing.
        companyNameView.setOnItemClickListener((parent, view, position, id) -> {
            int index = companyNames.indexOf((String) parent.getItemAtPosition(position));
            if (index != -1) {
                company = companyList.get(index).getName();
            }
        });

        // Choosing a city clears the old pincode both in the field and in the field's stored
        // value, then loads the pincodes for the new city. The explicit reset is needed because
        // setText("") gives the pincode watcher empty text, which it ignores.
        cityNameView.setOnItemClickListener((parent, view, position, id) -> {
            city = parent.getItemAtPosition(position).toString();
            pincode = "";
            pincodeView.setText("");
            fetchPincodes();
        });

        // pincode is set only by picking from the list that fetchPincodes loaded for the chosen
        // city.
        pincodeView.setOnItemClickListener((parent, view, position, id) -> pincode = parent.getItemAtPosition(position).toString());

        // The address is read once, when the screen is created. It is stored in ipAddress, but
        // submitLead sends ip_address as "".
        detectConnectionIp();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the text does not parse as an int, mincome keeps 50000. For example, "45,000"
                // fails to parse and passes both income checks as 50000, while empty text is still
                // caught by the empty-field check.
                int mincome = 50000;
                try {
                    mincome = Integer.parseInt(monthlyIncomeView.getText().toString());
                } catch (Exception e) {

                }

                // The name is split on single spaces after trimming. "A B C D" gives 4 tokens and
                // is rejected, "A" gives 1 and is rejected, and two spaces between words add an
                // empty token.
                String[] nameWords = fullNameView.getText().toString().trim().split(" ");
                // The checks run in this order, and only the first failing one shows its toast.
                // Nothing is sent unless every check passes.
                if (salutation.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Salutation", Toast.LENGTH_SHORT).show();
                } else if (fullNameView.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Full Name", Toast.LENGTH_SHORT).show();
                } else if (nameWords.length < 2 || nameWords.length > 3) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Name of Min 2 Words and Max 3 Words", Toast.LENGTH_SHORT).show();
                } else if (mobileView.getText().toString().trim().equalsIgnoreCase("") || mobileView.getText().toString().trim().length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter Phone", Toast.LENGTH_SHORT).show();
                } else if (emailView.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Email-Id", Toast.LENGTH_SHORT).show();
                } else if (dobView.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Date of Birth", Toast.LENGTH_SHORT).show();
                } else if (monthlyIncomeView.getText().toString().trim().equalsIgnoreCase("") || mincome < 3) {
                    Toast.makeText(getApplicationContext(), "Enter Monthly Income", Toast.LENGTH_SHORT).show();
                } else if (employmentStatus.equalsIgnoreCase("1") && mincome < 25000) {
                    Toast.makeText(getApplicationContext(), "Monthly income is Less", Toast.LENGTH_SHORT).show();
                } else if (employmentStatus.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Employment status", Toast.LENGTH_SHORT).show();
                } else if (occupation.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Occupation", Toast.LENGTH_SHORT).show();
                }  else if (workType.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Employment Type", Toast.LENGTH_SHORT).show();
                } else if (educationValue.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Education", Toast.LENGTH_SHORT).show();
                } else if (industryIsic.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Industry Type", Toast.LENGTH_SHORT).show();
                } else if (incomeProof.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Income Proof", Toast.LENGTH_SHORT).show();
                } else if (company.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Company Name", Toast.LENGTH_SHORT).show();
                } else if (addressView.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Address", Toast.LENGTH_SHORT).show();
                }  else if (city.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Valid City Name", Toast.LENGTH_SHORT).show();
                } else if (pincode.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                } else {
                    // When offline, only a toast is shown; the HUD is not shown and no request is
                    // queued.
                    if(isNetworkAvailable())
                    {
                        // The HUD shown here is dismissed by handleLeadResponse or
                        // handleLeadError.
                        progressHud.show();
                        submitLead();
                    }
                    else
                    {
                        Toast.makeText(ScbBankFirstPage.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private TextWatcher companyWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Any non-empty change clears company, so a hand-edited name is never taken. Lookups start
        // at two characters. Choosing a suggestion rewrites the text before the item-click
        // listener runs, so this clear comes first and the pick is kept; the rewrite also sends
        // one more lookup.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.length() != 0) {
                    company = "";
                    if (s.length() >= 2) {
                        fetchCompanies(s.toString());
                    }

                }
            } catch (Exception e) {
            }
        }
    };

    private TextWatcher cityWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Follows the same rule as the company watcher: any non-empty edit clears city, and a
        // lookup is sent from two characters.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.length() != 0) {
                    city = "";
                    if (s.length() >= 2) {
                        fetchCities(s.toString());
                    }

                }
            } catch (Exception e) {
            }
        }
    };

    private TextWatcher pincodeWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Only clears pincode. Pincode suggestions come from the chosen city, not from what is
        // typed here.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.length() != 0) {
                    pincode = "";
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * A request is queued for every change from two characters on. Replies can arrive out of
     * order, and whichever reply is parsed last replaces the suggestion lists.
     */
    private void fetchCompanies(String companyNamePrefix) {
        // Lookups go on requestQueue, which also carries the lead, application and status calls.
        String encodedPrefix;
        try {
            // The prefix is URL-encoded as UTF-8, so spaces and symbols in company names stay
            // inside the query value. The raw text is the fallback if encoding throws.
            encodedPrefix = URLEncoder.encode(companyNamePrefix, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedPrefix = companyNamePrefix;
        }
        String url = "https://api.cardportal.example/get-scb-company-list?bank_code=036&company_code=&company_name=" + encodedPrefix;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> parseCompanies(response),
                error -> ignoreCompanyError(error)
        ) {
            // The bearer token is read from preferences each time the headers are built, so a
            // token stored after the request was queued is still used.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void fetchCities(String s) {
        String encodedCity;
        try {
            encodedCity = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedCity = s;
        }
        // The same endpoint serves cities and pincodes; type=city asks for city names that match
        // the typed text.
        String url = "https://api.cardportal.example/get-scb-city-pincode?bank_name=scb&city_name=" + encodedCity + "&type=city";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> parseCities(response),
                error -> ignoreCityError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void fetchPincodes() {
        String encodedCity;
        try {
            // Builds the request from the city field, which holds the picked city, not from the
            // text in the city box.
            encodedCity = URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedCity = city;
        }
        String url = "https://api.cardportal.example/get-scb-city-pincode?bank_name=scb&city_name=" + encodedCity + "&type=pin";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> parsePincodes(response),
                error -> ignorePincodeError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void parseCities(String response) {
        try {
            // Both lists are replaced before parsing. On a non-success status or a parse error
            // they stay empty, while the adapter keeps the previous list, so the drop-down still
            // shows earlier suggestions.
            cityList = new ArrayList<CardQuote>();
            cityNames = new ArrayList<String>();
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equalsIgnoreCase("success")) {
                JSONArray results = json.getJSONArray("result");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    CardQuote suggestion = new CardQuote();
                    suggestion.setName(item.getString("city"));
                    cityNames.add(item.getString("city"));
                    this.cityList.add(suggestion);
                }
                // A new adapter is attached on each successful reply. A threshold of 1 shows
                // suggestions from the first typed character.
                suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, cityNames);
                cityNameView.setThreshold(1);
                cityNameView.setAdapter(suggestionAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed request parseCities never runs, so the lists and adapter from the last
     * successful reply stay in place.
     */
    private static void ignoreCityError(VolleyError error) {
    }

    /**
     * Each entry keeps both the name and company_code, and the name is also added to companyNames
     * at the same index. The item-click listener maps a pick back to its entry through that index.
     */
    private void parseCompanies(String response) {
        try {
            companyList = new ArrayList<CardQuote>();
            companyNames = new ArrayList<String>();
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equalsIgnoreCase("success")) {
                JSONArray results = json.getJSONArray("result");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    CardQuote suggestion = new CardQuote();
                    suggestion.setName(item.getString("name"));
                    suggestion.setCompanyCode(item.getString("company_code"));
                    companyNames.add(item.getString("name"));
                    PrefsHelper.getCompanyName(prefs).equalsIgnoreCase(item.getString("name"));
                    this.companyList.add(suggestion);
                }
                // The adapter is bound to the new companyNames list, so indexes in the drop-down's
                // unfiltered source match the indexes of companyList.
                suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, companyNames);
                companyNameView.setThreshold(1);
                companyNameView.setAdapter(suggestionAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignoreCompanyError(VolleyError error) {
    }

    /**
     * Fills the suggestions for the pincode field. Each reply replaces the previous lists; on a
     * non-success status they are left empty and the old adapter stays attached.
     */
    private void parsePincodes(String response) {
        try {
            pincodeList = new ArrayList<CardQuote>();
            pincodeNames = new ArrayList<String>();
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equalsIgnoreCase("success")) {
                JSONArray results = json.getJSONArray("result");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    CardQuote suggestion = new CardQuote();
                    suggestion.setName(item.getString("pincode"));
                    pincodeNames.add(item.getString("pincode"));
                    this.pincodeList.add(suggestion);
                }
                suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, pincodeNames);
                pincodeView.setThreshold(1);
                pincodeView.setAdapter(suggestionAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignorePincodeError(VolleyError error) {
    }

    /**
     * Every network is checked for WIFI and MOBILE connections. If both are connected, the mobile
     * lookup runs second and its result is the one kept. If neither is connected, ipAddress keeps
     * its earlier value.
     */
    private void detectConnectionIp() {
        ConnectivityManager connectivityManager = null;
        Boolean wifiAvailable = false;
        Boolean mobileAvailable = false;
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The empty default lets the loop below run safely when no ConnectivityManager is
        // returned.
        NetworkInfo[] networkInfoList = new NetworkInfo[0];
        if (connectivityManager != null) {
            networkInfoList = connectivityManager.getAllNetworkInfo();
        }
        for (NetworkInfo netInfo : networkInfoList) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (netInfo.isConnected()) {
                    wifiAvailable = true;
                }
            }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (netInfo.isConnected()) {
                    mobileAvailable = true;
                }
            }
        }
        if (wifiAvailable == true) {
            ipAddress = getWifiIpAddress();
        }
        if (mobileAvailable == true) {
            ipAddress = getMobileIpAddress();
        }
    }


    /**
     * Creates the lead that every later request depends on. Its reply supplies leadId, which
     * submitApplication, updateLeadStatus and trackCardDetails all use.
     */
    public void submitLead() {
        JSONObject jsonBody = new JSONObject();
        try {
            // Seconds since the epoch, so partner_application_id is "WFC" followed by that count.
            // Two leads sent in the same second get the same id.
            long tsLong = System.currentTimeMillis() / 1000;
            String ts = Long.toString(tsLong);

            jsonBody.put("product_type", "CC");
            jsonBody.put("bank_code", getString(R.string.scb_bank_code));
            jsonBody.put("member_reference_id", "0");
            jsonBody.put("partner_application_id", "WFC" + ts);
            jsonBody.put("salutation", salutation);
            // Names, date of birth, mobile, email and PAN come from preferences. Only salutation,
            // gender, income, address, city and pincode come from this form.
            jsonBody.put("first_name", PrefsHelper.getFirstName(prefs));
            jsonBody.put("last_name", PrefsHelper.getLastName(prefs));
            jsonBody.put("date_of_birth", PrefsHelper.getDateOfBirth(prefs));
            jsonBody.put("gender", gender);
            jsonBody.put("mobile_number", PrefsHelper.getMobile(prefs));
            jsonBody.put("email_id", PrefsHelper.getEmail(prefs));
            jsonBody.put("pancard", PrefsHelper.getPan(prefs));
            jsonBody.put("occupation", employmentStatus);
            // The raw field text is sent as it is, not the parsed mincome.
            jsonBody.put("monthly_income", "" + monthlyIncomeView.getText().toString());
            jsonBody.put("journey_upto", "home");
            jsonBody.put("source", "SHORT_SCB_CC_ANDROID");
            jsonBody.put("utm_source", "");
            jsonBody.put("utm_medium", "");
            jsonBody.put("utm_campaign", "");
            jsonBody.put("pagename", "SHORT_SCB_CC_ANDROID");
            jsonBody.put("referrer_address", "");
            jsonBody.put("ip_address", "");
            jsonBody.put("query_string", "");
            jsonBody.put("corr_add_1", addressView.getText().toString().trim());
            jsonBody.put("corr_add_2", "");
            jsonBody.put("corr_city", city);
            jsonBody.put("corr_pincode", pincode);
            jsonBody.put("bank_name", "scb");
            jsonBody.put("official_email", PrefsHelper.getEmail(prefs));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, "https://api.cardportal.example/lead-bank", jsonBody,
                response -> handleLeadResponse(response),
                error -> handleLeadError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        // Each attempt waits 30 seconds, with Volley's default retry count and backoff, so a
        // timed-out POST can be sent again.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * On success, a result with "exists" means a lead is already on record. When exists is "1",
     * lead_status decides the outcome: notEligiable opens NotEligible, ERROR and REJECT show the
     * dialog, APPROVED opens the thank-you screen, and any other status does nothing. A result
     * without "exists" is a new lead and moves on to the application.
     */
    private void handleLeadResponse(JSONObject response) {
        // The HUD is dismissed first, so every outcome below starts with it hidden, including a
        // non-success status and a parse error.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            JSONObject json = new JSONObject(response.toString());
            if (json.getString("status").equalsIgnoreCase("success")) {
                JSONObject result = json.getJSONObject("result");
                if (result.has("exists")) {
                    if (result.getString("exists").equalsIgnoreCase("1")) {
                        leadId = result.getString("id");
                        if (!(result.getString("lead_status").equalsIgnoreCase("notEligiable"))) {
                            if (result.getString("lead_status").equalsIgnoreCase("ERROR")) {
                                dialog.setContentView(R.layout.update_message);
                                dialog.show();
                                TextView okButton = dialog.findViewById(R.id.btnsubmit);
                                TextView headingText = dialog.findViewById(R.id.heading);
                                String messageText = "We Are Sorry!!!\nYour application did not meet the bank’s internal criteria.";
                                headingText.setText(messageText);
                                // The dialog is not cancelable, so this button is the only way
                                // out, and it also closes the form.
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } else if (result.getString("lead_status").equalsIgnoreCase("REJECT")) {
                                dialog.setContentView(R.layout.update_message);
                                dialog.show();
                                TextView okButton = dialog.findViewById(R.id.btnsubmit);
                                TextView headingText = dialog.findViewById(R.id.heading);
                                String messageText = "We Are Sorry!!!\nYour application has been REJECTED";
                                headingText.setText(messageText);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } else if (result.getString("lead_status").equalsIgnoreCase("APPROVED")) {
                                Intent resultIntent = new Intent(this, Thankyoupage.class);
                                resultIntent.putExtra("cardname", cardName + "");
                                resultIntent.putExtra("bank_code", bankCode + "");
                                resultIntent.putExtra("application_status", "APPROVED");
                                startActivity(resultIntent);
                                finish();
                            }
                        } else {
                            Intent resultIntent = new Intent(this, NotEligible.class);
                            resultIntent.putExtra("cardname", cardName + "");
                            resultIntent.putExtra("bank_code", bankCode + "");
                            resultIntent.putExtra("code", "");
                            startActivity(resultIntent);
                            finish();
                        }
                    }
                } else {
                    // For a new lead, the id is stored before submitApplication, which sends it as
                    // request_id. The full name and income are saved back to preferences.
                    leadId = result.getString("id");
                    PrefsHelper.setFullName(prefs, fullNameView.getText().toString());
                    PrefsHelper.setMonthlyIncome(prefs, monthlyIncomeView.getText().toString());
                    // The HUD was dismissed above and is shown again for the application request.
                    // handleSubmitResponse or handleSubmitError dismisses it.
                    progressHud.show();
                    tracker.onLeadCreated();
                    submitApplication();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only prints the error and dismisses the HUD; no message is shown, and the form stays filled
     * so continue can be pressed again.
     */
    private void handleLeadError(VolleyError error) {
        try {
            String json = null;
            int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            if (statusCode == 422) {
                try {
                    json = new String(error.networkResponse.data);
                    new JSONObject(json);
                } catch (Exception e) {

                }
            }
            error.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after the APPROVED status update has succeeded. When bankCode equals the
     * scb_bank_code resource, the body also gets the journey stage, the lead id and extra_fields;
     * otherwise only the basic card and user fields are sent.
     */
    public void trackCardDetails() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("cid", PrefsHelper.getCid(prefs));
            jsonBody.put("first_name", PrefsHelper.getFirstName(prefs));
            jsonBody.put("last_name", PrefsHelper.getLastName(prefs));
            jsonBody.put("email", PrefsHelper.getEmail(prefs));
            jsonBody.put("mobile", PrefsHelper.getMobile(prefs));
            jsonBody.put("bank_code", bankCode);
            jsonBody.put("card_name", cardName);
            jsonBody.put("card_id", cardId);
            jsonBody.put("card_image", cardImage);
            jsonBody.put("device_type", "Android");
            if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {
                jsonBody.put("device_token", PrefsHelper.getDeviceToken(prefs));
                jsonBody.put("journey_upto", "android_scb_page_two");
                jsonBody.put("lead_id", leadId);
                jsonBody.put("type", "savejourneyStage");
                jsonBody.put("journey_stage", "3");
                JSONObject extraParams = new JSONObject();
                extraParams.put("occupation", employmentStatus);
                extraParams.put("Lead_id", leadId);
                extraParams.put("custType", custType);
                extraParams.put("custom_bank_code", customBankCode);
                extraParams.put("fullname", fullNameView.getText().toString().trim());
                extraParams.put("mincome", monthlyIncomeView.getText().toString().trim());
                extraParams.put("company", company);
                jsonBody.put("extra_fields", extraParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request has no custom retry policy, so Volley's default timeout and retries apply.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.cardportal.example/track-card-details", jsonBody,
                response -> handleTrackResponse(response),
                error -> handleTrackError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        requestQueue.add(req);
    }

    /**
     * The status is compared ignoring case, so "Success" and "success" both open the thank-you
     * screen. Any other status shows the server's message as a toast and leaves the form open.
     */
    private void handleTrackResponse(JSONObject response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            if (json.getString("status").equalsIgnoreCase("Success")) {
                // The HUD shown before trackCardDetails is closed before leaving the screen.
                progressHud.dismiss();
                Intent resultIntent = new Intent(this, Thankyoupage.class);
                resultIntent.putExtra("cardname", cardName + "");
                resultIntent.putExtra("bank_code", bankCode + "");
                resultIntent.putExtra("application_status", "APPROVED");
                startActivity(resultIntent);
                finish();
            } else {
                String displayText = json.getString("message");
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                Toast.makeText(this, displayText + "", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Only prints the error and hides the HUD. The lead is already marked APPROVED by then, but
     * the thank-you screen is not opened.
     */
    private void handleTrackError(VolleyError error) {
        try {
            int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            error.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A network that is still connecting counts as available. Returns false when there is no
     * manager or no active network.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        boolean isConnected = false;
        if (conMgr != null) {
            activeNetwork = conMgr.getActiveNetworkInfo();
        }
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Sends the full application for the lead created by submitLead. It must run after leadId is
     * set, because request_id carries it.
     */
    public void submitApplication() {
        JSONObject jsonBody = new JSONObject();
        try {
            // The stored date of birth goes from year-month-day to day-month-year order. If it
            // cannot be parsed, DOB is sent as "".
            SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sentDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String storedDob = PrefsHelper.getDateOfBirth(prefs);
            String dob = "";
            try {
                dob = sentDateFormat.format(storedDateFormat.parse(storedDob));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            jsonBody.put("request_id", leadId);
            jsonBody.put("HasExistingScbCC", "N");
            jsonBody.put("IsExtngScbCust", "N");
            jsonBody.put("Title", salutation);
            jsonBody.put("FirstName", PrefsHelper.getFirstName(prefs));
            jsonBody.put("MiddleName", PrefsHelper.getMiddleName(prefs));
            jsonBody.put("LastName", PrefsHelper.getLastName(prefs));
            jsonBody.put("DOB", dob);
            jsonBody.put("Gender", gender);
            jsonBody.put("Mobile", PrefsHelper.getMobile(prefs));
            jsonBody.put("Email", PrefsHelper.getEmail(prefs));
            jsonBody.put("PAN", PrefsHelper.getPan(prefs));
            try {
                // Annual income is the monthly value times 12; for example, 30000 gives 360000 for
                // both AnnIncome and IncomeProofValue. If the text does not parse, fixed values
                // are sent instead: 50000 monthly and 600000 yearly.
                int annualIncome = Integer.parseInt(monthlyIncomeView.getText().toString()) * 12;
                jsonBody.put("GMI", "" + monthlyIncomeView.getText().toString());
                jsonBody.put("AnnIncome", "" + annualIncome);
                jsonBody.put("IncomeProofValue", "" + annualIncome);
            } catch (Exception e) {
                jsonBody.put("GMI", "50000");
                jsonBody.put("AnnIncome", "600000");
                jsonBody.put("IncomeProofValue", "600000");
            }
            // Occupation takes the spinner value here, while EmpType below carries
            // employmentStatus. In the lead body those two roles were the other way around.
            jsonBody.put("Occupation", occupation);

            jsonBody.put("user_type", "CardPortal");
            jsonBody.put("CreditCardApplied", cardId);

            jsonBody.put("Qualification", educationValue);
            jsonBody.put("ResAddress1", addressView.getText().toString().trim() + "");
            jsonBody.put("ResCity", city + "");
            jsonBody.put("ResPIN", pincode + "");
            jsonBody.put("EmpType", employmentStatus);
            jsonBody.put("WorkType", workType);
            // company holds the picked name, not its company_code.
            jsonBody.put("OtherCompanyName", company);
            jsonBody.put("IndustryIsic", industryIsic+"");
            jsonBody.put("IncomeProof", incomeProof+"");
            jsonBody.put("QualifiedIdentifier", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, "https://api.cardportal.example/application-submit-cc-short-api", jsonBody,
                response -> handleSubmitResponse(response),
                error -> handleSubmitError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        // Uses the same 30-second timeout and default retries as the lead request.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * result.code "0" shows the bank's message, and the OK button then marks the lead
     * notEligiable. Code "1" reads data.Status: "1" gives APPROVED, "3" gives REJECT, "0" gives
     * ERROR, each with the bank's reference numbers, and any other value gives notEligiable. A
     * missing or different code only dismisses the HUD.
     */
    private void handleSubmitResponse(JSONObject response) {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            JSONObject json = new JSONObject(response.toString());
            JSONObject result = json.getJSONObject("result");
            if (result.has("code")) {
                if (result.getString("code").equalsIgnoreCase("0")) {
                    dialog.setContentView(R.layout.update_message);
                    dialog.show();
                    TextView okButton = dialog.findViewById(R.id.btnsubmit);
                    TextView headingText = dialog.findViewById(R.id.heading);
                    String messageText = result.getString("message");
                    headingText.setText(messageText);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The screen stays while the status update runs under the HUD;
                            // handleStatusResponse then opens NotEligible and finishes it.
                            dialog.dismiss();
                            // The HUD was dismissed when the response arrived, so it is shown
                            // again while the status update runs.
                            progressHud.show();
                            updateLeadStatus("notEligiable", "", "");
                        }
                    });
                } else if (result.getString("code").equalsIgnoreCase("1")) {
                    JSONObject data = result.getJSONObject("data");
                    if (data.getString("Status").equalsIgnoreCase("1")) {
                        // Every branch shows the HUD before calling updateLeadStatus, and
                        // handleStatusResponse or handleStatusError dismisses it.
                        progressHud.show();
                        updateLeadStatus("APPROVED", data.getString("ReferenceCode"), data.getString("INRefNumber"));
                    } else if (data.getString("Status").equalsIgnoreCase("3")) {
                        progressHud.show();
                        updateLeadStatus("REJECT", data.getString("ReferenceCode"), data.getString("INRefNumber"));
                    } else if (data.getString("Status").equalsIgnoreCase("0")) {
                        progressHud.show();
                        updateLeadStatus("ERROR", data.getString("ReferenceCode"), data.getString("INRefNumber"));
                    } else {
                        progressHud.show();
                        updateLeadStatus("notEligiable", "", "");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides the HUD only. The lead stays created without a status update, and no message is shown.
     */
    private void handleSubmitError(VolleyError error) {
        try {
            String json = null;
            int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            if (statusCode == 422) {
                try {
                    json = new String(error.networkResponse.data);
                    new JSONObject(json);
                } catch (Exception e) {

                }
            }
            error.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PUTs the outcome to the lead identified by leadId. For notEligiable no partner ids are sent;
     * for the other outcomes they come from the bank's reply. status is captured by the response
     * lambda, so handleStatusResponse knows which screen to show.
     */
    public void updateLeadStatus(String status, String refCode, String inRefCode) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("lead_status", status);
            if (!status.equalsIgnoreCase("notEligiable")) {
                jsonBody.put("partner_lead_id", refCode);
                jsonBody.put("partner_application_id", inRefCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> req = new JsonObjectRequest(Request.Method.PUT, "https://api.cardportal.example/lead-bank/" + leadId, jsonBody,
                response -> handleStatusResponse(status, response),
                error -> handleStatusError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String auth = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * Hides the HUD only. The user stays on the form with no message, even when the bank has
     * already decided.
     */
    private void handleStatusError(VolleyError error) {
        try {
            String json = null;
            int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            if (statusCode == 422) {
                try {
                    json = new String(error.networkResponse.data);
                    new JSONObject(json);
                } catch (Exception e) {

                }
            }
            error.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the update reports success. notEligiable opens NotEligible, ERROR and REJECT
     * show the closing dialog, and APPROVED shows the HUD again and calls trackCardDetails. Any
     * other reply, or a parse error, leaves the form open with the HUD hidden.
     */
    private void handleStatusResponse(String statusResult, JSONObject response) {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            JSONObject json = new JSONObject(response.toString());
            if (json.getString("status").equalsIgnoreCase("success")) {
                if (statusResult.equalsIgnoreCase("notEligiable")) {
                    Intent resultIntent = new Intent(this, NotEligible.class);
                    resultIntent.putExtra("cardname", cardName + "");
                    resultIntent.putExtra("bank_code", bankCode + "");
                    resultIntent.putExtra("code", "");
                    startActivity(resultIntent);
                    finish();
                } else if (statusResult.equalsIgnoreCase("ERROR")) {
                    dialog.setContentView(R.layout.update_message);
                    dialog.show();
                    TextView okButton = dialog.findViewById(R.id.btnsubmit);
                    TextView headingText = dialog.findViewById(R.id.heading);
                    String messageText = "We Are Sorry!!!\nYour application did not meet the bank’s internal criteria.";
                    headingText.setText(messageText);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } else if (statusResult.equalsIgnoreCase("REJECT")) {
                    dialog.setContentView(R.layout.update_message);
                    dialog.show();
                    TextView okButton = dialog.findViewById(R.id.btnsubmit);
                    TextView headingText = dialog.findViewById(R.id.heading);
                    String messageText = "We Are Sorry!!!\nYour application has been REJECTED";
                    headingText.setText(messageText);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } else if (statusResult.equalsIgnoreCase("APPROVED")) {
                    // The HUD was dismissed at the top of this method, so it is shown again for
                    // the tracking request, and handleTrackResponse or handleTrackError dismisses
                    // it.
                    progressHud.show();
                    trackCardDetails();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first non-loopback IPv4 address over all interfaces, or null if there is none or
     * enumeration throws.
     */
    public String getMobileIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            return Formatter.formatIpAddress(ipAddress);
        }
        return null;
    }

    // Keeps the card values under the keys onCreate reads back when the screen is recreated.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strcardname", cardName);
        outState.putString("bank_code", bankCode);
        outState.putString("card_id", cardId);
        outState.putString("card_image", cardImage);
        outState.putString("custom_bank_code", customBankCode);
        outState.putString("fullname", fullNameExtra);
        outState.putString("mincome", mincomeExtra);
        outState.putString("company", companyExtra);
    }
}
