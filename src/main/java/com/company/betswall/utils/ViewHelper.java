package com.company.betswall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap masks for avatars, flags and cropped photos.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Picasso transformation that cuts the image to a circle, from its centred square.
     */
    public static class RoundedTransformation implements com.squareup.picasso.Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap rounded = getRoundedBitmap(source);
            if (rounded != source) {
                source.recycle();
            }
            return rounded;
        }

        @Override
        public String key() {
            return "rounded";
        }
    }

    /**
     * Returns a new square bitmap, as wide as the shorter side of bitmap, holding the centred
     * circle of bitmap; outside the circle it is transparent.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-left, -top);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    /**
     * Returns a new bitmap of the same size holding the oval inscribed in bitmap; outside the oval
     * it is transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return output;
    }
}
