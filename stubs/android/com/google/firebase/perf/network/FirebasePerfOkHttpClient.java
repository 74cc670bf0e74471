/*
 * Stand-in for Firebase Performance's FirebasePerfOkHttpClient, which no registry serves: only the
 * member the app calls. It runs the call as OkHttp does; no network trace is recorded.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
