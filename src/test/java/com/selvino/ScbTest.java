/*
 * Drives the SCB card application form end to end under Robolectric. Each test saves an applicant
 * profile, opens the page with a card's extras, fills its spinners and suggestion fields as a user
 * would, presses continue and checks which screen, dialog or toast follows. Replies come from the
 * server the page reaches, except where answer swaps in a queue that makes one path fail.
 * Backend.call reads the server's records back afterwards. Every page is opened with its own
 * mobile number and PAN, so one test's records are not read by another.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class ScbTest {

    @Before
    public void boot() throws Exception {
        // Runs before every test, ahead of any page being opened.
        Host.boot();
    }

    /** The applicant's saved profile, and the page opened with the extras CreditCardHistory puts. */
    private ScbBankFirstPage open(String mobile, String pan, String income) {
        return start(mobile, pan, income).get();
    }

    private ActivityController<ScbBankFirstPage> start(String mobile, String pan, String income) {
        // commit, unlike apply, writes synchronously, so the profile is in place before setup runs
        // the page's onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("auth_token", "token").putString("cid", "c1").putString("email", "asha@example.com")
                .putString("first_name", "Asha").putString("last_name", "Rao").putString("mobile", mobile)
                .putString("pan", pan).putString("date_of_birth", "1990-07-15").putString("monthly_income", income).commit();
        // Lead_id, fullname, mincome and company go in empty, so the form's values come from the
        // profile and from what fill enters.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScbBankFirstPage.class)
                .putExtra("bank_code", "036").putExtra("strcardname", "SCB Smart Card").putExtra("card_id", "SMART")
                .putExtra("card_image", "https://api.cardapp.example/images/scb_card.png").putExtra("Lead_id", "")
                .putExtra("custom_bank_code", "SCB").putExtra("fullname", "").putExtra("mincome", "").putExtra("company", "");
        // setup takes the activity through create, start and resume to visible, so its views and
        // listeners exist before a test touches them.
        return Robolectric.buildActivity(ScbBankFirstPage.class, intent).setup();
    }

    /** The page's requests to the path get the reply, or with none time out; others reach the server. */
    private static void answer(ScbBankFirstPage page, String path, String reply) {
        // The old queue is stopped first so its threads stop serving; the replacement then handles
        // every request the page makes after this.
        page.requestQueue.stop();
        page.requestQueue = AxisTest.answering(path, reply);
    }

    private static List<String> items(AutoCompleteTextView view) {
        List<String> items = new ArrayList<>();
        ListAdapter adapter = view.getAdapter();
        // An adapter that is not set yet gives an empty list rather than an error, so Wait.until
        // can poll this.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Waits for the server's suggestions, then picks one from the drop-down as a user does. */
    private static List<String> pick(AutoCompleteTextView view, String typed, String item) {
        // A null text leaves the field as it is, as fill does for the pincode, whose suggestions
        // it only waits for.
        if (typed != null) {
            view.setText(typed);
        }
        Wait.until("suggestions of " + item, () -> items(view).contains(item));
        // The list is read before the drop-down opens, and the item's index in it is both the row
        // clicked and the position passed on; Wait.until has already failed if the item never
        // showed, so indexOf is never -1 here.
        List<String> shown = items(view);
        view.showDropDown();
        // Idling lets the popup lay out its rows; without it getChildAt could give null.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        list.performItemClick(list.getChildAt(shown.indexOf(item)), shown.indexOf(item), 0);
        return shown;
    }

    /** Fills the form as a user does; gives the company, city and pincode suggestions that were shown. */
    private static List<List<String>> fill(ScbBankFirstPage page) {
        // Position 1 is chosen in every spinner; for the salutation that is MR, as the form-check
        // test shows.
        for (int id : new int[]{R.id.salutation_spinner, R.id.occupation_spinner, R.id.employment_type_spinner,
                R.id.education_spinner, R.id.industry_type_spinner, R.id.income_proof_spinner}) {
            ((Spinner) page.findViewById(id)).setSelection(1);
        }
        // The income proof is the last spinner set, so waiting for its value gives all six
        // selections time to reach the page.
        Wait.until("the spinners' values", () -> !page.incomeProof.isEmpty());
        ((EditText) page.findViewById(R.id.full_address)).setText("12 Marine Drive");
        // The pincode is picked last and with nothing typed, after the city has been chosen.
        return List.of(pick(page.findViewById(R.id.autocompletetext_companyname), "Ta", "Tata Steel"),
                pick(page.findViewById(R.id.autocompletetext_cityname), "Mu", "Mumbai"),
                pick(page.findViewById(R.id.autocompletetext_pincode), null, "400051"));
    }

    private static Intent continueUntilAScreenOpens(ScbBankFirstPage page) {
        page.findViewById(R.id.continuebtn).performClick();
        // peek leaves the intent in place so the wait can keep polling; getNextStartedActivity
        // then takes it.
        Wait.until("the next screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void approvedApplicationOpensTheThankYouPage() throws Exception {
        // Mobile 9000000601 with PAN SCBAP1111A is an applicant whom the server approves.
        ScbBankFirstPage page = open("9000000601", "SCBAP1111A", "40000");
        assertEquals("SCB Smart Card", ((TextView) page.findViewById(R.id.cardname)).getText().toString());
        // Ta gives two companies and Mu one city; the pincode field then shows two codes, of which
        // 400051 is picked.
        assertEquals(List.of(List.of("Tata Consultancy Services", "Tata Steel"), List.of("Mumbai"), List.of("400001", "400051")),
                fill(page));
        assertEquals("Tata Steel", page.company);
        assertEquals("Mumbai", page.city);
        assertEquals("400051", page.pincode);

        Intent next = continueUntilAScreenOpens(page);
        assertEquals(Thankyoupage.class.getName(), next.getComponent().getClassName());
        assertEquals("APPROVED", next.getStringExtra("application_status"));
        assertEquals("SCB Smart Card", next.getStringExtra("cardname"));
        assertEquals("036", next.getStringExtra("bank_code"));
        // Approval opens the thank-you page with the card's name and bank code and also finishes
        // the form.
        assertTrue(page.isFinishing());

        String mobile = "?mobile_number=9000000601";
        // Reads the server's records for this mobile: journey stage 3, and the company inside
        // extra_fields, which is itself a JSON string and must be parsed again.
        JSONObject journey = Backend.call("GET", "/track-card-details" + mobile, null).getJSONArray("result").getJSONObject(0);
        assertEquals("3", journey.getString("journey_stage"));
        assertEquals("Tata Steel", new JSONObject(journey.getString("extra_fields")).getString("company"));
        assertEquals("APPROVED", Backend.call("GET", "/get-credit-card-status" + mobile + "&bank_code=036&card_id=SMART", null)
                .getJSONObject("result").getString("card_status"));
    }

    @Test
    public void rejectedApplicationShowsTheDialogAndAnUnknownStatusIsNotEligible() {
        // A rejection shows a dialog instead of opening a screen, and the dialog's button finishes
        // the form.
        ScbBankFirstPage rejected = open("9000000602", "SCBRJ3333R", "40000");
        fill(rejected);
        rejected.findViewById(R.id.continuebtn).performClick();
        Wait.until("the dialog", () -> rejected.dialog.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("We Are Sorry!!!\nYour application has been REJECTED",
                ((TextView) dialog.findViewById(R.id.heading)).getText().toString());
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertTrue(rejected.isFinishing());

        // A status that is neither approved nor rejected, here for 9000000603, opens NotEligible
        // with the bank code.
        ScbBankFirstPage unknown = open("9000000603", "SCBNE9999N", "40000");
        fill(unknown);
        Intent next = continueUntilAScreenOpens(unknown);
        assertEquals(NotEligible.class.getName(), next.getComponent().getClassName());
        assertEquals("036", next.getStringExtra("bank_code"));
    }

    @Test
    public void formChecksStopAtTheFirstFailureAndSendNothing() {
        // A profile income of 20000 is below what the form accepts while 30000 passes, and the
        // checks run salutation, then income, then occupation, each stopping at its toast.
        ScbBankFirstPage page = open("9000000604", "SCBFC4444F", "20000");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Select Salutation", ShadowToast.getTextOfLatestToast());

        ((Spinner) page.findViewById(R.id.salutation_spinner)).setSelection(1);
        Wait.until("the salutation", () -> page.salutation.equals("MR"));
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Monthly income is Less", ShadowToast.getTextOfLatestToast());

        RadioButton selfEmployed = page.findViewById(R.id.selfemployedcheck);
        // Self-employed is refused at once with a toast, and salaried stays checked.
        selfEmployed.performClick();
        assertEquals("SCB Card is available for Salaried Only", ShadowToast.getTextOfLatestToast());
        assertFalse(selfEmployed.isChecked());
        assertTrue(((RadioButton) page.findViewById(R.id.salariedcheck)).isChecked());

        ((EditText) page.findViewById(R.id.monthly_income)).setText("30000");
        page.findViewById(R.id.continuebtn).performClick();
        assertEquals("Select Occupation", ShadowToast.getTextOfLatestToast());
        // No failed check leaves the HUD showing or opens a screen.
        assertFalse(page.progressHud.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void eachStepWithNoConnectionOrAFailedTrackingClosesTheHud() {
        // Each pass makes one of these four requests time out, with mobiles 9000000610 to
        // 9000000613 and PANs SCBNC0000N to SCBNC3000N, and asks only that the HUD closes
        // afterwards.
        String[] paths = {"/lead-bank", "/application-submit-cc-short-api", "/lead-bank/", "/track-card-details"};
        for (int i = 0; i < paths.length; i++) {
            ScbBankFirstPage page = open("900000061" + i, "SCBNC" + i + "000N", "40000");
            fill(page);
            answer(page, paths[i], null);
            page.findViewById(R.id.continuebtn).performClick();
            Wait.until("the HUD to close when " + paths[i] + " fails", () -> !page.progressHud.isShowing());
        }
        ScbBankFirstPage page = open("9000000615", "SCBTF5555T", "40000");
        fill(page);
        // A tracking reply whose status is failed shows its message as a toast, closes the HUD and
        // keeps the form open.
        answer(page, "/track-card-details", "{\"status\": \"failed\", \"message\": \"Journey not saved\"}");
        page.findViewById(R.id.continuebtn).performClick();
        Wait.until("the message", () -> "Journey not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.progressHud.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void okOnTheBanksRefusalKeepsTheFormUntilNotEligibleOpens() {
        ScbBankFirstPage page = open("9000000618", "SCBZR8888Z", "40000");
        fill(page);
        // A result code of 0 is the bank's refusal: the dialog's button keeps the form and the HUD
        // up while the page goes on to open NotEligible, and only then does the form finish.
        answer(page, "/application-submit-cc-short-api", "{\"result\": {\"code\": \"0\", \"message\": \"Not eligible\"}}");
        page.findViewById(R.id.continuebtn).performClick();
        Wait.until("the dialog", () -> page.dialog.isShowing());
        page.dialog.findViewById(R.id.btnsubmit).performClick();
        assertFalse(page.isFinishing());
        assertTrue(page.progressHud.isShowing());
        Wait.until("the next screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(NotEligible.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCompanyPickedFromANarrowedListIsTheOneShown() {
        ScbBankFirstPage page = open("9000000616", "SCBCO6666C", "40000");
        AutoCompleteTextView companies = page.findViewById(R.id.autocompletetext_companyname);
        // A second request queue would start dispatcher threads of its own and raise this count.
        long threads = OffersTest.dispatchers();
        companies.setText("Ta");
        Wait.until("both suggestions", () -> items(companies).size() == 2);
        assertEquals("the page's own request queue serves the lookup", threads, OffersTest.dispatchers());
        // The drop-down narrows as the user types on, before a newer lookup answers.
        ((ArrayAdapter<?>) companies.getAdapter()).getFilter().filter("Tata S");
        // With both suggestions Tata Steel is at position 1, and once narrowed it is at 0, so this
        // checks that the page takes the clicked item from the shown list rather than from its own
        // reply at that index.
        pick(companies, null, "Tata Steel");
        assertEquals("Tata Steel", page.company);
    }

    @Test
    public void theFormKeepsItsCardWhenRecreatedAndReadsItsIpv4Address() throws Exception {
        ActivityController<ScbBankFirstPage> form = start("9000000617", "SCBRC7777R", "40000");
        // recreate destroys the activity and builds a new one from the same intent, so the card
        // and its codes must be read from the extras again.
        form.recreate();
        ScbBankFirstPage page = form.get();
        assertEquals("SCB Smart Card", ((TextView) page.findViewById(R.id.cardname)).getText().toString());
        assertEquals(List.of("036", "SMART", "SCB"), List.of(page.bankCode, page.cardId, page.customBankCode));

        // Collects this machine's non-loopback IPv4 addresses, the set from which the page's
        // answer must come.
        List<String> ipv4 = new ArrayList<>();
        for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(network.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    ipv4.add(address.getHostAddress());
                }
            }
        }
        String ip = page.getMobileIpAddress();
        // With no such address the page must return null; the failure message is the address it
        // gave.
        assertTrue(ip, ipv4.isEmpty() ? ip == null : ipv4.contains(ip));
    }
}
