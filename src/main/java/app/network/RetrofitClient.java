package app.network;

import g.C;

import j.M;

import java.util.concurrent.TimeUnit;

public final class RetrofitClient {
    private static final g.b.a_2 loggingInterceptor = new g.b.a_2(null, 1, null);

    /**
     * Every Retrofit built here shares this one client and its three 30-second timeout settings.
     */
    private static final C httpClient = new C().C()
        .a(30L, TimeUnit.SECONDS)
        .b(30L, TimeUnit.SECONDS)
        .c(30L, TimeUnit.SECONDS)
        .a(loggingInterceptor)
        .a();

    public static final RetrofitClient instance;

    static {
        instance = new RetrofitClient();
        // Runs after httpClient is built. It is the same interceptor object the client holds, so
        // the level change still applies.
        loggingInterceptor.a(g.b.a_2.a_3.BODY);
    }

    private RetrofitClient() {
    }

    /**
     * Builds a new Retrofit on the shared client for each base URL given.
     */
    public final M createRetrofit(String baseUrl) {
        f.f.b.j_2.b(baseUrl, "baseUrl");
        M.a_2 builder = new M.a_2()
            .a(httpClient)
            .a(baseUrl)
            .a(j.a.a.k_2.a());
        M retrofit = builder.a();
        f.f.b.j_2.a(retrofit, "Retrofit.Builder()\n     …reate())\n        .build()");
        return retrofit;
    }
}
