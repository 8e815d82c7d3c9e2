/*
 * Bitmap operations for the photo pipeline, plus one disk write. rotate and flip build a Matrix
 * and pass it to transform, which redraws the whole source through it. crop and scale call the
 * Bitmap factory directly, and addWatermark draws onto a mutable ARGB_8888 copy. save compresses a
 * PNG into the public Pictures folder under the app name. No method keeps state, so calls can be
 * chained in any order.
 */
package com.evviria.rainbow.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import com.evviria.rainbow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns, crops, mirrors, scales, marks and saves photos. Each method returns a new bitmap and
 * leaves the given one as it is.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap with a matrix sizes the result to the rotated bounds, so 90 degrees on
        // 400x300 gives 300x400.
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    /**
     * Cuts the centred square, as long as the shorter side.
     */
    public static Bitmap crop(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: 400x300 gives size 300, x = 50, y = 0, so 50 columns go from each side; with an
        // odd difference, such as 401 wide, the extra column is dropped on the right.
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }

    /**
     * Mirrors left to right.
     */
    public static Bitmap flip(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the image; createBitmap shifts the mapped bounds back to the
        // origin, so the size is unchanged.
        matrix.preScale(-1, 1);
        return transform(bitmap, matrix);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // true asks for bilinear filtering; the aspect ratio is not kept, so callers pass the
        // exact size they want.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a PNG under a new name into Pictures/Rainbow. Returns null when it can't be written.
     */
    public static File save(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // The result of mkdirs is not checked; if the folder can't be made, createTempFile throws
        // IOException and the method returns null.
        dir.mkdirs();
        try {
            // createTempFile puts a unique part between prefix and suffix and only returns a file
            // that did not exist, so an earlier photo is never overwritten.
            File file = File.createTempFile("IMG_", ".png", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Can't save the photo", e);
            return null;
        }
    }

    /**
     * Draws the text in the bottom right corner, textPadding from both edges.
     */
    public static Bitmap addWatermark(Bitmap bitmap, String text, int textSize, int textPadding,
            int textColor, Typeface typeface) {
        // A mutable copy is what a Canvas can draw on, and it is why the given bitmap stays
        // untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        // measureText gives the text width, so the right end of the text sits textPadding from the
        // right edge.
        float x = result.getWidth() - textPadding - paint.measureText(text);
        // drawText takes the baseline as y; subtracting descent lifts the baseline so the lowest
        // parts of the glyphs end textPadding above the bottom.
        float y = result.getHeight() - textPadding - paint.descent();
        new Canvas(result).drawText(text, x, y, paint);
        return result;
    }
}
