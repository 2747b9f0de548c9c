/*
 * Provides the shared JSON client for messages, header images and rides, and Gson turns response
 * bodies into model objects. The service is created on the first getInstance call and reused after
 * that. Every path is relative to the base address taken from the rides.base_url system property.
 */
package be.melvono.hcpl.toerke.service;

import be.melvono.hcpl.toerke.model.DynamicHeader;
import be.melvono.hcpl.toerke.model.Message;
import be.melvono.hcpl.toerke.model.Ride;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class RemoteServiceImpl {

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("rides.base_url", "https://rides.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    private static RemoteService service = null;

    public static RemoteService getInstance() {
        if(service==null){
            service = retrofit.create(RemoteService.class);
        }
        return service;
    }


    public interface RemoteService {



        /**
         * The sequence number goes into the path, so seqId 5 requests json/messages/next/5.
         */
        @GET("json/messages/next/{sequence}")
        Call<List<Message>> getLatestMessage(@Path("sequence") int seqId);

        @GET("json/dynamicheaders")
        Call<List<DynamicHeader>> getDynamicHeaders();


        @GET("json/rides/{deviceId}")
        Call<List<Ride>> listAvailableRides(@Path("deviceId") String deviceId);

        /**
         * Sends the ride as a Gson-encoded JSON body and reads one ride back.
         */
        @POST("json/rides/create/{deviceId}")
        Call<Ride> createRide(@Body Ride ride, @Path("deviceId") String deviceId);

        @POST("json/rides/{rideId}/join/{deviceId}")
        Call<Ride> joinRide(@Path("rideId") String rideId, @Path("deviceId") String deviceId);

    }
}
