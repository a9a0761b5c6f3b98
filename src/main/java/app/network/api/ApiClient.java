package app.network.api;

import com.google.gson.internal.Excluder;

import d.e.b.a0;
import d.e.b.j_2;
import d.e.b.x;

import j.q.c.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import k.v;
import k.z;

import m.e0;
import m.i0;

/**
 * Singleton holding the Retrofit client for the API
 */
public final class ApiClient {

    /**
     * Both fields are set once during class initialisation, so every caller shares one HTTP client
     * and one interceptor.
     */
    public static final ApiClient instance = new ApiClient();
    public static final e0 retrofit;

    static {
        // HTTP client with the auth interceptor
        z.a clientBuilder = new z.a();
        AuthInterceptor authInterceptor = new AuthInterceptor();
        // Every request through this client passes AuthInterceptor, so all calls carry the JSON
        // and Authorization headers.
        clientBuilder.c_3.add(authInterceptor);
        z client = new z(clientBuilder);

        // Gson instance used by the converter
        Excluder excluder = Excluder.k;
        x serializationPolicy = x.DEFAULT;
        d.e.b.c namingPolicy = d.e.b.c.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<a0> factories = new ArrayList<>();
        List hierarchyFactories = new ArrayList<>();
        int size = factories.size();
        int capacity = hierarchyFactories.size() + size + 3;
        List allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        j_2 gson = new j_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, true, false,
                serializationPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);

        // Retrofit setup: base URL, client, converter and call adapter factories
        m.a0 platform = m.a0.a;
        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        m.j0.a.a gsonFactory = new m.j0.a.a(gson);
        i0.a(gsonFactory, "factory == null");
        converterFactories.add(gsonFactory);
        // Relative endpoint paths such as "login" resolve against this base, which is why it must
        // end in a slash.
        i0.a("https://portal.example/api/", "baseUrl == null");
        v baseUrl = v.l.b("https://portal.example/api/");
        i0.a(baseUrl, "baseUrl == null");
        List<String> segments = baseUrl.g;
        // A trailing slash leaves an empty last path segment: "/api/" gives ["api", ""] and
        // passes, while "/api" gives ["api"] and throws, since a relative path would otherwise
        // replace "api".
        if (!"".equals(segments.get(segments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        i0.a(client, "client == null");
        i0.a(client, "factory == null");
        if (baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        Executor callbackExecutor = platform.a();
        List adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(callbackExecutor));
        int converterCount = converterFactories.size() + 1;
        int converterCapacity = platform.c() + converterCount;
        List allConverters = new ArrayList<>(converterCapacity);
        // Converters are tried in list order, so this entry outranks the Gson factory, and the
        // platform defaults come last.
        allConverters.add(new m.a());
        allConverters.addAll(converterFactories);
        allConverters.addAll(platform.b());
        // Wrapped unmodifiable so the lists held by the built instance cannot change afterwards.
        List converters = Collections.unmodifiableList(allConverters);
        List adapters = Collections.unmodifiableList(adapterFactories);
        e0 built = new e0(client, baseUrl, converters, adapters, callbackExecutor, false);
        h_2.a((Object) built, "Retrofit.Builder()\n     \u2026ent)\n            .build()");
        retrofit = built;
    }

    public final e0 getRetrofit() {
        return retrofit;
    }
}
