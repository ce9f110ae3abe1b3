package com.selvino;

import android.app.Activity;

/**
 * The login screen, started with the extra login_type. Nothing in the app says what it shows.
 */
public class Loginpage extends Activity {
}
