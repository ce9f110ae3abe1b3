/*
 * Shows the result screen after a card application: it restores the card name, bank code and
 * application status, fetches every quote for the bank to fill in the card's image and fees, and
 * picks a heading for the bank and status. onCreate sets up the queue, prefs and progress dialog
 * before fetchBankQuotes, whose response goes to parseBankQuotes and whose failure goes to
 * onFetchError; both dismiss the dialog. The Instant Apply text opens Dashboard and closes this
 * screen.
 */
package com.selvino;

import common.BankApplyHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Thankyoupage extends Activity {
    String cardName = "";
    String applicationStatus = "";
    String bankCode = "";
    SharedPreferences prefs;
    TextView cardNameView, instantApplyView, joiningFeesView, annualFeesView, headingView;
    ImageView cardImageView;
    KProgressHUD progressDialog;
    RequestQueue requestQueue;
    BankApplyHelper tracker;


    /**
     * Dismisses the dialog first, then scans the quotes for the one whose name matches cardName
     * ignoring case; every match fills the name, image and fees, and with no match the fee views
     * keep their layout text.
     */
    private void parseBankQuotes(String response) {
        try {
            progressDialog.dismiss();
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.getString("status").equalsIgnoreCase("Success")) {
                JSONArray bankQuotes = responseObject.getJSONObject("result").getJSONArray("bank-quote");
                for (int index = 0; index < bankQuotes.length(); index++) {
                    JSONObject bankQuote = bankQuotes.getJSONObject(index);
                    if (bankQuote.getString("name").equalsIgnoreCase(cardName)) {
                        cardNameView.setText(cardName);
                        Picasso.get()
                                .load(bankQuote.getString("image_path"))
                                .into(cardImageView);
                        try {
                            JSONArray feeArray = bankQuote.getJSONArray("fee");
                            for (int j = 0; j < feeArray.length(); j++) {
                                JSONObject feeObject = feeArray.getJSONObject(j);
                                try {
                                    // Titles are matched with a case-sensitive contains, e.g.
                                    // "Annual Fee" sets annual fees but "annual fee" does not; a
                                    // fee with no title sets both views to NA, and a matching fee
                                    // with no value sets its own view to NA.
                                    if (feeObject.getString("title").contains("Annual")) {
                                        annualFeesView.setText(feeObject.getString("value"));
                                    }
                                } catch (Exception e) {
                                    annualFeesView.setText("NA");
                                }

                                try {
                                    if (feeObject.getString("title").contains("Joining")) {
                                        joiningFeesView.setText(feeObject.getString("value"));

                                    }
                                } catch (Exception e) {
                                    joiningFeesView.setText("NA");
                                }
                            }

                        } catch (Exception e) {
                            annualFeesView.setText("NA");
                            joiningFeesView.setText("NA");
                        }
                    }
                }

            } else if (responseObject.getString("status").equalsIgnoreCase("failed")) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(this, "" + responseObject.getString("message"), Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Only dismisses the dialog and logs the error; the user sees no message, and since the dialog
     * can't be cancelled by the user, dismissing it here is what unblocks the screen.
     */
    private void onFetchError(VolleyError error) {
        try {
            int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            error.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchBankQuotes() {
        final String url = "https://api.cardportal.example/v1/credit-card-all-quotes?bankCode=" + this.bankCode;
        requestQueue.add(new StringRequest(Request.Method.GET, url,
                response -> parseBankQuotes(response),
                error -> onFetchError(error)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The token is read from prefs each time headers are built, so a token saved after
                // onCreate is still sent.
                String authHeader = "Bearer " + PrefsHelper.getAuthToken(prefs);
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                params.put("Authorization", authHeader);
                return params;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thankyoupage);
        requestQueue = Volley.newRequestQueue(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tracker = new BankApplyHelper(this);
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        String status = "";
        // A fresh launch reads the intent extras; a recreated screen reads what
        // onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                cardName = "";
                bankCode = "";
            } else {
                // A missing bank_code leaves bankCode null, and the equalsIgnoreCase checks below
                // then throw; a missing application_status does the same once a bank matches.
                cardName = extras.getString("cardname");
                bankCode = extras.getString("bank_code");
                status = extras.getString("application_status");
            }
        } else {
            // Values stored with putString come back here through getSerializable, which works
            // because String is Serializable.
            cardName = (String) savedInstanceState.getSerializable("cardname");
            bankCode = (String) savedInstanceState.getSerializable("bank_code");
            status = (String) savedInstanceState.getSerializable("application_status");
        }
        applicationStatus = status;
        cardImageView = (ImageView) findViewById(R.id.imageView);
        cardNameView = (TextView) findViewById(R.id.textView);
        instantApplyView = (TextView) findViewById(R.id.instantapply);
        joiningFeesView = (TextView) findViewById(R.id.joiningfees);
        annualFeesView = (TextView) findViewById(R.id.annualfees);
        headingView = (TextView) findViewById(R.id.heading);
        cardNameView.setText(cardName);
        // The views are found before the request is queued, since parseBankQuotes writes to them
        // when the response comes.
        progressDialog.show();
        fetchBankQuotes();


        // Only the three configured bank codes call the tracker; each changes the heading only for
        // its approval status, e.g. Axis with KYC_Pending, and any other bank or status keeps the
        // layout heading.
        if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {
            tracker.applyAxis();
            if (applicationStatus.equalsIgnoreCase("KYC_Pending")) {
                headingView.setText("Your credit card has been Approved in Principle by the Bank. You will receive a call on your registered mobile number from the bank shortly to complete the process OR you may receive a link via sms from the bank to complete your Video KYC. Keep a watch on your phone !");
            }
        } else if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {
            tracker.applyScb();
            if (applicationStatus.equalsIgnoreCase("APPROVED")) {
                headingView.setText("Congratulations!!! Your credit card application has been Approved in Principle by the Bank. You will receive a call on your registered mobile number from the bank shortly to complete the process.");
            }
        } else if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {
            tracker.applySbi();
            if (applicationStatus.equalsIgnoreCase("APPROVED")) {
                headingView.setText("Congratulations!!! Your credit card application has been Approved in Principle by the Bank. You will receive a call on your registered mobile number from the bank shortly to complete the process.");
            }
        }

        instantApplyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Thankyoupage.this, Dashboard.class);
                Thankyoupage.this.startActivity(intent);
                // Finishing removes this screen so Back from Dashboard does not return here.
                Thankyoupage.this.finish();
            }
        });
    }

    // Keeps the values under the keys onCreate reads back when the screen is recreated.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cardname", cardName);
        outState.putString("bank_code", bankCode);
        outState.putString("application_status", applicationStatus);
    }
}
