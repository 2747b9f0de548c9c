/*
 * Shows an about page whose HTML text is fetched from the server and rendered into a text view.
 * The base class inflates the content layout and binds the view before initAboutText runs, so
 * intro is set when the request starts. Network failures and body read failures both end in the
 * shared error snackbar.
 */
package be.melvono.hcpl.toerke.view;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.service.RemoteHtmlServiceImpl;

import butterknife.BindView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.text_about)
    TextView intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAboutText();
    }

    @Override
    protected int getContentLayoutId() {
        // BaseActivity inflates this layout into its content stub during onCreate.
        return R.layout.content_about;
    }


    private void initAboutText(){
        Call<ResponseBody> aboutCall = RemoteHtmlServiceImpl.getInstance().getAbout();
        // enqueue runs the request off the main thread. Retrofit on Android delivers both
        // callbacks on the main thread, so they can update the view.
        aboutCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An error status has no body and is reported like a failed read. string() reads
                    // the whole body and may throw IOException. fromHtml turns the HTML into styled
                    // text.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    intro.setText(Html.fromHtml( response.body().string() ));
                } catch (IOException e) {
                    handleError(R.string.err_data_fetch_failed, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError(R.string.err_data_fetch_failed, t);
            }
        });
    }


    @Override
    protected boolean showHomeAsUp() {
        // Turns on the toolbar up arrow, which BaseActivity handles as back.
        return true;
    }
}
