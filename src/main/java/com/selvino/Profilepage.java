package com.selvino;

import android.app.Activity;

/**
 * The user's profile. Nothing in the app says what it shows.
 */
public class Profilepage extends Activity {
}
