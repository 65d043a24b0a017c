/*
 * Reports one upload in a system notification that each call replaces. Progress calls show a
 * determinate, ongoing bar, while finish and failure show plain text without the bar. On Android 8
 * and later, the constructor first registers a low-importance channel, and every notification is
 * built on that channel.
 */
package com.valbetec.dms.model.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.valbetec.dms.R;
import com.valbetec.dms.ValbeTec;
import com.valbetec.dms.listeners.ProgressCallback;

/** Shows an upload's progress, finish or failure in a notification of its own. */
public class UploadNotification implements ProgressCallback {
    private static final String CHANNEL = "uploads";
    private final Context context = ValbeTec.getValbeTecContext();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final String fileName;

    public UploadNotification(String fileName) {
        this.fileName = fileName;
        // Creating a channel that already exists does not add another, so each new instance may
        // call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.uploads), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public void onProgressUpdate(int progress) {
        show(context.getString(R.string.uploading, progress), progress);
    }

    @Override
    public void onFinish() {
        show(context.getString(R.string.upload_finished), -1);
    }

    @Override
    public void onError() {
        failed(null);
    }

    /** The upload failed, with the server's message if it gave one. */
    public void failed(String message) {
        String text = context.getString(R.string.upload_failed);
        // When the server gave a message, it follows the failure text after a colon.
        show(message == null ? text : text + ": " + message, -1);
    }

    private void show(String text, int progress) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_upload).setContentTitle(fileName).setContentText(text);
        // A negative progress, as finish and failure pass, drops the bar and the ongoing flag, so
        // the user can swipe the notification away.
        if (progress >= 0)
            builder.setProgress(100, progress, false).setOngoing(true);
        // The id is the file name's hash, so every update for a file replaces the same
        // notification, and two uploads with the same name share one.
        manager.notify(fileName.hashCode(), builder.build());
    }
}
