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
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

/**
 * Form state lives in plain fields: picker listeners, radio callbacks and suggestion clicks write
 * them, and the continue handler, submitApplication and trackCardDetails read them later, so most
 * form data moves between those steps through these fields rather than as arguments. Volley
 * delivers each response on the main thread, which lets the handlers touch views and these fields
 * directly.
 */
public class AxisBankSecondPage extends Activity {
    /**
     * Built once in onCreate without a title; handleOtpResponse gives it its content each time an
     * OTP request succeeds, and handleSubmitResponse closes it only after a successful submission,
     * so a failed submission leaves it open for another code.
     */
    Dialog otpDialog;

    SharedPreferences preferences;
    RadioButton maleRadio, femaleRadio;
    TextView continueButton;
    Spinner incomeSourceSpinner, employerSectorSpinner, industryTypeSpinner, ownershipTypeSpinner, businessNatureSpinner, maritalStatusSpinner, educationSpinner, workExperienceSpinner;
    LinearLayout employerIndustryLayout, businessOwnershipLayout;
    AutoCompleteTextView officeCityView, residentCityView, officePincodeView, residentPincodeView;
    /**
     * City suggestions for each address. parseCityResponse swaps in new list objects on every
     * response instead of clearing these, so an adapter built from an earlier response keeps the
     * list it was handed; the name lists are what the adapters display.
     */
    ArrayList<CardQuote> officeLocations = new ArrayList<>();
    ArrayList<CardQuote> residentLocations = new ArrayList<>();
    ArrayList<String> officeCityNames = new ArrayList<>();
    ArrayList<String> residentCityNames = new ArrayList<>();
    ArrayAdapter<String> officeCityAdapter, residentCityAdapter;
    RequestQueue requestQueue;
    /**
     * Set only when a suggestion is clicked, never by typing alone, so continue refuses an address
     * until a city and a pincode were both picked from the lists. Picking a city empties that
     * address's pincode and state, and editing the text afterwards leaves the picked value in
     * place.
     */
    String officeCity = "", residentCity = "";
    String officePincode = "", residentPincode = "";
    String officeState = "", residentState = "";
    /**
     * leadId comes from the launching intent or saved state and goes out with the OTP, submission
     * and tracking calls; applicationState stays empty until a successful submission response
     * supplies it, and is then sent in the tracking body and to Thankyoupage.
     */
    String leadId = "", applicationState = "";

    /**
     * Pincode suggestions for the city picked in each address, refilled by parsePincodeResponse
     * whenever a city suggestion is clicked.
     */
    ArrayList<CardQuote> officePincodeLocations = new ArrayList<>();
    ArrayList<CardQuote> residentPincodeLocations = new ArrayList<>();
    ArrayList<String> officePincodes = new ArrayList<>();
    ArrayList<String> residentPincodes = new ArrayList<>();
    ArrayAdapter<String> officePincodeAdapter, residentPincodeAdapter;
    /**
     * Values handed over by the launching screen under the keys read in onCreate and written back
     * in onSaveInstanceState; occupation "2" selects the self-employed branch of the form and of
     * the submission body.
     */
    String cardName = "", bankCode = "", occupation = "", cardId = "", cardImage = "", monthlyIncome = "", companyName = "";
    /**
     * tokenReferenceId is filled from a successful OTP response and is sent by submitApplication
     * next to the typed code, so a submission only pairs with the latest OTP request that
     * succeeded.
     */
    String custType = "", customBankCode = "", fullName = "", tokenReferenceId = "";
    KProgressHUD progressHud;
    RelativeLayout backButton;
    EditText motherNameField, officeAddressLine1Field, officeAddressLine2Field, officeAddressLine3Field, officeLandmarkField;
    EditText residentAddressLine1Field, residentAddressLine2Field, residentAddressLine3Field, residentLandmarkField;

    /**
     * Form selections. Empty means nothing chosen, because each spinner listener writes an empty
     * string for position 0 and continue rejects empty values. For pickers with a separate value
     * array, the field holds the value-array entry at the matching index rather than the text
     * shown.
     */
    String gender = "MALE", workExperience = "", maritalStatus = "", industryType = "", education = "", employerSector = "", incomeSource = "", ownershipType = "", businessNature = "";
    BankApplyHelper tracker;

    /**
     * Returns str with strToBeInserted placed before the character at index; index must lie
     * between 0 and str.length(), otherwise StringBuilder.insert throws
     * StringIndexOutOfBoundsException. For example, insertAt("abcdefghi", "0", 8) returns
     * "abcdefgh0i".
     */
    public String insertAt(String str, String strToBeInserted, int index) {
        StringBuilder sb = new StringBuilder(str);
        sb.insert(index, strToBeInserted);
        return sb.toString();
    }


    /**
     * Runs when a city suggestion is clicked: records the clicked text, drops the pincode and
     * state tied to the earlier city so continue cannot pass with a stale pair, and starts the
     * pincode lookup for the new city. The pincode list and its adapter change only when that
     * lookup answers.
     */
    private void onOfficeCitySelected(AdapterView<?> adapterView, View view, int position, long id) {
        officeCity = adapterView.getItemAtPosition(position).toString();
        officePincode = "";
        officeState = "";
        fetchPincodes(officeCity, "office");
    }

    /**
     * Resident twin of onOfficeCitySelected, writing only the resident fields and asking for the
     * resident pincode list.
     */
    private void onResidentCitySelected(AdapterView<?> adapterView, View view, int position, long id) {
        residentCity = adapterView.getItemAtPosition(position).toString();
        residentPincode = "";
        residentState = "";
        fetchPincodes(residentCity, "resident");
    }

    /**
     * Runs when a pincode suggestion is clicked; the clicked text becomes officePincode, which
     * continue requires and which goes into the office address as postalCode, while officeState is
     * sent as that address's state.
     */
    private void onOfficePincodeSelected(AdapterView<?> adapterView, View view, int position, long id) {
        officePincode = adapterView.getItemAtPosition(position).toString();
        officeState = officePincodeLocations.get(0).getState();


    }

    /**
     * Resident counterpart: fills residentPincode and residentState for the resident address
     * object that continue builds.
     */
    private void onResidentPincodeSelected(AdapterView<?> adapterView, View view, int position, long id) {
        residentPincode = adapterView.getItemAtPosition(position).toString();
        residentState = residentPincodeLocations.get(0).getState();
    }

    /**
     * Only the checked transition writes, so the unchecked callback fired for the other radio
     * changes nothing and gender follows whichever radio was checked last.
     */
    private void onMaleChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            gender = "MALE";
        }

    }

    private void onFemaleChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            gender = "FEMALE";
        }
    }

    /**
     * Asks the lookup service for cities matching searchStr, sent URL-encoded so spaces and
     * symbols survive ("New Delhi" goes out as New%20Delhi). type is passed untouched to
     * parseCityResponse, where "office" fills the office lists and any other value fills the
     * resident ones. Each edit of a city field calls this, so several requests can be in flight,
     * and the last response to arrive decides the suggestions.
     */
    public void fetchCities(String searchStr, String type) {
        String url = "https://api.cardapply.example/v1/get-axis-city-pincode-list?cityName=" + Uri.encode(searchStr) + "&type=city";
        StringRequest cityRequest = new StringRequest(Request.Method.GET, url,
                response -> parseCityResponse(type, response),
                error -> handleCityError(error)) {

            @Override
            public Map<String, String> getHeaders() {
                // Same headers as every other request in this class: JSON content and accept types
                // plus a bearer token read through PrefsHelper each time headers are built. The
                // empty-string prefix turns a null token into the text "null".
                HashMap headers = new HashMap();
                String token = "" + PrefsHelper.getAuthToken(preferences);
                String authorization = "Bearer " + token;
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        requestQueue.add(cityRequest);

    }

    /**
     * Turns a city lookup response into suggestions for one address. The lists are replaced before
     * the status is read, so a response whose status is not Success leaves the fields holding
     * empty lists while the view keeps its earlier adapter and suggestions. Each entry must carry
     * city and state; a missing key throws partway through, the exception is printed, and the
     * adapter is not replaced.
     */
    private void parseCityResponse(String type, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (type.equalsIgnoreCase("office")) {
                officeLocations = new ArrayList<>();
                officeCityNames = new ArrayList<>();
            } else {
                residentLocations = new ArrayList<>();
                residentCityNames = new ArrayList<>();
            }

            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entry = jsonArray.getJSONObject(i);
                    CardQuote location = new CardQuote();
                    location.setName(entry.getString("city"));
                    location.setState(entry.getString("state"));

                    if (type.equalsIgnoreCase("office")) {
                        officeCityNames.add(entry.getString("city"));

                        officeLocations.add(location);
                    } else {
                        residentCityNames.add(entry.getString("city"));
                        residentLocations.add(location);
                    }
                }
                // A new adapter over the fresh name list is attached on every successful response,
                // which is how the shown suggestions are swapped for this response's names.
                if (type.equalsIgnoreCase("office")) {
                    officeCityAdapter = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, officeCityNames);
                    officeCityView.setThreshold(1);//will start working from first character
                    officeCityView.setAdapter(officeCityAdapter);
                } else {
                    residentCityAdapter = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, residentCityNames);
                    residentCityView.setThreshold(1);//will start working from first character
                    residentCityView.setAdapter(residentCityAdapter);//setting the adapter datai mto the autocomplete
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the failure and hides the progress overlay if it is up; the suggestion lists and
     * adapters stay as the last successful response left them.
     */
    private void handleCityError(VolleyError volleyError) {
        try {
            int statusCode = volleyError.networkResponse.statusCode;
            volleyError.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same request shape as fetchCities but with type=pincode, called when a city suggestion is
     * picked; searchStr is the picked city name, and parsePincodeResponse reads the answer as
     * pincode and state pairs.
     */
    public void fetchPincodes(String searchStr, String type) {
        String url = "https://api.cardapply.example/v1/get-axis-city-pincode-list?cityName=" + Uri.encode(searchStr) + "&type=pincode";
        StringRequest pincodeRequest = new StringRequest(Request.Method.GET, url,
                response -> parsePincodeResponse(type, response),
                error -> handlePincodeError(error)) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap headers = new HashMap();
                String token = "" + PrefsHelper.getAuthToken(preferences);
                String authorization = "Bearer " + token;
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        requestQueue.add(pincodeRequest);

    }

    /**
     * Same shape as parseCityResponse, keyed by pincode, except that the emptied list's field also
     * drops its earlier suggestions. The first entry's state is the one a later pincode pick uses.
     */
    private void parsePincodeResponse(String type, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (type.equalsIgnoreCase("office")) {
                officePincodeLocations = new ArrayList<>();
                officePincodes = new ArrayList<>();
                officePincodeView.setAdapter(null);
            } else {
                residentPincodeLocations = new ArrayList<>();
                residentPincodes = new ArrayList<>();
                residentPincodeView.setAdapter(null);
            }

            // A non-success status leaves the emptied lists and no adapter at all, so the pincode
            // field offers nothing until another city is picked.
            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entry = jsonArray.getJSONObject(i);
                    CardQuote location = new CardQuote();
                    location.setName(entry.getString("pincode"));
                    location.setState(entry.getString("state"));
                    if (type.equalsIgnoreCase("office")) {
                        officePincodes.add(entry.getString("pincode"));
                        officePincodeLocations.add(location);
                    } else {
                        residentPincodes.add(entry.getString("pincode"));
                        residentPincodeLocations.add(location);
                    }
                }
                if (type.equalsIgnoreCase("office")) {
                    officePincodeAdapter = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, officePincodes);
                    officePincodeView.setThreshold(1);//will start working from first character
                    officePincodeView.setAdapter(officePincodeAdapter);//setting the adapter data into the autocomplete
                } else {
                    residentPincodeAdapter = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, residentPincodes);
                    residentPincodeView.setThreshold(1);//will start working from first character
                    residentPincodeView.setAdapter(residentPincodeAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors handleCityError: logs and hides the overlay, leaving the pincode field with whatever
     * adapter it last had.
     */
    private void handlePincodeError(VolleyError volleyError) {
        try {
            int statusCode = volleyError.networkResponse.statusCode;
            volleyError.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports whether name contains any character from the set below, stopping at the first hit;
     * an empty string gives false. "Flat #4" is rejected on the '#', while "Block-B, 2/3" passes
     * because '-', ',' and '/' are not in the set, nor are '@', '&', '.', ':' or '"'.
     */
    public boolean hasSpecialCharacter(String name) {
        boolean found = false;
        String specialCharacters = "!#$%*()'+;<>?[]^_`{|}";
        for (int i = 0; i < name.length(); i++) {
            String character = "" + name.charAt(i);
            if (specialCharacters.contains(character)) {
                found = true;
                break;
            }
        }

        return found;
    }


    /**
     * Handles the submission response. The overlay is hidden first and, on success, shown again at
     * once, because the tracking call that follows keeps it up until onTrackSuccess or
     * handleTrackError hides it; the OTP dialog closes only on success.
     */
    private void handleSubmitResponse(JSONObject response) {

        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();

        }
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                progressHud.show();
                otpDialog.dismiss();

                try {
                    // applicationState is optional here: if result or its applicationState key is
                    // missing, the inner catch keeps the previous value, empty unless an earlier
                    // submission set it, and the flow continues.
                    JSONObject result = jsonObject.getJSONObject("result");
                    applicationState = result.getString("applicationState");
                } catch (Exception e) {
                }
                // onCreate reads these keys back through the matching getters and selects the
                // spinner entry whose display text equals the stored one.
                PrefsHelper.setGender(preferences, gender);
                PrefsHelper.setMaritalStatus(preferences, maritalStatus);
                PrefsHelper.setEducation(preferences, education);
                PrefsHelper.setEmployerSector(preferences, employerSector);
                PrefsHelper.setBusinessNature(preferences, businessNature);
                PrefsHelper.setOwnershipType(preferences, ownershipType);
                PrefsHelper.setIncomeSource(preferences, incomeSource);
                PrefsHelper.setIndustryType(preferences, industryType);
                PrefsHelper.setWorkExperience(preferences, workExperience);

                // tracker is told first, then trackCardDetails posts the record whose success
                // response opens Thankyoupage, so leaving this page depends on that second call
                // and not on this response.
                tracker.onApplicationSubmitted();
                trackCardDetails();

            } else {
                // On any other status the service's errorDescription is shown as a toast and the
                // OTP dialog stays open for another code. If result or errorDescription is absent,
                // the JSONException falls into the outer catch and nothing is shown.
                JSONObject result = jsonObject.getJSONObject("result");
                String errorResponseDescription = result.getString("errorDescription");
                Toast.makeText(getApplicationContext(), errorResponseDescription, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Hides the overlay after logging; the OTP dialog stays open, so OK can be pressed again with
     * the same or a new code.
     */
    private void handleSubmitError(VolleyError volleyError) {
        try {
            if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 422) {
                try {
                    NetworkResponse networkResponse = volleyError.networkResponse;


                    String responseBody = new String(networkResponse.data);

                    JSONObject jsonObject = new JSONObject(responseBody);
                } catch (Exception ex) {

                }
            }
            volleyError.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and posts the full application from state gathered earlier: addressesArray from the
     * continue handler, tokenReferenceId from the OTP response, and the picker fields. In this
     * class it is called only from the OTP dialog's OK button, which exists only after both of
     * those steps.
     */
    public void submitApplication(String otp) {

        JSONObject jsonBody = new JSONObject();
        try {

            String companyNameStr = companyName;
            String dobStr = PrefsHelper.getDateOfBirth(preferences);
            // a 9-character date gets a zero inserted at index 8
            if (dobStr.length() == 9) {
                dobStr = insertAt(dobStr, "0", 8);
            }


            // Company names longer than 30 characters are cut to their first 30, so a 42-character
            // name goes out as its first 30; the untouched companyName is what tracking sends.
            if (companyNameStr.length() > 30) {
                companyNameStr = companyNameStr.substring(0, Math.min(companyNameStr.length(), 30));
            }

            // Most values below are prefixed with an empty string, which makes a null field go out
            // as the text "null".
            jsonBody.put("lead_id", leadId);
            jsonBody.put("productId", cardId);
            // tokenType SMS_OTP pairs the typed code with the tokenReferenceId saved by the latest
            // successful OTP response.
            jsonBody.put("tokenReferenceId", "" + tokenReferenceId);
            jsonBody.put("tokenType", "SMS_OTP");
            jsonBody.put("custType", "" + custType);
            jsonBody.put("fullName", "" + fullName);
            jsonBody.put("displayName", "" + fullName);
            jsonBody.put("emailAddress", "" + PrefsHelper.getEmail(preferences));
            jsonBody.put("pan", "" + PrefsHelper.getPan(preferences));
            jsonBody.put("dateOfBirth", "" + dobStr);
            jsonBody.put("motherName", "" + motherNameField.getText().toString().trim());
            jsonBody.put("gender", "" + gender);
            jsonBody.put("nationality", "RESIDENT");
            jsonBody.put("maritalStatus", "" + maritalStatus);
            jsonBody.put("education", "" + education);
            jsonBody.put("incomeSource", "" + incomeSource);
            jsonBody.put("promotionCodes", "" + customBankCode);
            jsonBody.put("incomePeriodType", "YEAR");
            // addressesArray holds the office address at index 0 and the resident one at index 1,
            // as built by the latest continue click that got past the field checks.
            jsonBody.put("addresses", addressesArray);
            try {
                // monthlyIncome is a monthly figure, and the body declares incomePeriodType YEAR, so
                // it is multiplied by 12: 50000 becomes 600000. Empty, null, decimal or
                // out-of-int-range text makes parseInt throw, and the fixed 600000 below is sent
                // instead. The product is int arithmetic, so a monthly figure above 178956970
                // wraps.
                int income = Integer.parseInt(monthlyIncome);
                jsonBody.put("incomeValue", "" + income * 12);
            } catch (Exception e) {
                jsonBody.put("incomeValue", "600000");
            }
            // Occupation "2" sends the self-employed shape: work experience goes under the
            // current-business key with the business fields filled and the organisation, industry
            // and sector keys empty. Every other occupation sends the salaried shape, the reverse,
            // so both shapes carry the same eleven keys and the unused experience key is "0".
            if (occupation.equalsIgnoreCase("2")) {
                jsonBody.put("employmentType", "selfEmployed");
                jsonBody.put("mobile_number", "" + PrefsHelper.getMobile(preferences));
                jsonBody.put("OTP", "" + otp);
                jsonBody.put("workExperienceInCurrentBusiness", "" + workExperience);
                jsonBody.put("workExperienceInCurrentOrg", "0");
                jsonBody.put("ownershipType", "" + ownershipType);
                jsonBody.put("businessNature", "" + businessNature);
                jsonBody.put("businessName", "" + companyNameStr);
                jsonBody.put("organizationName", "");
                jsonBody.put("industryType", "");
                jsonBody.put("employerSector", "");
            } else {
                jsonBody.put("employmentType", "salaried");
                jsonBody.put("mobile_number", "" + PrefsHelper.getMobile(preferences));
                jsonBody.put("OTP", "" + otp);

                jsonBody.put("workExperienceInCurrentBusiness", "0");
                jsonBody.put("workExperienceInCurrentOrg", "" + workExperience);
                jsonBody.put("ownershipType", "");
                jsonBody.put("businessNature", "");
                jsonBody.put("organizationName", "" + companyNameStr);
                jsonBody.put("businessName", "");
                jsonBody.put("industryType", "" + industryType);
                jsonBody.put("employerSector", "" + employerSector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = "https://api.cardapply.example/v1/ntb-submit-application-cc";

        JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> handleSubmitResponse(response),
                error -> handleSubmitError(error)) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap headers = new HashMap();
                String token = "" + PrefsHelper.getAuthToken(preferences);
                String authorization = "Bearer " + token;
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        // Thirty seconds per attempt with Volley's default retry count and backoff, instead of the
        // library's shorter default timeout used by the lookup calls.
        submitRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(submitRequest);

    }

    /**
     * Handles the OTP request answer. On success the returned tokenReferenceId is kept and the OTP
     * dialog is filled and shown; otherwise the error code decides between the not-eligible screen
     * and staying on this page. A parse failure lands in the empty catch, leaving the overlay
     * hidden and the user here with no message.
     */
    private void handleOtpResponse(JSONObject response) {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // result is read before status, so an answer without a result object ends in the catch
            // whatever its status.
            JSONObject result = jsonObject.getJSONObject("result");
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                tokenReferenceId = result.getString("tokenReferenceId");

                // FLAG_SECURE has the system keep this window's contents out of screenshots and
                // screen recordings while the code is typed; requireNonNull turns a missing window
                // into a NullPointerException, which the catch absorbs.
                Objects.requireNonNull(otpDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
                // The content is set on every successful response, so each new OTP request
                // rebuilds the dialog's views and the listeners below are attached to the fresh
                // ones.
                otpDialog.setContentView(R.layout.submit_otp);
                otpDialog.show();

                // These IDs come from the submit_otp layout; the EditText under R.id.heading is
                // the code field.
                final EditText otpField = (EditText) otpDialog.findViewById(R.id.heading);
                TextView cancelButton = (TextView) otpDialog.findViewById(R.id.cancle);
                TextView okButton = (TextView) otpDialog.findViewById(R.id.ok);
                // if button is clicked, close the custom dialog
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otpDialog.dismiss();
                    }
                });

                // OK needs a non-blank code and a network; it then shows the overlay and submits
                // the trimmed code, while the dialog stays open until handleSubmitResponse sees
                // success.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!otpField.getText().toString().trim().equalsIgnoreCase("")) {
                            if (isNetworkAvailable()) {
                                progressHud.show();
                                submitApplication(otpField.getText().toString().trim());
                            } else {
                                Toast.makeText(AxisBankSecondPage.this,
                                        getString(R.string.checkinternet),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AxisBankSecondPage.this,
                                    getString(R.string.enterotp),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                Intent notEligibleIntent;
                // CCOA01 and a missing errorResponse both open NotEligible with the card name and
                // bank code and close this page, passing the code extra as CCOA01 or empty; any
                // other error code returns, leaving the user here without a message.
                if (result.has("errorResponse")) {
                    JSONObject errorResponse = result.getJSONObject("errorResponse");
                    String errorCode = errorResponse.getString("errorCode");
                    if (errorCode.equalsIgnoreCase("CCOA01")) {
                        notEligibleIntent = new Intent(AxisBankSecondPage.this, NotEligible.class);
                        notEligibleIntent.putExtra("cardname", "" + cardName);
                        notEligibleIntent.putExtra("bank_code", "" + bankCode);
                        notEligibleIntent.putExtra("code", "CCOA01");
                        startActivity(notEligibleIntent);
                        finish();
                    } else {
                        return;
                    }
                } else {
                    notEligibleIntent = new Intent(AxisBankSecondPage.this, NotEligible.class);
                    notEligibleIntent.putExtra("cardname", "" + cardName);
                    notEligibleIntent.putExtra("bank_code", "" + bankCode);
                    notEligibleIntent.putExtra("code", "");
                    startActivity(notEligibleIntent);
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the launch values under the same keys onCreate reads, so a recreated activity
        // rebuilds them from savedInstanceState instead of the intent. Picked cities, pincodes and
        // states, tokenReferenceId, applicationState and addressesArray are not saved and start
        // from their initial values again.
        super.onSaveInstanceState(outState);
        outState.putString("cardname", cardName);
        outState.putString("bank_code", bankCode);
        outState.putString("str_occupation", occupation);
        outState.putString("card_id", cardId);
        outState.putString("card_image", cardImage);
        outState.putString("Lead_id", leadId);
        outState.putString("custType", custType);
        outState.putString("custom_bank_code", customBankCode);
        outState.putString("fullname", fullName);
        outState.putString("mincome", monthlyIncome);
        outState.putString("company", companyName);
    }

    /**
     * Check internet connection
     *
     * @return true or false
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        // A network that is still connecting also counts, so a request may be queued before the
        // link is fully up; a missing ConnectivityManager or no active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Asks for an SMS OTP for this lead and the mobile number held in preferences. Continue calls
     * it after showing the overlay, and handleOtpResponse or handleOtpError hides it again.
     */
    public void requestOtp() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("bank_code", "" + bankCode);
            jsonBody.put("lead_id", "" + leadId);
            jsonBody.put("mobile_number", "" + PrefsHelper.getMobile(preferences));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = "https://api.cardapply.example/v1/generate-otp-cc";

        Request<JSONObject> otpRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                this::handleOtpResponse,
                error -> handleOtpError(error)) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap headers = new HashMap();
                String token = "" + PrefsHelper.getAuthToken(preferences);
                String authorization = "Bearer " + token;
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        // Same 30-second timeout and default retries as the submission.
        otpRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(otpRequest);
    }

    /**
     * Rebuilt on each continue click that passes the field checks and the network check, before
     * the occupation-specific picker checks; submitApplication sends it as addresses. It is null
     * until the first such click.
     */
    JSONArray addressesArray;

    /**
     * Only logs and hides the overlay; no message appears and the dialog is not opened, so
     * continue has to be pressed again.
     */
    private void handleOtpError(VolleyError error) {
        error.printStackTrace();
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }


    /**
     * Wires the page: creates the shared queue, preferences, tracker, overlay and dialog, loads
     * the launch values, binds the views, shows the picker block for the occupation, restores
     * earlier choices from preferences, and attaches listeners; the continue button starts the OTP
     * and submission sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axisbankpagesecond);
        // One queue for every request of this activity, created before any listener can fire a
        // lookup.
        requestQueue = Volley.newRequestQueue(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(AxisBankSecondPage.this);
        tracker = new BankApplyHelper(AxisBankSecondPage.this);

        // The overlay cannot be cancelled by the user, so it stays up until a response or error
        // handler dismisses it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        otpDialog = new Dialog(this);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key closes the dialog; reopening it takes a new OTP request
        // through continue.
        otpDialog.setCancelable(true);

        // A fresh start reads the launch values from the intent extras, falling back to empty
        // strings when there are no extras at all; a single missing key gives null from getString.
        // A recreation reads what onSaveInstanceState stored instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                cardName = "";
                bankCode = "";
                occupation = "";
                cardId = "";
                cardImage = "";
                leadId = "";

                custType = "";
                customBankCode = "";
                fullName = "";
                monthlyIncome = "";
                companyName = "";
            } else {
                cardName = extras.getString("cardname");
                bankCode = extras.getString("bank_code");
                occupation = extras.getString("str_occupation");
                cardId = extras.getString("card_id");
                cardImage = extras.getString("card_image");
                leadId = extras.getString("Lead_id");

                custType = extras.getString("custType");
                customBankCode = extras.getString("custom_bank_code");
                fullName = extras.getString("fullname");
                monthlyIncome = extras.getString("mincome");
                companyName = extras.getString("company");
            }
        } else {
            // The values were stored with putString, and String is Serializable, so
            // getSerializable hands back the same strings and the casts hold.
            cardName = (String) savedInstanceState.getSerializable("cardname");
            bankCode = (String) savedInstanceState.getSerializable("bank_code");
            occupation = (String) savedInstanceState.getSerializable("str_occupation");
            cardId = (String) savedInstanceState.getSerializable("card_id");
            cardImage = (String) savedInstanceState.getSerializable("card_image");
            leadId = (String) savedInstanceState.getSerializable("Lead_id");

            custType = (String) savedInstanceState.getSerializable("custType");
            customBankCode = (String) savedInstanceState.getSerializable("custom_bank_code");
            fullName = (String) savedInstanceState.getSerializable("fullname");
            monthlyIncome = (String) savedInstanceState.getSerializable("mincome");
            companyName = (String) savedInstanceState.getSerializable("company");
        }

        backButton = (RelativeLayout) findViewById(R.id.backbutton);
        continueButton = (TextView) findViewById(R.id.continuebtn);
        maleRadio = (RadioButton) findViewById(R.id.maleradio);
        femaleRadio = (RadioButton) findViewById(R.id.femaleradio);
        incomeSourceSpinner = (Spinner) findViewById(R.id.income_source_spinner);
        employerSectorSpinner = (Spinner) findViewById(R.id.employer_sector_spinner);
        educationSpinner = (Spinner) findViewById(R.id.education_spinner);
        industryTypeSpinner = (Spinner) findViewById(R.id.industry_type_spinner);
        ownershipTypeSpinner = (Spinner) findViewById(R.id.ownershipType_spinner);
        businessNatureSpinner = (Spinner) findViewById(R.id.businessnature_spinner);
        maritalStatusSpinner = (Spinner) findViewById(R.id.marital_status_spinner);
        workExperienceSpinner = (Spinner) findViewById(R.id.work_exp_spinner);
        motherNameField = (EditText) findViewById(R.id.mother_name);
        officeAddressLine1Field = (EditText) findViewById(R.id.oaddreessline1);
        officeAddressLine2Field = (EditText) findViewById(R.id.oaddreessline2);
        officeAddressLine3Field = (EditText) findViewById(R.id.oaddreessline3);
        officeLandmarkField = (EditText) findViewById(R.id.olandmark);
        officeCityView = (AutoCompleteTextView) findViewById(R.id.ocity);
        officePincodeView = (AutoCompleteTextView) findViewById(R.id.opincode);

        residentAddressLine1Field = (EditText) findViewById(R.id.raddreessline1);
        residentAddressLine2Field = (EditText) findViewById(R.id.raddreessline2);
        residentAddressLine3Field = (EditText) findViewById(R.id.raddreessline3);
        residentLandmarkField = (EditText) findViewById(R.id.rlandmark);
        residentCityView = (AutoCompleteTextView) findViewById(R.id.rcity);
        residentPincodeView = (AutoCompleteTextView) findViewById(R.id.rpincode);

        businessOwnershipLayout = (LinearLayout) findViewById(R.id.business_ownership_linear);
        employerIndustryLayout = (LinearLayout) findViewById(R.id.employer_industry_linear);

        // Each edit of a city field runs a lookup through CityTextWatcher, which picks office or
        // resident from the view's ID.
        officeCityView.addTextChangedListener(new CityTextWatcher(officeCityView));
        residentCityView.addTextChangedListener(new CityTextWatcher(residentCityView));

        // Occupation "2" shows the business and ownership pickers; any other value shows the
        // employer and industry pickers, as the continue checks and the submission read it.
        if (!occupation.equalsIgnoreCase("2")) {
            businessOwnershipLayout.setVisibility(View.GONE);
            employerIndustryLayout.setVisibility(View.VISIBLE);
        } else {
            businessOwnershipLayout.setVisibility(View.VISIBLE);
            employerIndustryLayout.setVisibility(View.GONE);
        }

        // Suggestion clicks are the only place the city and pincode fields get values; see
        // onOfficeCitySelected and the pincode handlers.
        officeCityView.setOnItemClickListener((adapterView, view, position, id) -> onOfficeCitySelected(adapterView, view, position, id));

        residentCityView.setOnItemClickListener((adapterView, view, position, id) -> onResidentCitySelected(adapterView, view, position, id));
        officePincodeView.setOnItemClickListener((adapterView, view, position, id) -> onOfficePincodeSelected(adapterView, view, position, id));
        residentPincodeView.setOnItemClickListener((adapterView, view, position, id) -> onResidentPincodeSelected(adapterView, view, position, id));

        // The mother's name is prefilled only when a non-empty one is stored.
        if (!PrefsHelper.getMotherName(preferences).equalsIgnoreCase("")) {
            motherNameField.setText(PrefsHelper.getMotherName(preferences));
        }

        // Only FEMALE is restored explicitly; any other stored value keeps the MALE default.
        // gender is set directly because the radio listeners are attached further down and do not
        // fire for this setChecked.
        if (PrefsHelper.getGender(preferences).equalsIgnoreCase("FEMALE")) {
            gender = "FEMALE";
            femaleRadio.setChecked(true);
            maleRadio.setChecked(false);
        }

        // Restore pattern used for every picker below: find the stored text in the display array
        // and select that position; the loop has no break, so with duplicate entries the last
        // match wins. Marital status, education and work experience use one array for display and
        // value, so their fields are filled only by the selection listeners attached further down.
        if (!PrefsHelper.getMaritalStatus(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_marital_status).length;
            String[] listValue = getResources().getStringArray(R.array.array_marital_status);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getMaritalStatus(preferences).equalsIgnoreCase(listValue[i])) {
                    maritalStatusSpinner.setSelection(i);
                }
            }
        }

        // Paired arrays: the stored text is matched against the display array, and the value array
        // at the same index fills the field at once. The value array must be at least as long as
        // the display array, or the lookup throws ArrayIndexOutOfBoundsException.
        if (!PrefsHelper.getIndustryType(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_industry_type).length;
            String[] listValue = getResources().getStringArray(R.array.array_industry_type_value);
            String[] listDisplayValue = getResources().getStringArray(R.array.array_industry_type);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getIndustryType(preferences).equalsIgnoreCase(listDisplayValue[i])) {
                    industryTypeSpinner.setSelection(i);
                    industryType = listValue[i];
                }
            }
        }

        if (!PrefsHelper.getEducation(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_education).length;
            String[] listValue = getResources().getStringArray(R.array.array_education);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getEducation(preferences).equalsIgnoreCase(listValue[i])) {
                    educationSpinner.setSelection(i);
                }
            }
        }

        if (!PrefsHelper.getEmployerSector(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_employer_sector).length;
            String[] listDisplayValue = getResources().getStringArray(R.array.array_employer_sector);
            String[] listValue = getResources().getStringArray(R.array.array_employer_sectorvalue);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getEmployerSector(preferences).equalsIgnoreCase(listDisplayValue[i])) {
                    employerSectorSpinner.setSelection(i);
                    employerSector = listValue[i];
                }
            }
        }

        if (!PrefsHelper.getBusinessNature(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_business_nature_type).length;
            String[] listDisplayValue = getResources().getStringArray(R.array.array_business_nature_type);
            String[] listValue = getResources().getStringArray(R.array.array_business_nature_value);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getBusinessNature(preferences).equalsIgnoreCase(listDisplayValue[i])) {
                    businessNatureSpinner.setSelection(i);
                    businessNature = listValue[i];
                }
            }
        }

        if (!PrefsHelper.getOwnershipType(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_ownershiptype_type).length;
            String[] listDisplayValue = getResources().getStringArray(R.array.array_ownershiptype_type);
            String[] listValue = getResources().getStringArray(R.array.array_ownershiptype_value);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getOwnershipType(preferences).equalsIgnoreCase(listDisplayValue[i])) {
                    ownershipTypeSpinner.setSelection(i);
                    ownershipType = listValue[i];
                }
            }
        }

        if (!PrefsHelper.getIncomeSource(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_income_source).length;
            String[] listDisplayValue = getResources().getStringArray(R.array.array_income_source);
            String[] listValue = getResources().getStringArray(R.array.array_income_sourcevalue);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getIncomeSource(preferences).equalsIgnoreCase(listDisplayValue[i])) {
                    incomeSourceSpinner.setSelection(i);
                    incomeSource = listValue[i];
                }
            }
        }

        if (!PrefsHelper.getWorkExperience(preferences).equalsIgnoreCase("")) {
            int listSize = getResources().getStringArray(R.array.array_work_exp).length;
            String[] listValue = getResources().getStringArray(R.array.array_work_exp);
            for (int i = 0; i < listSize; i++) {
                if (PrefsHelper.getWorkExperience(preferences).equalsIgnoreCase(listValue[i])) {
                    workExperienceSpinner.setSelection(i);
                }
            }
        }

        // Position 0 of each spinner counts as no choice and writes an empty string, which
        // continue rejects; any other position stores the shown text.
        workExperienceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    workExperience = workExperienceSpinner.getSelectedItem().toString();

                } else {
                    workExperience = "";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Maps the shown text back to its index in the display array and stores the value-array
        // entry at that index; if the third display entry is chosen, employerSector becomes the
        // third entry of array_employer_sectorvalue. A text with no match leaves the previous
        // value.
        employerSectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] listValue = getResources().getStringArray(R.array.array_employer_sectorvalue);
                    String[] listDisplayValue = getResources().getStringArray(R.array.array_employer_sector);
                    int listSize = getResources().getStringArray(R.array.array_employer_sector).length;
                    for (int i = 0; i < listSize; i++) {
                        if (employerSectorSpinner.getSelectedItem().toString().equalsIgnoreCase(listDisplayValue[i])) {
                            employerSector = listValue[i];
                        }
                    }
                } else {
                    employerSector = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same display-to-value mapping as the employer sector picker, for business nature.
        businessNatureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] listValue = getResources().getStringArray(R.array.array_business_nature_value);
                    String[] listDisplayValue = getResources().getStringArray(R.array.array_business_nature_type);
                    int listSize = getResources().getStringArray(R.array.array_business_nature_type).length;
                    for (int i = 0; i < listSize; i++) {
                        if (businessNatureSpinner.getSelectedItem().toString().equalsIgnoreCase(listDisplayValue[i])) {
                            businessNature = listValue[i];
                        }
                    }
                } else {
                    businessNature = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same mapping again, for ownership type.
        ownershipTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] listValue = getResources().getStringArray(R.array.array_ownershiptype_value);
                    String[] listDisplayValue = getResources().getStringArray(R.array.array_ownershiptype_type);
                    int listSize = getResources().getStringArray(R.array.array_ownershiptype_type).length;
                    for (int i = 0; i < listSize; i++) {
                        if (ownershipTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(listDisplayValue[i])) {
                            ownershipType = listValue[i];
                        }
                    }
                } else {
                    ownershipType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same mapping again, for income source.
        incomeSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] listValue = getResources().getStringArray(R.array.array_income_sourcevalue);
                    String[] listDisplayValue = getResources().getStringArray(R.array.array_income_source);
                    int listSize = getResources().getStringArray(R.array.array_income_source).length;
                    for (int i = 0; i < listSize; i++) {
                        if (incomeSourceSpinner.getSelectedItem().toString().equalsIgnoreCase(listDisplayValue[i])) {
                            incomeSource = listValue[i];
                        }
                    }
                } else {
                    incomeSource = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Marital status and education keep the shown text itself, with no value array.
        maritalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    maritalStatus = maritalStatusSpinner.getSelectedItem().toString();
                } else {
                    maritalStatus = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    education = educationSpinner.getSelectedItem().toString();
                } else {
                    education = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Same display-to-value mapping, for industry type.
        industryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String[] listValue = getResources().getStringArray(R.array.array_industry_type_value);
                    String[] listDisplayValue = getResources().getStringArray(R.array.array_industry_type);
                    int listSize = getResources().getStringArray(R.array.array_industry_type).length;
                    for (int i = 0; i < listSize; i++) {
                        if (industryTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(listDisplayValue[i])) {
                            industryType = listValue[i];
                        }
                    }
                } else {
                    industryType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        maleRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> onMaleChecked(compoundButton, isChecked));

        femaleRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> onFemaleChecked(compoundButton, isChecked));

        // Continue checks fields in a fixed order and stops at the first failure with a toast
        // naming it: mother's name, marital status, income source, education, work experience,
        // then the office lines, landmark, city and pincode, then the same for the resident
        // address. Only when all of these pass and a network is present are the addresses built
        // and the occupation-specific pickers checked.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Text fields need at least three characters after trimming, so "Ab" fails while
                // "Ann" passes; each address line and landmark must also pass hasSpecialCharacter.
                if (motherNameField.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Enter Mother Name", Toast.LENGTH_SHORT).show();
                } else if (maritalStatus.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Marital Status", Toast.LENGTH_SHORT).show();
                } else if (incomeSource.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Income Source", Toast.LENGTH_SHORT).show();
                } else if (education.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Education", Toast.LENGTH_SHORT).show();
                } else if (workExperience.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Work Exp", Toast.LENGTH_SHORT).show();
                } else if (officeAddressLine1Field.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Office/Communication Address Line 1", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(officeAddressLine1Field.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Office/Communication Address Line 1", Toast.LENGTH_SHORT).show();
                } else if (officeAddressLine2Field.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Office/Communication Address Line 2", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(officeAddressLine2Field.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Office/Communication Address Line 2", Toast.LENGTH_SHORT).show();
                } else if (officeAddressLine3Field.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Office/Communication Address Line 3", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(officeAddressLine3Field.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Office/Communication Address Line 3", Toast.LENGTH_SHORT).show();
                } else if (officeLandmarkField.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Office/Communication Landmark", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(officeLandmarkField.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Office/Communication Landmark", Toast.LENGTH_SHORT).show();
                } else if (officeCity.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Provide Office/Communication City", Toast.LENGTH_SHORT).show();
                } else if (officePincode.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Provide Office/Communication Pincode", Toast.LENGTH_SHORT).show();
                } else if (residentAddressLine1Field.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Resident Address Line 1", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(residentAddressLine1Field.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Resident Address Line 1", Toast.LENGTH_SHORT).show();
                } else if (residentAddressLine2Field.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Resident Address Line 2", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(residentAddressLine2Field.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Resident Address Line 2", Toast.LENGTH_SHORT).show();
                } else if (residentAddressLine3Field.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Resident Address Line 3", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(residentAddressLine3Field.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Resident Address Line 3", Toast.LENGTH_SHORT).show();
                } else if (residentLandmarkField.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Provide Resident Landmark", Toast.LENGTH_SHORT).show();
                } else if (hasSpecialCharacter(residentLandmarkField.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Remove Special Character in Resident Landmark", Toast.LENGTH_SHORT).show();
                } else if (residentCity.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Provide Resident City", Toast.LENGTH_SHORT).show();
                } else if (residentPincode.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Provide Resident Pincode", Toast.LENGTH_SHORT).show();
                } else {

                    // The network check comes before the picker checks below, so offline the
                    // connection message appears even if a business or employer picker is unset.
                    if (isNetworkAvailable()) {

                        // Office address object, sent under two tags, OFFICE_ADDRESS and
                        // COMMUNICATION_ADDRESS, while the resident object below carries only
                        // RESIDENTIAL_ADDRESS.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("addressLine1", "" + officeAddressLine1Field.getText().toString().trim());
                            jsonObject.put("addressLine2", "" + officeAddressLine2Field.getText().toString().trim());
                            jsonObject.put("addressLine3", "" + officeAddressLine3Field.getText().toString().trim());
                            jsonObject.put("landmark", "" + officeLandmarkField.getText().toString().trim());
                            jsonObject.put("postalCode", officePincode);
                            jsonObject.put("city", officeCity);
                            jsonObject.put("state", officeState);
                            jsonObject.put("country", "INDIA");
                            JSONArray addressTagjson = new JSONArray();
                            addressTagjson.put(0, "OFFICE_ADDRESS");
                            addressTagjson.put(1, "COMMUNICATION_ADDRESS");
                            jsonObject.put("addressTags", addressTagjson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A new array on every pass, so submitApplication sends the addresses from
                        // the latest continue click, office first and resident second.
                        addressesArray = new JSONArray();
                        JSONObject residentJsonObject = new JSONObject();
                        try {
                            residentJsonObject.put("addressLine1", "" + residentAddressLine1Field.getText().toString().trim());
                            residentJsonObject.put("addressLine2", "" + residentAddressLine2Field.getText().toString().trim());
                            residentJsonObject.put("addressLine3", "" + residentAddressLine3Field.getText().toString().trim());
                            residentJsonObject.put("landmark", "" + residentLandmarkField.getText().toString().trim());
                            residentJsonObject.put("postalCode", residentPincode);
                            residentJsonObject.put("city", residentCity);
                            residentJsonObject.put("state", residentState);
                            residentJsonObject.put("country", "INDIA");
                            JSONArray residentAddressTagjson = new JSONArray();
                            residentAddressTagjson.put(0, "RESIDENTIAL_ADDRESS");

                            residentJsonObject.put("addressTags", residentAddressTagjson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            addressesArray.put(0, jsonObject);
                            addressesArray.put(1, residentJsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The occupation-specific checks run after addressesArray is rebuilt;
                        // returning here keeps that array but sends no OTP request.
                        if (occupation.equalsIgnoreCase("2")) {
                            if (businessNature.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Select Business Nature", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (ownershipType.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Select Ownership Type", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } else {
                            if (employerSector.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Select Employer Sector", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (industryType.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Select Industry Type", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Overlay up, tracker notified, then the OTP request; handleOtpResponse or
                        // handleOtpError hides the overlay.
                        progressHud.show();

                        tracker.onContinueClicked();
                        requestOtp();
                    } else {
                        Toast.makeText(AxisBankSecondPage.this,
                                getString(R.string.checkinternet),
                                Toast.LENGTH_LONG).show();
                    }
                }


            }
        });


        // Back closes the page without storing anything typed on it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Posts a tracking record after a successful submission. Every call sends the user and card
     * fields; when bankCode equals the bank code string resource it also adds the journey fields:
     * stage "3", the applicationState from the submission as status, and extra_fields with the
     * launch values under the same keys onCreate reads from the intent.
     */
    public void trackCardDetails() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("cid", PrefsHelper.getCid(preferences));
            jsonBody.put("first_name", PrefsHelper.getFirstName(preferences));
            jsonBody.put("last_name", PrefsHelper.getLastName(preferences));
            jsonBody.put("email", PrefsHelper.getEmail(preferences));
            jsonBody.put("mobile", PrefsHelper.getMobile(preferences));
            jsonBody.put("bank_code", bankCode);
            jsonBody.put("card_name", cardName);
            jsonBody.put("card_id", cardId);
            jsonBody.put("card_image", cardImage);
            jsonBody.put("device_type", "Android");

            if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {
                jsonBody.put("device_token", PrefsHelper.getDeviceToken(preferences));
                jsonBody.put("type", "savejourneyStage");
                jsonBody.put("journey_upto", "android_axis_page_two");

                jsonBody.put("status", applicationState);
                jsonBody.put("lead_id", leadId);


                jsonBody.put("journey_stage", "3");

                JSONObject extraFields = new JSONObject();
                extraFields.put("occupation", occupation);
                extraFields.put("Lead_id", leadId);

                extraFields.put("custType", custType);
                extraFields.put("custom_bank_code", customBankCode);
                extraFields.put("fullname", fullName);
                extraFields.put("mincome", monthlyIncome);
                extraFields.put("company", companyName);

                jsonBody.put("extra_fields", extraFields);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "https://api.cardapply.example/track-card-details";
        JsonObjectRequest trackRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> onTrackSuccess(response),
                error -> handleTrackError(error)) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap headers = new HashMap();
                String token = "" + PrefsHelper.getAuthToken(preferences);
                String authorization = "Bearer " + token;
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", authorization);
                return headers;
            }
        };

        requestQueue.add(trackRequest);
    }

    /**
     * Only a Success status moves on: Thankyoupage gets the card name, bank code and
     * applicationState, and this page finishes. Any other status or a parse failure just hides the
     * overlay and leaves the user on this page with the OTP dialog already closed.
     */
    private void onTrackSuccess(JSONObject response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                Intent thankYouIntent;

                thankYouIntent = new Intent(AxisBankSecondPage.this, Thankyoupage.class);
                thankYouIntent.putExtra("cardname", "" + cardName);
                thankYouIntent.putExtra("bank_code", "" + bankCode);

                thankYouIntent.putExtra("application_status", "" + applicationState);

                startActivity(thankYouIntent);
                finish();
            } else if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Logs and hides the overlay, which also leaves the user here with the OTP dialog closed;
     * statusCode falls back to 0 when there is no network response.
     */
    private void handleTrackError(VolleyError volleyError) {
        try {
            int statusCode = volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : 0;
            volleyError.printStackTrace();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Watches one city field and turns every finished edit into a city lookup; the same class
     * serves both fields because it keeps the view and switches on its ID.
     */
    private class CityTextWatcher implements TextWatcher {

        private View view;

        private CityTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any other view ID does nothing. The raw text is passed on, so clearing a field also
            // triggers a lookup, with an empty cityName.
            switch (view.getId()) {
                case R.id.ocity:
                    fetchCities(s.toString(), "office");
                    break;
                case R.id.rcity:
                    fetchCities(s.toString(), "resident");
                    break;
            }
        }
    }
}
