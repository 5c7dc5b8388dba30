package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs downloads on its own threads and calls the listeners on the main thread.
 */
public class DownloadQueue {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public DownloadQueue(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            File file = new File(request.folder, request.fileName);
            try {
                HttpURLConnection connection = request.connect();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " for " + connection.getURL());
                    }
                    long total = connection.getContentLength();
                    Headers headers = new Headers();
                    headers.putAll(connection.getHeaderFields());
                    // isResume is always false and rangeSize always 0 in this stub, since it never
                    // resumes a partial file as the library can when a range download is asked
                    // for.
                    main.post(() -> listener.onStart(what, false, 0, headers, total));
                    file.getParentFile().mkdirs();
                    long start = System.currentTimeMillis();
                    long count = 0;
                    int percent = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            count += n;
                            if (total > 0 && count * 100 / total != percent) {
                                percent = (int) (count * 100 / total);
                                final int progress = percent;
                                final long fileCount = count;
                                final long speed = count * 1000 / Math.max(1, System.currentTimeMillis() - start);
                                main.post(() -> listener.onProgress(what, progress, fileCount, speed));
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
                if (request.isCanceled()) {
                    throw new IOException("Canceled");
                }
                main.post(() -> listener.onFinish(what, file.getPath()));
            } catch (Exception e) {
                file.delete();
                if (request.isCanceled()) {
                    main.post(() -> listener.onCancel(what));
                } else {
                    main.post(() -> listener.onDownloadError(what, e));
                }
            }
        });
    }
}
