/* Stand-in for the com.veldedor UpdateController (not served by any registry): downloads a new apk
 * on a background thread, shows its progress in a notification built from the app's layout, and
 * opens the file with the package installer when it is complete. */
package com.veldedor.functions.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateController {

    private static final String CHANNEL_ID = "update";
    private static final int NOTIFICATION_ID = 0x7570;
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final UpdateController INSTANCE = new UpdateController();

    private Context context;
    private int iconRes;
    private int layoutId;
    private int iconId;
    private int textId;
    private int progressId;
    private volatile boolean downloading;

    private UpdateController() {
    }

    public static UpdateController getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the notification layout and the ids of its icon, percentage text and ProgressBar.
     * layoutViewId, the id of the layout's root, is not needed to fill it.
     */
    public void setNotificationView(int layoutId, int layoutViewId, int iconId, int textId, int progressId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.textId = textId;
        this.progressId = progressId;
    }

    /** iconRes is the drawable shown in the status bar and in the layout's icon view. */
    public void init(Context context, int iconRes) {
        this.context = context.getApplicationContext();
        this.iconRes = iconRes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "更新",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager().createNotificationChannel(channel);
        }
    }

    /** Starts downloading url unless a download is already running. */
    public void beginDownLoad(final String url) {
        if (context == null) {
            throw new IllegalStateException("init was not called");
        }
        if (downloading) {
            return;
        }
        downloading = true;
        notifyProgress(0, "0%", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(url);
                    notifyProgress(100, "100%", false);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                } catch (IOException e) {
                    notifyProgress(0, "下载失败", false);
                } finally {
                    downloading = false;
                }
            }
        }, "UpdateController").start();
    }

    private File download(String address) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        String name = Uri.parse(address).getLastPathSegment();
        File file = new File(dir, name == null || name.length() == 0 ? "update.apk" : name);

        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + address);
            }
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only whole-percent changes are shown, to keep notification updates few.
                    if (percent > shown && percent < 100) {
                        shown = percent;
                        notifyProgress(percent, percent + "%", true);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    private void notifyProgress(int percent, String text, boolean ongoing) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setImageViewResource(iconId, iconRes);
        views.setTextViewText(textId, text);
        views.setProgressBar(progressId, 100, percent, false);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(iconRes).setOngoing(ongoing).setAutoCancel(!ongoing).setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(views);
        } else {
            builder.setContent(views);
        }
        notificationManager().notify(NOTIFICATION_ID, builder.build());
    }

    /** Hands the downloaded apk to the system installer. */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
