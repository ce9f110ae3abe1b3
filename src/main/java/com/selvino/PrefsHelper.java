/*
 * Static get and set helpers, one per value, over a SharedPreferences instance passed in by the
 * caller, usually the default one. Each key name is the contract between the screens that write a
 * value and those that read it, and tests seed the same keys directly. Values are always stored as
 * strings, and a missing key reads as "".
 */
package com.selvino;

import android.content.SharedPreferences;

/**
 * The user's values kept in the default SharedPreferences, one key per value. Getters give ""
 * for a value never set.
 */
public class PrefsHelper {

    /**
     * Loginpage writes "True" here; a caller that compares must use the same text.
     */
    public static String getLoginStatus(SharedPreferences prefs) {
        return prefs.getString("login_status", "");
    }

    public static void setLoginStatus(SharedPreferences prefs, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after the call already sees the new value.
        prefs.edit().putString("login_status", value).apply();
    }

    /**
     * The key "auth_token" is the one AxisTest seeds for the application pages.
     */
    public static String getAuthToken(SharedPreferences prefs) {
        return prefs.getString("auth_token", "");
    }

    public static String getCid(SharedPreferences prefs) {
        return prefs.getString("cid", "");
    }

    public static String getMasterUserId(SharedPreferences prefs) {
        return prefs.getString("master_user_id", "");
    }

    public static String getDeviceToken(SharedPreferences prefs) {
        return prefs.getString("device_token", "");
    }

    public static String getEmail(SharedPreferences prefs) {
        return prefs.getString("email", "");
    }

    public static String getFirstName(SharedPreferences prefs) {
        return prefs.getString("first_name", "");
    }

    public static String getMiddleName(SharedPreferences prefs) {
        return prefs.getString("middle_name", "");
    }

    public static String getLastName(SharedPreferences prefs) {
        return prefs.getString("last_name", "");
    }

    /**
     * Stored under "full_name", a key separate from the first, middle and last name keys read
     * above.
     */
    public static void setFullName(SharedPreferences prefs, String value) {
        prefs.edit().putString("full_name", value).apply();
    }

    /**
     * The key Loginpage fills with the trimmed number; the application tests seed a distinct
     * number per test here.
     */
    public static String getMobile(SharedPreferences prefs) {
        return prefs.getString("mobile", "");
    }

    public static void setMobile(SharedPreferences prefs, String value) {
        prefs.edit().putString("mobile", value).apply();
    }

    public static String getPan(SharedPreferences prefs) {
        return prefs.getString("pan", "");
    }

    /**
     * When AxisTest seeds this key, the Axis first page hides its mobile and date-of-birth field,
     * so the stored date stands in for the picked one.
     */
    public static String getDateOfBirth(SharedPreferences prefs) {
        return prefs.getString("date_of_birth", "");
    }

    public static String getMotherName(SharedPreferences prefs) {
        return prefs.getString("mother_name", "");
    }

    public static String getCity(SharedPreferences prefs) {
        return prefs.getString("city", "");
    }

    /**
     * Like every setter here, a null value is stored under the key, and the getter's "" default
     * then no longer applies.
     */
    public static void setCity(SharedPreferences prefs, String value) {
        prefs.edit().putString("city", value).apply();
    }

    public static String getCompanyName(SharedPreferences prefs) {
        return prefs.getString("company_name", "");
    }

    public static void setCompanyName(SharedPreferences prefs, String value) {
        prefs.edit().putString("company_name", value).apply();
    }

    public static String getOccupation(SharedPreferences prefs) {
        return prefs.getString("occupation", "");
    }

    public static void setOccupation(SharedPreferences prefs, String value) {
        prefs.edit().putString("occupation", value).apply();
    }

    /**
     * Income is kept as text, so any numeric check is done by the caller after reading it.
     */
    public static String getMonthlyIncome(SharedPreferences prefs) {
        return prefs.getString("monthly_income", "");
    }

    public static void setMonthlyIncome(SharedPreferences prefs, String value) {
        prefs.edit().putString("monthly_income", value).apply();
    }

    public static String getLatitude(SharedPreferences prefs) {
        return prefs.getString("latitude", "");
    }

    /**
     * Coordinates are stored as strings, not floats, and read back the same way.
     */
    public static void saveLatitude(SharedPreferences prefs, String value) {
        prefs.edit().putString("latitude", value).apply();
    }

    public static String getLongitude(SharedPreferences prefs) {
        return prefs.getString("longitude", "");
    }

    public static void saveLongitude(SharedPreferences prefs, String value) {
        prefs.edit().putString("longitude", value).apply();
    }

    /**
     * The flag is a string like every other value.
     */
    public static void setHistoricScoreFlag(SharedPreferences prefs, String value) {
        prefs.edit().putString("historic_score_flag", value).apply();
    }

    public static String getGender(SharedPreferences prefs) {
        return prefs.getString("gender", "");
    }

    public static void setGender(SharedPreferences prefs, String value) {
        prefs.edit().putString("gender", value).apply();
    }

    public static String getMaritalStatus(SharedPreferences prefs) {
        return prefs.getString("marital_status", "");
    }

    public static void setMaritalStatus(SharedPreferences prefs, String value) {
        prefs.edit().putString("marital_status", value).apply();
    }

    public static String getEducation(SharedPreferences prefs) {
        return prefs.getString("education", "");
    }

    /**
     * The form answers below hold the form's saved values: AxisTest stores an entry of the
     * industry-type value array, and step two selects the matching spinner position from it.
     */
    public static void setEducation(SharedPreferences prefs, String value) {
        prefs.edit().putString("education", value).apply();
    }

    public static String getEmployerSector(SharedPreferences prefs) {
        return prefs.getString("employer_sector", "");
    }

    public static void setEmployerSector(SharedPreferences prefs, String value) {
        prefs.edit().putString("employer_sector", value).apply();
    }

    public static String getBusinessNature(SharedPreferences prefs) {
        return prefs.getString("business_nature", "");
    }

    public static void setBusinessNature(SharedPreferences prefs, String value) {
        prefs.edit().putString("business_nature", value).apply();
    }

    public static String getOwnershipType(SharedPreferences prefs) {
        return prefs.getString("ownership_type", "");
    }

    public static void setOwnershipType(SharedPreferences prefs, String value) {
        prefs.edit().putString("ownership_type", value).apply();
    }

    public static String getIncomeSource(SharedPreferences prefs) {
        return prefs.getString("income_source", "");
    }

    public static void setIncomeSource(SharedPreferences prefs, String value) {
        prefs.edit().putString("income_source", value).apply();
    }

    public static String getIndustryType(SharedPreferences prefs) {
        return prefs.getString("industry_type", "");
    }

    public static void setIndustryType(SharedPreferences prefs, String value) {
        // Storing the value-array entry, not the shown label, is what lets step two find the
        // spinner position again on a later visit.
        prefs.edit().putString("industry_type", value).apply();
    }

    public static String getWorkExperience(SharedPreferences prefs) {
        return prefs.getString("work_experience", "");
    }

    public static void setWorkExperience(SharedPreferences prefs, String value) {
        prefs.edit().putString("work_experience", value).apply();
    }
}
