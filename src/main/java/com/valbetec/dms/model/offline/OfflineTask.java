/*
 * Downloads one file's preview into its offline folder on a background thread and picks the method
 * by file kind. Text and SDN files are fetched and written whole, PDFs are streamed from a byte
 * offset so they can resume, and every other kind is fetched page by page as images and saved as
 * PNGs. Progress goes to the registered callbacks. Completion and failure set the state, notify
 * the callbacks and store the task through the database helper. Pause and cancel only change the
 * state and abort or interrupt the running work. The counters pagesDownloaded and bytesDownloaded
 * record where a later start() picks up.
 */
package com.valbetec.dms.model.offline;

import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbetec.dms.ValbeTec;
import com.valbetec.dms.listeners.FileListener;
import com.valbetec.dms.listeners.ProgressCallback;
import com.valbetec.dms.listeners.SimpleCallbackListener;
import com.valbetec.dms.model.PreviewModelImpl;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.core.SvgImageLoader;
import com.valbetec.dms.model.misc.ModelConstants;
import com.valbetec.dms.pojos.PreviewInfo;
import com.valbetec.dms.pojos.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineTask implements Serializable {
    public static final String FILE_NAME = "fileName";
    public static final String DOWNLOAD_STATUS = "downloadStatus";

    /**
     * Zero-based index of the next page to fetch in the paged branch; the loop starts here, so a
     * restarted task skips pages already counted.
     */
    private int pagesDownloaded = 0;
    /**
     * Byte offset handed to the PDF download task; after a cancel it is reset to the length of the
     * file on disk.
     */
    private long bytesDownloaded = 0;
    /**
     * Total length reported by the PDF download's onPrepare; the other branches leave it
     * untouched.
     */
    private long totalBytes;
    /**
     * Last percentage reported to callbacks, from 0 to 100.
     */
    private int progress;
    private PreviewInfo info;
    private State state;
    private File offlineFolder;
    private User user;
    private DatabaseHelper helper;
    /**
     * Copy-on-write, so a callback can be added while the worker thread is iterating, without a
     * ConcurrentModificationException.
     */
    private List<ProgressCallback> progressCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Assigned only in the PDF branch; pause and cancel abort it when it is present.
     */
    private ModelHelper.FileDownloadTask downloadTask;

    /**
     * Resolves the offline folder from file id, container id and object type, and opens a database
     * helper scoped to the stored user's id and base URL. User details must be in prefs, since a
     * null user throws here.
     */
    OfflineTask(PreviewInfo info, State state) {
        this.info = info;
        this.state = state;
        this.offlineFolder = OfflineHelper.getOfflineFolderOfFile(info.getFileId(), info.getContainerId(), info.getObjectType());
        this.user = ModelHelper.getInstance().getUserDetailsFromPrefs();
        this.helper = new DatabaseHelper(ValbeTec.getValbeTecContext(), user.getId(), ModelHelper.getInstance().getBaseUrl());
    }

    /**
     * Kept so cancel() can interrupt a blocking page load.
     */
    private Thread workerThread;

    /**
     * All network and disk work runs on a new thread, so this returns at once. Text/SDN is checked
     * before PDF, and everything else falls through to the paged images.
     */
    public void start() {
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress jumps straight to 100 after the write, because the text arrives in one
                // piece.
                if (info.isText() || info.isSdn()) {
                    PreviewModelImpl.getInstance().fetchText(info.getFileId(), info.getFileType()
                            , info.getRevision(), new SimpleCallbackListener() {
                        @Override
                        public void onSuccess(String text) {
                            try {
                                saveTextToFile(text);
                                progress = 100;
                                giveProgressUpdateCallback(progress);
                                OfflineTask.this.taskCompleted();
                            } catch (IOException e) {
                                e.printStackTrace();
                                OfflineTask.this.taskFailed();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            OfflineTask.this.taskFailed();
                        }
                    });


                } else if (info.isPdf()) {
                    // Requests the whole PDF preview at type l for the stored revision.
                    Uri uri = Uri.parse(ModelHelper.getInstance().getBaseUrl() + ModelConstants.PDF_PREVIEW_API)
                            .buildUpon()
                            .appendQueryParameter("fileId", info.getFileId())
                            .appendQueryParameter("fileType", info.getFileType())
                            .appendQueryParameter("forPreview", "TRUE")
                            .appendQueryParameter("type", "l")
                            .appendQueryParameter("revisionNumber", String.valueOf(info.getRevision()))
                            .build();

                    // The last argument is the resume offset, so a restarted download continues
                    // after the bytes already stored.
                    downloadTask = ModelHelper.createDownloadTask(uri.toString(), ModelHelper.getInstance().getSessionIdFromPrefs(), new FileListener() {
                        @Override
                        public void onPrepare(long length) {
                            // Recorded for the status that taskCompleted and taskFailed persist.
                            totalBytes = length;
                        }

                        @Override
                        public void onSuccess(byte[] bytes) {
                            // Opened in append mode so a resumed download extends the partial file
                            try (FileOutputStream out = new FileOutputStream(new File(offlineFolder, info.getFileName()), true)) {
                                out.write(bytes);
                                OfflineTask.this.taskCompleted();
                            } catch (IOException e) {
                                OfflineTask.this.taskFailed();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void progressUpdate(int progress) {
                            // Stored as well as forwarded, so getProgress matches what the
                            // callbacks last saw.
                            OfflineTask.this.progress = progress;
                            giveProgressUpdateCallback(progress);
                        }

                        @Override
                        public void onFailure(String message) {
                            OfflineTask.this.taskFailed();
                        }

                        @Override
                        public void onCancelled(long bytesLoaded) {
                            // Only onSuccess writes bytes, so the next start() resumes from what
                            // the file on disk holds, not from the bytes loaded here.
                            OfflineTask.this.setBytesDownloaded(new File(offlineFolder, info.getFileName()).length());
                            OfflineTask.this.taskInterrupted();
                        }
                    }, getBytesDownloaded());

                    downloadTask.execute();
                } else {
                    // Example: with totalPages 5 and pagesDownloaded 2, pages 3, 4 and 5 are
                    // requested (pageId is i+1) and saved as fileName+"2", fileName+"3" and
                    // fileName+"4". File suffixes are zero-based and page ids are one-based.
                    for (int i = pagesDownloaded; i < info.getTotalPages(); i++) {
                        Uri uri = Uri.parse(ModelHelper.getInstance().getBaseUrl() + ModelConstants.PREVIEW_API)
                                .buildUpon()
                                .appendQueryParameter("fileId", info.getFileId())
                                .appendQueryParameter("fileType", info.getFileType())
                                .appendQueryParameter("pageId", String.valueOf(i + 1))
                                .appendQueryParameter("type", "l")
                                .appendQueryParameter("forPreview", "TRUE")
                                .appendQueryParameter("revisionNumber", String.valueOf(info.getRevision()))
                                .build();
                        // The session id goes as a Cookie header through the loader's
                        // extraForDownloader.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Cookie", ModelHelper.getInstance().getSessionIdFromPrefs());
                        // Pages are not kept in memory because each bitmap is written out and
                        // recycled at once. The disk cache stays on.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .resetViewBeforeLoading(false)
                                .extraForDownloader(headers)
                                .cacheInMemory(false)
                                .cacheOnDisk(true)
                                .build();

                        Bitmap bitmap;
                        if (info.isSvg()) {
                            // SVG pages go through a separate loader that can render them to a
                            // bitmap.
                            bitmap = SvgImageLoader.getInstance().loadImageSync(uri.toString(), options);
                        } else
                            bitmap = ImageLoader.getInstance().loadImageSync(uri.toString(), options);

                        // A missing page fails the whole task, unless cancel() interrupted its
                        // load. Pages saved before it stay in the offline folder.
                        if (bitmap == null) {
                            if (getState() == State.CANCELLED)
                                OfflineTask.this.taskInterrupted();
                            else
                                OfflineTask.this.taskFailed();
                            return;
                        } else {
                            // If this save fails, it calls taskFailed, and the state check below
                            // then stops the loop.
                            savePreviewPage(bitmap, info.getFileName() + i, offlineFolder);
                            // Frees the pixel memory once the PNG is written, which matters for
                            // long documents.
                            bitmap.recycle();
                        }

                        // Pause and cancel only change the state here, so this check runs once per
                        // page. The page being fetched is finished and saved before the loop
                        // stops. A page that could not be saved has failed the task already.
                        if (getState() == State.PAUSED || getState() == State.CANCELLED || getState() == State.FAILED) {
                            OfflineTask.this.taskInterrupted();
                            return;
                        }

                        // Integer division, for example i=1 of 3 pages gives 200/3 = 66.
                        progress = ((i + 1) * 100) / info.getTotalPages();
                        giveProgressUpdateCallback(progress);

                        // Advanced only after the state check, so a page saved just before a pause
                        // is not counted, and a resumed run fetches and overwrites it again.
                        pagesDownloaded = i + 1;
                    }

                    // Also reached when totalPages is 0 or pagesDownloaded already equals it,
                    // which completes the task with no page fetched.
                    OfflineTask.this.taskCompleted();
                }
            }
        });

        workerThread.start();
    }

    /**
     * Ignores a callback already registered and returns this so calls can be chained.
     */
    public OfflineTask addProgressCallback(ProgressCallback progressCallback) {
        if (!progressCallbacks.contains(progressCallback))
            progressCallbacks.add(progressCallback);
        return this;
    }

    void setPagesDownloaded(int pages) {
        pagesDownloaded = pages;
    }

    int getPagesDownloaded() {
        return pagesDownloaded;
    }

    long getBytesDownloaded() {
        return bytesDownloaded;
    }

    void setBytesDownloaded(long bytes) {
        bytesDownloaded = bytes;
    }

    long getTotalBytes() {
        return totalBytes;
    }

    void setTotalBytes(long bytes) {
        totalBytes = bytes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public PreviewInfo getPreviewInfo() {
        return info;
    }

    public State getState() {
        return state;
    }

    /**
     * Quality 100 has no effect for PNG, which is lossless. Any failure marks the task failed, but
     * the stream is still closed in finally.
     */
    private void savePreviewPage(Bitmap bitmap, String name, File folder) {
        File previewFile = new File(folder, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(previewFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            taskFailed();
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites any earlier file and writes in the platform's default charset.
     */
    private void saveTextToFile(String text) throws IOException {
        File previewFile = new File(offlineFolder, info.getFileName());
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(previewFile))) {
            out.write(text);
        }
    }

    /**
     * The state is set before the helper stores the task, so the saved status is COMPLETE when
     * callbacks run.
     */
    private void taskCompleted() {
        state = State.COMPLETE;
        helper.updateTaskStatus(this);
        for (ProgressCallback callback : progressCallbacks) {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Callbacks get onError only after the FAILED state is stored.
     */
    private void taskFailed() {
        state = State.FAILED;
        helper.updateTaskStatus(this);
        for (ProgressCallback callback : progressCallbacks) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Keeps whatever state pause or cancel set and only stores the task with its counters; no
     * callback is notified.
     */
    private void taskInterrupted() {
        helper.updateTaskStatus(this);
    }

    /**
     * Null entries in the list are skipped, here and in the finish and error loops.
     */
    private void giveProgressUpdateCallback(int progress) {
        for (ProgressCallback callback : progressCallbacks) {
            if (callback != null) {
                callback.onProgressUpdate(progress);
            }
        }
    }

    /**
     * For paged downloads, only the state changes, and the loop sees it after the current page is
     * saved.
     */
    void pause() {
        this.state = State.PAUSED;
        if (downloadTask != null) {
            downloadTask.abort();
        }
    }

    /**
     * Only sets the state; it starts no work itself.
     */
    void resume() {
        this.state = State.IN_PROGRESS;
    }

    /**
     * Interrupting the worker can end a blocking page load, which yields a null bitmap; with the
     * CANCELLED state set first, that path takes the interrupted route rather than failure.
     */
    void cancel() {
        this.state = State.CANCELLED;
        if (workerThread != null)
            workerThread.interrupt();
        if (downloadTask != null) {
            downloadTask.abort();
        }
    }


    /**
     * NO_PREVIEW_AVAILABLE and PUBLISHING are never assigned in this class; the constructor takes
     * the starting state as given.
     */
    public enum State {
        NO_PREVIEW_AVAILABLE, PUBLISHING, FAILED, COMPLETE, IN_PROGRESS, CANCELLED, PAUSED
    }
}
