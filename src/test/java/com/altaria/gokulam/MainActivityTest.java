package com.altaria.gokulam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.altaria.gokulam.ui.home.AanmigaThagavalFragment;
import com.altaria.gokulam.ui.home.TodayNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void select(MainActivity activity, int itemId) throws InterruptedException {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.size() == 3);
        assertTrue(menu.performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle(); // runs the fragment change
    }

    private Object shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView news(MainActivity activity) {
        return activity.findViewById(R.id.recyclerview_news);
    }

    @Test
    public void startsOnTodayNewsAndTheMenuSwitchesScreens() throws Exception {
        MainActivity activity = start();
        assertTrue(shownFragment(activity) instanceof TodayNewsFragment);

        select(activity, R.id.menu_aanmiga_thagaval);
        assertTrue(shownFragment(activity) instanceof AanmigaThagavalFragment);
        select(activity, R.id.menu_today_news);
        assertTrue(shownFragment(activity) instanceof TodayNewsFragment);
        select(activity, R.id.menu_blood_donors);
        assertEquals(BloodGroupUsersListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTodayNewsWhileItsRequestTimesOutKeepsTheAppRunning() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            StringConstants.mainUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            MainActivity activity = start();
            select(activity, R.id.menu_aanmiga_thagaval);
            Thread.sleep(9000); // Volley gives up after 2.5 s and a 5 s retry
            shadowOf(Looper.getMainLooper()).idle(); // runs the error listener that Volley posted
            assertTrue(shownFragment(activity) instanceof AanmigaThagavalFragment);
        }
    }

    @Test
    public void todayNewsListsTheTodayItemsInOrderAndTheNewsScreensEndTheirRequestThreads() throws Exception {
        Set<Thread> before = volleyThreads();
        MainActivity activity = start();
        assertEquals(Arrays.asList("பால் விலை | இன்று முதல் புதிய விலை.", "Meeting | Society meeting at 5 pm."),
                rows(news(activity), R.id.text_news_heading, R.id.text_news_description));
        select(activity, R.id.menu_aanmiga_thagaval);
        assertEquals(1, rows(news(activity), R.id.text_news_heading).size());
        waitFor(() -> before.containsAll(volleyThreads()));
    }

    @Test
    public void aanmigaThagavalListsOnlyItsItem() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.menu_aanmiga_thagaval);
        assertEquals(Arrays.asList("கோகுலாஷ்டமி | விழா இன்று."),
                rows(news(activity), R.id.text_news_heading, R.id.text_news_description));
    }

    @Test
    public void shareButtonOffersTheAppText() {
        MainActivity activity = start();
        activity.findViewById(R.id.image_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Gokulam", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.vignes.gokulam"));
    }
}
