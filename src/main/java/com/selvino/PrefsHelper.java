package com.selvino;

import android.content.SharedPreferences;

/**
 * The user's values kept in the default SharedPreferences, one key per value.
 */
public class PrefsHelper {

    public static String getLoginStatus(SharedPreferences prefs) {
        return prefs.getString("login_status", "");
    }
}
