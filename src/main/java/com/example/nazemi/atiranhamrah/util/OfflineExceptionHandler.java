/*
 * Uncaught-exception handler that builds a text report of the exception's class name, message and
 * each stack frame, one per line. It writes the report through App.writeToFile under "exceptions",
 * then logs the exception with Logger. The exception is not handed on to any other handler.
 */
package com.example.nazemi.atiranhamrah.util;

import com.example.nazemi.atiranhamrah.App;
import com.orhanobut.logger.Logger;

public class OfflineExceptionHandler implements Thread.UncaughtExceptionHandler {

    public OfflineExceptionHandler() {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringBuilder result = new StringBuilder();
        result.append( e.getClass().getName() ).append("\n");
        result.append(e.getMessage() ).append("\n");
        result.append("Stack trace:\n");
        StackTraceElement[] trace = e.getStackTrace();
        for (StackTraceElement stackTraceElement : trace) result.append(stackTraceElement.toString() + "\n");

        App.writeToFile(result.toString(),"exceptions");

        Logger.e(e, "Exception");
    }
}
