/*
 * Builds Retrofit instances that share one OkHttpClient with 30-second connect, read and write
 * timeouts and a logging interceptor. Each createRetrofit call returns a new Retrofit for the
 * given base URL with the scalars converter, so services declare String responses.
 */
package app.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

public final class RetrofitClient {
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    private static final OkHttpClient httpClient = new OkHttpClient().newBuilder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .build();

    public static final RetrofitClient instance;

    static {
        instance = new RetrofitClient();
        // The client built above holds this same interceptor object, so setting BODY here still
        // makes it log every request and response body.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private RetrofitClient() {
    }

    /**
     * Retrofit requires baseUrl to end with a slash and throws while building otherwise.
     */
    public final Retrofit createRetrofit(String baseUrl) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Retrofit retrofit = new Retrofit.Builder()
            .client(httpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder()\n     …reate())\n        .build()");
        return retrofit;
    }
}
