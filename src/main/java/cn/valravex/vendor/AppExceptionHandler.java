/*
 * Catches any uncaught exception once installed as the default handler, writes a crash report to
 * app-private storage, shows a Toast, then kills the process. uncaughtException drives the flow:
 * saveCrashInfoToFile renders the stack trace and calls collectCrashDeviceInfo, which appends
 * package, phone and Build details to the shared sb buffer. saveCrashInfoToFile then adds the time
 * and trace and writes the buffer to a timestamped .log file. handleException shows the message on
 * its own Looper thread, and the three-second sleep gives that Toast time to appear before the top
 * activity and process are killed.
 */
package cn.valravex.vendor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.veldedor.utils.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序运行异常处理
 */
@SuppressLint("SimpleDateFormat")
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    // 自定义的Application
    private Application softApp;
    /**
     * Report text that saveCrashInfoToFile and collectCrashDeviceInfo both append to; the device
     * lines go in before the crash time and stack trace, so they head the written file.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Android全局异常监听器
     *
     * @param application 自定义的Application
     */
    public AppExceptionHandler(Application application) {
        // The application supplies the context used for files, package info, telephony and the
        // Toast, so it must not be null.
        this.softApp = application;
    }

    /**
     * 保存崩溃日志,提示用户后结束当前界面和进程
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // The log is written first and synchronously so it exists before the process is killed
        // below; flag 1 selects the crash- file prefix.
        saveCrashInfoToFile(ex, 1);

        // 处理异常
        handleException("程序运行异常,即将退回上一界面！", ex);

        // Holds the crashing thread for 3000 ms so the Toast started by handleException has time
        // to show before the kill.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {

        }

        AppManager.getInstance().killTopActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns the written file's name, such as crash-yyyy-MM-dd_HH-mm-ss.log for flag 1, or null
     * if building or writing the file threw, since the name is only assigned after the write
     * succeeds.
     */
    public String saveCrashInfoToFile(Throwable ex, int flag) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        // The trace goes into the string for the report, and the second call also prints it to
        // standard error.
        ex.printStackTrace(printWriter);
        ex.printStackTrace();

        // Each nested cause is then printed into the same writer on its own, after the full trace
        // of ex.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = info.toString();
        printWriter.close();
        LogUtils.e("Crash错误信息:" + result);

        // Runs before the time and trace are appended, which fixes the order of sections in the
        // file.
        collectCrashDeviceInfo(softApp.getApplicationContext());

        // The pattern uses only hyphens and an underscore as separators, so the same timestamp can
        // go straight into a file name.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        sb.append(CRASH_TIME).append("=").append(df.format(new Date()))
                .append("\n").append("STACK_TRACE").append("=").append(result);

        String file = null;
        try {
            String time = null;
            // Flag 1, the uncaught-crash path, gives a crash- prefix; every other value gives
            // error-.
            if (flag == 1) {
                time = "crash" + "-" + df.format(new Date())
                        + CRASH_REPORTER_EXTENSION;
            } else {
                time = "error" + "-" + df.format(new Date())
                        + CRASH_REPORTER_EXTENSION;
            }

            File dir = null;
            File rootdir = null;
            // The log holds subscriber and device ids, so it stays in the app's private storage,
            // which other apps cannot read and which needs no mounted external storage.
            rootdir = softApp.getFilesDir();
            // The report directory is the app files dir plus ValraVex/CrashLog, created along with
            // any missing parents.
            String filepath = rootdir.getAbsolutePath() + File.separator
                    + "ValraVex/" + "CrashLog";
            dir = new File(filepath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File crashLogFile = new File(dir, time);//日志文件
            // Opening without append truncates an existing file, so two reports with the same
            // prefix in the same second end up as one file.
            FileOutputStream trace = new FileOutputStream(crashLogFile);
            try {
                // The whole buffer is written as UTF-8; the stream is closed even if the write
                // throws, and that failure reaches the outer catch, leaving the result null.
                trace.write(sb.toString().getBytes("utf-8"));
                trace.flush();
            } finally {
                trace.close();
            }
            file = time;// 文件名
        } catch (Exception e) {
            LogUtils.i(e.toString());
        }
        return file;
    }

    /**
     * Appends key=value lines to sb in three groups: model and app version from PackageManager,
     * subscriber and device ids from TelephonyManager, and each declared field of Build read by
     * reflection.
     */
    public void collectCrashDeviceInfo(Context ctx) {
        try {

            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm
                    .getPackageInfo(ctx.getPackageName(),
                            PackageManager.GET_ACTIVITIES);

            // A null versionName is written as not set, so the key is present either way.
            if (pi != null) {
                sb.append(PET_NAME).append("=").append(Build.MODEL).append("\n")
                        .append(VERSION_NAME).append("=")
                        .append(pi.versionName == null ? "not set"
                                : pi.versionName).append("\n")
                        .append(VERSION_CODE).append("=")
                        .append(pi.versionCode).append("\n")
                        .append("SDK_VERSION").append("=")
                        .append(Build.VERSION.SDK_INT).append("\n")
                        .append("RELEASE").append("=")
                        .append(Build.VERSION.RELEASE).append("\n");
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup only skips the version group; the telephony and Build groups
            // below still run.
            LogUtils.i("Error while collect package info" + e);
        }
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A missing id is written as unknow, so both id keys appear whenever a TelephonyManager is
        // returned.
        if (tm != null) {
            String imsi = "";
            String imei = "";
            if (tm.getSubscriberId() != null) {
                imsi = tm.getSubscriberId();
            } else {
                imsi = "unknow";
            }

            if (tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            } else {
                imei = "unknow";
            }

            sb.append("Globe.REQUEST_HEADER_IMSI").append("=").append(imsi)
                    .append("\n").append("Globe.REQUEST_HEADER_IMEI")
                    .append("=").append(imei).append("\n");
        }

        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        // field.get(null) reads static fields; a field whose read throws is logged and the loop
        // moves on to the next one.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                sb.append(field.getName()).append("=").toString();
                sb.append(field.get(null)).append("\n");
            } catch (Exception e) {
                LogUtils.i("UEHandlerError while collect crash info", e);
            }
        }
    }

    /**
     * 使用Toast提示异常
     *
     * @return 总是返回true
     */
    private boolean handleException(final String showText, Throwable ex) {
        // A null throwable shows nothing; the result is true in both cases and the caller does not
        // use it.
        if (ex == null) {
            return true;
        }

        /*
         * 使用Toast来显示异常信息
         */
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on the thread that shows it, and the crashing thread may
                // be the main thread whose loop has stopped, so this new thread prepares and runs
                // its own until the process is killed.
                Looper.prepare();
                Toast.makeText(softApp.getApplicationContext(), showText,
                        Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }.start();

        return true;
    }

    /**
     * Keys and extension used in the report: CRASH_TIME names the time line and the extension ends
     * every file name.
     */
    private static final String CRASH_REPORTER_EXTENSION = ".log";
    private static final String CRASH_TIME = "crashTime";
    private static final String PET_NAME = "petName";
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";

}
