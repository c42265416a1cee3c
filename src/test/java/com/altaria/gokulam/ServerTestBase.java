package com.altaria.gokulam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.GokulamServer;

/** Starts the server stand-in on a free port with a news file of two today items and one Aanmiga item. */
public abstract class ServerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    GokulamServer server;

    @Before
    public void startServer() throws Exception {
        Path news = folder.newFile("news.txt").toPath();
        Files.write(news, Arrays.asList("today\tபால் விலை\tஇன்று முதல் புதிய விலை.\t",
                "today\tMeeting\tSociety meeting at 5 pm.\t", "aanmiga\tகோகுலாஷ்டமி\tவிழா இன்று.\t"), StandardCharsets.UTF_8);
        server = new GokulamServer(0, news);
        StringConstants.mainUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, as Volley and Glide answer there from their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Volley's request threads that are alive now. */
    static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !(thread instanceof NetworkDispatcher));
        return threads;
    }

    /** Waits for the list's adapter, lays its screen out and gives the text of the given views of each row. */
    static List<String> rows(RecyclerView list, int... ids) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null);
        View screen = list.getRootView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : " | ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
