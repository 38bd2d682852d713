package com.selrilia.home.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash/<time>.txt under the app folder,
 * then hands the exception on to the handler that was installed before.
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler {
    private static final CrashUtils instance = new CrashUtils();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(AndroidUtil.getAppPath(), "crash");
        if (dir.exists() || dir.mkdirs()) {
            try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                ex.printStackTrace(pw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
