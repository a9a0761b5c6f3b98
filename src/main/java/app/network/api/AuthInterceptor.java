package app.network.api;

import android.content.SharedPreferences;

import app.ui.util.Prefs;

import j.q.c.h_2;

import k.c0;
import k.f0;
import k.k0.e.g_2;
import k.w;

public final class AuthInterceptor implements w {

    @Override
    public f0 a(w.a chain) {
        if (chain == null) {
            h_2.a("chain");
            throw null;
        }
        // Assumes the chain is always a g_2; any other implementation fails here with a
        // ClassCastException.
        g_2 realChain = (g_2) chain;
        c0.a requestBuilder = realChain.f.c();
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("Accept", "application/json");
        StringBuilder authorization = new StringBuilder("Bearer ");
        SharedPreferences sharedPreferences = Prefs.prefs;
        // Prefs.prefs must be set before the first request goes out; otherwise this call ends in a
        // throw.
        if (sharedPreferences == null) {
            h_2.b("pref");
            throw null;
        }
        // No branch blocks the request, so the Authorization header is always sent, stored token
        // or not.
        String string = sharedPreferences.getString("accessTokenKey", "");
        if (string == null) {
            h_2.a();
            throw null;
        }
        authorization.append(string);
        requestBuilder.a("Authorization", authorization.toString());
        f0 response = realChain.a(requestBuilder.a());
        int code = response.h;
        return response;
    }
}
