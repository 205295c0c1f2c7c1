package app.network;

import j.K;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Paths are relative to the base URL given to createRetrofit. The query params map is sent with
 * each call.
 */
public interface ServerApi {

    @j.b.d_2("service/config")
    Object getConfig(@j.b.q Map<String, String> params, Continuation<? super K<String>> completion);

    @j.b.d_2("service/blacklist")
    Object getBlackList(@j.b.q Map<String, String> params, Continuation<? super K<String>> completion);
}
