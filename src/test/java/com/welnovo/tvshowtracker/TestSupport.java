/*
 * Gives tests a fresh app state and shared tools. restart() clears each singleton's static field,
 * so the next getInstance, as in appData(), builds a new object. startServer() brings up the local
 * server, and saveShow() and date() store shows whose air dates are relative to today. idle() and
 * waitFor() drive the main looper, so posted work and network answers arrive before a test checks
 * them.
 */
package com.welnovo.tvshowtracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.google.gson.Gson;
import com.welnovo.tvshowtracker.bottomnavigationbar.BottomBarUtils;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.commons.Utils;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.service.ServiceRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import tvmaze.TvMazeServer;

/**
 * Shared by the tests: a clean start for the app's singletons, show data, the TVmaze stand-in and
 * waiting for the network.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * The singletons outlive a test, so each test starts them anew, as a new process would.
     */
    static void restart() {
        // A class without a static mInstance field fails the test with an AssertionError instead
        // of keeping its old state.
        for (Class<?> singleton : new Class<?>[]{AppData.class, ServiceRequest.class, Utils.class, BottomBarUtils.class}) {
            try {
                java.lang.reflect.Field instance = singleton.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The purchased set is static too, so without this a purchase made in one test would
        // remove ads in the next.
        InAppBilling.setPurchasedForTest(TvSeriesTrackerApplication.REMOVE_ADS_PRODUCT_ID, false);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppData appData() {
        return AppData.getInstance(app());
    }

    /**
     * Starts the TVmaze stand-in where the API setting points, with the data file the build names.
     */
    static TvMazeServer startServer() throws IOException {
        // Only the port is read from the API base, and the server always binds to loopback. A base
        // without an explicit port gives -1, which InetSocketAddress rejects, and both system
        // properties must be set.
        int port = URI.create(System.getProperty(ServiceRequest.API_BASE_PROPERTY)).getPort();
        return TvMazeServer.start(port, new File(System.getProperty("tvmaze.data")));
    }

    /**
     * A show with the given episodes, as JSON objects without braces, each saved under the show.
     */
    static Show saveShow(int id, String name, String showFields, String... episodes) {
        // The JSON is assembled as text, so a non-empty showFields must end with a comma, and name
        // must hold no quote or backslash.
        StringBuilder json = new StringBuilder("{\"id\":" + id + ",\"name\":\"" + name + "\"," + showFields + "\"allEpisodes\":[");
        for (int i = 0; i < episodes.length; i++) {
            // Every episode is in season 1, with id id*100+i and number i+1: show 7 with three
            // episodes gets ids 700 to 702 and numbers 1 to 3. Past 100 episodes the ids run into
            // the next show's ids.
            json.append(i > 0 ? "," : "").append("{\"id\":").append(id * 100 + i).append(",\"showId\":\"").append(id)
                    .append("\",\"season\":1,\"number\":").append(i + 1).append(",").append(episodes[i]).append("}");
        }
        Show show = new Gson().fromJson(json + "]}", Show.class);
        appData().addToSavedShowsAndSaveToDB(show);
        return show;
    }

    /**
     * The air date this many days from today, as the API writes it.
     */
    static String date(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Locale.US keeps the digits ASCII whatever the machine's locale. Days are counted in the
        // default time zone, so date(0) is the local today and date(-1) is yesterday.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread's tasks until the condition holds, for answers from the network.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 seconds of wall time. The first idle() catches a condition that
        // already-queued main-thread work satisfies, before any sleep.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the network threads time to answer; the idleFor after it advances
            // the looper clock by 20 ms and runs whatever became due.
            Thread.sleep(20);
            // Also lets the main thread's short delays, such as the image loader's, pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static AlertDialog latestDialog() {
        // Null when no dialog has been shown; a dialog of another class fails the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String latestDialogMessage() {
        // Throws NullPointerException when no dialog was shown.
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
