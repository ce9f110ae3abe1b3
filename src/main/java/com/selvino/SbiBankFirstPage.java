/*
 * Runs a one-screen credit card application and sends it through a chain of authenticated Volley
 * requests. On creation it prefills name, contact, birth date and income from stored preferences,
 * wires spinners, radio buttons, suggestion boxes and pincode watchers that keep string code
 * fields in step with the form, and starts a card category lookup that is followed by a card type
 * lookup. Continue runs a fixed series of field checks and, when a network is up, posts a bank
 * lead; a new lead leads to a credit card record, then a create-lead call whose result picks a
 * status update on the bank lead, and an approved update ends with a tracking call and the
 * thank-you page. Each step reads values saved by the step before (leadId, creditCardLeadId) and
 * reuses one timestamp, so the calls only work in that order. The progress HUD is shown before
 * each request of the chain and dismissed by that request's response or error handler.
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
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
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
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * All form state lives in instance fields that the listeners write and the request builders read;
 * Volley's default queue delivers responses on the main thread, so the handlers touch views and
 * these fields directly.
 */
public class SbiBankFirstPage extends Activity {


	/**
	 * One dialog is reused for every result message; each use swaps its content to the
	 * update_message layout, and because it is not cancellable only its OK button closes it.
	 */
	Dialog dialog;
	RequestQueue requestQueue;
	SharedPreferences preferences;
	/**
	 * Told through onLeadSaved and onCreditCardSaved when the first two requests of the submit
	 * chain succeed.
	 */
	BankApplyHelper tracker;
	/**
	 * Not cancellable, so while it spins the user cannot interrupt the chain; only the response
	 * and error handlers close it.
	 */
	KProgressHUD progressHud;

	/**
	 * Company and designation boxes offer server suggestions, the pincode boxes start a lookup at
	 * six characters, and the city boxes are filled from that lookup.
	 */
	AutoCompleteTextView companyNameInput, designationInput, residentCityInput, residentPincodeInput, officeCityInput, officePincodeInput;
	/**
	 * Replaced by whichever suggestion response arrived last, company or designation; each input
	 * keeps the adapter it was handed.
	 */
	ArrayAdapter<String> suggestionAdapter;
	RelativeLayout backButton;
	RadioButton maleCheck, femaleCheck, selfEmployedCheck, salariedCheck;
	TextView continueButton,companyNameHead,cardNameView;

	EditText fullName, emailId, mobileNumber, dateOfBirth, monthlyIncome;
	Spinner salutationSpinner, employmentSpinner, industryTypeSpinner, educationSpinner, incomeProofSpinner;

	EditText residentAddressLine1, residentAddressLine2, residentAddressLine3, residentLandmark,
			officeAddressLine1, officeAddressLine2, officeAddressLine3, officeLandmark;

	/**
	 * companyName and designationId are set only when the user picks a suggestion and are cleared
	 * by any change to non-empty text, so typed text alone does not pass the company check.
	 */
	String companyName = "", companyCode = "", designationId = "";
	/**
	 * Filled only from a pincode lookup response and cleared when the pincode drops below six
	 * characters; the requests send these values, not the city box text.
	 */
	String residentCity = "", residentState = "", residentStateCode = "",residentPincode="";
	String officeCity = "", officePincode = "", officeState = "", officeStateCode = "";
	String customerType = "", customBankCode = "";

	/**
	 * gender starts at 1, the value the male radio writes, and occupation at 1, the value the
	 * salaried radio writes, so both hold a value before any radio is touched.
	 */
	String fullNameExtra = "", mincomeExtra = "", companyExtra = "", gender = "1", employmentCode = "",
			cardCategory = "", cardType = "";
	String occupation = "1", industryCode = "", incomeProofCode = "",
			educationCode = "";
	/**
	 * Parallel lists: the entry at index i in companyNames or designationNames belongs to the
	 * CardQuote at index i, which lets an item click map a chosen label back to its object.
	 */
	ArrayList<CardQuote> companyList = new ArrayList<>(), designationList = new ArrayList<>(),pincodeList = new ArrayList<>();
	ArrayList<String> companyNames = new ArrayList<>(),designationNames = new ArrayList<>(),pincodeNames = new ArrayList<>();
	/**
	 * cardName, bankCode, cardId and cardImage come from intent extras or saved state; leadId and
	 * creditCardLeadId are set by the first two responses of the submit chain and read by later
	 * requests.
	 */
	String ipAddress="",cardName="",bankCode="",cardId="",cardImage="",leadId="",creditCardLeadId="";
	/**
	 * Empty until a non-header salutation entry is chosen; the continue checks refuse an empty
	 * salutation first of all.
	 */
	String salutation="";

	/**
	 * Views are looked up before any prefill or listener touches them; the card category lookup is
	 * started last, after every listener is in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sbifirstpage);
		// One request queue per activity instance, shared by every request this screen sends.
		requestQueue = Volley.newRequestQueue(this);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		tracker = new BankApplyHelper(this);
		// Built once and reused; show and dismiss are called many times as the chain moves from
		// one request to the next.
		progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(getString(R.string.dialogtext)).setCancellable(false)
				.setAnimationSpeed(1)
				.setDimAmount(0.5f);
		companyNameInput = findViewById(R.id.autocompletetext_companyname);
		designationInput = findViewById(R.id.autocompletetext_designation);
		continueButton = findViewById(R.id.continuebtn);
		maleCheck = findViewById(R.id.malecheck);
		femaleCheck = findViewById(R.id.femalecheck);
		dateOfBirth = findViewById(R.id.dob);
		companyNameHead = findViewById(R.id.companynamehead);
		backButton = findViewById(R.id.backbutton);
		selfEmployedCheck = findViewById(R.id.selfemployedcheck);
		salariedCheck = findViewById(R.id.salariedcheck);
		monthlyIncome = findViewById(R.id.monthly_income);
		fullName = findViewById(R.id.full_name);
		emailId = findViewById(R.id.email_id);
		mobileNumber = findViewById(R.id.mobile_number);
		salutationSpinner = findViewById(R.id.salutation_spinner);
		employmentSpinner = findViewById(R.id.employment_spinner);
		industryTypeSpinner = findViewById(R.id.industry_type_spinner);
		educationSpinner = findViewById(R.id.education_spinner);
		incomeProofSpinner = findViewById(R.id.income_proof_spinner);
		cardNameView=findViewById(R.id.cardname);

		// RESIDENTIAL ADDRESS
		residentAddressLine1 = findViewById(R.id.raddreessline1);
		residentAddressLine2 = findViewById(R.id.raddreessline2);
		residentAddressLine3 = findViewById(R.id.raddreessline3);
		residentLandmark = findViewById(R.id.rlandmark);
		residentCityInput = findViewById(R.id.rcity);
		residentPincodeInput = findViewById(R.id.rpincode);

		// OFFICE ADDRESS
		officeAddressLine1 = findViewById(R.id.oaddreessline1);
		officeAddressLine2 = findViewById(R.id.oaddreessline2);
		officeAddressLine3 = findViewById(R.id.oaddreessline3);
		officeLandmark = findViewById(R.id.olandmark);
		officeCityInput = findViewById(R.id.ocity);
		officePincodeInput = findViewById(R.id.opincode);

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		// On a first start the card context comes from intent extras, with every value set to
		// empty when there are none; after recreation it comes from the bundle written by
		// onSaveInstanceState. A key missing from the extras gives null rather than an empty
		// string.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				cardName= "";
				bankCode = "";
				cardId = "";
				cardImage = "";
				customBankCode = "";
				fullNameExtra = "";
				mincomeExtra = "";
				companyExtra = "";
			} else {
				cardName= extras.getString("strcardname");
				bankCode = extras.getString("bank_code");
				cardId = extras.getString("card_id");
				cardImage = extras.getString("card_image");
				customBankCode = extras.getString("custom_bank_code");
				fullNameExtra = extras.getString("fullname");
				mincomeExtra = extras.getString("mincome");
				companyExtra = extras.getString("company");
			}
		} else {
			// The values were stored with putString, and a String is Serializable, so reading them
			// back through getSerializable and casting works; an absent key gives null.
			cardName = (String) savedInstanceState.getSerializable("strcardname");
			bankCode = (String) savedInstanceState.getSerializable("bank_code");
			cardId = (String) savedInstanceState.getSerializable("card_id");
			cardImage = (String) savedInstanceState.getSerializable("card_image");
			customBankCode = (String) savedInstanceState.getSerializable("custom_bank_code");
			fullNameExtra = (String) savedInstanceState.getSerializable("fullname");
			mincomeExtra = (String) savedInstanceState.getSerializable("mincome");
			companyExtra = (String) savedInstanceState.getSerializable("company");
		}
		cardNameView.setText(cardName);
		emailId.setText(PrefsHelper.getEmail(preferences));
		mobileNumber.setText((PrefsHelper.getMobile(preferences)));
		dateOfBirth.setText(PrefsHelper.getDateOfBirth(preferences));
		monthlyIncome.setText(PrefsHelper.getMonthlyIncome(preferences));
		// With an empty middle name the full name is "first last", two words; with a middle name
		// it is "first middle last", three words. Both pass the two-to-three word rule on
		// continue, e.g. first A, middle B, last C gives "A B C".
		if(PrefsHelper.getMiddleName(preferences).equalsIgnoreCase("")) {
			fullName.setText(PrefsHelper.getFirstName(preferences) + " " + PrefsHelper.getLastName(preferences));
		}else {
			fullName.setText(PrefsHelper.getFirstName(preferences)+" "+PrefsHelper.getMiddleName(preferences)+" " + PrefsHelper.getLastName(preferences));
		}
		// The occupation radios write 1 (salaried) or 2 (self employed) only when checked;
		// unchecking does nothing, so the field follows the last button checked.
		selfEmployedCheck
				.setOnCheckedChangeListener((buttonView, isChecked) -> {
					if (isChecked) {
						occupation = "2";
					}

				});
		salariedCheck
				.setOnCheckedChangeListener((buttonView, isChecked) -> {
					if (isChecked) {
						occupation = "1";
					}

				});
		// Position 0 counts as a header and clears the code. Any other choice finds the selected
		// label in the label array, ignoring case, and takes the value at the same index in the
		// value array, so both arrays must keep the same length and order. If a label repeats, the
		// last match wins because the loop does not stop early.
		salutationSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						if (position!=0){
							String[] values = getResources()
									.getStringArray(
											R.array.array_salutation_value_sbi);
							String[] labels = getResources()
									.getStringArray(
											R.array.array_salutation_sbi);
							int labelCount = getResources()
									.getStringArray(
											R.array.array_salutation_sbi).length;
							for (int i = 0; i < labelCount; i++) {
								if (salutationSpinner.getSelectedItem()
										.toString()
										.equalsIgnoreCase(labels[i])) {
									salutation = values[i];

								}
							}
						}else {
							salutation = "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// Same label-to-value lookup as the salutation spinner, here against the education arrays,
		// writing educationCode.
		educationSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						if (position!=0){
							String[] values = getResources()
									.getStringArray(
											R.array.array_education_scb_value);
							String[] labels = getResources()
									.getStringArray(
											R.array.array_education_scb);
							int labelCount = getResources()
									.getStringArray(
											R.array.array_education_scb).length;
							for (int i = 0; i < labelCount; i++) {
								if (educationSpinner.getSelectedItem()
										.toString()
										.equalsIgnoreCase(labels[i])) {
									educationCode = values[i];

								}
							}
						}else {
							educationCode = "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// Same lookup against the occupation arrays; it writes employmentCode, which is separate
		// from the occupation value the radio buttons set and send.
		employmentSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						if (position!=0){
							String[] values = getResources()
									.getStringArray(
											R.array.array_occupation_scb_value);
							String[] labels = getResources()
									.getStringArray(
											R.array.array_occupation_scb);
							int labelCount = getResources()
									.getStringArray(
											R.array.array_occupation_scb).length;
							for (int i = 0; i < labelCount; i++) {
								if (employmentSpinner.getSelectedItem()
										.toString()
										.equalsIgnoreCase(labels[i])) {
									employmentCode = values[i];

								}
							}
						}else {
							employmentCode = "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// Same lookup against the industry type arrays, writing industryCode.
		industryTypeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						if (position!=0){
							String[] values = getResources()
									.getStringArray(
											R.array.array_industry_type_scb_value);
							String[] labels = getResources()
									.getStringArray(
											R.array.array_industry_type_scb);
							int labelCount = getResources()
									.getStringArray(
											R.array.array_industry_type_scb).length;
							for (int i = 0; i < labelCount; i++) {
								if (industryTypeSpinner.getSelectedItem()
										.toString()
										.equalsIgnoreCase(labels[i])) {
									industryCode = values[i];

								}
							}
						}else {
							industryCode = "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// Same lookup against the income proof arrays, writing incomeProofCode.
		incomeProofSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						if (position!=0){
							String[] values = getResources()
									.getStringArray(
											R.array.array_income_proof_scb_value);
							String[] labels = getResources()
									.getStringArray(
											R.array.array_income_proof_scb);
							int labelCount = getResources()
									.getStringArray(
											R.array.array_income_proof_scb).length;
							for (int i = 0; i < labelCount; i++) {
								if (incomeProofSpinner.getSelectedItem()
										.toString()
										.equalsIgnoreCase(labels[i])) {
									incomeProofCode = values[i];

								}
							}
						}else {
							incomeProofCode = "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// click listener
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The gender radios write 1 for male and 2 for female only on check, so gender holds the
		// last checked choice.
		maleCheck
				.setOnCheckedChangeListener((buttonView, isChecked) -> {
					if (isChecked) {
						gender = "1";
					}

				});
		femaleCheck
				.setOnCheckedChangeListener((buttonView, isChecked) -> {
					if (isChecked) {
						gender = "2";
					}

				});
		// The watcher fields are instance field initializers, which run during construction, so
		// they already exist when they are registered here.
		companyNameInput.addTextChangedListener(companyNameWatcher);
		designationInput.addTextChangedListener(designationWatcher);
		residentPincodeInput.addTextChangedListener(residentPincodeWatcher);
		officePincodeInput.addTextChangedListener(officePincodeWatcher);

		// Picking a suggestion replaces the box text first, which fires the company watcher and
		// clears companyName, and then calls this listener, which sets it again. The label is
		// looked up in the current companyNames; if it is not there the index is -1 and
		// companyName stays empty.
		companyNameInput.setOnItemClickListener((parent, view, position, id) -> {
			int index = companyNames.indexOf((String) parent.getItemAtPosition(position));
			if (index != -1) {
				companyName = companyNames.get(index);
			}
		});
		// designationId is taken from the CardQuote at the same index as the picked label, so
		// designationNames and designationList must stay parallel.
		designationInput.setOnItemClickListener((parent, view, position, id) -> {
			int index = designationNames.indexOf((String) parent.getItemAtPosition(position));
			if (index != -1) {
				designationId = designationList.get(index).getId();
			}
		});
		// Read once here; submitCreditCard and submitCreateLead send whatever this leaves in
		// ipAddress.
		detectIpAddress();
		// Checks run top to bottom and stop at the first failure, showing one toast and, for most
		// fields, moving focus to that field; only when all pass is the chain started.
		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// income falls back to 50000 when the text does not parse as an int, e.g. "45,000"
				// or "45000.5", so such text passes the income<3 check below; an empty box is
				// still caught by the string check.
				int income =50000;
				try{
					income =  Integer.parseInt(monthlyIncome.getText().toString());
				}catch (Exception e){

				}

				// Splitting on a single space means two spaces in a row produce an empty word: "A
				// B" gives three words with an empty middle one, while "A B C" gives three real
				// words.
				String[] nameWords = fullName.getText().toString().trim().split(" ");
				if(salutation.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Select Salutation",Toast.LENGTH_SHORT).show();
				}else  if(fullName.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Enter Full Name",Toast.LENGTH_SHORT).show();
				}else  if(nameWords.length<2||nameWords.length>3){
					Toast.makeText(getApplicationContext(),"Enter Valid Name of Min 2 Words and Max 3 Words",Toast.LENGTH_SHORT).show();
				}else  if(nameWords[0].length()>12){
					Toast.makeText(getApplicationContext(),"First Name Max 12 Characters",Toast.LENGTH_SHORT).show();
				}else  if(nameWords.length==3  && nameWords[2].length()>16){
					Toast.makeText(getApplicationContext(),"Last Name Max 16 Characters",Toast.LENGTH_SHORT).show();
				}else  if(nameWords.length==3&& nameWords[1].length()>10){
					Toast.makeText(getApplicationContext(),"Middle Name Max 10 Characters",Toast.LENGTH_SHORT).show();
				}else  if(nameWords.length==2 && nameWords[1].length()>16){
					Toast.makeText(getApplicationContext(),"Last Name Max 16 Characters",Toast.LENGTH_SHORT).show();
				}else  if(mobileNumber.getText().toString().trim().equalsIgnoreCase("")||mobileNumber.getText().toString().trim().length()<10){
					Toast.makeText(getApplicationContext(),"Enter Phone",Toast.LENGTH_SHORT).show();
				}else  if(emailId.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Enter Email-Id",Toast.LENGTH_SHORT).show();
				}else  if(dateOfBirth.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Select Date of Birth",Toast.LENGTH_SHORT).show();
				}else  if(monthlyIncome.getText().toString().trim().equalsIgnoreCase("")||income<3){
					Toast.makeText(getApplicationContext(),"Enter Monthly Income",Toast.LENGTH_SHORT).show();
					monthlyIncome.requestFocus();

				}else  if(occupation.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Select Occupation",Toast.LENGTH_SHORT).show();
				}else  if(companyName.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Enter Valid Company Name",Toast.LENGTH_SHORT).show();
				}else  if(residentAddressLine1.getText().toString().trim().length()<3){
					Toast.makeText(getApplicationContext(),"Provide Resident Address Line 1",Toast.LENGTH_SHORT).show();
					residentAddressLine1.requestFocus();
				}else  if(!isValidText(residentAddressLine1.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),"Remove Special Character in Resident Address Line 1",Toast.LENGTH_SHORT).show();
					residentAddressLine1.requestFocus();
				}else  if(residentAddressLine2.getText().toString().trim().length()<3){
					Toast.makeText(getApplicationContext(),"Provide Resident Address Line 2",Toast.LENGTH_SHORT).show();
					residentAddressLine2.requestFocus();
				}else  if(!isValidText(residentAddressLine2.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),"Remove Special Character in Resident Address Line 2",Toast.LENGTH_SHORT).show();
					residentAddressLine2.requestFocus();
				}else  if(residentAddressLine3.getText().toString().trim().length()<3){
					Toast.makeText(getApplicationContext(),"Provide Resident Address Line 3",Toast.LENGTH_SHORT).show();
					residentAddressLine3.requestFocus();
				}else  if(!isValidText(residentAddressLine3.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),"Remove Special Character in Resident Address Line 3",Toast.LENGTH_SHORT).show();
					residentAddressLine3.requestFocus();
				}else  if(residentCityInput.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Provide Resident City",Toast.LENGTH_SHORT).show();
					residentCityInput.requestFocus();
				}else  if(residentPincodeInput.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Provide Resident Pincode",Toast.LENGTH_SHORT).show();
					residentPincodeInput.requestFocus();
				}else  if(officeAddressLine1.getText().toString().trim().length()<3){
					Toast.makeText(getApplicationContext(),"Provide Office Address Line 1",Toast.LENGTH_SHORT).show();
					officeAddressLine1.requestFocus();
				}else  if(!isValidText(officeAddressLine1.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),"Remove Special Character in Office Address Line 1",Toast.LENGTH_SHORT).show();
					officeAddressLine1.requestFocus();
				}else  if(officeAddressLine2.getText().toString().trim().length()<3){
					Toast.makeText(getApplicationContext(),"Provide Office Address Line 2",Toast.LENGTH_SHORT).show();
					officeAddressLine2.requestFocus();
				}else  if(!isValidText(officeAddressLine2.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),"Remove Special Character in Office Address Line 2",Toast.LENGTH_SHORT).show();
					officeAddressLine2.requestFocus();
				}else  if(officeAddressLine3.getText().toString().trim().length()<3){
					Toast.makeText(getApplicationContext(),"Provide Office Address Line 3",Toast.LENGTH_SHORT).show();
					officeAddressLine3.requestFocus();
				}else  if(!isValidText(officeAddressLine3.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),"Remove Special Character in Office Address Line 3",Toast.LENGTH_SHORT).show();
					officeAddressLine3.requestFocus();
				}else  if(officeCityInput.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Provide Office City",Toast.LENGTH_SHORT).show();
					officeCityInput.requestFocus();
				}else  if(officePincodeInput.getText().toString().trim().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(),"Provide Office Pincode",Toast.LENGTH_SHORT).show();
					officePincodeInput.requestFocus();
				}else {
					// The HUD is shown before submitLead so that handleLeadResponse or onLeadError
					// has it to dismiss; without a network nothing is sent and a toast explains
					// why.
					if (isNetworkAvailable()) {
						progressHud.show();
						submitLead();


					} else {
						Toast.makeText(SbiBankFirstPage.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		fetchCardCategories();
	}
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
	/**
	 * cardName is appended to the query as it stands; on a success status the parser goes on to
	 * fetchCardTypes, so the card type is only asked for after the categories arrive.
	 */
	private void fetchCardCategories() {
		String url = "https://api.cardportal.example/sbi-cc/get-data?"
				+ "bank_code=002" + "&product_type=CC"
				+ "&type=card_category" + "&value="+cardName+"&status=1";

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				this::parseCardCategories,
				SbiBankFirstPage::onCardCategoryError
		) {
			// Every request in this class builds the same bearer headers; the token is read from
			// preferences each time headers are built, so a token stored later is picked up.
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer "
						+ PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}
	/**
	 * A failed category request shows nothing, leaves cardCategory as it was and never starts the
	 * card type lookup.
	 */
	private static void onCardCategoryError(VolleyError error) {
	}
	/**
	 * Each pass overwrites cardCategory, so only the last entry's column_description is kept; an
	 * empty list leaves it unchanged. A JSON error is printed and the chain stops before
	 * fetchCardTypes.
	 */
	private void parseCardCategories(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("status").equalsIgnoreCase("success")) {
				JSONObject result = jsonObject.getJSONObject("result");
				JSONArray entries = result.getJSONArray("list");
				for (int k = 0; k < entries.length(); k++) {
					JSONObject entry = entries.getJSONObject(k);
					cardCategory = entry
							.getString("column_description");

				}
				fetchCardTypes();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same request shape as the category lookup with type=card_type; nothing runs after it.
	 */
	private void fetchCardTypes() {
		String url = "https://api.cardportal.example/sbi-cc/get-data?"
				+ "bank_code=002" + "&product_type=CC"
				+ "&type=card_type" + "&value="+cardName+"&status=1";

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				this::parseCardTypes,
				SbiBankFirstPage::onCardTypeError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer "
						+ PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}
	/**
	 * A failed card type request leaves cardType unchanged and shows nothing.
	 */
	private static void onCardTypeError(VolleyError error) {
	}
	/**
	 * As with categories, the last list entry's column_description ends up in cardType, and a JSON
	 * error is only printed.
	 */
	private void parseCardTypes(String response) {
		try {

			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("status").equalsIgnoreCase("success")) {
				JSONObject result = jsonObject.getJSONObject("result");
				JSONArray entries = result.getJSONArray("list");
				for (int k = 0; k < entries.length(); k++) {
					JSONObject entry = entries.getJSONObject(k);
					cardType = entry
							.getString("column_description");

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both types are checked by type name. When Wi-Fi and mobile are both connected the mobile
	 * address wins because it is assigned second; with neither connected ipAddress keeps its
	 * earlier value, empty on a fresh screen.
	 */
	private void detectIpAddress(){
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// The empty array default means the loop simply does not run when the connectivity service
		// is not available.
		NetworkInfo[] networkInfos = new NetworkInfo[0];
		if (connManager != null) {
			networkInfos = connManager.getAllNetworkInfo();
		}
		boolean isWiFi = false;
		boolean isMobile = false;
		for (NetworkInfo info : networkInfos) {
			if(info.getTypeName().equalsIgnoreCase("WIFI"))if (info.isConnected())isWiFi =true;
			if(info.getTypeName().equalsIgnoreCase("MOBILE"))if (info.isConnected()) isMobile =true;
		}
		if (isWiFi){
			ipAddress =getWifiIpAddress();
		}
		if (isMobile){
			ipAddress =getIpAddressFromNetwork();
		}



	}

	/**
	 * One request per keystroke from the second character on, with the text URI-encoded; Volley
	 * runs requests on several threads, so responses may arrive out of order and the last one to
	 * arrive sets the list.
	 */
	private void fetchCompanies(String typedName) {
		String url = "https://api.cardportal.example/bank-company?"
				+ "name=" + Uri.encode(typedName);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				this::parseCompanies,
				SbiBankFirstPage::onCompanyError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer "
						+ PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		requestQueue.add(stringRequest);

	}

	/**
	 * Same suggestion pattern as the company lookup, with the typed designation URI-encoded into
	 * the value parameter.
	 */
	private void fetchDesignations(String typedDesignation) {
		String url = "https://api.cardportal.example/sbi-cc/get-data?"
				+ "bank_code=002" + "&product_type=CC"
				+ "&type=designation&status=1" + "&value="+Uri.encode(typedDesignation);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				this::parseDesignations,
				SbiBankFirstPage::onDesignationError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer "
						+ PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		requestQueue.add(stringRequest);

	}
	/**
	 * type is R for the resident box and anything else for the office box; both build the same
	 * URL, and type is passed on only so the parser knows which fields to fill.
	 */
	private void fetchPincode(String type, String pincode) {
		String url =type.equalsIgnoreCase("R")? "https://api.cardportal.example/get-bank-pincode-data?bank=sbi_cc&pincode=" + pincode
									+"&type=pincode": "https://api.cardportal.example/get-bank-pincode-data?bank=sbi_cc&pincode=" + pincode
									+"&type=pincode";

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				response -> parsePincodeResponse(type, response),
				SbiBankFirstPage::onPincodeError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer "
						+ PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		requestQueue.add(stringRequest);

	}
	/**
	 * Lookup failures are ignored; the suggestion lists and location fields stay as they were.
	 */
	private static void onCompanyError(VolleyError error) {
	}
	private static void onDesignationError(VolleyError error) {
	}
	private static void onPincodeError(VolleyError error) {

	}
	/**
	 * The lists are replaced before parsing, so a failed or non-success response leaves them empty
	 * while the dropdown's adapter still holds the old list; a pick from that dropdown then finds
	 * index -1 and sets nothing. Only the name is stored in each CardQuote, so companyCode is
	 * never filled here.
	 */
	private void parseCompanies(String response) {

		try {
			companyList = new ArrayList<>();
			companyNames = new ArrayList<>();
			JSONObject json = new JSONObject(response);
			if (json.getString("status").equalsIgnoreCase("success")) {
				JSONArray results = json.getJSONArray("result");
				for (int i = 0; i < results.length(); i++) {
					JSONObject item = results.getJSONObject(i);
					CardQuote company = new CardQuote();
					company.setName(item.getString("name"));
					companyNames.add(item.getString("name"));
					companyList.add(company);
				}
				// A new adapter per response with threshold 1 lets the dropdown show as soon as
				// one character is in the box.
				suggestionAdapter = new ArrayAdapter<String>(this,
						android.R.layout.select_dialog_item, companyNames);
				companyNameInput.setThreshold(1);
				companyNameInput.setAdapter(suggestionAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every result entry overwrites the same fields, so with several entries the last one wins; an
	 * empty result leaves them as the watcher left them, cleared or earlier values. The state name
	 * is written into the landmark box, and the city box gets the city.
	 */
	private void parsePincodeResponse(String type, String response) {

		try {
			pincodeList = new ArrayList<>();
			pincodeNames = new ArrayList<>();
			JSONObject json = new JSONObject(response);
			if (json.getString("status").equalsIgnoreCase("success")) {
				JSONArray results = json.getJSONArray("result");
				for (int i = 0; i < results.length(); i++) {
					JSONObject item = results.getJSONObject(i);
					if(type.equalsIgnoreCase("R")){
						residentCityInput.setText(item.getString("city"));
						residentLandmark.setText(item.getString("state"));
						residentPincode = item.getString("pincode");
						residentCity = item.getString("city");
						residentState = item.getString("state");
						residentStateCode = item.getString("state_code");
					}else{
						officeCityInput.setText(item.getString("city"));
						officeLandmark.setText(item.getString("state"));
						officePincode = item.getString("pincode");
						officeCity = item.getString("city");
						officeState = item.getString("state");
						officeStateCode = item.getString("state_code");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same replace-then-fill pattern as companies, but the entries sit under result.list and each
	 * CardQuote gets both a name (column_value) and an id, which the item click sends as
	 * designationId.
	 */
	private void parseDesignations(String response) {

		try {
			designationList = new ArrayList<>();
			designationNames = new ArrayList<>();
			JSONObject json = new JSONObject(response);
			if (json.getString("status").equalsIgnoreCase("success")) {
				JSONObject result = json.getJSONObject("result");
				JSONArray results = result.getJSONArray("list");
				for (int i = 0; i < results.length(); i++) {
					JSONObject item = results.getJSONObject(i);
					CardQuote designation = new CardQuote();
					designation.setName(item.getString("column_value"));
					designation.setId(item.getString("id"));
					designationNames.add(item.getString("column_value"));
					designationList.add(designation);
				}
				suggestionAdapter = new ArrayAdapter<String>(this,
						android.R.layout.select_dialog_item, designationNames);
				designationInput.setThreshold(1);
				designationInput.setAdapter(suggestionAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the first non-loopback IPv4 address found on any interface. Returns null if there is
	 * none or if enumeration throws.
	 */
	public String getIpAddressFromNetwork() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * formatIpAddress turns the int from WifiInfo, lowest byte first, into dotted form, e.g.
	 * 0x0101A8C0 gives 192.168.1.1.
	 */
	public String getWifiIpAddress() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		return wifiManager != null ? Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()) : null;
	}
	/**
	 * Any change to non-empty text clears the chosen company and code, and from two characters a
	 * lookup is sent; clearing the box to empty leaves companyName as it was.
	 */
	TextWatcher companyNameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (s.length() != 0) {
					companyName = "";
					companyCode = "";
					if (s.length() >= 2) {
						fetchCompanies(s.toString());
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	/**
	 * Same rules as the company watcher: non-empty changes clear designationId, and two or more
	 * characters send a designation lookup.
	 */
	TextWatcher designationWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (s.length() != 0) {
					designationId = "";
					if (s.length() >= 2) {
						fetchDesignations(s.toString());
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	/**
	 * Below six characters the resident location values and the filled boxes are cleared; at
	 * exactly six a lookup is sent; above six neither happens, so a seventh character keeps the
	 * values from the six-digit lookup.
	 */
	TextWatcher residentPincodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (s.length() < 6) {
					residentPincode="";
					residentPincode = "";
					residentCity = "";
					residentState="";
					residentStateCode="";
					residentLandmark.setText("");
					residentCityInput.setText("");
				}else if (s.length() == 6) {
					fetchPincode("R", s.toString());
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	/**
	 * Same rules as the resident watcher, applied to the office fields and boxes with lookup type
	 * O.
	 */
	TextWatcher officePincodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (s.length() < 6) {
					officePincode="";
					officeCity = "";
					officeState="";
					officeStateCode="";
					officeLandmark.setText("");
					officeCityInput.setText("");
				}else if (s.length() == 6) {
					fetchPincode("O", s.toString());

				}

			} catch (Exception e) {
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	/**
	 * First request of the chain. Names, birth date, mobile, email and PAN are read from
	 * preferences rather than from the boxes on this screen, so edits to those boxes do not change
	 * this payload.
	 */
	public void submitLead(){
		JSONObject jsonObject = new JSONObject();
		// Seconds since the epoch; the same value is passed down to submitCreateLead, so both
		// requests send the same partner_application_id, e.g. a timeStamp of 12345 gives
		// WF00212345.
		String timeStamp = Long.toString(System.currentTimeMillis() / 1000L);
		try {
			jsonObject.put("product_type", "CC");
			jsonObject.put("bank_code", getString(R.string.sbi_bank_code));
			jsonObject.put("member_reference_id", "0");
			jsonObject.put("partner_application_id", "WF002" + timeStamp);
			jsonObject.put("salutation", salutation);
			jsonObject.put("first_name", PrefsHelper.getFirstName(preferences));
			jsonObject.put("last_name", PrefsHelper.getLastName(preferences));
			jsonObject.put("date_of_birth", PrefsHelper.getDateOfBirth(preferences));
			jsonObject.put("gender", gender);
			jsonObject.put("mobile_number", PrefsHelper.getMobile(preferences));
			jsonObject.put("email_id", PrefsHelper.getEmail(preferences));
			jsonObject.put("pancard", PrefsHelper.getPan(preferences));
			jsonObject.put("occupation", occupation);
			jsonObject.put("monthly_income", "" + monthlyIncome.getText().toString());
			jsonObject.put("journey_upto", "home");
			jsonObject.put("source", "SHORT_SBI_CC_ANDROID");
			jsonObject.put("utm_source", "");
			jsonObject.put("utm_medium", "");
			jsonObject.put("utm_campaign", "");
			jsonObject.put("pagename", "SHORT_SBI_CC_ANDROID");
			jsonObject.put("referrer_address", "");
			jsonObject.put("ip_address", "");
			jsonObject.put("query_string", "");
			jsonObject.put("corr_add_1", "");
			jsonObject.put("corr_add_2", "");
			// City and pincode come from the pincode lookup fields, not the city box, so they are
			// empty if the lookup never succeeded.
			jsonObject.put("corr_city", residentCity);
			jsonObject.put("corr_pincode", residentPincode);
			jsonObject.put("bank_name", "sbi");
			jsonObject.put("official_email", PrefsHelper.getEmail(preferences));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
				"https://api.cardportal.example/lead-bank", jsonObject,
				response -> handleLeadResponse(timeStamp, response),
				SbiBankFirstPage.this::onLeadError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer " + PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		// 30 seconds per attempt with Volley's default retry count and backoff, so on a slow reply
		// the POST may reach the server more than once.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonRequest);
	}
	/**
	 * With an exists key only the value "1" acts: lead_status notEligiable opens the not-eligible
	 * screen, ERROR and REJECT show sorry dialogs, APPROVED opens the thank-you page, and any
	 * other status shows the already-applied dialog. Any other exists value does nothing past
	 * closing the HUD. Without an exists key the lead is new: its id is kept, name and income are
	 * stored, and the credit card record is sent with the same timestamp. Any exception is
	 * swallowed with the HUD already closed.
	 */
	private void handleLeadResponse(String timeStamp, JSONObject response) {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
		try {
			JSONObject json = new JSONObject(response.toString());
			if (json.getString("status").equalsIgnoreCase("success")) {
				JSONObject result = json.getJSONObject("result");
				if(result.has("exists")){
					if(result.getString("exists").equalsIgnoreCase("1")){
						leadId = result.getString("id");
						if(result.getString("lead_status").equalsIgnoreCase("notEligiable")){
							Intent intent = new Intent(SbiBankFirstPage.this, NotEligible.class);
							intent.putExtra("cardname", "" + cardName);
							intent.putExtra("bank_code", "" + bankCode);
							intent.putExtra("code", "");
							startActivity(intent);
							finish();
						}else  if(result.getString("lead_status").equalsIgnoreCase("ERROR")){
							dialog.setContentView(R.layout.update_message);
							dialog.show();
							TextView okButton = dialog.findViewById(R.id.btnsubmit);
							TextView heading = dialog.findViewById(R.id.heading);

							heading.setText("We Are Sorry!!!\nYour Application did not meet the Bank’s Internal Criteria.");
							okButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							});
						}else  if(result.getString("lead_status").equalsIgnoreCase("REJECT")){
							dialog.setContentView(R.layout.update_message);
							dialog.show();
							TextView okButton = dialog.findViewById(R.id.btnsubmit);
							TextView heading = dialog.findViewById(R.id.heading);

							heading.setText("We Are Sorry!!!\nYour Application has been REJECTED");
							okButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							});
						}else  if(result.getString("lead_status").equalsIgnoreCase("APPROVED")){
							Intent intent = new Intent(SbiBankFirstPage.this, Thankyoupage.class);
							intent.putExtra("cardname", "" + cardName);
							intent.putExtra("bank_code", "" + bankCode);
							intent.putExtra("application_status", "APPROVED");
							startActivity(intent);
							finish();
						}else{
							dialog.setContentView(R.layout.update_message);
							dialog.show();
							TextView okButton = dialog.findViewById(R.id.btnsubmit);
							TextView heading = dialog.findViewById(R.id.heading);

							heading.setText("You have already applied for this card.Your application is under process and you will soon hear from our team.");
							okButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							});
						}
					}
				}else{
					// leadId must be set here because updateLeadStatus later builds its URL from
					// it.
					leadId = result.getString("id");
					PrefsHelper.setFullName(preferences, fullName.getText().toString());
					PrefsHelper.setMonthlyIncome(preferences, monthlyIncome.getText().toString());
					// Shown again right after the dismiss above, so the spinner stays up while
					// submitCreditCard runs.
					progressHud.show();
					tracker.onLeadSaved();
					submitCreditCard(timeStamp);
				}

			}
		} catch (Exception ignored) {
		}
	}
	/**
	 * Closes the HUD so the form can be used again; no message is shown, and the user may press
	 * continue to send a new lead.
	 */
	private void onLeadError(VolleyError error) {
		try {
			NetworkResponse networkResponse = error.networkResponse;
			if (networkResponse != null) {
				if (networkResponse.statusCode == 422) {
					try {
						String res = new String(networkResponse.data);
						JSONObject obj = new JSONObject(res);

					} catch (Exception e1) {
					}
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
	 * Second request of the chain, sent only after a new lead; its response supplies
	 * creditCardLeadId for create-lead and tracking.
	 */
	public void submitCreditCard(String timeStamp){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("master_user_id", PrefsHelper.getMasterUserId(preferences));
			jsonObject.put("resource_pagename", "Credit_Card_Cardportal_Android");
			jsonObject.put("resource_source", "Credit_Card_Cardportal_Android");
			jsonObject.put("resource_referal", "");
			jsonObject.put("resource_ip_address", "" + ipAddress);
			jsonObject.put("resource_querystring", "");
			jsonObject.put("utm_source", "credit_card_android");
			jsonObject.put("utm_medium", "credit_card_android");
			jsonObject.put("utm_campaign", "credit_card_android");
			jsonObject.put("source", "credit_card_android");
			jsonObject.put("wish_id", "");
			// Annual income is monthly times 12, e.g. 45000 gives 540000; text that does not parse
			// gives 600000, which is 50000 times 12. A monthly value above 178956970 wraps around
			// in int arithmetic.
			try {
				jsonObject.put("annualincome",
						""
								+ (Integer.parseInt(monthlyIncome.getText().toString())*12));
			} catch (Exception e) {
				jsonObject.put("annualincome", "600000");
			}
			jsonObject.put("occupation", "" + occupation);
			jsonObject.put("companyname", "" + companyName);
			jsonObject.put("city", "" + residentCity);
			// A single-word name is sent twice, e.g. "A" becomes "A A"; any name with a space is
			// sent as typed after trimming.
			String name=fullName.getText().toString().trim();
			if(name.contains(" ")){
				jsonObject.put("fullname",
						"" + name);
			}else{
				jsonObject.put("fullname",
						"" + name+" "+name);
			}

			jsonObject.put("mobileno", ""
					+ PrefsHelper.getMobile(preferences));
			jsonObject.put("emailid",
					"" +PrefsHelper.getEmail(preferences));
			jsonObject.put("dob", "" +dateOfBirth.getText().toString());
			jsonObject.put("cc_holder", "1");
			jsonObject.put("accept", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
				"https://api.cardportal.example/credit-card",
				jsonObject, response -> handleCreditCardResponse(timeStamp, response),
				SbiBankFirstPage.this::onCreditCardError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer "
						+ PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonRequest);


	}
	/**
	 * Here exists is compared with the string "true", unlike the "1" used for the lead. true shows
	 * the already-applied dialog; without the key the record is new, its id is kept, form values
	 * are stored in preferences and create-lead is sent with the same timestamp. Any other exists
	 * value only closes the HUD.
	 */
	private void handleCreditCardResponse(String timeStamp, JSONObject response) {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
		try {
			JSONObject json = new JSONObject(response.toString());
			if (json.getString("status").equalsIgnoreCase("success")) {
				JSONObject result = json.getJSONObject("result");
				if(result.has("exists")){
					if(result.getString("exists").equalsIgnoreCase("true")){
						creditCardLeadId = result.getString("id");
						dialog.setContentView(R.layout.update_message);
						dialog.show();
						TextView okButton = dialog.findViewById(R.id.btnsubmit);
						TextView heading = dialog.findViewById(R.id.heading);

						heading.setText("You have already applied for this card.Your application is under process and you will soon hear from our team.");
						okButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
					}
				}else{
					creditCardLeadId = result.getString("id");
					PrefsHelper.setFullName(preferences, fullName.getText().toString());
					PrefsHelper.setCompanyName(preferences, companyName);
					PrefsHelper.setOccupation(preferences, occupation);
					PrefsHelper.setMonthlyIncome(preferences, monthlyIncome.getText().toString());
					PrefsHelper.setCity(preferences, residentCity);
					progressHud.show();
					tracker.onCreditCardSaved();
					submitCreateLead(timeStamp);
				}

			}
		} catch (Exception ignored) {
		}
	}
	/**
	 * Same handling as the lead error: the HUD closes and the user stays on the form with no
	 * message.
	 */
	private void onCreditCardError(VolleyError error) {
		try {
			NetworkResponse networkResponse = error.networkResponse;
			if (networkResponse != null) {
				if (networkResponse.statusCode == 422) {
					try {
						String res = new String(networkResponse.data);
						JSONObject obj = new JSONObject(res);

					} catch (Exception e1) {
					}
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
	 * Last request of the approved path. The journey fields and the extra_fields object are added
	 * only when bankCode matches the bank code resource; for any other bank code only the base
	 * contact and card fields are sent.
	 */
	public void trackCardDetails(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cid", PrefsHelper.getCid(preferences));
			jsonObject.put("first_name", PrefsHelper.getFirstName(preferences));
			jsonObject.put("last_name", PrefsHelper.getLastName(preferences));
			jsonObject.put("email", PrefsHelper.getEmail(preferences));
			jsonObject.put("mobile", PrefsHelper.getMobile(preferences));
			jsonObject.put("bank_code", bankCode);
			jsonObject.put("card_name", cardName);
			jsonObject.put("card_id", cardId);
			jsonObject.put("card_image", cardImage);
			jsonObject.put("device_type", "Android");
			if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {
				jsonObject.put("device_token", PrefsHelper.getDeviceToken(preferences));
				jsonObject.put("journey_upto", "android_sbi_page_two");
				jsonObject.put("lead_id", creditCardLeadId);
				jsonObject.put("type", "savejourneyStage");
				jsonObject.put("journey_stage", "3");
				JSONObject extraObject=new JSONObject();
				extraObject.put("occupation", occupation);
				extraObject.put("Lead_id", creditCardLeadId);
				extraObject.put("custType", customerType);
				extraObject.put("custom_bank_code", customBankCode);
				extraObject.put("fullname", fullName.getText().toString().trim());
				extraObject.put("mincome", monthlyIncome.getText().toString().trim());
				extraObject.put("company", companyName);
				jsonObject.put("extra_fields", extraObject);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.POST,
				"https://api.cardportal.example/track-card-details",
				jsonObject, this::handleTrackingResponse,
				SbiBankFirstPage.this::onTrackingError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer " + PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		requestQueue.add(jsonRequest);
	}
	/**
	 * "success" in any letter case continues to the thank-you page. Any other status closes the
	 * progress HUD, shows the server's "message" and leaves the user on this screen.
	 */
	private void handleTrackingResponse(JSONObject response) {
		try {
			JSONObject json = new JSONObject(response.toString());
			if (json.getString("status").equalsIgnoreCase("Success")) {
				progressHud.dismiss();

				Intent intent = new Intent(SbiBankFirstPage.this, Thankyoupage.class);
				intent.putExtra("cardname", "" + cardName);
				intent.putExtra("bank_code", "" + bankCode);
				intent.putExtra("application_status", "APPROVED");
				startActivity(intent);
				finish();
			} else {
				progressHud.dismiss();
				Toast.makeText(
						SbiBankFirstPage.this,
						""
								+ json
								.getString("message"),
						Toast.LENGTH_LONG).show();

			}
		} catch (Exception e) {
			// The HUD may already be closed by the branches above, so it is dismissed here only if
			// still showing.
			if (progressHud != null && progressHud.isShowing()) {
				progressHud.dismiss();
			}
			e.printStackTrace();
		}
	}
	/**
	 * A tracking failure closes the HUD and keeps the user on this screen without a message.
	 */
	private void onTrackingError(VolleyError error) {
		try {
			NetworkResponse networkResponse = error.networkResponse;
			if (networkResponse != null) {
				int statusCode = networkResponse.statusCode;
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
	 * Third request of the chain. It reuses the timestamp from submitLead so
	 * partner_application_id matches, sends creditCardLeadId from the credit card step, and takes
	 * address lines untrimmed from the boxes but pincode, city and state from the lookup fields.
	 */
	public void submitCreateLead(String timeStamp){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("partner_application_id", "WF002" + timeStamp);
			jsonObject.put("cc_lead_id", creditCardLeadId);
			jsonObject.put("first_name", PrefsHelper.getFirstName(preferences));
			jsonObject.put("last_name", PrefsHelper.getLastName(preferences));
			jsonObject.put("gender", gender);
			jsonObject.put("date_of_birth", PrefsHelper.getDateOfBirth(preferences));
			jsonObject.put("pancard", PrefsHelper.getPan(preferences));
			jsonObject.put("corr_add_1", residentAddressLine1.getText().toString());
			jsonObject.put("corr_add_2", residentAddressLine2.getText().toString());
			jsonObject.put("corr_add_3", residentAddressLine3.getText().toString());
			jsonObject.put("corr_pincode", residentPincode);
			jsonObject.put("corr_city", residentCity);
			jsonObject.put("corr_state", residentState);
			jsonObject.put("mobile_number", PrefsHelper.getMobile(preferences));
			jsonObject.put("email_id", PrefsHelper.getEmail(preferences));
			jsonObject.put("occupation", occupation);
			jsonObject.put("employer_name", companyName);
			jsonObject.put("designation", designationId);
			jsonObject.put("office_address_1", officeAddressLine1.getText().toString());
			jsonObject.put("office_address_2", officeAddressLine2.getText().toString());
			jsonObject.put("office_address_3", officeAddressLine3.getText().toString());
			jsonObject.put("office_pincode", officePincode);
			jsonObject.put("office_city", officeCity);
			jsonObject.put("office_state", officeState);
			jsonObject.put("official_email", PrefsHelper.getEmail(preferences));
			jsonObject.put("monthly_income", monthlyIncome.getText().toString());
			jsonObject.put("ip_address", ipAddress);
			jsonObject.put("card_name", cardName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
				"https://api.cardportal.example/sbi-cc/create-lead",
				jsonObject, this::handleLeadCreateResponse,
				SbiBankFirstPage.this::onLeadCreateError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer " + PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonRequest);
	}
	/**
	 * No status check is made; routing depends on result.code. Code 0 shows the server message
	 * and, on OK, sends an OTHER_REASON update with an empty reference. Code 1 maps
	 * data.StatusCode to a status update. Any other code shows the message and, on OK, sends
	 * OTHER_REASON with the lead reference. A result without a code leaves the user here with the
	 * HUD closed.
	 */
	private void handleLeadCreateResponse(JSONObject response) {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
		try {
			JSONObject json = new JSONObject(response.toString());
			JSONObject result = json.getJSONObject("result");
			if(result.has("code")){
				if(result.getString("code").equalsIgnoreCase("0")){
					dialog.setContentView(R.layout.update_message);
					dialog.show();
					TextView okButton = dialog.findViewById(R.id.btnsubmit);
					TextView heading = dialog.findViewById(R.id.heading);
					heading.setText(result.getString("message"));

					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							progressHud.show();
							try {
								updateLeadStatus("OTHER_REASON", "", "", result.getString("message"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else if(result.getString("code").equalsIgnoreCase("1")){
					JSONObject data = result.getJSONObject("data");
					// QDCR or FFMP send APPROVED with journey thanks, DECL sends REJECT with
					// journey rejection, and any other code sends UNDER_REVIEW with journey
					// under-review, each carrying LeadRefNumber as the partner lead id.
					if(data.getString("StatusCode").equalsIgnoreCase("QDCR") ||
							data.getString("StatusCode").equalsIgnoreCase("FFMP")){
						progressHud.show();
						updateLeadStatus("APPROVED", data.getString("LeadRefNumber"), "thanks", "");
					}else if(data.getString("StatusCode").equalsIgnoreCase("DECL") ){
						progressHud.show();
						updateLeadStatus("REJECT", data.getString("LeadRefNumber"), "rejection", "");
					}else{
						progressHud.show();
						updateLeadStatus("UNDER_REVIEW", data.getString("LeadRefNumber"), "under-review", "");
					}
				}else{
					JSONObject data = result.getJSONObject("data");
					dialog.setContentView(R.layout.update_message);
					dialog.show();
					TextView okButton = dialog.findViewById(R.id.btnsubmit);
					TextView heading = dialog.findViewById(R.id.heading);
					heading.setText(result.getString("message"));
					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							progressHud.show();
							try {
								updateLeadStatus("OTHER_REASON", data.getString("LeadRefNumber"), "under-review", result.getString("message"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}

		} catch (Exception ignored) {
		}
	}
	/**
	 * Same handling as the other POST errors: the HUD closes and no message is shown.
	 */
	private void onLeadCreateError(VolleyError error) {
		try {
			NetworkResponse networkResponse = error.networkResponse;
			if (networkResponse != null) {
				if (networkResponse.statusCode == 422) {
					try {
						String res = new String(networkResponse.data);
						JSONObject obj = new JSONObject(res);

					} catch (Exception e1) {
					}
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
	// Allows only letters, digits, spaces and , . / -
	public boolean isValidText(String value) {
		// Each character is tested alone against the allowed set and the loop stops at the first
		// one outside it; an empty string returns true. For example "12 Main St." passes, "Flat
		// #4" fails at '#', and accented letters such as "é" fail because only ASCII letters are
		// allowed.
		boolean valid=true;
		for(int i=0;i<value.length();i++){
			if(Character.toString(value.charAt(i)).matches("[ a-zA-Z0-9,./-]*")) {
				valid= true;
			}else{
				valid= false;
				break;
			}
		}
		return valid;
	}
	/**
	 * PUTs to the bank lead saved by handleLeadResponse, so leadId must be set before this is
	 * called; reject_reason is added only for OTHER_REASON.
	 */
	public void updateLeadStatus(String status,String referenceNumber, String journeyUpto,String message){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lead_status", status);
			jsonObject.put("partner_lead_id", referenceNumber);
			jsonObject.put("journey_upto", journeyUpto);
			if(status.equalsIgnoreCase("OTHER_REASON")){
				jsonObject.put("reject_reason", message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.PUT,
				"https://api.cardportal.example/lead-bank/"+leadId,
				jsonObject, response ->  handleLeadUpdateResponse(status, response),
				SbiBankFirstPage.this::onLeadUpdateError
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				final String authHeader = "Bearer " + PrefsHelper.getAuthToken(preferences);
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("Accept", "application/json");
				headers.put("Authorization", authHeader);
				return headers;
			}
		};
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonRequest);
		}
	/**
	 * Routing uses the status this screen sent, not anything in the response, and only a success
	 * status continues. APPROVED starts tracking, REJECT and OTHER_REASON show sorry dialogs,
	 * notEligiable opens the not-eligible screen, and UNDER_REVIEW matches no branch, so after the
	 * HUD closes the screen stays as it is.
	 */
	private void handleLeadUpdateResponse(String status, JSONObject response) {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
		try {
			JSONObject json = new JSONObject(response.toString());
			if (json.getString("status").equalsIgnoreCase("success")) {
				if(status.equalsIgnoreCase("notEligiable")){
					Intent intent = new Intent(SbiBankFirstPage.this, NotEligible.class);
					intent.putExtra("cardname", "" + cardName);
					intent.putExtra("bank_code", "" + bankCode);
					intent.putExtra("code", "");
					startActivity(intent);
					finish();
				}else if(status.equalsIgnoreCase("OTHER_REASON")){
					dialog.setContentView(R.layout.update_message);
					dialog.show();
					TextView okButton = dialog.findViewById(R.id.btnsubmit);
					TextView heading = dialog.findViewById(R.id.heading);

					heading.setText("We Are Sorry!!!\nYour application did not meet the bank’s internal criteria.");
					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});


				}else if(status.equalsIgnoreCase("REJECT")){
					dialog.setContentView(R.layout.update_message);
					dialog.show();
					TextView okButton = dialog.findViewById(R.id.btnsubmit);
					TextView heading = dialog.findViewById(R.id.heading);

					heading.setText("We Are Sorry!!!\nYour application has been REJECTED");
					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});


				}else if(status.equalsIgnoreCase("APPROVED")){
					// The spinner is shown again so it covers the tracking request;
					// handleTrackingResponse or onTrackingError closes it.
					progressHud.show();
					trackCardDetails();
				}
			}
		} catch (Exception ignored) {
		}
	}
	/**
	 * Same handling as the other errors: the HUD closes, nothing else changes, and the user stays
	 * on this screen.
	 */
	private void onLeadUpdateError(VolleyError error) {
		try {
			NetworkResponse networkResponse = error.networkResponse;
			if (networkResponse != null) {
				if (networkResponse.statusCode == 422) {
					try {
						String res = new String(networkResponse.data);
						JSONObject obj = new JSONObject(res);

					} catch (Exception e1) {
					}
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
	 * True when the active network is connected or still connecting; a missing connectivity
	 * service or no active network gives false.
	 */
	protected boolean isNetworkAvailable() {
		ConnectivityManager manager = null;
		if (this != null) {
			manager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = null;
		if (manager != null) {
			info = manager.getActiveNetworkInfo();
		}
		if (info != null && info.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}

	}
}
