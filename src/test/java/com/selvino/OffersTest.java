/*
 * Robolectric tests drive the offer listing and offer detail screens. They check that the listing
 * follows the card shown in the pager, that the progress overlay and location listeners are
 * released, the double back-press rule, bottom-bar navigation, and the online and outlet detail
 * flows. Before each test, boot resets the FormState fields so an address, coordinates or card
 * index left by an earlier test cannot carry over. The helpers set a simulated GPS fix, build
 * pages, read text views by id and lay out the offer list so its rows exist as child views.
 * Answers from the network are awaited with Wait.until, and failure paths replace a page's
 * requestQueue after the first load so that only later calls fail.
 */
package com.selvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * The heading the listing is expected to show once the fix at 28.5355, 77.3910 is resolved.
     * Two tests compare the heading view against it.
     */
    private static final String NOIDA = "Sector 18, Noida, Uttar Pradesh 201301, India";

    @Before
    public void boot() throws Exception {
        // Host.boot runs first, before any field is reset or any page is built.
        Host.boot();
        // The listing keeps the resolved address, its coordinates and the shown card in FormState.
        FormState.address = "";
        FormState.latitude = "";
        FormState.longitude = "";
        // With index 0 every listing opens on its first card, which is why
        // offersNearMeFollowTheShownCard expects the counter to read 1/3.
        FormState.index = 0;
        // The permission is granted for every test so the listing can register for location
        // updates. locationUpdatesEndWithTheFixOrThePage counts those registrations.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The fix's time is set to now, so the fix is recent when the page reads it.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * The shadow LocationManager notifies registered listeners and also keeps this fix as the last
     * known location. Calling this before listing() therefore gives the page a fix from the start.
     */
    private static void deviceAt(Location location) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * setup runs the activity through create, start and resume. The main looper is then advanced
     * by one second so that posted and delayed work up to that point has run before the test looks
     * at the page.
     */
    private static OfferlistingPge listing() {
        OfferlistingPge page = Robolectric.buildActivity(OfferlistingPge.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each shown offer row as "name | distance | highlight". */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.card_list);
        // The list is measured and laid out explicitly so the RecyclerView binds its rows as child
        // views. Only bound rows are counted, and a height of 2000 pixels leaves room for every
        // row these tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // An empty distance leaves two spaces between the bars, for example "FlyHigh |  | Rs.
            // 500 off on flights".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.textView2)).getText());
        }
        return rows;
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns. A second call therefore sees the
        // next started activity, and the call fails if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The page is built with the same three extras that a row tap on the listing passes. The
     * controller is returned so callers can recreate the page.
     */
    private static ActivityController<OfferDetailPage> detailScreen(String type, String code, String offer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailPage.class)
                .putExtra("outlettype", type).putExtra("outlet_code", code).putExtra("offer_code", offer);
        return Robolectric.buildActivity(OfferDetailPage.class, intent).setup();
    }

    private static OfferDetailPage detail(String type, String code, String offer) {
        return detailScreen(type, code, offer).get();
    }

    /** A request queue whose every request times out, with no response. */
    static RequestQueue failing() {
        return AxisTest.answering("", null);
    }

    static long dispatchers() {
        // Counts the live Volley NetworkDispatcher threads in the whole JVM. Starting a
        // RequestQueue starts a pool of these threads, so a count that grows means another queue
        // was started.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    private static int locationListeners() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A count of 0 means every listener the page registered has been removed.
        return shadowOf(manager).getLocationUpdateListeners().size();
    }

    @Test
    public void offersNearMeFollowTheShownCard() {
        // The fix is in place before the page is built, so the first lookup can already use it.
        deviceAt(at(28.5355, 77.3910));
        OfferlistingPge page = listing();
        Wait.until("the Axis card's offers", () -> rows(page).size() == 2);
        assertEquals(NOIDA, text(page, R.id.heading_cc_list));
        // The counter shows the 1-based pager position over the page count: index 0 of 3 pages
        // reads 1/3.
        assertEquals("1/3", text(page, R.id.counter));
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The dots indicator must be bound to the same three-page adapter as the pager.
        assertEquals(3, ((SpringDotsIndicator) page.findViewById(R.id.spring_dots_indicator)).getPager().getCount());
        assertEquals(List.of("Spice Route Cafe | 0.52 km away | 15% off on the bill", "Urban Threads | 1.84 km away | Flat 10% off on apparel"), rows(page));
        // The dispatcher count is taken after the first load. The last assertion compares against
        // it to show that swiping does not start another queue.
        long threads = dispatchers();

        pager.setCurrentItem(1);
        // The wait is for a row unique to the second card, not for a row count, because both cards
        // show two rows.
        Wait.until("the SCB card's offers", () -> rows(page).contains("Book Nook | 0.85 km away | Buy 2 get 1 free"));
        assertEquals("2/3", text(page, R.id.counter));
        assertEquals(List.of("Spice Route Cafe | 0.52 km away | 15% off on the bill", "Book Nook | 0.85 km away | Buy 2 get 1 free"), rows(page));

        // The SBI card's only outlet is in Mumbai: its online offers show, without distances.
        pager.setCurrentItem(2);
        // The SBI card's offers carry no distance, so each row has an empty middle field.
        Wait.until("the SBI card's online offers", () -> rows(page).contains("FlyHigh |  | Rs. 500 off on flights"));
        assertEquals(List.of("ShopKart |  | 20% off sitewide", "FlyHigh |  | Rs. 500 off on flights"), rows(page));
        assertEquals("the page's own request queue serves the swipes", threads, dispatchers());
    }

    @Test
    public void failedRequestsTakeTheOverlayDown() {
        deviceAt(at(28.5355, 77.3910));
        OfferlistingPge page = listing();
        Wait.until("the offers", () -> rows(page).size() == 2 && text(page, R.id.heading_cc_list).equals(NOIDA));
        // The queue is replaced only after the first load, so only the requests sent from here on
        // fail.
        page.requestQueue = failing();
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        Wait.until("the overlay down after the offers near me fail", () -> !page.progressHud.isShowing());
        // The overlay is shown again by hand before each call. Its dismissal can then only come
        // from that call's failure.
        page.progressHud.show();
        page.fetchAllQuotes();
        Wait.until("the overlay down after the cards fail", () -> !page.progressHud.isShowing());
        page.progressHud.show();
        page.fetchOnlineOffers();
        Wait.until("the overlay down after the online offers fail", () -> !page.progressHud.isShowing());
        // After the three failures, the latest toast must be the no-internet message.
        assertEquals(page.getString(R.string.checkinternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationUpdatesEndWithTheFixOrThePage() {
        // A first page is built and destroyed completely. If it kept its listener, the count
        // checked below would be 2 instead of 1.
        Robolectric.buildActivity(OfferlistingPge.class).setup().pause().stop().destroy();
        ActivityController<OfferlistingPge> closed = Robolectric.buildActivity(OfferlistingPge.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No fix has been simulated, so the page is still waiting with exactly one listener
        // registered.
        assertEquals(1, locationListeners());
        closed.pause().stop().destroy();
        assertEquals(0, locationListeners());

        ActivityController<OfferlistingPge> back = Robolectric.buildActivity(OfferlistingPge.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pause followed by a resume must not leave a second listener. Once the fix arrives the
        // count drops to zero, so the page stops listening after it gets a fix.
        back.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        deviceAt(at(19.0760, 72.8777));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, locationListeners());
    }

    @Test
    public void withoutAFixSetlocationOpensAndTheNextFixIsKept() {
        OfferlistingPge page = listing();
        // With no fix available the listing starts Setlocation.
        assertEquals(Setlocation.class.getName(), started(page));
        deviceAt(at(19.0760, 72.8777));
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is stored as the double's string form. Double.toString drops the trailing zero,
        // so 19.0760 becomes "19.076", while 72.8777 keeps all its digits.
        assertEquals("19.076", PreferenceManager.getDefaultSharedPreferences(page).getString("latitude", ""));
        assertEquals("72.8777", PreferenceManager.getDefaultSharedPreferences(page).getString("longitude", ""));
    }

    @Test
    public void anOfferOpensItsDetailAndTheBarNavigates() {
        deviceAt(at(28.5355, 77.3910));
        OfferlistingPge page = listing();
        Wait.until("the offers", () -> rows(page).size() == 2);
        RecyclerView list = page.findViewById(R.id.card_list);
        // Tapping a row starts OfferDetailPage with that row's outlet type, outlet code and offer
        // code.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(OfferDetailPage.class.getName(), open.getComponent().getClassName());
        assertEquals("Offline_offer", open.getStringExtra("outlettype"));
        assertEquals("OUT1", open.getStringExtra("outlet_code"));
        assertEquals("OFF1", open.getStringExtra("offer_code"));

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the second tap shows a dialog instead of starting the detail
        // page. The network is restored before the dialog's button is tapped, so the retry opens
        // OUT2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.getChildAt(1).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        noInternet.findViewById(R.id.btnsubmit).performClick();
        assertFalse(noInternet.isShowing());
        assertEquals("OUT2", shadowOf(page).getNextStartedActivity().getStringExtra("outlet_code"));

        page.onBackPressed();
        assertEquals(page.getString(R.string.clickagintoexit), ShadowToast.getTextOfLatestToast());
        // Advancing 2.1 seconds lets the two-second window expire. The next back press then counts
        // as a first press again, and the page stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // line2 opens ExploreCreditCard with type ExploreAll, line1 opens Dashboard and line5
        // opens Profilepage. The page is finishing after the last of these taps.
        page.findViewById(R.id.line2).performClick();
        Intent explore = shadowOf(page).getNextStartedActivity();
        assertEquals(ExploreCreditCard.class.getName(), explore.getComponent().getClassName());
        assertEquals("ExploreAll", explore.getStringExtra("type"));
        page.findViewById(R.id.line1).performClick();
        assertEquals(Dashboard.class.getName(), started(page));
        page.findViewById(R.id.line5).performClick();
        assertEquals(Profilepage.class.getName(), started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        // The looper is never advanced, so both presses fall inside the two-second window and the
        // second press finishes the page.
        OfferlistingPge page = Robolectric.buildActivity(OfferlistingPge.class).setup().get();
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlineOfferShowsItsCouponOrOpensTheBrand() {
        OfferDetailPage page = detail("online_offer", "SHOPK", "ON1");
        Wait.until("the offer", () -> text(page, R.id.text1).equals("ShopKart"));
        assertEquals("Get 20% off on your order with the coupon.", text(page, R.id.text2));
        assertEquals("Highlights", text(page, R.id.text3));
        assertEquals("20% off sitewide", text(page, R.id.text4));
        // The offer's terms are shown one per view, each numbered from 1.
        assertEquals("1.This offer is valid till 31 Dec 2027", text(page, R.id.text6));
        assertEquals("2.Minimum order Rs. 999.", text(page, R.id.text7));
        assertEquals("https://shopkart.example/offers", text(page, R.id.text9));

        // When the offer has a coupon, Get deal reveals the coupon layout. The copy button then
        // puts the code on the clipboard, shows a toast and relabels itself "Copied".
        page.findViewById(R.id.getdeal).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.couponcodelayout).getVisibility());
        assertEquals("SAVE20", text(page, R.id.coupons));
        page.findViewById(R.id.copycoupon).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("Copied", text(page, R.id.copycodetext));

        // The first back press only hides an open coupon layout. Only the second press finishes
        // the page.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.couponcodelayout).getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // This offer has no coupon, so Get deal sends a VIEW intent for the brand's link and the
        // coupon layout stays hidden.
        OfferDetailPage noCoupon = detail("online_offer", "FLYH", "ON2");
        Wait.until("the offer", () -> noCoupon.findViewById(R.id.getdeal).getVisibility() == View.VISIBLE);
        noCoupon.findViewById(R.id.getdeal).performClick();
        Intent brand = shadowOf(noCoupon).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, brand.getAction());
        assertEquals("http://flyhigh.example/book", brand.getDataString());
        assertEquals(View.GONE, noCoupon.findViewById(R.id.couponcodelayout).getVisibility());
    }

    @Test
    public void outletOfferShowsWhereAndLeadsThere() {
        OfferDetailPage page = detail("Offline_offer", "OUT1", "OFF1");
        Wait.until("the offer", () -> text(page, R.id.text1).equals("Spice Route Cafe"));
        assertEquals("Monday to Friday", text(page, R.id.text4));
        assertEquals("Where to use this", text(page, R.id.text8));
        assertEquals("2 Atta Market Road, Sector 27, Noida", text(page, R.id.text9));

        // For an outlet offer, Get deal shows the take-me-to-outlet layout with the outlet's name
        // and description.
        page.findViewById(R.id.getdeal).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.takemetooutletlayout).getVisibility());
        assertEquals("Spice Route Cafe", text(page, R.id.textView_offline));
        assertEquals("Enjoy 15% off on your total bill.", text(page, R.id.textView2_offline));
        page.findViewById(R.id.next_direction).performClick();
        Intent maps = shadowOf(page).getNextStartedActivity();
        // The directions intent gives a start point (saddr) and an end point (daddr), each as a
        // latitude,longitude pair, and is addressed to the Google Maps package.
        assertEquals("http://maps.google.com/maps?saddr=28.5355,77.3910&daddr=28.5402,77.3905", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
    }

    @Test
    public void anOfferStillShowsWhenTheScreenIsRecreated() {
        ActivityController<OfferDetailPage> screen = detailScreen("Offline_offer", "OUT1", "OFF1");
        // The recreated page receives the same intent, so it must load the offer again from its
        // extras.
        screen.recreate();
        Wait.until("the offer", () -> text(screen.get(), R.id.text1).equals("Spice Route Cafe"));
    }

    @Test
    public void aFailedOfferRequestTakesTheDialogDownWithAMessage() {
        OfferDetailPage outlet = detail("Offline_offer", "OUT1", "OFF1");
        Wait.until("the offer", () -> text(outlet, R.id.text1).equals("Spice Route Cafe"));
        // The queue is swapped after the first load so that only this explicit reload times out.
        // The progress dialog must then close and the not-found toast must appear.
        outlet.requestQueue = failing();
        outlet.loadOutletOffer();
        Wait.until("the dialog down", () -> !outlet.progressHud.isShowing());
        assertEquals("OOPS!\nData not Found", ShadowToast.getTextOfLatestToast());

        OfferDetailPage online = detail("online_offer", "SHOPK", "ON1");
        Wait.until("the offer", () -> text(online, R.id.text1).equals("ShopKart"));
        // The toasts are reset so that the toast checked below can only come from the online
        // reload.
        ShadowToast.reset();
        online.requestQueue = failing();
        online.loadOnlineOffer();
        Wait.until("the dialog down", () -> !online.progressHud.isShowing());
        assertEquals("OOPS!\nData not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownOfferClosesWithAToast() {
        // No offer data is shown for OFF9 anywhere in these tests. The page is expected to finish
        // itself and show the not-found toast.
        OfferDetailPage page = detail("Offline_offer", "OUT1", "OFF9");
        Wait.until("the answer", () -> page.isFinishing());
        assertEquals("OOPS!\nData not Found", ShadowToast.getTextOfLatestToast());
    }
}
