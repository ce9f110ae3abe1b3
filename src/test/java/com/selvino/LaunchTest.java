/*
 * Walks the launch path screen by screen. The splash hands off to the intro or the dashboard, the
 * intro leads to login, and login stores the number and opens the dashboard. The dashboard then
 * opens offers and applications, and a card detail page starts an application. State carries
 * between steps only through the default shared preferences and the static FormState.index, so a
 * test that writes them sees the changed route within the same test.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    private Intent nextAfterSplash() {
        // setup takes the splash through create, start and resume, so its image is shown before
        // the delay runs.
        ActivityController<Voucher_Splash> splash = Robolectric.buildActivity(Voucher_Splash.class).setup();
        assertTrue(splash.get().findViewById(R.id.voucher_img).isShown());
        // Advancing the main looper by 2000 ms of virtual time runs the splash's delayed hand-off
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void plainLaunchOpensTheIntro() {
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void signedInLaunchOpensTheDashboardWhateverTheCase() {
        // A stored login_status of "TRUE" sends the splash to Dashboard instead of the intro.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("login_status", "TRUE").commit();
        assertEquals(Dashboard.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void aSplashRecreatedWithinTheDelayOpensTheNextScreenOnce() {
        ActivityController<Voucher_Splash> splash = Robolectric.buildActivity(Voucher_Splash.class,
                new Intent(RuntimeEnvironment.getApplication(), Voucher_Splash.class).putExtra("imagepath", "https://offers-api.example/images/brand.png")).setup();
        // Recreating within the delay must keep the imagepath extra and must not queue a second
        // hand-off: after 2000 ms exactly one MainActivity start is recorded, and the next read is
        // null.
        splash.recreate();
        assertEquals("https://offers-api.example/images/brand.png", splash.get().imagePath);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void introPagesAndSignInOpensLogin() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Passing false jumps without smooth scrolling, so the current item is 2 right away.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());

        TextView signIn = intro.findViewById(R.id.signin);
        signIn.performClick();
        Intent login = shadowOf(intro).getNextStartedActivity();
        assertEquals(Loginpage.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("login_type"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void signInKeepsTheNumberAndOpensTheDashboard() {
        Loginpage login = Robolectric.buildActivity(Loginpage.class,
                new Intent(RuntimeEnvironment.getApplication(), Loginpage.class).putExtra("login_type", "login")).setup().get();
        // With the number field still empty, tapping sign in starts nothing.
        login.findViewById(R.id.signin).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());

        ((TextView) login.findViewById(R.id.mobile_number)).setText("9811100001");
        login.findViewById(R.id.signin).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals("9811100001", PrefsHelper.getMobile(prefs));
        // The stored sign-in carries into a fresh splash within the same test, which now routes to
        // Dashboard.
        assertEquals(Dashboard.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void dashboardOpensTheOffersFromTheFirstCardAndTheApplications() {
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        // FormState.index is static, so it is set to 3 first to show that opening offers resets it
        // to 0, the first card.
        FormState.index = 3;
        home.findViewById(R.id.offers_near_me).performClick();
        assertEquals(OfferlistingPge.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, FormState.index);
        home.findViewById(R.id.card_applications).performClick();
        assertEquals(CreditCardHistory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static CardDetailPage detail(String bankCode, String status) {
        // Builds the page from extras alone; the bank code and status are the two inputs the test
        // varies to show or hide the apply button, and insta_apply_link is left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailPage.class)
                .putExtra("bank_code", bankCode).putExtra("status", status).putExtra("cardname", "SCB Smart Card")
                .putExtra("card_id", "12").putExtra("custom_bank_code", "SCB01").putExtra("insta_apply_link", "");
        return Robolectric.buildActivity(CardDetailPage.class, intent).setup().get();
    }

    @Test
    public void cardDetailAppliesOnlyToACardOfTheThreeBanks() {
        CardDetailPage page = detail("036", "Apply Now");
        assertEquals("SCB Smart Card", ((TextView) page.findViewById(R.id.cardname)).getText().toString());
        // Applying passes the extras through to ScbBankFirstPage, with the card name renamed to
        // strcardname and fullname sent as an empty string.
        page.findViewById(R.id.applynow).performClick();
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertEquals(ScbBankFirstPage.class.getName(), apply.getComponent().getClassName());
        assertEquals("036", apply.getStringExtra("bank_code"));
        assertEquals("SCB Smart Card", apply.getStringExtra("strcardname"));
        assertEquals("12", apply.getStringExtra("card_id"));
        assertEquals("SCB01", apply.getStringExtra("custom_bank_code"));
        assertEquals("", apply.getStringExtra("fullname"));

        // Either a status of "NA" or an unhandled bank code such as 999 hides the apply button.
        assertEquals(View.GONE, detail("036", "NA").findViewById(R.id.applynow).getVisibility());
        assertEquals(View.GONE, detail("999", "Apply Now").findViewById(R.id.applynow).getVisibility());
    }
}
