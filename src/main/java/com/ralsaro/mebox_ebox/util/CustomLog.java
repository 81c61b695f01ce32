/*
 * Appends one line per call to the app-private log file, opening it in append mode so earlier
 * lines stay and the file is created on first use.
 */
package com.ralsaro.mebox_ebox.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Appends a time-stamped line to the log file in the app's files folder.
 */
public class CustomLog {

    private static final String LOG_FILE = "mebox.log";

    public void writeToLog(Context context, String text) throws FileNotFoundException, UnsupportedEncodingException {
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                context.openFileOutput(LOG_FILE, Context.MODE_APPEND), "UTF-8"))) {
            // The stamp is the current time in Date.toString form and the default time zone;
            // closing the writer at the end of the try block flushes the line.
            writer.println(new Date() + " " + text);
        }
    }
}
