/*
 * Base for the screen tests. Before each test it clears SettingsUtil, fixes ANDROID_ID and starts
 * a newly seeded RidesStub; it also gives helpers that start activities as the system would and
 * run the main looper until asynchronous work shows. The rides.base_url property is set once per
 * JVM and from then on fixes the port for every later server. Tests follow a launch, next,
 * waitUntil pattern: start a screen, take the screen it started, then wait for network results to
 * appear.
 */
package be.melvono.hcpl.toerke.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import be.melvono.hcpl.toerke.util.DateUtil;
import be.melvono.hcpl.toerke.util.SettingsUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.RidesStub;

/**
 * Starts the app as the launcher does, against a fresh rides stub on 127.0.0.1. The first stub
 * takes any free port and points the app's setting at it; later ones reuse that port, since the
 * Retrofit services are static and keep the base URL that they were built with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    static final String DEVICE_ID = "device-1";

    /**
     * Null after stopStub; tests that need the server again call startStub, which replaces it.
     */
    RidesStub stub;

    @Before
    public void setUp() throws Exception {
        // SettingsUtil is a singleton that would keep the preferences of the previous test's app.
        Field instance = SettingsUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
        // Set before any activity starts, so the first device id the app reads is DEVICE_ID.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        startStub();
    }

    void startStub() throws IOException {
        String url = System.getProperty("rides.base_url");
        // Port 0 lets the system choose a port. Once the property exists its port is reused, so a
        // restarted server answers at the URL the app already uses.
        stub = new RidesStub(url == null ? 0 : URI.create(url).getPort());
        if (url == null) {
            System.setProperty("rides.base_url", "http://127.0.0.1:" + stub.getPort() + "/");
        }
    }

    @After
    public void stopStub() {
        // Tests may call stopStub part-way through, and it runs again as @After, so the null check
        // makes the second call do nothing.
        if (stub != null) {
            stub.stop();
            stub = null;
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher activity, created, started and resumed. */
    static ActivityController<ScrollingActivity> launch() throws ClassNotFoundException {
        // The activity class comes from the manifest; that it is a ScrollingActivity is assumed
        // here, not checked.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        // The unchecked cast holds only if the intent names a class of type T; a mismatch shows up
        // as a ClassCastException where the caller uses the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, as a normal launch does.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity that the given one started last, itself started. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Peeking leaves the intent queued until one exists; getNextStartedActivity then removes
        // it, so each started activity is taken once.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StubTest.<T>start(shadowOf(from).getNextStartedActivity()).get();
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    static void waitUntil(BooleanSupplier condition) {
        // Each round sleeps 20 ms of real time, so the 10 second deadline allows at most about 500
        // rounds. Each round also advances the looper's clock by 250 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // The real sleep gives background threads, such as the HTTP calls to the server
                // and the server's own, time to finish; idling only moves the looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moving the looper's clock forward also runs main-thread tasks that were posted with
            // a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A ride's date as the list and the detail show it: date, a space, time of day. */
    static String dateAndTime(Date date) {
        return DateUtil.DATE_FORMAT.format(date) + " " + DateUtil.TIME_FORMAT.format(date);
    }

    static boolean showsHomeAsUp(BaseActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** Waits for the Snackbar with the given text. */
    static void waitForSnackbar(Activity activity, int messageId) {
        String expected = activity.getString(messageId);
        waitUntil(() -> {
            // The snackbar text is searched in the whole window, since the Snackbar attaches to a
            // view in the activity's hierarchy. contentEquals compares the characters whether the
            // text is a String or a styled CharSequence.
            TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return text != null && expected.contentEquals(text.getText());
        });
    }
}
