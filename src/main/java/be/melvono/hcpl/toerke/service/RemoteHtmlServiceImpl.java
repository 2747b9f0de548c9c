/*
 * Gives one shared Retrofit client for fetching raw HTML pages. It has no converter, so responses
 * stay as an unparsed ResponseBody. The base address comes from the rides.base_url system
 * property, or a default when that property is unset.
 */
package be.melvono.hcpl.toerke.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class RemoteHtmlServiceImpl {

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("rides.base_url", "https://rides.example/"))
            .build();


    private static RemoteHtmlService service = null;

    public static RemoteHtmlService getInstance() {
        if(service==null){
            service = retrofit.create(RemoteHtmlService.class);
        }
        return service;
    }


    public interface RemoteHtmlService {

        @GET("html/about")
        Call<ResponseBody> getAbout();

    }
}
