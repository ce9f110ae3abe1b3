/*
 * Keeps static fields that live for the whole process and are shared by every screen;
 * QuestionAdapter installs its list in questions, and its rows read answers from and write them
 * back to that same list.
 */
package com.selvino;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormState {
    static HashMap<String, ArrayList<Question>> questionsByBank;
    static ArrayList<Question> questions;
    public static String phoneNumber = "";
    public static String userToken = "";
    public static String otpCode = "";
    static String latitude = "";
    static int index;
    static List<String> bankCodes;
    static String longitude = "";
    static String address = "";
    static String emailAddress = "";
    static String fullName = "";
    static String panNumber = "";
    static long timestamp;
    static String dateOfBirth = "";
    static String mobileNumber = "";

}
