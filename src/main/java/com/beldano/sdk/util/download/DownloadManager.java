/*
 * downloadGet cancels any running task and submits a new one to the shared network pool, so each
 * manager runs one download at a time. The task sends the request, continues from start when the
 * server answers 206 or restarts at 0 on a 200, and writes each chunk with RandomAccessFile. Each
 * chunk's progress is saved to DownloadDbHelper before it is reported. cancel interrupts the task,
 * which then stops at the next chunk without any callback.
 */
package com.beldano.sdk.util.download;

import android.content.Context;

import com.beldano.sdk.bean.ProgressBean;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.MainLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * An HTTP GET download into a file from a byte offset (Range), recording its progress; progress is reported
 * from the download thread, success and errors on the main thread.
 */
public class DownloadManager {

    public interface HttpDownLoad {
        void onProgress(ProgressBean bean);

        void onSuccess(ProgressBean bean);

        void onError(Throwable e, int errorType);
    }

    /** errorType of a network failure; anything else is 0. */
    public static final int ERROR_NETWORK = 1;

    private final DownloadDbHelper db;
    private final HttpDownLoad listener;
    /**
     * The running download, guarded by this manager's lock through the synchronized methods.
     */
    private Future<?> task;

    public DownloadManager(Context context, HttpDownLoad listener) {
        this.db = new DownloadDbHelper(context);
        this.listener = listener;
    }

    public synchronized void downloadGet(String url, File file, long start) {
        cancel();
        // cancel runs first, so a second call replaces the first download instead of running
        // beside it.
        task = AppExecutors.getInstance().networkIO().submit(() -> download(url, file, start));
    }

    public synchronized void cancel() {
        if (task != null) task.cancel(true);
        task = null;
    }

    private void download(String url, File file, long start) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // Asks for the rest of the file from byte start; start 1000 sends "bytes=1000-".
            if (start > 0) conn.setRequestProperty("Range", "bytes=" + start + "-");
            int code = conn.getResponseCode();
            // Any status other than 200 or 206 becomes an IOException and is therefore reported as
            // a network error.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server ignored the range and is sending the whole file, so writing
            // restarts at 0.
            long offset = code == HttpURLConnection.HTTP_PARTIAL ? start : 0;
            // The content length counts only this response's bytes, so start 1000 with 4000 bytes
            // remaining gives size 5000.
            long size = offset + conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            long progress = offset;
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncates the file to offset, which drops any stale bytes past it; on a full
                // restart that is everything.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[64 * 1024];
                // Only the first chunk of a resumed download is marked, so a listener can tell
                // bytes already on disk from new ones.
                boolean first = offset > 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // An interrupt from cancel ends the loop quietly, with neither a success nor
                    // an error callback.
                    if (Thread.currentThread().isInterrupted()) return;
                    out.write(buffer, 0, n);
                    progress += n;
                    ProgressBean bean = new ProgressBean(progress, size, file.getPath());
                    bean.isFirstLocal = first;
                    first = false;
                    // Saved before onProgress, so the stored progress never lags behind what the
                    // listener has seen; both calls run on the download thread.
                    db.save(file.getName(), bean);
                    listener.onProgress(bean);
                }
            }
            ProgressBean done = new ProgressBean(progress, size, file.getPath());
            // Posted only after both streams have closed, so the file is complete on disk when
            // onSuccess runs on the main thread.
            MainLooper.getInstance().post(() -> listener.onSuccess(done));
        } catch (Exception e) {
            // An interrupted read can surface as an exception, and this check keeps a cancel
            // silent.
            if (Thread.currentThread().isInterrupted()) return;
            // Every IOException, whether from the connection, the status check or the file,
            // reports as ERROR_NETWORK; any other exception reports 0.
            int type = e instanceof IOException ? ERROR_NETWORK : 0;
            MainLooper.getInstance().post(() -> listener.onError(e, type));
        }
    }
}
