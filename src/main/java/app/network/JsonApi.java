package app.network;

import j.K;

import kotlin.coroutines.Continuation;

/**
 * One endpoint, relative to the base URL. Its result is delivered through the continuation.
 */
public interface JsonApi {
    @j.b.d_2("json")
    Object getJson(Continuation<? super K<String>> completion);
}
