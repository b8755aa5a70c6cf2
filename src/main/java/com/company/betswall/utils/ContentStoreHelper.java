/*
 * Saves and restores the app's single AppData object with Java serialization. loadAppData reads
 * the file only if it exists and swaps the result into BetsWallApplication.appData, while
 * saveAppData writes the current object over the file. Errors while reading, writing or closing
 * are logged or ignored and never reach the caller. If reading fails, the in-memory data simply
 * stays as it was.
 */
package com.company.betswall.utils;

import android.content.Context;
import android.util.Log;

import com.company.betswall.AppData;
import com.company.betswall.BetsWallApplication;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps BetsWallApplication.appData in the private file AppData.FILE_APPDATA.
 */
public final class ContentStoreHelper {

    private static final String DEBUG_TAG = "BetsWall" + ContentStoreHelper.class.getSimpleName();

    private ContentStoreHelper() {
    }

    /**
     * Replaces appData with the stored copy. When nothing can be read, appData stays as it is, or
     * becomes a new AppData if there is none, so it is never null afterwards.
     */
    public static void loadAppData(Context context) {
        AppData stored = null;
        // Checking first avoids the FileNotFoundException that openFileInput would raise on a
        // first start, when nothing has been saved yet.
        if (context.getFileStreamPath(AppData.FILE_APPDATA).exists()) {
            FileInputStream fileIn = null;
            ObjectInputStream in = null;
            try {
                fileIn = context.openFileInput(AppData.FILE_APPDATA);
                in = new ObjectInputStream(fileIn);
                stored = (AppData) in.readObject();
            } catch (Exception e) {
                Log.w(DEBUG_TAG, "App data could not be read", e);
            } finally {
                // Closing the object stream also closes fileIn. The second close is a no-op then,
                // and it still releases the file when the ObjectInputStream constructor failed.
                close(in);
                close(fileIn);
            }
        }

        if (stored != null) {
            BetsWallApplication.appData = stored;
        } else if (BetsWallApplication.appData == null) {
            BetsWallApplication.appData = new AppData();
        }
    }

    public static void saveAppData(Context context) {
        // With no data in memory, the file already on disk is kept as it is.
        if (BetsWallApplication.appData == null)
            return;

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(AppData.FILE_APPDATA, Context.MODE_PRIVATE));
            out.writeObject(BetsWallApplication.appData);
        } catch (Exception e) {
            Log.w(DEBUG_TAG, "App data could not be saved", e);
        } finally {
            close(out);
        }
    }

    /**
     * Errors from close are dropped, so they can neither hide the exception already logged nor
     * escape from load or save.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
