/*
 * Timber tree that appends each log line to a text file on external storage. The writer is opened
 * lazily inside log(), and while it cannot be opened every call retries and lines wait in an
 * in-memory list capped at MAX_PENDING_ITEMS. Once the writer exists, waiting lines are written
 * oldest first ahead of the current one, then the file is flushed. Each line is a timestamp, a
 * priority prefix from getPriority, the tag and the message.
 */
package com.obrovan.senncodpc.base.logging;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class FileLoggingTree extends Timber.DebugTree {
        private static final String TAG = "FileLoggingTree";
        /**
         * Once this many lines are waiting, new lines are dropped while the file stays
         * unavailable; the earlier ones are kept.
         */
        private static final int MAX_PENDING_ITEMS = 1000;
        private SimpleDateFormat mTimeStampFormat;
        private PrintWriter mWriter;
        private List<String> mPendingLogItems;

        public FileLoggingTree() {
            super();
            mTimeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
            mPendingLogItems = new ArrayList<>();
        }

        /**
         * Returns at once when a writer exists; otherwise it tries again on every call, so storage
         * that becomes available later is picked up. A failure leaves mWriter null.
         */
        private void initLogWriter() {
            if (mWriter != null)
                return;

            try {
                // getLogFile can return null, and then constructing the FileWriter throws, which
                // the catch below absorbs, leaving mWriter null; append mode keeps lines from
                // earlier runs.
                File logFile = getLogFile("Log" /* dir */, "log2.txt" /* filename */);
                mWriter = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
            } catch (Exception ignore) {
                // swallow
            }
        }

        /**
         * Synchronized, as threads log at once and the list, writer and date format are shared.
         */
        @Override
        protected synchronized void log(int priority, String tag, String message, Throwable t) {
            initLogWriter();

            String logItem = getLogItem(priority, tag, message);

            if (mWriter != null) {
                // Writing the buffered lines first keeps the order in the file equal to the order
                // of the calls.
                if (!mPendingLogItems.isEmpty()) {
                    for (String pendingItem: mPendingLogItems) {
                        mWriter.println(pendingItem);
                    }
                    mPendingLogItems.clear();
                }
                mWriter.println(logItem);
                // Each line is flushed at once, because the writer is never closed here.
                mWriter.flush();
            } else {
                if (mPendingLogItems.size() < MAX_PENDING_ITEMS)
                    mPendingLogItems.add(logItem);
            }
        }

        private String getLogItem(int priority, String tag, String message) {
            // Example shape: the timestamp, a space, then "E/" for an error, the tag, a colon and
            // the message, as in "<timestamp> E/Net:timeout".
            return mTimeStampFormat.format(new Date()) + " " +
                    getPriority(priority) + tag + ":" + message;
        }

        private File getLogFile(String folderName, String fileName) {
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
                File root = Environment.getExternalStorageDirectory();
                File folder = new File(root.getAbsolutePath(), "com.obrovan.senncodpc" + File.separator + folderName);

                // A folder that already exists counts as created; otherwise mkdirs decides, and
                // any failure falls through to return null.
                boolean folderCreated = false;
                if (folder.exists()) {
                    folderCreated = true;
                } else {
                    folderCreated = folder.mkdirs();
                }

                if (folderCreated) {
                    Log.d(TAG, "LogFileLocation: " + folder);
                    return new File(folder, fileName);
                }
            }

            return null;
        }

        private String getPriority(int priority) {
            switch (priority) {
                case Log.DEBUG:
                    return "D/";
                case Log.ASSERT:
                    return "A/";
                case Log.ERROR:
                    return "E/";
                case Log.INFO:
                    return "I/";
                case Log.VERBOSE:
                    return "V/";
                case Log.WARN:
                    return "W/";
                default:
                    return "?/";
            }
        }
    }
