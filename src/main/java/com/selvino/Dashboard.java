/*
 * Shows the dashboard layout and sends its two buttons to this activity's onClick, which starts
 * the offer listing or the card-application history by view id. Offers reset the shared
 * FormState.index first, and any other id does nothing.
 */
package com.selvino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The signed-in home screen: opens the offers near the user and the card applications.
 */
public class Dashboard extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        findViewById(R.id.offers_near_me).setOnClickListener(this);
        findViewById(R.id.card_applications).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatch is by view id, so each button's id must match one case; any other id falls to
        // the default case and nothing happens.
        switch (v.getId()) {
            case R.id.offers_near_me:
                // As CreditCardHistory's line3: the listing starts at its first card.
                FormState.index = 0;
                intent = new Intent(Dashboard.this, OfferlistingPge.class);
                startActivity(intent);
                break;
            case R.id.card_applications:
                // Card history needs no state reset and opens with no extras.
                intent = new Intent(Dashboard.this, CreditCardHistory.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
