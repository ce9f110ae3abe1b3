/*
 * Robolectric tests cover the screens an application ends on: Thankyoupage, NotEligible, and the
 * WebviewActivity that NotEligible can open. Each screen is built from an intent carrying the card
 * name and bank code, plus the application status for Thankyoupage or a code for NotEligible. The
 * tests wait for the fee quote to arrive, read the headings, check which bank branch
 * BankApplyHelper logged under its tag, and follow the button that returns to Dashboard.
 * Recreation tests show that both screens still act on their extras afterwards.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import common.BankApplyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /**
     * The application status passed here, together with the bank code, decides which heading the
     * page shows.
     */
    private Thankyoupage thankYou(String card, String bank, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Thankyoupage.class)
                .putExtra("cardname", card).putExtra("bank_code", bank).putExtra("application_status", status);
        return Robolectric.buildActivity(Thankyoupage.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String event) {
        // Matching on endsWith lets a log message carry a prefix, such as the screen name that
        // SbiTest matches exactly.
        return ShadowLog.getLogsForTag(BankApplyHelper.TAG).stream().anyMatch(log -> log.msg.endsWith(event));
    }

    @Test
    public void thankYouShowsTheCardsFeesAndOpensTheDashboard() {
        Thankyoupage page = thankYou("scb smart card", "036", "APPROVED");
        // The fees arrive in a later answer, so the test waits for the annual fee before reading
        // the joining fee.
        Wait.until("the quote", () -> text(page, R.id.annualfees).equals("Rs. 499"));
        assertEquals("Nil", text(page, R.id.joiningfees));
        assertTrue(text(page, R.id.heading).startsWith("Congratulations"));
        // The test expects bank code 036 to go through the applyScb branch.
        assertTrue(logged("applyScb"));

        // instantapply opens Dashboard and finishes this page.
        page.findViewById(R.id.instantapply).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thankYouHeadingsFollowBankAndStatus() {
        Thankyoupage pending = thankYou("Axis Neo Card", "211", "KYC_Pending");
        // KYC_Pending with bank 211 gets a Video KYC heading. REJECTED with bank 002 falls back to
        // the thankyou_heading string, and both fee fields read NA for that card.
        assertTrue(text(pending, R.id.heading).contains("Video KYC"));
        Thankyoupage sbi = thankYou("SBI Prime Card", "002", "REJECTED");
        assertEquals(sbi.getString(R.string.thankyou_heading), text(sbi, R.id.heading));
        Wait.until("the quote", () -> text(sbi, R.id.annualfees).equals("NA"));
        assertEquals("NA", text(sbi, R.id.joiningfees));
    }

    @Test
    public void thankYouShowsAFailedAnswersMessage() {
        thankYou("Any card", "999", "APPROVED");
        // The page toasts the failure message from the answer for bank 999.
        Wait.until("the toast", () -> "No cards found for bank 999".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notEligibleOffersTheBankSiteOnlyWithACode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotEligible.class)
                .putExtra("cardname", "Axis Neo Card").putExtra("bank_code", "211").putExtra("code", "CCOA01");
        NotEligible page = Robolectric.buildActivity(NotEligible.class, intent).setup().get();
        // With code CCOA01 the web redirect is offered. Its intent carries the card and the bank,
        // and WebviewActivity loads the intent's url extra into the WebView that is its content
        // view.
        assertTrue(logged("handleAxisBank"));
        page.findViewById(R.id.webredirect).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("Axis Neo Card", web.getStringExtra("strcardname"));
        assertEquals("211", web.getStringExtra("bank_code"));
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) webview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());

        // The same intent is reused with an empty code and bank 002. The redirect button is
        // hidden, leaving only the route back to Dashboard.
        intent.putExtra("code", "").putExtra("bank_code", "002");
        NotEligible noCode = Robolectric.buildActivity(NotEligible.class, intent).setup().get();
        assertTrue(logged("handleSbiBank"));
        assertEquals(View.GONE, noCode.findViewById(R.id.webredirect).getVisibility());
        noCode.findViewById(R.id.instantapply).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(noCode).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noCode.isFinishing());
    }

    @Test
    public void resultScreensSurviveRecreationAndAMissingCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotEligible.class)
                .putExtra("cardname", "SCB Smart Card").putExtra("bank_code", "036");
        ActivityController<NotEligible> notEligible = Robolectric.buildActivity(NotEligible.class, intent).setup();
        // An intent with no code extra at all hides the redirect, just as an empty code does.
        assertEquals(View.GONE, notEligible.get().findViewById(R.id.webredirect).getVisibility());
        notEligible.recreate();
        // Reading bankCode after recreation shows that the new instance took it from the intent
        // again.
        assertEquals("036", notEligible.get().bankCode);
        assertEquals(View.GONE, notEligible.get().findViewById(R.id.webredirect).getVisibility());

        intent = new Intent(RuntimeEnvironment.getApplication(), Thankyoupage.class)
                .putExtra("cardname", "scb smart card").putExtra("bank_code", "036").putExtra("application_status", "APPROVED");
        ActivityController<Thankyoupage> thankYou = Robolectric.buildActivity(Thankyoupage.class, intent).setup();
        thankYou.recreate();
        Thankyoupage page = thankYou.get();
        Wait.until("the quote", () -> text(page, R.id.annualfees).equals("Rs. 499"));
        assertTrue(text(page, R.id.heading).startsWith("Congratulations"));
    }
}
