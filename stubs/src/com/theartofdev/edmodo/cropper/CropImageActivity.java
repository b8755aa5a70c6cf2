// Stand-in for Android-Image-Cropper's CropImageActivity, doing the crop without a crop UI:
// it reads the source image ("CROP_IMAGE_EXTRA_SOURCE"), cuts the largest centred area of the
// options' aspect ratio (the whole image when the ratio is not fixed), shrinks it to fit inside
// the requested output size (if one is set), writes it in the requested format to a new file in
// the cache directory and finishes with RESULT_OK and the file's Uri under
// "CROP_IMAGE_EXTRA_RESULT" (a Uri, which is what the project reads; the library puts an
// ActivityResult there). If the image can't be read or written it finishes with the library's
// error code 204.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int OUTPUT_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        try {
            Uri result = crop(source, options);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        Bitmap bitmap = decode(source);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.fixAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                width = Math.max(1, (int) ((long) height * options.aspectRatioX / options.aspectRatioY));
            } else {
                height = Math.max(1, (int) ((long) width * options.aspectRatioY / options.aspectRatioX));
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }

        if (options.outputRequestWidth > 0 && options.outputRequestHeight > 0
                && (width > options.outputRequestWidth || height > options.outputRequestHeight)) {
            float scale = Math.min((float) options.outputRequestWidth / width, (float) options.outputRequestHeight / height);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }

        Bitmap.CompressFormat format = options.outputCompressFormat != null ? options.outputCompressFormat : Bitmap.CompressFormat.JPEG;
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = File.createTempFile("cropped", extension, getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, OUTPUT_QUALITY, out)) {
                throw new IOException("Couldn't write " + file);
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    // A Uri without a scheme is taken as a file path.
    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No source image");
        }
        InputStream in = source.getScheme() == null
                ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Couldn't open " + source);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Couldn't decode " + source);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
