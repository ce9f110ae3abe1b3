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

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NotEligible extends Activity {

    SharedPreferences preferences;
    TextView instantApplyView, webRedirectView;

    BankApplyHelper tracker;
    KProgressHUD progressDialog;
    RequestQueue requestQueue;

    /**
     * Start as empty strings, so each field has a value before onCreate assigns it.
     */
    String cardName = "", bankCode = "", applyCode = "";
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteligible);

        requestQueue = Volley.newRequestQueue(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(NotEligible.this);
        tracker = new BankApplyHelper(NotEligible.this);
        progressDialog = KProgressHUD.create(NotEligible.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.dialogtext))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // A null bundle means a fresh launch, so values come from the intent. Otherwise the
        // activity is being recreated and the values saved in onSaveInstanceState are used
        // instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                cardName = "";
                bankCode = "";
                applyCode = "";
            } else {
                cardName = extras.getString("cardname");
                bankCode = extras.getString("bank_code");
                // Only the apply code gets a default of "", which the visibility check below
                // relies on when the extra is absent.
                applyCode = extras.getString("code", "");
            }
        } else {
            // The values were stored with putString. Reading them through getSerializable still
            // works because String is Serializable.
            cardName = (String) savedInstanceState.getSerializable("cardname");
            bankCode = (String) savedInstanceState.getSerializable("bank_code");
            applyCode = (String) savedInstanceState.getSerializable("code");
        }

        imageView = findViewById(R.id.imageView);
        instantApplyView = findViewById(R.id.instantapply);
        webRedirectView = findViewById(R.id.webredirect);

        // Codes are compared ignoring case against string resources. At most one branch runs, and
        // a code that matches none records nothing.
        if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {
            tracker.handleAxisBank();
        } else if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {
            tracker.handleScbBank();
        } else if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {
            tracker.handleSbiBank();
        }

        // The web redirect is offered only when an apply code was passed in; a missing one reads as "".
        if (applyCode.equalsIgnoreCase("")) {
            webRedirectView.setVisibility(View.GONE);
        } else {
            webRedirectView.setVisibility(View.VISIBLE);
        }

        webRedirectView.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                // The redirect is recorded through the helper first. The bank code and card name
                // are then forwarded so the web view screen has the same context.
                tracker.handleWebRedirect();
                Intent intent = new Intent(NotEligible.this, WebviewActivity.class);
                intent.putExtra("url", "https://clctab.axisbank.co.in/DigitalChannel/WebForm/?index1");
                intent.putExtra("bank_code", bankCode);
                intent.putExtra("strcardname", cardName);
                // Unlike instant apply, this path does not finish, so Back from the web view
                // returns to this screen.
                startActivity(intent);
            }
        });

        instantApplyView.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                Intent intent = new Intent(NotEligible.this, Dashboard.class);
                startActivity(intent);
                // Finishing drops this screen, so Back from Dashboard does not come back here.
                finish();
            }
        });
    }

    // Keeps the three values under the keys onCreate reads back when the screen is recreated.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cardname", cardName);
        outState.putString("bank_code", bankCode);
        outState.putString("code", applyCode);
    }
}
