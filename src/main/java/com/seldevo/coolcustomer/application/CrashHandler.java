/*
 * init installs the single instance as the process-wide default handler and keeps the handler it
 * replaced. uncaughtException logs the error, writes the report through saveCrashInfo, and then
 * passes the exception on to that kept handler, so the system's normal crash behavior still
 * follows.
 */
package com.seldevo.coolcustomer.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：记录日志，把设备信息和异常堆栈保存到 files/crash 目录，再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = new CrashHandler();

    private Context context;
    // 系统默认的处理器
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // context must be set before any crash, since saveCrashInfo needs it for the files
        // directory and the package info.
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复init时不能把自己当作默认处理器
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        saveCrashInfo(ex);
        // If no handler was installed before init, the exception goes no further after being
        // saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        // The file name has one-second resolution, so two crashes in the same second write the
        // same file and the second replaces the first.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            try {
                // A failed package lookup is only logged; the rest of the report is still written.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                writer.println("versionName=" + info.versionName + " versionCode=" + info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "package info", e);
            }
            writer.println("model=" + Build.MODEL + " android=" + Build.VERSION.RELEASE + " sdk=" + Build.VERSION.SDK_INT);
            writer.println("time=" + time);
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "save crash info", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
