/*
 * Shows one ride read-only and lets the user join it. onCreate takes the ride from saved state or,
 * on a first start, from the intent, fills the labels and turns the floating button into a join
 * action. A click sends the ride's id and the device id to the remote service; a successful
 * response replaces the shown ride and redraws the labels, while an error status or a transport
 * failure is reported through handleError. The ride field is shared by onCreate, the button's
 * callback and onSaveInstanceState.
 */
package be.melvono.hcpl.toerke.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.model.Ride;
import be.melvono.hcpl.toerke.service.RemoteServiceImpl;
import be.melvono.hcpl.toerke.util.DateUtil;
import be.melvono.hcpl.toerke.util.SettingsUtil;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailActivity extends BaseActivity {

    /**
     * One key serves both the intent extra and the saved instance state.
     */
    private static final String KEY_ITEM_DETAIL = "key:item_detail";

    @BindView(R.id.text_title)
    TextView titleView;

    @BindView(R.id.text_description)
    TextView descriptionView;

    @BindView(R.id.text_location)
    TextView locationView;

    @BindView(R.id.text_date)
    TextView dateView;

    @BindView(R.id.text_people)
    TextView peopleView;

    private Ride ride;

    /**
     * Setting the class loader lets the Parcelable Ride be read back from the extras.
     */
    public static Intent getIntentFor(Activity parentActivity, Ride ride) {
        Intent i = new Intent(parentActivity, DetailActivity.class);
        i.setExtrasClassLoader(Ride.class.getClassLoader());
        i.putExtra(KEY_ITEM_DETAIL, ride);
        return i;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.content_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent extra is read on a first start only; a recreated screen keeps its saved ride,
        // which may have been joined since.
        if (savedInstanceState != null) {
            ride = savedInstanceState.getParcelable(KEY_ITEM_DETAIL);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_ITEM_DETAIL)) {
            ride = getIntent().getParcelableExtra(KEY_ITEM_DETAIL);
        }

        initDetailView();
        enableFab();
    }

    @Override
    protected boolean showHomeAsUp() {
        return true;
    }

    /**
     * The floating button comes from the base activity; here it gets the join icon and becomes
     * visible.
     */
    private void enableFab() {
        fab.setImageResource(R.drawable.ic_action_social_group_add);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ride == null) {
                    handleError(R.string.err_uploading_failed, new NullPointerException());
                } else {
                    String deviceId = SettingsUtil.getInstance(DetailActivity.this.getApplicationContext()).getDeviceId();
                    // Only the ride's id is sent, together with this device's id.
                    Call<Ride> joinRideCall = RemoteServiceImpl.getInstance().joinRide(ride._id, deviceId);

                    joinRideCall.enqueue(new Callback<Ride>() {
                        @Override
                        public void onResponse(Call<Ride> call, Response<Ride> response) {
                            // body() is null for an unsuccessful status, which is reported and
                            // keeps the ride shown.
                            if (response.isSuccessful()) {
                                ride = response.body();
                                initDetailView();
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
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_ITEM_DETAIL, ride);
    }

    /**
     * Nothing is drawn when no ride exists; the date label keeps its layout text when the ride has
     * no date.
     */
    private void initDetailView() {
        if (ride != null) {
            titleView.setText(ride.title);
            descriptionView.setText(ride.description);
            if(ride.date != null) {
                // Date and time are joined by one space into a single label.
                dateView.setText(DateUtil.DATE_FORMAT.format(ride.date) + " " + DateUtil.TIME_FORMAT.format(ride.date));
            }
            locationView.setText(ride.location);
            // For example people 0 shows as "2", while people 5 stays "5".
            int participants = ride.people >= 2 ? ride.people : 2; //Minimum of 2 people always
            peopleView.setText(String.valueOf(participants) + " " + getString(R.string.label_participants));
        }
    }
}
