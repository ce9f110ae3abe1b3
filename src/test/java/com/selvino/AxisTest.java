/*
 * Robolectric tests that drive the two Axis application steps against stub servers. Each test
 * seeds the default SharedPreferences, opens a page with the extras its caller would pass, fills
 * fields, taps continue, then checks the started activity, dialogs, toasts and what the backend
 * recorded. Requests go through the page's own Volley queue, which a test can swap for answering()
 * so that one call times out or fails while the rest still reach the stub server. Lookups finish
 * asynchronously, so tests wait with Wait.until before asserting, and each test uses its own
 * mobile number because backend records are queried by mobile number.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Host;

/**
 * Runs on Robolectric, so activities, dialogs, toasts and started intents are observed through
 * shadows without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AxisTest {

    @Before
    public void boot() throws Exception {
        // Host.boot runs before every test, ahead of any page being built.
        Host.boot();
    }

    /**
     * Takes alternating keys and values, so prefs("mobile", "9000000701", "email", "a@b") writes
     * two keys; an odd count throws on the missing value.
     */
    private static void prefs(String... keysAndValues) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // commit() writes synchronously, so the page built next already reads these values in
        // onCreate.
        editor.commit();
    }

    /** Step one as CreditCardHistory opens it for a stage-one journey. */
    private static AxisBankFirstPage stepOne(String mobile) {
        return openStepOne(mobile).get();
    }

    /**
     * Prefs are seeded before the activity is built because the page reads them while it is
     * created.
     */
    private static ActivityController<AxisBankFirstPage> openStepOne(String mobile) {
        prefs("mobile", mobile, "email", "asha@mail.example", "first_name", "Asha", "auth_token", "t");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AxisBankFirstPage.class)
                .putExtra("bank_code", "211").putExtra("strcardname", "Axis Neo Card").putExtra("card_id", "NEO")
                .putExtra("card_image", "https://api.cardapp.example/images/axis_card.png").putExtra("Lead_id", "")
                .putExtra("custom_bank_code", "AXIS").putExtra("fullname", "").putExtra("mincome", "").putExtra("company", "");
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // the first lookups are already sent when it returns.
        return Robolectric.buildActivity(AxisBankFirstPage.class, intent).setup();
    }

    /** Step two as step one opens it. */
    private static AxisBankSecondPage stepTwo(String mobile, String occupation) {
        return openStepTwo(mobile, occupation).get();
    }

    private static ActivityController<AxisBankSecondPage> openStepTwo(String mobile, String occupation) {
        // Step two gets no first_name seed; its name comes from the fullname extra instead.
        prefs("mobile", mobile, "email", "asha@mail.example", "auth_token", "t");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AxisBankSecondPage.class)
                .putExtra("cardname", "Axis Neo Card").putExtra("bank_code", "211").putExtra("card_id", "NEO")
                .putExtra("card_image", "").putExtra("str_occupation", occupation).putExtra("Lead_id", "AX9")
                .putExtra("custType", "NTB").putExtra("custom_bank_code", "AXIS").putExtra("fullname", "Asha Rao")
                .putExtra("mincome", "40000").putExtra("company", "Acme Industries Ltd");
        return Robolectric.buildActivity(AxisBankSecondPage.class, intent).setup();
    }

    /**
     * A queue for a page that answers as the servers would: a request whose URL holds path gets the
     * answer (null: a timeout, with no response at all), every other request reaches the stub server.
     */
    static RequestQueue answering(String path, String answer) {
        // Requests that don't match path go to this real network and so reach the stub server.
        Network server = new BasicNetwork(new HurlStack());
        // The lambda serves as the Volley Network, so every request the queue dispatches passes
        // through this check.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            if (!request.getUrl().contains(path)) {
                return server.performRequest(request);
            }
            if (answer == null) {
                // A TimeoutError makes Volley call the request's error listener, as a real timeout
                // would.
                throw new TimeoutError();
            }
            // A response built from bytes alone counts as HTTP 200 with no headers, so the page
            // parses the answer as a normal reply.
            return new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8));
        });
        // Without start() no dispatcher threads run and requests would wait forever.
        queue.start();
        return queue;
    }

    /** The address resolves to one of this host's own interfaces, as a device's IPv4 address does. */
    static boolean ownAddress(String ip) throws Exception {
        // getByInetAddress returns null when no interface of this host has the address, so a
        // made-up or null address yields false.
        return ip != null && NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null;
    }

    /** Picks an entry from the suggestions as a tap on the drop-down does: the text, then the listener. */
    private static void pick(AutoCompleteTextView view, String item) {
        // Suggestions arrive from an asynchronous lookup, so the pick waits until the adapter
        // lists the item.
        Wait.until("suggestion " + item, () -> shown(view).contains(item));
        List<Object> shown = shown(view);
        // The listener reads the picked item from the parent it is given, so a list holding the
        // same entries stands in for the drop-down.
        ListView list = new ListView(view.getContext());
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.select_dialog_item, shown));
        // Text is set before the listener runs, matching a real tap, where the field already shows
        // the choice when the listener reads it.
        view.setText(item);
        // Position and id are both the item's index; for ["Pune","Mumbai"], picking "Mumbai"
        // passes 1 and 1.
        view.getOnItemClickListener().onItemClick(list, null, shown.indexOf(item), shown.indexOf(item));
    }

    private static List<Object> shown(AutoCompleteTextView view) {
        List<Object> shown = new ArrayList<>();
        // An adapter that isn't set yet yields an empty list instead of throwing.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            shown.add(view.getAdapter().getItem(i));
        }
        return shown;
    }

    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Typing "Acm" starts the company lookup that the following pick waits on.
     */
    private static void fillStepOne(AxisBankFirstPage page) {
        type(page, R.id.full_name, "Asha Rao");
        type(page, R.id.monthly_income, "40000");
        type(page, R.id.autocompletetext_companyname, "Acm");
        pick(page.companyNameView, "Acme Software Pvt Ltd");
        pick(page.cityNameView, "Pune");
    }

    private static Intent continueStepOne(AxisBankFirstPage page) {
        // The wait ends on whichever comes first: a started activity or the page's dialog.
        page.continueButton.performClick();
        Wait.until("the next screen or dialog", () -> shadowOf(page).peekNextStartedActivity() != null || page.dialog.isShowing());
        // getNextStartedActivity consumes the intent and returns null when only the dialog
        // appeared, which the already-applied test relies on.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void stepOneRunsLeadOfferAndTrackAndOpensStepTwo() throws Exception {
        AxisBankFirstPage page = stepOne("9000000701");
        // The city list loads on its own when the page opens; the stub gives four cities.
        Wait.until("the city list", () -> shown(page.cityNameView).size() == 4);
        type(page, R.id.autocompletetext_companyname, "Acm");
        Wait.until("two companies", () -> shown(page.companyNameView).size() == 2);
        fillStepOne(page);

        assertEquals(View.VISIBLE, page.mobileDobLayout.getVisibility());
        page.dob.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field shows "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the picked date", () -> page.dob.getText().toString().equals("1990-03-05"));

        Intent next = continueStepOne(page);
        assertEquals(AxisBankSecondPage.class.getName(), next.getComponent().getClassName());
        assertEquals("Axis Neo Card", next.getStringExtra("cardname"));
        assertEquals("NEO", next.getStringExtra("card_id"));
        assertEquals("NTB", next.getStringExtra("custType"));
        assertEquals("1", next.getStringExtra("str_occupation"));
        assertEquals("Asha Rao", next.getStringExtra("fullname"));
        assertEquals("40000", next.getStringExtra("mincome"));
        assertEquals("Acme Software Pvt Ltd", next.getStringExtra("company"));
        // The lead id is made during the continue, so only its presence is checked, not its value.
        assertFalse(next.getStringExtra("Lead_id").isEmpty());
        // After step one the backend's journey for this number must be at stage 2.
        JSONObject journey = Backend.call("GET", "https://api.cardnest.example/track-card-details?mobile_number=9000000701", null)
                .getJSONArray("result").getJSONObject(0);
        assertEquals("2", journey.getString("journey_stage"));
    }

    @Test
    public void stepOneSendsADeclinedApplicantToNotEligible() {
        // A stored date of birth hides the mobile and date layout, which the test checks just
        // below.
        prefs("date_of_birth", "1990-03-05");
        AxisBankFirstPage page = stepOne("9000000702");
        assertEquals(View.GONE, page.mobileDobLayout.getVisibility());
        fillStepOne(page);
        Intent next = continueStepOne(page);
        assertEquals(NotEligible.class.getName(), next.getComponent().getClassName());
        // The page passes the code from the declining answer on to NotEligible unchanged.
        assertEquals("CCOA01", next.getStringExtra("code"));
    }

    @Test
    public void stepOneStopsAnExistingLeadThatAlreadyApplied() throws Exception {
        prefs("date_of_birth", "1990-03-05");
        AxisBankFirstPage first = stepOne("9000000704");
        fillStepOne(first);
        // The first run creates the lead that the later runs find as existing.
        assertEquals(AxisBankSecondPage.class.getName(), continueStepOne(first).getComponent().getClassName());

        // An existing lead whose card is still "Not Applied" goes on as a new one.
        AxisBankFirstPage again = stepOne("9000000704");
        type(again, R.id.full_name, "Asha Rao");
        assertEquals(AxisBankSecondPage.class.getName(), continueStepOne(again).getComponent().getClassName());

        // The class is loaded by name through the system class loader, so the call reaches
        // stubs.Store as that loader holds it; a class of the same name from another loader would
        // have separate static state.
        ClassLoader.getSystemClassLoader().loadClass("stubs.Store")
                .getMethod("status", String.class, String.class, String.class, String.class)
                .invoke(null, "9000000704", "211", "NEO", "Under process");
        AxisBankFirstPage applied = stepOne("9000000704");
        type(applied, R.id.full_name, "Asha Rao");
        // An already-applied lead starts nothing and shows a dialog instead, so the consumed
        // intent is null.
        assertNull(continueStepOne(applied));
        assertTrue(((TextView) applied.dialog.findViewById(R.id.heading)).getText().toString().startsWith("You have already applied"));
        // The dialog's submit button closes the whole page, not just the dialog.
        applied.dialog.findViewById(R.id.btnsubmit).performClick();
        assertTrue(applied.isFinishing());
    }

    @Test
    public void stepTwoShowsFieldsByOccupationAndLooksUpCitiesAndPincodes() {
        // Occupation "2" shows the business ownership fields and hides the employer ones; "1"
        // below does the opposite.
        AxisBankSecondPage selfEmployed = stepTwo("9000000705", "2");
        assertEquals(View.VISIBLE, selfEmployed.businessOwnershipLayout.getVisibility());
        assertEquals(View.GONE, selfEmployed.employerIndustryLayout.getVisibility());

        AxisBankSecondPage page = stepTwo("9000000705", "1");
        assertEquals(View.GONE, page.businessOwnershipLayout.getVisibility());
        assertEquals(View.VISIBLE, page.employerIndustryLayout.getVisibility());
        // Typing one letter into the office city field starts a city lookup that returns two
        // cities for "B".
        type(page, R.id.ocity, "B");
        Wait.until("two cities", () -> shown(page.officeCityView).size() == 2);
        pick(page.officeCityView, "Bhopal");
        pick(page.officePincodeView, "462001");
        assertEquals("Bhopal", page.officeCity);
        assertEquals("462001", page.officePincode);
        // The state is not typed anywhere; it comes with the picked city and pincode.
        assertEquals("Madhya Pradesh", page.officeState);
    }

    private static void fillStepTwo(AxisBankSecondPage page) {
        type(page, R.id.mother_name, "Meera Rao");
        for (Spinner spinner : new Spinner[]{page.maritalStatusSpinner, page.incomeSourceSpinner, page.educationSpinner,
                page.workExperienceSpinner, page.employerSectorSpinner, page.industryTypeSpinner}) {
            // Index 1 picks the first entry after position 0 in each spinner.
            spinner.setSelection(1);
        }
        for (String place : new String[]{"o", "r"}) {
            for (String field : new String[]{"addreessline1", "addreessline2", "addreessline3", "landmark"}) {
                // Ids are found by name, building "oaddreessline1" through "rlandmark" for office
                // and residence, spelled as in the layout.
                type(page, page.getResources().getIdentifier(place + field, "id", page.getPackageName()), "Plot 12/B, Sector 4");
            }
        }
        type(page, R.id.ocity, "Pu");
        pick(page.officeCityView, "Pune");
        pick(page.officePincodeView, "411001");
        type(page, R.id.rcity, "Mu");
        pick(page.residentCityView, "Mumbai");
        pick(page.residentPincodeView, "400050");
        // The test waits until the page has recorded the industry type, so a submit made right
        // after sends it.
        Wait.until("the industry type", () -> !page.industryType.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stepTwoSubmitsWithTheSmsCodeAndOpensThankYou() throws Exception {
        AxisBankSecondPage page = stepTwo("9000000706", "1");
        fillStepTwo(page);
        page.continueButton.performClick();
        // Continue does not submit at once; it first shows the OTP dialog.
        Wait.until("the OTP dialog", () -> page.otpDialog.isShowing());
        Dialog otp = page.otpDialog;
        View ok = otp.findViewById(R.id.ok);

        ok.performClick();
        // An empty code is rejected locally with the enterotp toast.
        assertEquals(page.getString(R.string.enterotp), ShadowToast.getTextOfLatestToast());

        ((EditText) otp.findViewById(R.id.heading)).setText("12345");
        ok.performClick();
        // A wrong code gets the bank's message, and the dialog stays open for another try.
        Wait.until("the bank's error", () -> "The OTP entered is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(otp.isShowing());

        Map<String, String> codes = (Map<String, String>) field("stubs.Axis", "CODES");
        ((EditText) otp.findViewById(R.id.heading)).setText(codes.get(page.tokenReferenceId));
        ok.performClick();
        Wait.until("the thank-you page", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Thankyoupage.class.getName(), next.getComponent().getClassName());
        // KYC_Pending is what Thankyoupage receives and what the backend's card status must show.
        assertEquals("KYC_Pending", next.getStringExtra("application_status"));
        // The journey is read from a second stub host, and after submission it must be at stage 3.
        JSONObject journey = Backend.call("GET", "https://api.cardapply.example/track-card-details?mobile_number=9000000706", null)
                .getJSONArray("result").getJSONObject(0);
        assertEquals("3", journey.getString("journey_stage"));
        assertEquals("KYC_Pending", Backend.call("GET", "https://api.cardnest.example/get-credit-card-status?mobile_number=9000000706"
                + "&bank_code=211&card_id=NEO", null).getJSONObject("result").getString("card_status"));
    }

    @Test
    public void stepTwoSelectsASavedAnswerAgainOnASecondVisit() {
        // Saved as step two saves it: the value array's entry for "Banking and finance".
        String saved = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.array_industry_type_value)[2];
        prefs("industry_type", saved);
        AxisBankSecondPage page = stepTwo("9000000708", "1");
        assertEquals(2, page.industryTypeSpinner.getSelectedItemPosition());
        assertEquals(saved, page.industryType);
    }

    private static Object field(String className, String name) throws Exception {
        // Same system-loader lookup as for stubs.Store; setAccessible allows reading a private
        // static field.
        java.lang.reflect.Field field = ClassLoader.getSystemClassLoader().loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void stepOneClosesTheProgressAndStaysWhenACallFails() throws Exception {
        prefs("date_of_birth", "1990-03-05");
        // The case for 9000000713 starts with a credit-card record already on the backend before
        // its page opens.
        Backend.call("POST", "https://api.cardnest.example/credit-card", new JSONObject().put("mobileno", "9000000713"));
        // Each case lists a mobile number, a URL part to fail, its answer (null meaning a timeout)
        // and the toast expected, or null for none.
        String[][] cases = {{"9000000710", ".example/credit-card", null, null}, {"9000000711", "track-card-details", null, null},
                {"9000000712", "track-card-details", "{\"status\":\"failed\",\"message\":\"Journey not saved\"}", "Journey not saved"},
                {"9000000713", "get-credit-card-status", null, null},
                {"9000000714", "get-cc-offer", "{\"status\":\"success\"}", "OOPS!\nData not Found"}};
        for (String[] failing : cases) {
            AxisBankFirstPage page = stepOne(failing[0]);
            // The queue is swapped after setup, so only requests sent from now on, starting with
            // continue, can fail.
            page.requestQueue = answering(failing[1], failing[2]);
            fillStepOne(page);
            page.continueButton.performClick();
            // The progress indicator must close on every failure, and where a message is expected
            // it must be the latest toast.
            Wait.until("the progress closed after " + failing[1], () -> !page.progressHud.isShowing()
                    && (failing[3] == null || failing[3].equals(ShadowToast.getTextOfLatestToast())));
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void stepOneLooksUpCompaniesOnItsOwnQueueAndSendsItsOwnAddress() throws Exception {
        AxisBankFirstPage page = stepOne("9000000715");
        // Answers only the company lookup, so a hit proves the lookup ran on the page's own queue.
        page.requestQueue = answering("company-list-credit-card", "{\"status\":\"success\",\"result\":[{\"company_name\":\"Acme Queue Ltd\"}]}");
        type(page, R.id.autocompletetext_companyname, "Acme");
        Wait.until("the page's own lookup", () -> shown(page.companyNameView).contains("Acme Queue Ltd"));
        // The address the page sends must belong to one of this host's interfaces, and the
        // assertion message shows it.
        assertTrue(page.getLocalIpAddress(), ownAddress(page.getLocalIpAddress()));
    }

    @Test
    public void bothStepsKeepTheirCardWhenRecreated() {
        // recreate() rebuilds the activity with the same intent, so the card values must be read
        // again from it.
        AxisBankFirstPage one = openStepOne("9000000716").recreate().get();
        assertEquals("Axis Neo Card", one.cardName.getText().toString());
        assertEquals("211", one.bankCode);
        assertEquals("NEO", one.cardId);
        assertEquals("AXIS", one.customBankCode);

        // Step two must show the employer layout again after recreation and keep its lead id and
        // company.
        AxisBankSecondPage two = openStepTwo("9000000716", "1").recreate().get();
        assertEquals(View.VISIBLE, two.employerIndustryLayout.getVisibility());
        assertEquals("AX9", two.leadId);
        assertEquals("Acme Industries Ltd", two.companyName);
    }

    @Test
    public void stepTwoWithoutAnOccupationAsksForTheEmployerFieldsItShows() {
        // An empty occupation shows the employer fields, the same as "1".
        AxisBankSecondPage page = stepTwo("9000000717", "");
        assertEquals(View.VISIBLE, page.employerIndustryLayout.getVisibility());
        assertEquals(View.GONE, page.businessOwnershipLayout.getVisibility());
    }

    @Test
    public void stepTwoDropsOldPincodesWhenTheNextCityHasNone() {
        AxisBankSecondPage page = stepTwo("9000000718", "1");
        type(page, R.id.ocity, "B");
        pick(page.officeCityView, "Bhopal");
        Wait.until("the pincodes", () -> shown(page.officePincodeView).contains("462001"));
        // The city lookup that the pick fired is dropped, so its late answer can't replace Pune.
        page.requestQueue.cancelAll(request -> true);
        // From here every pincode lookup fails, so Pune gets no pincodes.
        page.requestQueue = answering("type=pincode", "{\"status\":\"failed\",\"message\":\"No pincodes\"}");
        type(page, R.id.ocity, "Pu");
        pick(page.officeCityView, "Pune");
        Wait.until("the old pincodes dropped", () -> shown(page.officePincodeView).isEmpty());
        // The picked pincode is cleared along with the list, so Bhopal's 462001 cannot be
        // submitted with Pune.
        assertEquals("", page.officePincode);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stepTwoClosesTheProgressWhenTheSubmissionOrItsTrackingFails() throws Exception {
        // Cases are the submission timing out, its tracking call timing out, and tracking
        // answering failed.
        String[][] cases = {{"ntb-submit-application-cc", null}, {"track-card-details", null},
                {"track-card-details", "{\"status\":\"failed\",\"message\":\"Journey not saved\"}"}};
        for (String[] failing : cases) {
            AxisBankSecondPage page = stepTwo("9000000719", "1");
            fillStepTwo(page);
            // The queue is swapped after filling, so the lookups during fillStepTwo still reach
            // the stub server.
            page.requestQueue = answering(failing[0], failing[1]);
            page.continueButton.performClick();
            Wait.until("the OTP dialog", () -> page.otpDialog.isShowing());
            ((EditText) page.otpDialog.findViewById(R.id.heading)).setText(((Map<String, String>) field("stubs.Axis", "CODES")).get(page.tokenReferenceId));
            page.otpDialog.findViewById(R.id.ok).performClick();
            Wait.until("the progress closed after " + failing[0], () -> !page.progressHud.isShowing());
            // On every failure the page stays, with no activity started.
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void formChecksStopBeforeAnythingIsSent() {
        // Occupation "2" and a stored date are seeded so that only the name and income checks
        // decide the outcome.
        prefs("date_of_birth", "1990-03-05", "occupation", "2");
        AxisBankFirstPage page = stepOne("9000000707");
        page.continueButton.performClick();
        assertEquals("Enter Valid Name of Min 2 Words and Max 3 Words", ShadowToast.getTextOfLatestToast());
        fillStepOne(page);
        type(page, R.id.monthly_income, "30000");
        page.continueButton.performClick();
        // Income 30000 is refused where 40000 passed in the other tests; each check stops at its
        // toast before the progress indicator shows or any request is sent.
        assertEquals("Monthly income is Less", ShadowToast.getTextOfLatestToast());
        assertFalse(page.progressHud.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());

        AxisBankSecondPage two = stepTwo("9000000707", "1");
        // On step two the mother's name is checked first, so an untouched form stops there.
        two.continueButton.performClick();
        assertEquals("Enter Mother Name", ShadowToast.getTextOfLatestToast());
        assertFalse(two.progressHud.isShowing());
    }
}
