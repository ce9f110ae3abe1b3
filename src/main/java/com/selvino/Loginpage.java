/*
 * Validates the typed mobile number and saves it, with login status "True", in the default
 * SharedPreferences through PrefsHelper. It then starts the dashboard and closes itself. An empty
 * entry only shows an error on the field and stays on the page.
 */
package com.selvino;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The login screen, started with the extra login_type. A plain stand-in for the sign-in service,
 * which is not rebuilt here: it keeps the typed mobile number and the signed-in status, with no
 * server call and no one-time code, and opens the dashboard.
 */
public class Loginpage extends Activity {

    SharedPreferences prefs;
    EditText mobileNumberField;
    TextView signInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        // Same default preferences store that PrefsHelper reads everywhere else, so the values
        // saved here are visible to later screens.
        prefs = PreferenceManager.getDefaultSharedPreferences(Loginpage.this);

        mobileNumberField = (EditText) findViewById(R.id.mobile_number);
        signInView = (TextView) findViewById(R.id.signin);
        signInView.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                // Trimming means an entry of only spaces counts as empty and is rejected.
                String mobile = mobileNumberField.getText().toString().trim();
                if (mobile.equalsIgnoreCase("")) {
                    mobileNumberField.setError(getString(R.string.enter_mobile));
                    return;
                }
                // Stored before the status, so any screen that sees "True" also finds the number.
                PrefsHelper.setMobile(prefs, mobile);
                // Voucher_Splash opens the dashboard on later launches for this status.
                PrefsHelper.setLoginStatus(prefs, "True");
                startActivity(new Intent(Loginpage.this, Dashboard.class));
                // Finishing removes the login page from the back stack, so Back from the dashboard
                // does not return here.
                finish();
            }
        });
    }
}
