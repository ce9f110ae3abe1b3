/*
 * Robolectric tests cover SbiBankFirstPage, the SBI card application form, against the Backend
 * that the tests also query directly. opening seeds the default preferences with the applicant's
 * profile and starts the form with the card extras. fill completes the rest of the form through
 * server suggestions for company and designation and pincode lookups for the cities. submit taps
 * Continue and waits for either a started activity or a dialog with a submit button. The outcome
 * is then read from the next intent, the dialog heading, the BankApplyHelper log, and the lead and
 * journey rows fetched through Backend.call.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.NoCache;

import common.BankApplyHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class SbiTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /** Opens the form as CreditCardHistory does, for an applicant with this mobile and PAN. */
    private SbiBankFirstPage open(String mobile, String pan) {
        return opening(mobile, pan).get();
    }

    private ActivityController<SbiBankFirstPage> opening(String mobile, String pan) {
        // The preferences are committed synchronously before the activity is built, because the
        // form is expected to pre-fill from them. The full name shows first and last name joined
        // by a space, for example "Asha Rao".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("auth_token", "token").putString("first_name", "Asha").putString("last_name", "Rao")
                .putString("mobile", mobile).putString("email", "asha@example.com").putString("date_of_birth", "12/04/1990")
                .putString("monthly_income", "60000").putString("pan", pan).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SbiBankFirstPage.class)
                .putExtra("strcardname", "SBI SimplySave Card").putExtra("bank_code", "002").putExtra("card_id", "7")
                .putExtra("card_image", "https://api.cardapp.example/images/sbi.png").putExtra("custom_bank_code", "SBI01")
                .putExtra("fullname", "").putExtra("mincome", "").putExtra("company", "");
        return Robolectric.buildActivity(SbiBankFirstPage.class, intent).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(Activity page, int id, String value) {
        ((TextView) page.findViewById(id)).setText(value);
    }

    /** Types into the field, waits for the server's suggestions and taps the first one. */
    private static String suggest(Activity page, int id, String typed, String... expected) {
        AutoCompleteTextView field = page.findViewById(id);
        // The adapter is cleared first so the wait can only end on the adapter set from the answer
        // to this text, not on one left from an earlier value.
        field.setAdapter(null);
        field.setText(typed);
        Wait.until("suggestions for " + typed, () -> field.getAdapter() != null);
        ListAdapter suggestions = field.getAdapter();
        // Both the number and the order of suggestions must match, because the first expected item
        // is the one tapped.
        assertEquals(expected.length, suggestions.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], suggestions.getItem(i));
        }
        tap(field, expected[0], expected);
        return expected[0];
    }

    /** Taps the item in the drop-down as it shows, filtered by the typed text to the given items. */
    private static void tap(AutoCompleteTextView field, String item, String... shown) {
        // The listener gets a ListView holding only the filtered items, plus the tapped item's
        // position among them. For example, "Senior Manager" shown alone is at position 0,
        // although it was at position 1 in the full list. A page that reads the item from the
        // parent picks the right one.
        ListView list = new ListView(field.getContext());
        list.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.select_dialog_item, shown));
        field.setText(item);
        field.getOnItemClickListener().onItemClick(list, null, Arrays.asList(shown).indexOf(item), 0);
    }

    /** Fills the rest of a valid form: salutation, company, addresses and their pincodes. */
    private static void fill(Activity page) {
        ((Spinner) page.findViewById(R.id.salutation_spinner)).setSelection(1);
        suggest(page, R.id.autocompletetext_companyname, "infos", "Infosys Limited");
        type(page, R.id.raddreessline1, "12/B, Hill Road");
        type(page, R.id.raddreessline2, "Bandra West");
        type(page, R.id.raddreessline3, "Near the station");
        type(page, R.id.oaddreessline1, "Tower 4, Tech Park");
        type(page, R.id.oaddreessline2, "Outer Ring Road");
        type(page, R.id.oaddreessline3, "Bellandur");
        // Each pincode triggers a lookup that fills the city and the state. 400001 gives Mumbai
        // and Maharashtra, and 560001 gives Bengaluru and Karnataka.
        type(page, R.id.rpincode, "400001");
        type(page, R.id.opincode, "560001");
        Wait.until("the cities", () -> text(page, R.id.rcity).equals("Mumbai") && text(page, R.id.ocity).equals("Bengaluru"));
    }

    /** Taps Continue and waits for the dialog (other than the progress one) or screen it ends in. */
    private static void submit(Activity page) {
        page.findViewById(R.id.continuebtn).performClick();
        // peekNextStartedActivity leaves the intent in place, so the test can still read it
        // afterwards with getNextStartedActivity.
        Wait.until("the answer", () -> shadowOf(page).peekNextStartedActivity() != null || shown() != null);
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with a btnsubmit button counts, which rules out the progress
        // dialog. A dismissed dialog counts as no dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnsubmit) != null ? dialog : null;
    }

    private static String heading() {
        return ((TextView) shown().findViewById(R.id.heading)).getText().toString();
    }

    /** The stored SBI lead of the mobile, as lead-bank answers a second lead (none: no "exists"). */
    private static JSONObject storedLead(String mobile) throws Exception {
        // applyAgainEndsAsTheStoredLeadSays calls this before any form has been sent and uses the
        // returned id. The answer therefore carries an id even for a mobile with no earlier
        // application.
        return Backend.call("POST", "/lead-bank", new JSONObject().put("mobile_number", mobile).put("bank_code", "002"))
                .getJSONObject("result");
    }

    private static boolean logged(String event) {
        // The event must match exactly, after the screen-name prefix.
        return ShadowLog.getLogsForTag(BankApplyHelper.TAG).stream().anyMatch(log -> log.msg.equals("SbiBankFirstPage " + event));
    }

    @Test
    public void applyApprovedOpensThankYouAndTracksTheJourney() throws Exception {
        SbiBankFirstPage page = open("9811100001", "ABCDE1234F");
        assertEquals("SBI SimplySave Card", text(page, R.id.cardname));
        assertEquals("Asha Rao", text(page, R.id.full_name));
        assertEquals("9811100001", text(page, R.id.mobile_number));
        assertEquals("asha@example.com", text(page, R.id.email_id));
        assertEquals("12/04/1990", text(page, R.id.dob));
        assertEquals("60000", text(page, R.id.monthly_income));

        // Typing "manager" is expected to return two designations, and fill then adds the company
        // suggestion.
        suggest(page, R.id.autocompletetext_designation, "manager", "Manager", "Senior Manager");
        fill(page);
        assertEquals("Maharashtra", text(page, R.id.rlandmark));
        assertEquals("Karnataka", text(page, R.id.olandmark));
        // This applicant's submission is expected to end on Thankyoupage with an APPROVED status.
        submit(page);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Thankyoupage.class.getName(), next.getComponent().getClassName());
        assertEquals("SBI SimplySave Card", next.getStringExtra("cardname"));
        assertEquals("002", next.getStringExtra("bank_code"));
        assertEquals("APPROVED", next.getStringExtra("application_status"));
        assertTrue(page.isFinishing());
        // An approved application logs both saving the lead and saving the card.
        assertTrue(logged("onLeadSaved") && logged("onCreditCardSaved"));

        // The journey is recorded at stage 3. Its extra_fields value is a JSON string, so it is
        // parsed on its own before the company and custom bank code are read.
        JSONObject journey = Backend.call("GET", "/track-card-details?mobile_number=9811100001", null).getJSONArray("result").getJSONObject(0);
        assertEquals("3", journey.getString("journey_stage"));
        JSONObject extra = new JSONObject(journey.getString("extra_fields"));
        assertEquals("Infosys Limited", extra.getString("company"));
        assertEquals("SBI01", extra.getString("custom_bank_code"));
        assertEquals("APPROVED", Backend.call("GET", "/get-credit-card-status?mobile_number=9811100001&bank_code=002&card_id=7", null)
                .getJSONObject("result").getString("card_status"));
    }

    @Test
    public void applyDeclinedEndsInADialogThatClosesTheScreen() throws Exception {
        // This PAN is answered with a rejection. The dialog's button closes the screen, and the
        // stored lead is marked REJECT.
        SbiBankFirstPage declined = open("9811100002", "DECLN0001D");
        fill(declined);
        submit(declined);
        assertEquals("We Are Sorry!!!\nYour application has been REJECTED", heading());
        shown().findViewById(R.id.btnsubmit).performClick();
        assertTrue(declined.isFinishing());
        assertEquals("REJECT", storedLead("9811100002").getString("lead_status"));

        // A PAN that fails verification first shows a PAN dialog. Its button leads to a second
        // dialog about internal criteria, and by then the lead is stored as OTHER_REASON. Only the
        // second button closes the screen, and no next activity is started.
        SbiBankFirstPage unverified = open("9811100003", "KYCNO0002K");
        fill(unverified);
        submit(unverified);
        assertEquals("PAN details could not be verified", heading());
        shown().findViewById(R.id.btnsubmit).performClick();
        Wait.until("the closing dialog", () -> shown() != null && heading().contains("internal criteria"));
        JSONObject lead = storedLead("9811100003");
        assertEquals("OTHER_REASON", lead.getString("lead_status"));
        shown().findViewById(R.id.btnsubmit).performClick();
        assertTrue(unverified.isFinishing());
        assertNull(shadowOf(unverified).getNextStartedActivity());
    }

    @Test
    public void applyAgainEndsAsTheStoredLeadSays() throws Exception {
        // Each pair holds a mobile number and the status written onto that mobile's stored lead
        // before the form is sent again.
        String[][] cases = {{"9811100004", "notEligiable"}, {"9811100005", "REJECT"}, {"9811100006", "ERROR"},
                {"9811100007", "UNDER_REVIEW"}, {"9811100008", "APPROVED"}};
        for (String[] stored : cases) {
            String id = storedLead(stored[0]).getString("id");
            // The PUT sets the lead's status before the form is opened, so the form meets an
            // existing lead in that state.
            Backend.call("PUT", "/lead-bank/" + id, new JSONObject().put("lead_status", stored[1]));
            SbiBankFirstPage page = open(stored[0], "ABCDE1234F");
            fill(page);
            submit(page);
            Intent next = shadowOf(page).getNextStartedActivity();
            // notEligiable leads to NotEligible and APPROVED leads to Thankyoupage. Any other
            // status ends in a dialog: REJECT says the application was rejected, ERROR mentions
            // internal criteria, and anything else says it was already applied.
            switch (stored[1]) {
                case "notEligiable":
                    assertEquals(NotEligible.class.getName(), next.getComponent().getClassName());
                    assertEquals("002", next.getStringExtra("bank_code"));
                    break;
                case "APPROVED":
                    assertEquals(Thankyoupage.class.getName(), next.getComponent().getClassName());
                    assertEquals("APPROVED", next.getStringExtra("application_status"));
                    break;
                default:
                    assertNull(next);
                    String expected = stored[1].equals("REJECT") ? "has been REJECTED"
                            : stored[1].equals("ERROR") ? "Internal Criteria" : "already applied";
                    assertTrue(heading(), heading().contains(expected));
                    shown().findViewById(R.id.btnsubmit).performClick();
            }
            assertTrue(page.isFinishing());
            // For a mobile that already has a lead, the logs never show onLeadSaved.
            assertFalse(logged("onLeadSaved"));
        }
    }

    @Test
    public void theTappedSuggestionIsTheOneTaken() throws Exception {
        SbiBankFirstPage page = open("9811100010", "ABCDE1234F");
        // The drop-down filtered by what is typed next shows the second suggestion first.
        suggest(page, R.id.autocompletetext_designation, "manager", "Manager", "Senior Manager");
        // The second suggestion is tapped through a list filtered down to it alone. Its id, 12,
        // must come from the tapped item, not from position 0 of the full list.
        tap(page.designationInput, "Senior Manager", "Senior Manager");
        assertEquals("12", page.designationId);
        suggest(page, R.id.autocompletetext_companyname, "inf", "Infosys Limited", "Infinity Foods Pvt Ltd");
        tap(page.companyNameInput, "Infinity Foods Pvt Ltd", "Infinity Foods Pvt Ltd");
        assertEquals("Infinity Foods Pvt Ltd", page.companyName);
        // The assertion message carries the returned address, so a failure shows the value that
        // AxisTest.ownAddress rejected.
        assertTrue(page.getIpAddressFromNetwork(), AxisTest.ownAddress(page.getIpAddressFromNetwork()));
    }

    @Test
    public void lookupsSendTheWholeTypedText() {
        SbiBankFirstPage page = open("9811100013", "ABCDE1234F");
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // The queue's network records each URL and then throws a timeout. Every lookup is captured
        // and none is answered.
        page.requestQueue = new RequestQueue(new NoCache(), request -> {
            sent.add(request.getUrl());
            throw new TimeoutError();
        });
        page.requestQueue.start();
        // An unencoded ampersand would split the query. Reading the parameter back must return the
        // whole typed text.
        type(page, R.id.autocompletetext_companyname, "Larsen & Toubro");
        type(page, R.id.autocompletetext_designation, "R&D Manager");
        Wait.until("both lookups", () -> sent.size() == 2);
        // The page's dispatchers may send the two in either order.
        assertTrue(sent.toString(), sent.stream().anyMatch(url -> "Larsen & Toubro".equals(Uri.parse(url).getQueryParameter("name"))));
        assertTrue(sent.toString(), sent.stream().anyMatch(url -> "R&D Manager".equals(Uri.parse(url).getQueryParameter("value"))));
    }

    @Test
    public void aRecreatedFormStillAppliesForItsCard() {
        // The form is recreated before anything is filled in, and it must still apply for the card
        // named in its intent.
        SbiBankFirstPage page = opening("9811100011", "ABCDE1234F").recreate().get();
        assertEquals("SBI SimplySave Card", text(page, R.id.cardname));
        fill(page);
        submit(page);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Thankyoupage.class.getName(), next.getComponent().getClassName());
        assertEquals("002", next.getStringExtra("bank_code"));
    }

    @Test
    public void aRefusedJourneyClosesTheProgressAndSaysWhy() {
        SbiBankFirstPage page = open("9811100012", "ABCDE1234F");
        // Only track-card-details gets the failed answer. The page must close its progress, show
        // the server's message in a toast and start nothing.
        page.requestQueue = AxisTest.answering("track-card-details", "{\"status\":\"failed\",\"message\":\"Journey not saved\"}");
        fill(page);
        page.findViewById(R.id.continuebtn).performClick();
        Wait.until("the progress closed", () -> !page.progressHud.isShowing()
                && "Journey not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void continueShowsTheFirstFailingCheckAndSendsNothing() throws Exception {
        SbiBankFirstPage page = open("9811100009", "ABCDE1234F");
        page.findViewById(R.id.continuebtn).performClick();
        // Continue toasts only the first check that fails. Each step below fixes one field and
        // sometimes breaks a later one, to show which failure is reported next.
        assertEquals("Select Salutation", ShadowToast.getTextOfLatestToast());

        fill(page);
        type(page, R.id.full_name, "Asha");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Enter Valid Name of Min 2 Words and Max 3 Words", ShadowToast.getTextOfLatestToast());

        type(page, R.id.full_name, "Asha Rao");
        // An income of 2 fails before the address with "#" is checked, so the income message comes
        // first.
        type(page, R.id.monthly_income, "2");
        type(page, R.id.raddreessline1, "#12 Hill Road");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Enter Monthly Income", ShadowToast.getTextOfLatestToast());

        type(page, R.id.monthly_income, "60000");
        // The company name is typed without tapping a suggestion, so it counts as unselected and
        // the same text is refused.
        type(page, R.id.autocompletetext_companyname, "Infosys Limited");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Enter Valid Company Name", ShadowToast.getTextOfLatestToast());

        suggest(page, R.id.autocompletetext_companyname, "infos", "Infosys Limited");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Remove Special Character in Resident Address Line 1", ShadowToast.getTextOfLatestToast());

        // A four-digit office pincode gets no city. With the address fixed, the missing office
        // city becomes the first failure.
        type(page, R.id.opincode, "5600");
        type(page, R.id.raddreessline1, "12 Hill Road");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Provide Office City", ShadowToast.getTextOfLatestToast());

        // Every attempt was refused before sending, so no lead exists for this mobile and no
        // screen was started.
        assertFalse(storedLead("9811100009").has("exists"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
