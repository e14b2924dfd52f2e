/*
 * Each query call runs on a new thread, so it never blocks the caller and several calls may run at
 * once. The callback is always posted to the main looper, even when the request fails or the
 * caller's screen has closed.
 */
package com.dravaro.roomsway.dao;

import android.os.Handler;
import android.os.Looper;

import com.dravaro.roomsway.util.AsyncCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of every DAO: sends the request that the subclass builds with OkHttp off the main thread,
 * turns the reply text into T with parseResponse and hands it, or the exception, to the callback on
 * the main thread.
 */
public abstract class QueryManager<T> {
    /**
     * One client for all DAOs, so they share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    protected abstract Request.Builder buildRequest();

    protected abstract T parseResponse(String jsonResponse);

    public void query(final AsyncCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception exception = null;
                // try-with-resources closes the response; the HTTP status is not checked, so any
                // body goes to parseResponse.
                try (Response response = client.newCall(buildRequest().build()).execute()) {
                    result = parseResponse(response.body().string());
                } catch (Exception e) {
                    exception = e;
                }
                final T finalResult = result;
                final Exception finalException = exception;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOperationCompleted(finalResult, finalException);
                    }
                });
            }
        }).start();
    }
}
