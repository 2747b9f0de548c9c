/*
 * The start screen: it lists available rides, shows one service message above the list, and offers
 * a floating button to create a new ride. onCreate sets up the button and the list and checks for
 * a message once; onResume reloads the rides on every return to the screen. Tapping a ride opens
 * its detail screen. The last message is kept in settings and marked read when dismissed, so a
 * read message is not shown again and the service is asked for a newer one instead.
 */
package be.melvono.hcpl.toerke.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.adapter.RideAdapter;
import be.melvono.hcpl.toerke.model.Message;
import be.melvono.hcpl.toerke.model.Ride;
import be.melvono.hcpl.toerke.service.RemoteServiceImpl;
import be.melvono.hcpl.toerke.util.SettingsUtil;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScrollingActivity extends BaseActivity {

    @BindView(R.id.recycler_rides)
    RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.text_intro)
    TextView intro;

    @BindView(R.id.button_dismiss)
    Button dismiss;

    private RideAdapter rideAdapter;
    /**
     * Holds the message last shown or loaded; onDismissIntro marks it read and stores it.
     */
    private Message lastMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and its adapter are created here, before onResume's first reload fills them.
        enableFab();
        initRecyclerView();
        checkServiceMessage();
    }

    private void enableFab() {
        fab.setImageResource(R.drawable.ic_action_content_add);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null ride makes CrudActivity start with an empty form.
                startActivity(CrudActivity.getIntentFor(ScrollingActivity.this, null));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a ride created in CrudActivity shows up when the
        // user comes back.
        reloadData();
    }

    private void checkServiceMessage() {
        lastMessage = SettingsUtil.getInstance(getApplicationContext()).getLastMessage();

        // An unread message with text is shown straight from settings without a request; otherwise
        // the service is asked for messages after the stored sequence.
        if (!lastMessage.read && !TextUtils.isEmpty(lastMessage.text)) {
            showMessage(lastMessage.text);
        } else {
            Call<List<Message>> messageCall = RemoteServiceImpl.getInstance().getLatestMessage(lastMessage.sequence);
            messageCall.enqueue(new Callback<List<Message>>() {
                @Override
                public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                    if (response != null && response.body() != null &&
                            !response.body().isEmpty() && !TextUtils.isEmpty(response.body().get(0).text)) {
                        lastMessage = response.body().get(0);
                        // Stored before showing, so a restart shows it from settings until it is
                        // dismissed.
                        SettingsUtil.getInstance(getApplicationContext()).storeLastMessage(lastMessage);

                        showMessage(lastMessage.text);
                    }
                }

                @Override
                public void onFailure(Call<List<Message>> call, Throwable t) {
                    // A failed message fetch is only logged; the screen shows nothing.
                    t.printStackTrace();
                }
            });
        }

    }

    private void showMessage(String lastMessageText) {
        intro.setText(lastMessageText);
        intro.setVisibility(View.VISIBLE);
        dismiss.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_dismiss)
    public void onDismissIntro() {
        intro.setVisibility(View.GONE);
        dismiss.setVisibility(View.GONE);
        // Marking the message read and storing it makes the next check ask the service for newer
        // messages instead.
        lastMessage.read = true;

        SettingsUtil.getInstance(getApplicationContext()).storeLastMessage(lastMessage);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.content_main;
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager( getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // Tapping a ride opens its detail screen with that ride.
        rideAdapter = new RideAdapter(new RideAdapter.OnItemSelectedCallback() {
            @Override
            public void onClick(Ride ride) {
                startActivity(DetailActivity.getIntentFor(ScrollingActivity.this, ride));
            }
        });

        recyclerView.setAdapter(rideAdapter);
    }

    /**
     * Runs on every resume. The spinner rotates until a response or a failure arrives.
     */
    private void reloadData() {
        progressBar.setVisibility(View.VISIBLE);
        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        progressBar.startAnimation(rotation);
        Call<List<Ride>> rides = RemoteServiceImpl.getInstance().listAvailableRides(
                SettingsUtil.getInstance(getApplicationContext()).getDeviceId());
        rides.enqueue(new Callback<List<Ride>>() {
            @Override
            public void onResponse(Call<List<Ride>> call, Response<List<Ride>> response) {
                // The body is handed to the adapter as is, and the list is shown.
                rideAdapter.setItems(response.body());
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Ride>> call, Throwable t) {
                // On failure the spinner is hidden and the error reported; the list keeps its
                // previous state.
                progressBar.setVisibility(View.GONE);
                handleError(R.string.err_data_fetch_failed, t);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // Settings and search have no screen yet and only report err_incomplete; both count as
            // handled.
            handleError(R.string.err_incomplete, new NoSuchMethodException());
        } else if (id == R.id.action_search) {
            handleError(R.string.err_incomplete, new NoSuchMethodException());
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else {
            // Items not matched here go to the base activity, whose result is returned.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
