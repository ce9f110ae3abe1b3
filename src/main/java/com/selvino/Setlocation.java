package com.selvino;

import android.app.Activity;

/**
 * Where the user sets a location by hand. Nothing in the app says what it shows.
 */
public class Setlocation extends Activity {
}
