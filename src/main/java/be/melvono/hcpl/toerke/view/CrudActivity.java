/*
 * A form for creating a ride: title, description and location are edited in text fields, and date
 * and time are picked in two dialog fragments that share one static Calendar. When a ride is
 * passed in, onCreate copies its date into that calendar and fills the form from it. The submit
 * menu item builds a new Ride from the form, checks it with isValid and posts it to the remote
 * service, opening the list screen on success. Because the calendar and the date and time labels
 * are static, they are shared by every instance and outlive the activity. onCreate must assign
 * those labels before the pickers can update them.
 */
package be.melvono.hcpl.toerke.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.model.Ride;
import be.melvono.hcpl.toerke.service.RemoteServiceImpl;
import be.melvono.hcpl.toerke.util.DateUtil;
import be.melvono.hcpl.toerke.util.SettingsUtil;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrudActivity extends BaseActivity {

    /**
     * One key serves both the intent extra and the saved instance state.
     */
    private static final String KEY_ITEM_DETAIL = "key:item_detail";

    @BindView(R.id.text_title)
    EditText titleView;

    @BindView(R.id.text_description)
    EditText descriptionView;

    @BindView(R.id.text_location)
    EditText locationView;

    /**
     * Static so the static picker fragments can reach it; it starts at the time the class loads
     * and keeps the last selection between openings of the form.
     */
    private static Calendar selectedDateTime = Calendar.getInstance();
    /**
     * Static for the same reason, and assigned in onCreate with findViewById rather than through
     * binding.
     */
    static TextView timeView;
    static TextView dateView;

    private Ride ride;

    /**
     * The ride may be null, which starts an empty form; setting the class loader lets the
     * Parcelable Ride be read back from the extras.
     */
    public static Intent getIntentFor(Activity parentActivity, Ride ride) {
        Intent i = new Intent(parentActivity, CrudActivity.class);
        i.setExtrasClassLoader(Ride.class.getClassLoader());
        i.putExtra(KEY_ITEM_DETAIL, ride);
        return i;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.content_crud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            ride = savedInstanceState.getParcelable(KEY_ITEM_DETAIL);
        }

        // The intent extra is read after the saved state, so when both hold a ride, the intent's
        // ride wins.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_ITEM_DETAIL)) {
            ride = getIntent().getParcelableExtra(KEY_ITEM_DETAIL);
        }

        // Only a passed ride with a date moves the shared date and time. Otherwise the previous
        // selection is kept.
        if (ride != null && ride.date != null) {
            selectedDateTime.setTime(ride.date);
        }

        // Both labels must be set before initDetailView, which writes to them.
        dateView = findViewById(R.id.text_date);
        timeView = findViewById(R.id.text_time);

        initDetailView();
    }

    @OnClick(R.id.text_date)
    public void onDateSelectionTriggered() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @OnClick(R.id.text_time)
    public void onTimeSelectionTriggered() {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    @Override
    protected boolean showHomeAsUp() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable(KEY_ITEM_DETAIL, ride);
    }

    /**
     * Fields are filled only when a ride exists; the date and time labels then show the shared
     * calendar, which holds the ride's date or, if it had none, the last selection.
     */
    private void initDetailView() {
        if (ride != null) {
            titleView.setText(ride.title);
            descriptionView.setText(ride.description);
            locationView.setText(ride.location);

            if (selectedDateTime != null) {
                dateView.setText(DateUtil.DATE_FORMAT.format(selectedDateTime.getTime()));
                timeView.setText(DateUtil.TIME_FORMAT.format(selectedDateTime.getTime()));
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crud, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_submit) {
            // A fresh Ride is built from the form instead of editing the passed one; people is
            // fixed at 2 and the date comes from the shared calendar.
            Ride ride = new Ride();
            ride.people = 2;
            ride.title = titleView.getText().toString();
            ride.description = descriptionView.getText().toString();
            ride.location = locationView.getText().toString();
            if (selectedDateTime != null) {
                ride.date = selectedDateTime.getTime();
            }

            if (!isValid(ride)) {
                // An incomplete form is reported through handleError and no request is sent.
                handleError(R.string.err_input_incomplete, new RuntimeException());
            } else {
                String deviceId = SettingsUtil.getInstance(this.getApplicationContext()).getDeviceId();
                // The device id is sent along with the new ride.
                Call<Ride> createRideCall = RemoteServiceImpl.getInstance().createRide(ride, deviceId);

                createRideCall.enqueue(new Callback<Ride>() {

                    @Override
                    public void onResponse(Call<Ride> call, Response<Ride> response) {
                        // Retrofit calls this for any HTTP response, an error status included,
                        // so the status is checked here. Only transport failures reach onFailure.
                        if (response.isSuccessful()) {
                            startActivity(new Intent(CrudActivity.this, ScrollingActivity.class));
                        } else {
                            handleError(R.string.err_uploading_failed, new RuntimeException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Ride> call, Throwable t) {
                        handleError(R.string.err_uploading_failed, t);
                    }
                });
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Title, description and location must each be non-null and longer than 3 characters after
     * trimming: "abc" fails, " abcd " passes. The date is not checked.
     */
    private boolean isValid(Ride ride) {
        return ride != null
                && ride.title != null && ride.title.trim().length() > 3
                && ride.description != null && ride.description.trim().length() > 3
                && ride.location != null && ride.location.trim().length() > 3;
    }

    /**
     * Time dialog that reads and writes the hour and minute of the shared calendar.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        public Dialog onCreateDialog(Bundle savedInstanceState) {

            if (selectedDateTime == null) {
                selectedDateTime = Calendar.getInstance();
            }
            // The dialog opens on the current selection; 12- or 24-hour display follows the device
            // setting.
            int hour = selectedDateTime.get(Calendar.HOUR_OF_DAY);
            int minute = selectedDateTime.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * Only hour and minute change, so the chosen date is kept; the static label is refreshed
         * if an activity has set it.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (selectedDateTime != null) {
                selectedDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectedDateTime.set(Calendar.MINUTE, minute);
            }
            if (timeView != null) {
                timeView.setText(DateUtil.TIME_FORMAT.format(selectedDateTime.getTime()));
            }
        }
    }

    /**
     * Date dialog that reads and writes year, month and day of the shared calendar.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            if (selectedDateTime == null) {
                selectedDateTime = Calendar.getInstance();
            }
            int year = selectedDateTime.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, as DatePickerDialog does, so the value passes through
            // unchanged: March is 2 in both.
            int month = selectedDateTime.get(Calendar.MONTH);
            int day = selectedDateTime.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * The month arrives zero-based and is stored as is; hour and minute are kept.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (selectedDateTime != null) {
                selectedDateTime.set(Calendar.YEAR, year);
                selectedDateTime.set(Calendar.MONTH, month);
                selectedDateTime.set(Calendar.DAY_OF_MONTH, day);
            }
            if (dateView != null) {
                dateView.setText(DateUtil.DATE_FORMAT.format(selectedDateTime.getTime()));
            }
        }
    }
}
