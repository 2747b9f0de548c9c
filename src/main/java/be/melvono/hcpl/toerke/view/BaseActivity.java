/*
 * Base screen for the app's activities. Each one shares a scrolling layout with a toolbar, a
 * header image and a hidden floating button, and a subclass inflates its own content into it.
 * onCreate sets the shared layout, fills the content stub, then binds fields, so subclasses see
 * bound views after super.onCreate. Each resume fetches the header list and shows one image at
 * random, with a local drawable as fallback.
 */
package be.melvono.hcpl.toerke.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.model.DynamicHeader;
import be.melvono.hcpl.toerke.service.RemoteServiceImpl;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A ViewStub inflates only once, so setContentLayout may be called only once per activity.
     */
    ViewStub content;
    Toolbar toolbar;

    @BindView(R.id.toolbar_backdrop)
    ImageView headerImage;
    @BindView(R.id.fab)
    FloatingActionButton fab;


    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        content = findViewById(R.id.content);
        // Must run before ButterKnife.bind, because subclass bindings look up views that exist
        // only after the content is inflated.
        setContentLayout(getContentLayoutId());
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Hidden on every screen by default. A subclass can show it after super.onCreate.
        fab.setVisibility(View.GONE);
        if(showHomeAsUp()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHeader();
    }

    private void refreshHeader(){
        Call<List<DynamicHeader>> headerImages = RemoteServiceImpl.getInstance().getDynamicHeaders();
        headerImages.enqueue(new Callback<List<DynamicHeader>>() {
            @Override
            public void onResponse(Call<List<DynamicHeader>> call, Response<List<DynamicHeader>> response) {
                // A null, missing or empty response falls back to the local image, just as a
                // network failure does.
                if(response!=null && response.body()!=null && !response.body().isEmpty()){
                    // nextInt(size) gives an index from 0 to size-1, so three headers give 0, 1 or
                    // 2 with equal chance. The scooter drawable shows until the download finishes.
                    Picasso.with(getApplicationContext()).load(response.body().get(new Random().nextInt(response.body().size())).imageurl).placeholder(R.drawable.scooter).into(headerImage);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<DynamicHeader>> call, Throwable t) {
                Picasso.with(getApplicationContext()).load(R.drawable.scooter).into(headerImage);
            }
        });
    }


    protected void handleError(int messageId, Throwable t){
        t.printStackTrace();
        // Anchors the snackbar to the focused view, or to the window root when nothing has focus.
        Snackbar.make(getCurrentFocus()!=null? getCurrentFocus() : getWindow().getDecorView().getRootView(), messageId, Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }


    protected void setContentLayout(@LayoutRes int layoutId){
        content.setLayoutResource(layoutId);
        content.inflate();
    }

    protected boolean showHomeAsUp(){
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

}
