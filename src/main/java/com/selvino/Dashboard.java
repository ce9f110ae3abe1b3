package com.selvino;

import android.app.Activity;

/**
 * The signed-in home screen. Nothing in the app says what it shows.
 */
public class Dashboard extends Activity {
}
