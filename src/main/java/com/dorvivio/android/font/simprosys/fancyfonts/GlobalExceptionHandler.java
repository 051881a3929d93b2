/*
 * Logs an uncaught exception's message under "error:" plus the given tag, then kills the app's own
 * process.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.content.Context;
import android.util.Log;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private String tag;

    public GlobalExceptionHandler(Context context, String tagName) {
        this.tag = tagName;
    }

    public void uncaughtException(Thread thread, Throwable exception) {

        // String.valueOf turns a null message into the text "null", so the log call still gets a
        // string.
        Log.v("error:" + tag, String.valueOf(exception.getMessage()));
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
