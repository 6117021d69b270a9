package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.passenger.model.WhatsNew;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints on the app's own server; paths are relative to the client's base URL.
 */
public interface AppApi {

    /**
     * unitCode goes as a query parameter; a null Integer leaves it out of the URL.
     */
    @GET("rest/board/info")
    Observable<BaseResponse<WhatsNew>> getWhatsNew(@Query("unitCode") Integer unitCode);

    /**
     * Registers the device for firebase messaging with the server.
     *
     * @param request Information to register firebase messaging with server
     * @return A {@link Observable} which emits no object
     */
    @POST("rest/pn/register")
    Observable<Void> registerFirebaseMessaging(@Body FirebaseRegisteringRequest request);
}
