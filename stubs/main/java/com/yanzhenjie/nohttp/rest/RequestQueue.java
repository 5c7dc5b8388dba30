package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on its own threads and calls the listeners on the main thread.
 */
public class RequestQueue {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public RequestQueue(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(() -> {
            if (request.isCanceled()) {
                return;
            }
            main.post(() -> listener.onStart(what));
            Response<T> response = request.execute();
            main.post(() -> {
                if (!request.isCanceled()) {
                    if (response.getException() == null) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
                listener.onFinish(what);
            });
        });
    }

    public void stop() {
        executor.shutdown();
    }
}
