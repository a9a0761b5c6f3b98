/*
 * Builds one Retrofit instance when the class is first loaded, and getRetrofit hands out that
 * shared instance. Each request goes through an OkHttpClient that runs AuthInterceptor first, then
 * its JSON body is converted by a lenient Gson inside a GsonConverterFactory. The base URL comes
 * from the "teacherportal.api" system property, or the built-in address if the property is absent.
 * Because all of this runs in the static initializer, any exception thrown here fails class
 * initialization, and every later use of ApiClient then fails too.
 */
package app.network.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton holding the Retrofit client for the API
 */
public final class ApiClient {

    public static final ApiClient instance = new ApiClient();
    public static final Retrofit retrofit;

    static {
        // HTTP client with the auth interceptor
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        AuthInterceptor authInterceptor = new AuthInterceptor();
        // Every call made through this client passes through the interceptor, so every request
        // gets the JSON and Authorization headers.
        clientBuilder.addInterceptor(authInterceptor);
        OkHttpClient client = clientBuilder.build();

        // Gson instance used by the converter
        List<TypeAdapterFactory> factories = new ArrayList<>();
        List hierarchyFactories = new ArrayList<>();
        int size = factories.size();
        int capacity = hierarchyFactories.size() + size + 3;
        List allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        // Factories are registered in reverse of the order they were added, plain factories before
        // hierarchy factories, which decides which factory Gson consults first.
        Collections.reverse(allFactories);
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        GsonBuilder gsonBuilder = new GsonBuilder().setLenient();
        for (Object factory : allFactories) {
            gsonBuilder.registerTypeAdapterFactory((TypeAdapterFactory) factory);
        }
        Gson gson = gsonBuilder.create();

        // Retrofit setup: base URL, client, converter and call adapter factories
        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        GsonConverterFactory gsonFactory = GsonConverterFactory.create(gson);
        converterFactories.add(gsonFactory);
        // Relative endpoint paths such as "login" resolve against this base, which is why it must
        // end in a slash.
        // The system property "teacherportal.api" can point it at another server.
        HttpUrl baseUrl = HttpUrl.get(System.getProperty("teacherportal.api", "https://portal.example/api/"));
        // HttpUrl.get has already thrown IllegalArgumentException if the string is not a valid
        // http or https URL.
        List<String> segments = baseUrl.pathSegments();
        if (!"".equals(segments.get(segments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        if (baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        List adapterFactories = new ArrayList<>(callAdapterFactories);
        int converterCount = converterFactories.size() + 1;
        int converterCapacity = converterCount;
        List allConverters = new ArrayList<>(converterCapacity);
        allConverters.addAll(converterFactories);
        List converters = Collections.unmodifiableList(allConverters);
        List adapters = Collections.unmodifiableList(adapterFactories);
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client);
        for (Object factory : converters) {
            builder.addConverterFactory((Converter.Factory) factory);
        }
        for (Object factory : adapters) {
            builder.addCallAdapterFactory((CallAdapter.Factory) factory);
        }
        // The Retrofit builder is discarded after this, so nothing can change the client,
        // converters or base URL later.
        Retrofit built = builder.build();
        retrofit = built;
    }

    /**
     * Every call returns the same static instance, whichever ApiClient object it is called on.
     */
    public final Retrofit getRetrofit() {
        return retrofit;
    }
}
