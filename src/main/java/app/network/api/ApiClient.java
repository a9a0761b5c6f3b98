package app.network.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton holding the Retrofit client for the API
 */
public final class ApiClient {

    /**
     * Both fields are set once during class initialisation, so every caller shares one HTTP client
     * and one interceptor.
     */
    public static final ApiClient instance = new ApiClient();
    public static final Retrofit retrofit;

    static {
        // HTTP client with the auth interceptor
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        AuthInterceptor authInterceptor = new AuthInterceptor();
        // Every request through this client passes AuthInterceptor, so all calls carry the JSON
        // and Authorization headers.
        clientBuilder.addInterceptor(authInterceptor);
        OkHttpClient client = clientBuilder.build();

        // Gson instance used by the converter
        Gson gson = new GsonBuilder().setLenient().create();

        // Retrofit setup: base URL, client, converter and call adapter factories
        GsonConverterFactory gsonFactory = GsonConverterFactory.create(gson);
        // Relative endpoint paths such as "login" resolve against this base, which is why it must
        // end in a slash.
        // The system property "teacherportal.api" can point it at another server.
        HttpUrl baseUrl = HttpUrl.get(System.getProperty("teacherportal.api", "https://portal.example/api/"));
        List<String> segments = baseUrl.pathSegments();
        // A trailing slash leaves an empty last path segment: "/api/" gives ["api", ""] and
        // passes, while "/api" gives ["api"] and throws, since a relative path would otherwise
        // replace "api".
        if (!"".equals(segments.get(segments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        Retrofit built = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(gsonFactory)
                .build();
        Intrinsics.checkExpressionValueIsNotNull((Object) built, "Retrofit.Builder()\n     \u2026ent)\n            .build()");
        retrofit = built;
    }

    public final Retrofit getRetrofit() {
        return retrofit;
    }
}
