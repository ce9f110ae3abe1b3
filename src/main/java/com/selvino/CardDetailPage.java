/*
 * Reads a card's bank, status, name and ids from the starting intent, shows the name, and decides
 * whether the apply view appears. That view appears only when the status is "Apply Now" and the
 * bank code matches the Axis, SCB or SBI code in the string resources. A tap opens that bank's
 * first page and passes the card's codes on, with the applicant fields blank.
 */
package com.selvino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A card's details: its name and, for a card to apply for ("Apply Now") at one of the three banks
 * with a form here, an apply button that opens that bank's first page as a new application.
 */
public class CardDetailPage extends Activity {

    /**
     * Empty defaults mean a missing extra leaves "" rather than null, so the equalsIgnoreCase
     * calls below cannot throw.
     */
    String bankCode = "", status = "", cardName = "", cardId = "", customBankCode = "";
    TextView cardNameView, applyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carddetailpage);

        Bundle extras = getIntent().getExtras();
        // Without extras every field stays "", no bank matches, and the apply view is hidden.
        if (extras != null) {
            bankCode = extras.getString("bank_code", "");
            status = extras.getString("status", "");
            cardName = extras.getString("cardname", "");
            cardId = extras.getString("card_id", "");
            customBankCode = extras.getString("custom_bank_code", "");
        }

        cardNameView = (TextView) findViewById(R.id.cardname);
        applyView = (TextView) findViewById(R.id.applynow);
        cardNameView.setText(cardName);

        // The bank's first page, chosen by bank code as CreditCardHistory does for stage 1.
        final Class<?> firstPage;
        // Comparison ignores case, so for example "AXIS" and "axis" both match a resource value of
        // "Axis".
        if (bankCode.equalsIgnoreCase(getString(R.string.axis_bank_code))) {
            firstPage = AxisBankFirstPage.class;
        } else if (bankCode.equalsIgnoreCase(getString(R.string.scb_bank_code))) {
            firstPage = ScbBankFirstPage.class;
        } else if (bankCode.equalsIgnoreCase(getString(R.string.sbi_bank_code))) {
            firstPage = SbiBankFirstPage.class;
        } else {
            firstPage = null;
        }
        // Hidden when either test fails; a GONE view gets no taps, so the listener below never
        // runs with a null firstPage.
        if (firstPage == null || !status.equalsIgnoreCase("Apply Now")) {
            applyView.setVisibility(View.GONE);
        }

        applyView.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                Intent intent = new Intent(CardDetailPage.this, firstPage);
                intent.putExtra("bank_code", bankCode);
                intent.putExtra("strcardname", cardName);
                intent.putExtra("card_id", cardId);
                // Blank card image, name, income and company start the bank's first page as a
                // fresh application with nothing filled in.
                intent.putExtra("card_image", "");
                intent.putExtra("custom_bank_code", customBankCode);
                intent.putExtra("fullname", "");
                intent.putExtra("mincome", "");
                intent.putExtra("company", "");
                startActivity(intent);
            }
        });
    }
}
