/*
 * Retrofit service with two suspending GETs, service/config and service/blacklist. Each sends the
 * given map entries as query parameters and returns the response with a String body.
 */
package app.network;

import retrofit2.Response;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface ServerApi {

    @retrofit2.http.GET("service/config")
    Object getConfig(@retrofit2.http.QueryMap Map<String, String> params, Continuation<? super Response<String>> completion);

    @retrofit2.http.GET("service/blacklist")
    Object getBlackList(@retrofit2.http.QueryMap Map<String, String> params, Continuation<? super Response<String>> completion);
}
