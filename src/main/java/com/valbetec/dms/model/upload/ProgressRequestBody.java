/*
 * Wraps a file as an OkHttp request body that streams it in 2048-byte chunks and reports upload
 * progress to registered callbacks. writeTo runs on whatever thread OkHttp writes on, and it posts
 * each progress, success or failure event to the main looper as its own ProgressUpdater. Callbacks
 * therefore run on the main thread in the order posted. Each updater reads the shared callback
 * list only when it runs, so a callback added mid-upload receives only the events that run after
 * it is added.
 */
package com.valbetec.dms.model.upload;

import android.os.Handler;
import android.os.Looper;

import com.valbetec.dms.listeners.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private File mFile;

    private List<ProgressCallback> callbacks;

    public ProgressRequestBody(File file) {
        mFile = file;
        callbacks = new ArrayList<>();
    }

    @Override
    public MediaType contentType() {
        // Declares the body as generic binary whatever the file's real type.
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() throws IOException {
        // File.length returns 0 for a missing file, and writeTo then fails when it opens the file.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        // Every event is posted through this handler, so callbacks reach the main thread whichever
        // thread OkHttp writes on.
        Handler handler = new Handler(Looper.getMainLooper());

        try (FileInputStream in = new FileInputStream(mFile)) {
            long uploaded = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // A fresh updater per chunk keeps a posted event's values from being overwritten
                // before it runs. For example, a 10000-byte file posts 20, 40, 61, 81 and then 100
                // percent.
                handler.post(new ProgressUpdater().publishProgress(uploaded, fileLength));
            }
            // Reached only after the last chunk; an empty file skips the loop and posts success
            // with no progress event.
            handler.post(new ProgressUpdater().publishSuccess());
        } catch (Exception e) {
            // A failure to open, read or write reaches callbacks as onError and is rethrown to
            // OkHttp, which then fails the request.
            handler.post(new ProgressUpdater().publishError());
            throw e;
        }
    }

    public void addCallback(ProgressCallback callback) {
        // Duplicates are skipped by equals; null can still be added, and run skips it.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Each instance carries one event: a publish method sets its mode and returns the same object
     * for posting.
     */
    private class ProgressUpdater implements Runnable {
        private static final int PROGRESS = 0;
        private static final int SUCCESS = 1;
        private static final int FAILURE = 2;

        private long mUploaded;
        private long mTotal;

        private int mode;

        Runnable publishProgress(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
            mode = PROGRESS;
            return this;
        }

        Runnable publishError()
        {
            mode = FAILURE;
            return this;
        }

        Runnable publishSuccess()
        {
            mode = SUCCESS;
            return this;
        }


        @Override
        public void run() {
            for (ProgressCallback callback: callbacks) {
                if (callback != null) {
                    switch (mode) {
                        case PROGRESS:
                            // Multiplying before dividing keeps the integer percent exact up to
                            // rounding down, e.g. 2048 of 10000 gives 204800 / 10000 = 20.
                            int progress = (int) ((mUploaded * 100) / mTotal);
                            callback.onProgressUpdate(progress);
                            break;
                        case SUCCESS:
                            callback.onFinish();
                            break;
                        case FAILURE:
                            callback.onError();
                            break;
                    }
                }
            }
        }
    }
}
