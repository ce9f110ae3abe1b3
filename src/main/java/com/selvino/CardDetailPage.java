package com.selvino;

import android.app.Activity;

/**
 * A card's details. Nothing in the app says what it shows.
 */
public class CardDetailPage extends Activity {
}
