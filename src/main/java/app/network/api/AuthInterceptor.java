/*
 * Adds two JSON headers and a bearer token to each outgoing request, then passes the request along
 * the chain. The token is read from the shared preferences in Prefs.pref under "accessTokenKey"
 * each time a request is made, so a newly stored token is used from the next request on.
 */
package app.network.api;

import android.content.SharedPreferences;

import app.ui.util.Prefs;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            Intrinsics.checkParameterIsNotNull(chain, "chain");
            throw null;
        }
        // The cast assumes OkHttp passes its own chain class; any other Chain implementation
        // throws ClassCastException here.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request.Builder requestBuilder = realChain.request().newBuilder();
        // addHeader appends rather than replaces, so a header already set on the request is sent
        // alongside these values.
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Accept", "application/json");
        StringBuilder authorization = new StringBuilder("Bearer ");
        SharedPreferences sharedPreferences = Prefs.pref;
        // If Prefs.pref has not been assigned yet, the request fails here before anything reaches
        // the network.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        // A missing key returns the empty default, so the header becomes "Bearer " with no token
        // after it.
        String string = sharedPreferences.getString("accessTokenKey", "");
        if (string == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        authorization.append(string);
        requestBuilder.addHeader("Authorization", authorization.toString());
        Response response = realChain.proceed(requestBuilder.build());
        return response;
    }
}
