/*
 * Static file helpers: copying streams, assets and files, zipping files into a temp archive,
 * gunzipping byte arrays, reading text, picking the oldest or newest file by extension in a
 * folder, and checking external storage state. Most copy helpers catch failures, log them and
 * report them as a boolean. The asset, zip and gzip helpers throw IOException to the caller
 * instead. Every stream opened here is closed in a finally block.
 */
package com.company.betswall.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility for dealing with files
 */

public class FileUtils {


    /**
     * Log tag used by the copy helpers when they log a failure.
     */
    private final static String DEBUG_TAG = "BetsWallBetsWall";

    /**
     * Only static methods access...
     */
    private FileUtils() {
        // Throwing here stops creation even through reflection, so the class can only be used
        // through its static methods.
        throw new AssertionError("Don't instantiate me");
    }


    /**
     * Copies an asset to an absolute destination path, overwriting any existing file. Both streams
     * are closed even if the copy throws, and the exception still reaches the caller.
     */
    public static void CopyFromAssetsToStorage(Context _context, String _sAssetsPath, String _sDestinationPath) throws IOException {
        OutputStream myOutput;
        InputStream myInput = _context.getAssets().open(_sAssetsPath);
        try {
            myOutput = new FileOutputStream(_sDestinationPath);
            try {
                CopyStream(myInput, myOutput);

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }
    }

    /**
     * Copies in 5120-byte chunks until read returns -1 at end of stream. Neither stream is closed
     * here.
     */
    private static void CopyStream(InputStream _myInput, OutputStream _myOutput) throws IOException {
        byte[] buffer = new byte[5120];
        int length = _myInput.read(buffer);
        while (length > 0) {
            _myOutput.write(buffer, 0, length);
            length = _myInput.read(buffer);
        }
    }

    /**
     * Zips the given files as flat entries named only by file name, so folder structure is lost.
     * Two sources with the same name make ZipOutputStream throw a ZipException.
     */
    public static File compressFiles(File[] _sourceFiles, File _destinationFolder, String _fileName) throws IOException {

        File destinationFile = null;
        // A null or empty name becomes "BetsWall-" followed by the current local time in
        // yyyyMMdd_HHmmss form.
        if (TextUtils.isEmpty(_fileName)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            _fileName = "BetsWall-" + dateFormat.format(new Date());
        }

        if (_destinationFolder == null) {
            // createTempFile inserts random characters between the name and ".zip", so the result
            // never overwrites an existing file. A null folder means the system temp directory.
            destinationFile = File.createTempFile(_fileName, ".zip");
        } else {
            destinationFile = File.createTempFile(_fileName, ".zip", _destinationFolder);
        }

        FileOutputStream fos = new FileOutputStream(destinationFile);
        ZipOutputStream out = new ZipOutputStream(fos);

        try {

            for (File src : _sourceFiles) {
                // Null and missing sources are skipped silently, so the archive may hold fewer
                // entries than the array.
                if (src != null && src.exists()) {
                    out.putNextEntry(new ZipEntry(src.getName()));
                    copyToFile(out, src);
                    out.closeEntry();
                }
            }
            out.finish();
        } finally {
            out.close();
        }

        return destinationFile;
    }

    /**
     * Reads the stream as lines in the platform default charset and ends every line with "\n". For
     * example, "a\r\nb" becomes "a\nb\n". On a read error it prints the trace and returns what was
     * read so far. The stream is always closed.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns true only when opening, copying and closing both files all succeed. Any failure is
     * logged and gives false, and may leave a partial destination file.
     */
    public static boolean copyTo(File fromFile, File toFile) {
        boolean copied = false;
        try {
            InputStream in = new FileInputStream(fromFile);
            try {
                OutputStream out = new FileOutputStream(toFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            copied = true;

        } catch (Exception e) {
            Log.w(DEBUG_TAG, "copyToFile failed", e);
        }
        return copied;
    }

    /**
     * Appends the whole file to fout, which is left open so compressFiles can close each zip entry
     * itself. Only the file's input stream is closed.
     */
    public static void copyToFile(OutputStream fout, File fn) throws IOException {
        FileInputStream fin = new FileInputStream(fn);
        try {
            byte[] buffer = new byte[8096];
            for (int len; (len = fin.read(buffer)) >= 0; ) {
                fout.write(buffer, 0, len);
            }
        } finally {
            fin.close();
        }
    }

    /**
     * Writes in to toFile in 4 KB chunks. The input stream is never closed here, so the caller
     * keeps ownership of it. Open, read and write failures are logged and give false.
     */
    public static boolean copyToFile(InputStream in, File toFile) {
        boolean copied = false;
        try {
            OutputStream out = new FileOutputStream(toFile);
            try {
                byte[] buffer = new byte[4 * 1024];
                int read;

                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }

                copied = true;

            } catch (IOException e) {
                Log.w(DEBUG_TAG, "copyToFile failed", e);
            } finally {
                out.close();
            }

        } catch (IOException e) {
            Log.w(DEBUG_TAG, "copyToFile failed", e);
        }
        return copied;
    }

    /**
     * The GZIPInputStream constructor reads the gzip header, so input that is not gzip throws
     * IOException before any data is read.
     */
    public static byte[] decompressGZIP(byte[] compressed) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
        GZIPInputStream gzipInputStream = new GZIPInputStream(bais);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int nRead = 0;
        int bufferSize = 1024;
        byte[] data = new byte[bufferSize];

        try {
            // The loop ends when read returns -1. Zero-byte reads write nothing.
            while (nRead >= 0) {
                nRead = gzipInputStream.read(data, 0, data.length);
                if (nRead > 0) {
                    baos.write(data, 0, nRead);
                }
            }
        } finally {
            gzipInputStream.close();
        }

        return baos.toByteArray();
    }

    /**
     * Ignores the result of each delete. Null entries and missing files are skipped, but the array
     * itself must not be null.
     */
    public static void deleteFiles(File[] _sourceFiles) {

        for (File file : _sourceFiles) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Returns the oldest matching file. Starting at Long.MAX_VALUE lets any real timestamp win the
     * first comparison. On a tie the first file listed is kept. Returns null if the path is not a
     * readable directory or no file matches.
     */
    public static File getFirstFileModified(String _srcPath, final String _extension) {
        File[] files = getListOfFiles(_srcPath, _extension);
        File file = null;
        long lastMod = Long.MAX_VALUE;
        if (files == null) {
            return null;
        }

        for (File checkFile : files) {
            if (checkFile.lastModified() < lastMod) {
                file = checkFile;
                lastMod = checkFile.lastModified();
            }
        }
        return file;
    }

    /**
     * Mirror of getFirstFileModified: starts at Long.MIN_VALUE and keeps the newest matching file.
     */
    public static File getLastFileModified(String _srcPath, final String _extension) {
        File[] files = getListOfFiles(_srcPath, _extension);
        File file = null;
        long lastMod = Long.MIN_VALUE;
        if (files == null) {
            return null;
        }

        for (File checkFile : files) {
            if (checkFile.lastModified() > lastMod) {
                file = checkFile;
                lastMod = checkFile.lastModified();
            }
        }
        return file;
    }

    /**
     * Not recursive. Directories are excluded, and the match is a case-sensitive endsWith, so both
     * "txt" and ".txt" match "a.txt". Returns null when the path is not a directory or cannot be
     * listed.
     */
    public static File[] getListOfFiles(String _srcPath, final String _extension) {
        File dir = new File(_srcPath);

        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return (pathname.isFile() && pathname.getName().endsWith(_extension));
            }
        });
    }

    public static String getPath(File file) {
        String path;

        if (file.isFile()) {
            path = file.getAbsolutePath();
            // For an existing file, strips the name, so "/data/x/a.txt" gives "/data/x".
            // Directories and nonexistent paths return their absolute path unchanged.
            path = path.substring(0, path.lastIndexOf(File.separator));
        } else {
            path = file.getAbsolutePath();
        }

        return path;
    }

    /**
     * Throws FileNotFoundException for a missing file. convertStreamToString closes the stream.
     */
    public static String getStringFromFile(String _path) throws Exception {
        File fl = new File(_path);
        FileInputStream fin = new FileInputStream(fl);
        return convertStreamToString(fin);
    }

    /**
     * Read-only media counts as available, while isExternalStorageWritable accepts only
     * MEDIA_MOUNTED.
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static String readHtmlInAssets(Context _context, String _filename) {
        byte[] buffer = null;
        try {
            InputStream is = _context.getAssets().open(_filename);
            try {
                // The buffer is sized from available() and filled by one read call. The bytes are
                // decoded with the platform default charset. An IOException is printed and yields
                // an empty string.
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String str = "";
        if (buffer != null) {
            str = new String(buffer);
        }

        return str;
    }

}
