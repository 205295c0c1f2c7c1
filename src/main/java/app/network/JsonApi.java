/*
 * Retrofit service with one suspending GET of the relative path json, returning the response with
 * a String body.
 */
package app.network;

import retrofit2.Response;

import kotlin.coroutines.Continuation;

public interface JsonApi {
    @retrofit2.http.GET("json")
    Object getJson(Continuation<? super Response<String>> completion);
}
