/*
 * Starts the crash reporter, the image loader and text-to-speech when the process starts, and
 * lazily builds two Retrofit clients on first request: one for the app's server and one for
 * Google's map services. Both getters are synchronized on the class, so concurrent first calls
 * build only one client each. Both clients share buildRetrofit, which adds RxJava call adaptation
 * and the shared Jackson mapper, so unknown JSON properties are ignored. Only the Google client
 * adds an interceptor.
 */
package io.fruitful.aussiecabs;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;
import io.fruitful.aussiecabs.common.utility.JacksonUtils;
import io.fruitful.aussiecabs.http.AppApi;
import io.fruitful.aussiecabs.http.GoogleApi;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.http.BaseGooglePlaceRequestBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The application: starts the crash reporter, the image loader and text-to-speech, and holds the
 * Retrofit clients of the app's server ({@link AppApi}) and of Google's map web services
 * ({@link GoogleApi}).
 */
public class AussiecabsApp extends Application {

    /**
     * Null until the first getAppApi call, then reused for the life of the process.
     */
    private static AppApi sAppApi;
    private static GoogleApi sGoogleApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started before the other libraries, so a failure while setting them
        // up is already reported.
        Fabric.with(this, new Crashlytics());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TextToSpeechManager.getInstance().initialize(this);
    }

    public static synchronized AppApi getAppApi() {
        if (sAppApi == null) {
            // A plain OkHttpClient with no interceptors; paths in AppApi resolve against ROOT_API.
            sAppApi = buildRetrofit(Config.ROOT_API, new OkHttpClient()).create(AppApi.class);
        }
        return sAppApi;
    }

    /**
     * Every request of this client carries the Google API key as the "key" query parameter.
     */
    public static synchronized GoogleApi getGoogleApi() {
        if (sGoogleApi == null) {
            // The key is read once, through an empty anonymous subclass, and captured by the
            // interceptor below for every later request.
            final String key = new BaseGooglePlaceRequestBuilder() {
            }.getKey();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The key is appended to whatever query the request already has, e.g.
                        // ".../maps/api/geocode/json?address=x" gains "&key=" plus the key.
                        HttpUrl url = request.url().newBuilder()
                                .addQueryParameter("key", key)
                                .build();
                        // newBuilder keeps the method, headers and body and swaps only the URL.
                        return chain.proceed(request.newBuilder().url(url).build());
                    })
                    .build();
            sGoogleApi = buildRetrofit(Config.GOOGLE_API, client).create(GoogleApi.class);
        }
        return sGoogleApi;
    }

    /**
     * Retrofit rejects a base URL that does not end in "/", which both Config values satisfy.
     */
    private static Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(JacksonUtils.getObjectMapper()))
                .build();
    }
}
