// Stand-in for the photo filter library, which no registry here serves: one step of a Filter,
// changing each pixel's colour in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * An abstract class that calls filter on each pixel and clamps the result to 0 to 255; in the
 * library, SubFilter is an interface.
 */
public abstract class SubFilter {
    Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Changes the red, green and blue values (0 to 255) of the pixel at x, y in place.
     */
    protected abstract void filter(float[] rgb, int x, int y, int width, int height);

    public Bitmap process(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                rgb[0] = Color.red(pixels[i]);
                rgb[1] = Color.green(pixels[i]);
                rgb[2] = Color.blue(pixels[i]);
                filter(rgb, x, y, width, height);
                pixels[i] = Color.argb(Color.alpha(pixels[i]), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
            }
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
