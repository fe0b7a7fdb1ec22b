package com.fenritix.emote.NetWord_Data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit instance (Gson converter), reachable as the field {@code client} and via
 * {@link #getClient()}. Its base URL comes from the system property "emote.api"
 * (default http://localhost:8080/); callbacks run on the main thread.
 */
public class API_Client {

    public static Retrofit client;

    static {
        final Handler main = new Handler(Looper.getMainLooper());
        client = new Retrofit.Builder()
                .baseUrl(System.getProperty("emote.api", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();
    }

    public static Retrofit getClient() {
        return client;
    }
}
