// Stand-in for the kbeanie image chooser's ImageChooserManager, doing the library's work:
// choose() starts the gallery pick or the camera capture for result (the capture writes to a
// new file in the folder, whose path choose() returns); submit() takes the result, copies a
// picked image into the folder (<external storage>/<folderName>), writes a thumbnail beside
// it and hands a ChosenImage to the listener. It runs on the calling thread.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * submit copies the picture and scales the thumbnail before it returns, so onImageChosen runs
 * inside the caller's onActivityResult. The library instead processes the result on a worker
 * thread and calls the listener from that thread.
 */
public class ImageChooserManager {

    private static final int THUMBNAIL_SIZE = 1024;

    private final Activity activity;
    private final int type;
    private final String folderName;
    private final boolean shouldCreateThumbnails;
    private ImageChooserListener listener;
    private String filePathOriginal;

    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public String choose() throws Exception {
        if (listener == null) {
            throw new IllegalArgumentException("ImageChooserListener cannot be null. Forgot to set ImageChooserListener???");
        }
        Intent intent;
        if (type == ChooserType.REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            filePathOriginal = null;
        } else if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            filePathOriginal = File.createTempFile("IMG_", ".jpg", getDirectory()).getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathOriginal)));
        } else {
            throw new IllegalArgumentException("Cannot choose an image for chooser type " + type);
        }
        try {
            activity.startActivityForResult(intent, type);
        } catch (ActivityNotFoundException e) {
            throw new Exception("Activity not found");
        }
        return filePathOriginal;
    }

    public void reinitialize(String filePath) {
        filePathOriginal = filePath;
    }

    public void submit(int requestCode, Intent data) {
        if (requestCode != type) {
            listener.onError("onActivityResult requestCode is different from the type the chooser was initialized with.");
            return;
        }
        try {
            File original;
            if (type == ChooserType.REQUEST_PICK_PICTURE) {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    listener.onError("Image Uri was null!");
                    return;
                }
                original = copyIntoFolder(uri);
            } else {
                original = filePathOriginal == null ? null : new File(filePathOriginal);
                if (original == null || !original.isFile()) {
                    listener.onError("Couldn't find the captured image");
                    return;
                }
            }
            ChosenImage image = new ChosenImage();
            if (shouldCreateThumbnails) {
                image.fileThumbnail = writeThumbnail(original, "_thumb", THUMBNAIL_SIZE);
            }
            listener.onImageChosen(image);
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private File getDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), folderName);
        directory.mkdirs();
        return directory;
    }

    private File copyIntoFolder(Uri uri) throws IOException {
        String mimeType = activity.getContentResolver().getType(uri);
        String extension = mimeType != null && mimeType.endsWith("png") ? ".png" : ".jpg";
        File file = File.createTempFile("IMG_", extension, getDirectory());
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Couldn't open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    // Writes a JPEG copy of the image whose longer side is at most maxSize, next to the original.
    private String writeThumbnail(File original, String suffix, int maxSize) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Couldn't decode " + original.getName());
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * maxSize / longer),
                    Math.max(1, bitmap.getHeight() * maxSize / longer), true);
        }
        String name = original.getName();
        int dot = name.lastIndexOf('.');
        File thumbnail = new File(original.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + suffix + ".jpg");
        OutputStream out = new FileOutputStream(thumbnail);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return thumbnail.getAbsolutePath();
    }
}
