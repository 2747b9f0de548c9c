/*
 * Drives the ride form through Robolectric against the RidesStub server that StubTest starts. One
 * test opens the form from the list's button, fills the text fields, picks a date and time through
 * the real picker dialogs, submits, and expects a third card in the list that comes back. Another
 * checks that input that is too short and failed uploads end in snackbars without starting a new
 * screen. The last checks that a form opened with a ride is filled from it, and that a ride
 * without a date still opens.
 */
package be.melvono.hcpl.toerke.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.model.Ride;
import be.melvono.hcpl.toerke.service.RemoteServiceImpl;
import be.melvono.hcpl.toerke.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Job 6: create a ride. */
public class CreateRideTest extends StubTest {

    private static void fill(CrudActivity form, String title, String description, String location) {
        form.titleView.setText(title);
        form.descriptionView.setText(description);
        form.locationView.setText(location);
    }

    /**
     * Clicking the field shows a dialog fragment; the main looper is idled so that the fragment
     * transaction commits before the fragment is looked up by its tag.
     */
    private static DialogInterface pick(CrudActivity form, View field, String tag) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void fabOpensTheFormAndSubmitAddsTheRideToTheList() throws Exception {
        ScrollingActivity list = launch().get();
        list.fab.performClick();
        CrudActivity form = next(list);
        assertTrue(showsHomeAsUp(form));
        fill(form, "Sunset ride", "Slow ride along the canal", "Bruges, Markt");

        DatePickerDialog datePicker = (DatePickerDialog) pick(form, CrudActivity.dateView, "datePicker");
        datePicker.updateDate(2027, Calendar.JULY, 14);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) pick(form, CrudActivity.timeView, "timePicker");
        timePicker.updateTime(19, 45);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected text comes from the same calendar values the pickers got, formatted with
        // the app's own patterns, so it follows the default locale: July 14, 2027 at 19:45 gives
        // 14/07/2027 and 19:45.
        Date picked = new GregorianCalendar(2027, Calendar.JULY, 14, 19, 45).getTime();
        String date = DateUtil.DATE_FORMAT.format(picked);
        String time = DateUtil.TIME_FORMAT.format(picked);
        assertEquals(date, CrudActivity.dateView.getText().toString());
        assertEquals(time, CrudActivity.timeView.getText().toString());

        shadowOf(form).clickMenuItem(R.id.action_submit);
        ScrollingActivity after = next(form);
        // The stub holds two seeded rides and appends each created one, so the list must grow to
        // three cards with the new ride last, at index 2.
        waitUntil(() -> after.recyclerView.getChildCount() == 3);
        View card = after.recyclerView.getChildAt(2);
        assertEquals("Sunset ride", text(card, R.id.title));
        assertEquals(dateAndTime(picked), text(card, R.id.date));
        assertEquals(2, ((Ride) card.getTag()).people);
    }

    @Test
    public void shortTextsAreRefusedAndAFailedUploadIsReported() throws Exception {
        ScrollingActivity list = launch().get();
        CrudActivity form = (CrudActivity) start(CrudActivity.getIntentFor(list, null)).get();
        // The location is six characters with its spaces but only two without them, so the form
        // must refuse it before any upload; the count staying at two rides proves nothing reached
        // the server.
        fill(form, "Ride", "Long enough", "  ab  ");
        shadowOf(form).clickMenuItem(R.id.action_submit);
        waitForSnackbar(form, R.string.err_input_incomplete);
        assertEquals(2, RemoteServiceImpl.getInstance().listAvailableRides(DEVICE_ID).execute().body().size());

        CrudActivity refused = (CrudActivity) start(CrudActivity.getIntentFor(list, null)).get();
        fill(refused, "Ride", "Long enough", "Ghent");
        // With errorStatus set, RidesStub answers every request with 500, so the upload fails and
        // the form must stay open without starting the list.
        stub.errorStatus = 500;
        shadowOf(refused).clickMenuItem(R.id.action_submit);
        waitForSnackbar(refused, R.string.err_uploading_failed);
        assertNull(shadowOf(refused).getNextStartedActivity());

        // The first form is reused after the server is stopped, so this upload fails at the
        // connection rather than with an HTTP status; both failures must give the same snackbar.
        fill(form, "Ride", "Long enough", "Ghent");
        stopStub();
        shadowOf(form).clickMenuItem(R.id.action_submit);
        waitForSnackbar(form, R.string.err_uploading_failed);
    }

    @Test
    public void formOpenedWithARideIsFilledFromIt() throws Exception {
        Ride ride = new Ride();
        ride.title = "Coast run";
        ride.description = "Along the sea dike";
        ride.location = "Ostend";
        ride.date = new GregorianCalendar(2027, Calendar.MARCH, 3, 7, 5).getTime();
        ScrollingActivity list = launch().get();
        CrudActivity form = (CrudActivity) start(CrudActivity.getIntentFor(list, ride)).get();
        assertEquals("Coast run", form.titleView.getText().toString());
        assertEquals("Along the sea dike", form.descriptionView.getText().toString());
        assertEquals("Ostend", form.locationView.getText().toString());
        assertEquals(DateUtil.DATE_FORMAT.format(ride.date), CrudActivity.dateView.getText().toString());
        assertEquals(DateUtil.TIME_FORMAT.format(ride.date), CrudActivity.timeView.getText().toString());

        ride.date = null;
        // A ride whose date is null must still open the form without failing; only the title is
        // checked here.
        CrudActivity undated = (CrudActivity) start(CrudActivity.getIntentFor(list, ride)).get();
        assertEquals("Coast run", undated.titleView.getText().toString());
    }
}
