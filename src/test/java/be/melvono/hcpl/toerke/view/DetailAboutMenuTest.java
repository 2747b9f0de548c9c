/*
 * Covers the detail screen, joining a ride, the about page, the menu entries that only answer with
 * a snackbar, and up navigation, all against RidesStub and its seeded data. openFirstCard waits
 * for the two seeded cards before tapping the first, because the list fills asynchronously after
 * launch. The failure cases either switch the server to answer 500 or stop it, then wait for the
 * matching snackbar.
 */
package be.melvono.hcpl.toerke.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.model.Ride;

import org.junit.Test;

/** Jobs 4, 5, 7 and 8: ride detail, join, about page, menu and up navigation. */
public class DetailAboutMenuTest extends StubTest {

    private static DetailActivity openFirstCard(ScrollingActivity list) throws Exception {
        waitUntil(() -> list.recyclerView.getChildCount() == 2);
        list.recyclerView.getChildAt(0).performClick();
        return next(list);
    }

    @Test
    public void tappingACardShowsTheRide() throws Exception {
        ScrollingActivity list = launch().get();
        DetailActivity detail = openFirstCard(list);
        Ride ride = (Ride) list.recyclerView.getChildAt(0).getTag();
        assertEquals("Coast run", detail.titleView.getText().toString());
        assertEquals(ride.description, detail.descriptionView.getText().toString());
        assertEquals(ride.location, detail.locationView.getText().toString());
        assertEquals(dateAndTime(ride.date), detail.dateView.getText().toString());
        assertEquals("3 participants", detail.peopleView.getText().toString());
        assertTrue(showsHomeAsUp(detail));

        // A count of 0 must be shown as 2 participants, not 0.
        ride.people = 0;
        DetailActivity few = (DetailActivity) start(DetailActivity.getIntentFor(list, ride)).get();
        assertEquals("2 participants", few.peopleView.getText().toString());
    }

    @Test
    public void joinRedrawsFromTheJoinedRide() throws Exception {
        DetailActivity detail = openFirstCard(launch().get());
        assertEquals(R.drawable.ic_action_social_group_add, shadowOf(detail.fab.getDrawable()).getCreatedFromResId());
        detail.fab.performClick();
        // RidesStub adds one person per device that has not joined before, so this first join
        // takes the count from 3 to 4; the screen must redraw from the ride that the join returns.
        waitUntil(() -> "4 participants".equals(detail.peopleView.getText().toString()));
    }

    @Test
    public void aboutShowsTheStubsPageAsStyledText() throws Exception {
        ScrollingActivity list = launch().get();
        shadowOf(list).clickMenuItem(R.id.action_about);
        AboutActivity about = next(list);
        waitUntil(() -> about.intro.getText().toString().contains("scooter rides"));
        // No "<" left in the text shows the HTML was rendered rather than shown as source, and at
        // least one StyleSpan shows that bold or italic markup became styling.
        assertFalse(about.intro.getText().toString().contains("<"));
        assertTrue(((Spanned) about.intro.getText()).getSpans(0, about.intro.length(), StyleSpan.class).length > 0);
    }

    @Test
    public void settingsAndSearchAreNotThereYet() throws Exception {
        ScrollingActivity list = launch().get();
        shadowOf(list).clickMenuItem(R.id.action_settings);
        waitForSnackbar(list, R.string.err_incomplete);
        // Search is tried on a fresh launch, so the snackbar left over from the settings click
        // cannot satisfy the second wait.
        ScrollingActivity again = launch().get();
        shadowOf(again).clickMenuItem(R.id.action_search);
        waitForSnackbar(again, R.string.err_incomplete);
    }

    @Test
    public void upGoesBackFromAboutDetailAndCreate() throws Exception {
        ScrollingActivity list = launch().get();
        // Each screen is started directly rather than from the list, so only its own up handling
        // is under test.
        Activity[] screens = {
                start(new Intent(list, AboutActivity.class)).get(),
                start(DetailActivity.getIntentFor(list, new Ride())).get(),
                start(CrudActivity.getIntentFor(list, null)).get()};
        for (Activity screen : screens) {
            assertTrue(showsHomeAsUp((BaseActivity) screen));
            shadowOf(screen).clickMenuItem(android.R.id.home);
            // The class name is the failure message, to tell which screen did not finish.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void failedJoinAndAboutAreReported() throws Exception {
        ScrollingActivity list = launch().get();
        DetailActivity detail = openFirstCard(list);
        // Setting errorStatus after the detail screen is open makes only later requests fail, so
        // the about page's fetch gets a 500.
        stub.errorStatus = 500;
        AboutActivity refused = (AboutActivity) start(new Intent(list, AboutActivity.class)).get();
        waitForSnackbar(refused, R.string.err_data_fetch_failed);
        // Stopping the server then makes the join and a second about page fail at the connection
        // instead, covering the other failure path.
        stopStub();
        detail.fab.performClick();
        waitForSnackbar(detail, R.string.err_uploading_failed);
        AboutActivity about = (AboutActivity) start(new Intent(list, AboutActivity.class)).get();
        waitForSnackbar(about, R.string.err_data_fetch_failed);
    }
}
