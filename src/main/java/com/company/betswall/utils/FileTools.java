/*
 * Finds, checks for and deletes a file named keychain in the app's private files directory, using
 * Context.getFileStreamPath. The delete method reports success when no such file exists.
 */
package com.company.betswall.utils;

import android.content.Context;

import java.io.File;

public class FileTools {

    public static String getKeychainFilePath(Context context) {
        File file = context.getFileStreamPath("keychain");
        return file.getAbsolutePath();
    }

    public static boolean isKeychainExists(Context context) {
        File file = context.getFileStreamPath("keychain");
        return file.exists();
    }

    public static boolean deleteKeyChainFile(Context context) {

        // Starts true, so a keychain that is already absent counts as deleted.
        boolean deleted = true;

        if (isKeychainExists(context)) {

            String filePath = FileTools.getKeychainFilePath(context);
            File keychainFile = new File(filePath);
            deleted = keychainFile.delete();
        }

        return deleted;

    }

}
