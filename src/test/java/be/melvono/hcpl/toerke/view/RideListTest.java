/*
 * Checks the launcher's list screen against RidesStub: cards for the seeded rides, a reload on
 * every resume, the header image, the service message banner and its dismissal, the kept device
 * id, and what is shown when the server fails. Header images are told apart only by bitmap width:
 * 120 for the image the server lists, 96 for the scooter image used when none can be had. width
 * gives -1 for any drawable that is not a BitmapDrawable, so such a drawable never matches either
 * width.
 */
package be.melvono.hcpl.toerke.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.adapter.RideAdapter;
import be.melvono.hcpl.toerke.model.Ride;
import be.melvono.hcpl.toerke.service.RemoteServiceImpl;
import be.melvono.hcpl.toerke.util.SettingsUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 2, 3 and 9: ride list, header image, service message banner, device id. */
public class RideListTest extends StubTest {

    static final int HEADER_WIDTH = 120;
    static final int SCOOTER_WIDTH = 96;

    @Test
    public void listShowsTheStubsRidesAsCardsOnEveryResume() throws Exception {
        ActivityController<ScrollingActivity> controller = launch();
        ScrollingActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(R.drawable.ic_action_content_add, shadowOf(activity.fab.getDrawable()).getCreatedFromResId());
        waitUntil(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The expected rides are fetched through the app's own service, so the card is compared
        // with what the server holds rather than with fixed text.
        List<Ride> rides = RemoteServiceImpl.getInstance().listAvailableRides(DEVICE_ID).execute().body();
        assertCard(activity.recyclerView.getChildAt(0), rides.get(0));

        Ride ride = new Ride();
        ride.title = "Night ride";
        ride.description = "City lights";
        ride.location = "Ghent";
        ride.date = new Date();
        // The ride is created behind the activity's back, so the list can only show it if resuming
        // loads the rides again.
        RemoteServiceImpl.getInstance().createRide(ride, DEVICE_ID).execute();
        // Clearing the animation first means that an animation found after resume can only come
        // from a new load starting.
        activity.progressBar.clearAnimation();
        controller.pause().resume();
        assertNotNull("the spinner turns again", activity.progressBar.getAnimation());
        waitUntil(() -> activity.recyclerView.getChildCount() == 3);
        assertCard(activity.recyclerView.getChildAt(2), ride);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A card recycled for a ride without a date shows no date.
        ((RideAdapter) activity.recyclerView.getAdapter()).setItems(Collections.singletonList(new Ride()));
        waitUntil(() -> activity.recyclerView.getChildCount() == 1);
        assertEquals("", text(activity.recyclerView.getChildAt(0), R.id.date));
    }

    private static void assertCard(View card, Ride ride) {
        assertEquals(ride.title, text(card, R.id.title));
        assertEquals(ride.description, text(card, R.id.description));
        assertEquals(ride.location, text(card, R.id.location));
        assertEquals(dateAndTime(ride.date), text(card, R.id.date));
        ImageView image = card.findViewById(R.id.image);
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    @Test
    public void headerShowsAnImageFromTheStub() throws Exception {
        ScrollingActivity activity = launch().get();
        waitUntil(() -> width(activity.headerImage) == HEADER_WIDTH);
    }

    @Test
    public void bannerShowsTheNextMessageUntilDismissed() throws Exception {
        ScrollingActivity first = launch().get();
        waitUntil(() -> first.intro.getVisibility() == View.VISIBLE);
        assertEquals("Welcome! Tap the + button to plan a ride.", first.intro.getText().toString());
        assertEquals(View.VISIBLE, first.dismiss.getVisibility());

        // Stored, so a restart shows it without asking the server.
        stopStub();
        // With no server running, a visible banner right after launch can only come from storage,
        // so it is checked at once without waiting.
        ScrollingActivity second = launch().get();
        assertEquals(View.VISIBLE, second.intro.getVisibility());
        assertEquals("Welcome! Tap the + button to plan a ride.", second.intro.getText().toString());
        second.dismiss.performClick();
        assertEquals(View.GONE, second.intro.getVisibility());
        assertEquals(View.GONE, second.dismiss.getVisibility());

        // Read: the next start asks for what follows its sequence.
        startStub();
        ScrollingActivity third = launch().get();
        waitUntil(() -> third.intro.getVisibility() == View.VISIBLE);
        // A different text shows that the request asked only for messages after the dismissed
        // one's sequence, since RidesStub returns only higher sequences.
        assertEquals("Wear your helmet, also for short rides.", third.intro.getText().toString());
    }

    @Test
    public void deviceIdIsTakenOnceAndKept() throws Exception {
        // Launching alone must store the id under key:device_id.
        launch();
        assertEquals(DEVICE_ID, PreferenceManager.getDefaultSharedPreferences(context()).getString("key:device_id", null));
        // Changing ANDROID_ID after the first read must not change the id; the stored value must
        // win.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(DEVICE_ID, SettingsUtil.getInstance(context()).getDeviceId());
    }

    @Test
    public void failuresShowTheErrorAndTheScooterHeader() throws Exception {
        // With an empty header list the server offers no image, so the app must fall back to the
        // scooter image.
        stub.headerImages.clear();
        ScrollingActivity emptyHeaders = launch().get();
        waitUntil(() -> width(emptyHeaders.headerImage) == SCOOTER_WIDTH);

        // With the server stopped, both the ride list and the header request fail; the spinner
        // must be hidden and the same fallback image shown.
        stopStub();
        ScrollingActivity down = launch().get();
        waitForSnackbar(down, R.string.err_data_fetch_failed);
        assertEquals(View.GONE, down.progressBar.getVisibility());
        waitUntil(() -> width(down.headerImage) == SCOOTER_WIDTH);
    }
}
