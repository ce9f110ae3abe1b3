/*
 * Drives the card history screen against the stub server. Each test seeds journeys through Backend
 * for its own mobile number, signs that number in through the default shared preferences, opens
 * the activity and checks the rows, started screens, dialogs and toasts that follow. A distinct
 * number per test keeps one test's journeys out of another's list. The helpers assume an order:
 * track before open, and applied before any row is read.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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


import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /**
     * Posts one journey for the number. The card name is the id plus " name", so SIMPLY is listed
     * as "SIMPLY name", and putOpt leaves extra_fields out entirely when extra is null.
     */
    private static void track(String mobile, String bank, String card, String stage, JSONObject extra) throws Exception {
        Backend.call("POST", "/track-card-details", new JSONObject().put("mobile", mobile).put("bank_code", bank)
                .put("card_name", card + " name").put("card_id", card).put("card_image", "").put("journey_stage", stage)
                .putOpt("extra_fields", extra));
    }

    private static CreditCardHistory open(String mobile) {
        // commit writes synchronously, so the number and token are stored before the activity is
        // built and run through setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mobile", mobile).putString("auth_token", "token").commit();
        return Robolectric.buildActivity(CreditCardHistory.class).setup().get();
    }

    private static RecyclerView applied(CreditCardHistory history) {
        RecyclerView list = history.findViewById(R.id.card_list_applied);
        // The adapter can still be unset right after setup, so this waits for it before any row is
        // read.
        Wait.until("the applied cards", () -> list.getAdapter() != null);
        // A RecyclerView only creates and binds rows during measure and layout, so without this
        // pass getChildAt returns null; the 2000-pixel height leaves room for every row these
        // tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the status button of the row and gives the screen it opens. */
    private static Intent resume(CreditCardHistory history, int row) {
        applied(history).getChildAt(row).findViewById(R.id.applynow).performClick();
        // A tap ends either in a started screen or in a status dialog with a submit button, so the
        // wait accepts either outcome.
        Wait.until("the card status", () -> shadowOf(history).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog().findViewById(R.id.btnsubmit) != null);
        // getNextStartedActivity consumes the intent, so each call sees only its own tap; it is
        // null when the tap opened the dialog instead.
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void historyListsTheAppliedCards() throws Exception {
        // Two journeys for one number give two rows in tracking order, so index 1 is SIMPLY, with
        // its name, id and the current_status label on its button.
        track("9800000001", "036", "SMART", "1", null);
        track("9800000001", "002", "SIMPLY", "3", new JSONObject().put("occupation", "1").put("Lead_id", "7"));
        CreditCardHistory history = open("9800000001");
        RecyclerView list = applied(history);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("SIMPLY name", text(row, R.id.textView));
        assertEquals("SIMPLY", text(row, R.id.textView2));
        assertEquals(history.getString(R.string.current_status), text(row, R.id.applynow));
        // The bar5 check waits until historic_score_flag reads "true", so it runs after the score
        // result has been stored.
        Wait.until("the historic score", () -> "true".equals(PreferenceManager
                .getDefaultSharedPreferences(history).getString("historic_score_flag", "")));
        assertEquals(View.GONE, history.findViewById(R.id.bar5).getVisibility());
    }

    @Test
    public void noJourneysShowTheServersMessageAndAnUnknownScoreShowsBar5() {
        // This number has no tracked journeys, so the list never gets an adapter, the server's
        // message is toasted and the unknown score leaves bar5 visible.
        CreditCardHistory history = open("9800000077");
        Wait.until("bar5", () -> history.findViewById(R.id.bar5).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertNull(history.<RecyclerView>findViewById(R.id.card_list_applied).getAdapter());
    }

    @Test
    public void notAppliedCardsResumeByJourneyStage() throws Exception {
        JSONObject details = new JSONObject().put("occupation", "1").put("Lead_id", "12").put("custType", "NTB")
                .put("custom_bank_code", "AXIS").put("fullname", "Asha Rao").put("mincome", "60000").put("company", "Acme");
        // Rows follow tracking order: bank 211 at stages 2 and 1, bank 036 at stage 2, then bank
        // 002 at stage 4, so row 0 is NEO.
        track("9800000002", "211", "NEO", "2", details);
        track("9800000002", "211", "ACE", "1", null);
        track("9800000002", "036", "SMART", "2", details);
        track("9800000002", "002", "SIMPLY", "4", details);
        CreditCardHistory history = open("9800000002");

        Intent stepTwo = resume(history, 0);
        // Bank 211 at stage 2 resumes at AxisBankSecondPage, carrying the tracked card name plus
        // the custType and company extra fields.
        assertEquals(AxisBankSecondPage.class.getName(), stepTwo.getComponent().getClassName());
        assertEquals("NEO name", stepTwo.getStringExtra("cardname"));
        assertEquals("NTB", stepTwo.getStringExtra("custType"));
        assertEquals("Acme", stepTwo.getStringExtra("company"));
        Intent first = resume(history, 1);
        assertEquals(AxisBankFirstPage.class.getName(), first.getComponent().getClassName());
        assertEquals("ACE", first.getStringExtra("card_id"));
        // Bank 036 at stage 2 goes to ScbBankFirstPage, while bank 002 at stage 4 falls back to
        // CardDetailPage with status "NA".
        assertEquals(ScbBankFirstPage.class.getName(), resume(history, 2).getComponent().getClassName());
        Intent detail = resume(history, 3);
        assertEquals(CardDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("NA", detail.getStringExtra("status"));
    }

    @Test
    public void anAppliedCardShowsItsStatus() throws Exception {
        track("9800000003", "036", "SMART", "3", null);
        // The lead id comes back under result.id and addresses the PUT that sets its status.
        String lead = Backend.call("POST", "/lead-bank", new JSONObject().put("mobile_number", "9800000003").put("bank_code", "036"))
                .getJSONObject("result").getString("id");
        Backend.call("PUT", "/lead-bank/" + lead, new JSONObject().put("lead_status", "UNDER_REVIEW"));
        CreditCardHistory history = open("9800000003");

        // Stage 3 with a lead opens no screen, so resume returns null and the dialog heading shows
        // the lead_status set above.
        assertNull(resume(history, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("UNDER_REVIEW", ((TextView) dialog.findViewById(R.id.heading)).getText().toString());
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void failedRequestsTakeTheSpinnerDown() throws Exception {
        track("9800000005", "036", "SMART", "1", null);
        CreditCardHistory history = open("9800000005");
        RecyclerView list = applied(history);
        // The queue is swapped only after the score request has settled, so that request still
        // reaches the stub server and only the status tap meets the failing queue.
        Wait.until("the historic score", () -> !PreferenceManager.getDefaultSharedPreferences(history)
                .getString("historic_score_flag", "").isEmpty());
        history.requestQueue = OffersTest.failing();
        list.getChildAt(0).findViewById(R.id.applynow).performClick();
        Wait.until("the spinner down after the status fails", () -> !history.progressHud.isShowing());
        assertEquals(history.getString(R.string.checkinternet), ShadowToast.getTextOfLatestToast());

        // create alone leaves start and resume for later, so the failing queue is in place before
        // the list request the test waits on.
        ActivityController<CreditCardHistory> again = Robolectric.buildActivity(CreditCardHistory.class).create();
        again.get().requestQueue = OffersTest.failing();
        again.start().resume();
        Wait.until("the spinner down after the list fails", () -> !again.get().progressHud.isShowing());
    }

    @Test
    public void tabsSwitchTheListsAndTheBarOpensScreens() {
        CreditCardHistory history = open("9800000004");
        history.findViewById(R.id.heading_cc_list_clicked).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.card_list).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.card_list_applied).getVisibility());
        history.findViewById(R.id.heading_cc_list_applied).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.card_list).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.card_list_applied).getVisibility());

        // Each bottom-bar tap is read with getNextStartedActivity before the next tap, so every
        // assertion sees the screen of its own tap.
        history.findViewById(R.id.line3).performClick();
        assertEquals(OfferlistingPge.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        history.findViewById(R.id.line5).performClick();
        assertEquals(Profilepage.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        history.findViewById(R.id.line1).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
    }
}
