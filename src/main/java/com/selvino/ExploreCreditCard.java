package com.selvino;

import android.app.Activity;

/**
 * The card catalogue, started with the extras type, bank, desc and card_code. Nothing in the app says what it shows.
 */
public class ExploreCreditCard extends Activity {
}
