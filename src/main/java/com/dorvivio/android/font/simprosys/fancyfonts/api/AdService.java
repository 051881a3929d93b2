/*
 * Lazily builds the Retrofit client for ApiService and keeps it in a static field for later calls.
 * The base URL comes from the fontserver.url system property, or a local default, and is read only
 * on the first call. Replies are parsed with Gson.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdService {

    private static ApiService apiService;

    public static ApiService getInstance() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("fontserver.url", "http://localhost:8765/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            // Each callback is posted through a Handler on the main looper, so
                            // enqueue callbacks run on the UI thread.
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
