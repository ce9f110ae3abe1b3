package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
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
        ActivityController<Voucher_Splash> splash = Robolectric.buildActivity(Voucher_Splash.class).setup();
        assertTrue(splash.get().findViewById(R.id.voucher_img).isShown());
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
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("login_status", "TRUE").commit();
        assertEquals(Dashboard.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void introPagesAndSignInOpensLogin() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());

        TextView signIn = intro.findViewById(R.id.signin);
        signIn.performClick();
        Intent login = shadowOf(intro).getNextStartedActivity();
        assertEquals(Loginpage.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("login_type"));
        assertTrue(intro.isFinishing());
    }
}
