/*
 * Downscales an image file so its shorter side is about the given maximum, writes the result as a
 * JPEG in the app cache directory and returns it wrapped in an Option. The file is decoded twice:
 * first for bounds only, to compute the scale, then for pixels with a coarse sample size before an
 * exact scale and compression. The source is returned unchanged when its shorter side is already
 * below the maximum, and none is returned when decoding or I/O fails.
 */
package com.jalrario.ultimatefanandroid.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import com.jalrario.ultimatefanandroid.BaseApplication;

import fj.data.Option;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompresser {
    public static Option<File> compressImage(File source, Float maximum) {
        try {

            InputStream is;
            is = new FileInputStream(source);

            BitmapFactory.Options optionsInJustDecodeBounds = new BitmapFactory.Options();
            {
                // The bounds-only pass fills outWidth and outHeight without allocating pixels. It
                // consumes the stream, which is why a fresh stream is opened for the second
                // decode.
                optionsInJustDecodeBounds.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(is, null, optionsInJustDecodeBounds);
                is.close();
            }

            Integer width;
            width = optionsInJustDecodeBounds.outWidth;
            Integer height;
            height = optionsInJustDecodeBounds.outHeight;

            Float widthRatio;
            widthRatio = maximum / (float) width;
            Float heightRatio;
            heightRatio = maximum / (float) height;
            Float ratio;
            // Taking the larger ratio sizes the shorter side to the maximum. Example: 4000x2000
            // with maximum 1000 gives ratios 0.25 and 0.5, so ratio is 0.5 and the target is
            // 2000x1000. A ratio of exactly 1 does not return early.
            ratio = Math.max(widthRatio, heightRatio);

            if (ratio > 1.0f) {
                return Option.some(source);
            }

            Float targetWidth;
            targetWidth = (float) width * ratio;
            Float targetHeight;
            targetHeight = (float) height * ratio;

            is = new FileInputStream(source);


            BitmapFactory.Options options = new BitmapFactory.Options();
            // Coarse integer downsampling to reduce decode memory. For the example, 1/0.5 gives 2,
            // so the decoded bitmap is about 2000x1000; a ratio of 1 gives 1, meaning no sampling.
            options.inSampleSize = (int) Math.floor(1 / ratio);

            Bitmap inputBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            if (inputBitmap == null) {
                return Option.none();
            }

            Matrix matrix = new Matrix();

            // Maps the decoded size onto the target while keeping the aspect ratio. values[0] and
            // values[4] are the X and Y scale factors, used to size the final bitmap exactly
            // because inSampleSize only approximates it.
            matrix.setRectToRect(new RectF(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()), new RectF(0, 0, targetWidth, targetHeight), Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            matrix.getValues(values);

            Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, (int) (inputBitmap.getWidth() * values[0]), (int) (inputBitmap.getHeight() * values[4]), true);

            try {
                // The cache file name is the same on every call, so each call overwrites the
                // previous output, including a File returned earlier.
                File file = new File(BaseApplication.getContext().getCacheDir(), "tmp");
                FileOutputStream outputStream = new FileOutputStream(file);
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.close();
                return Option.some(file);
            } catch (Exception e) {
                Log.e("Image", e.getMessage(), e);
            }

        } catch (IOException e) {
            Log.e("Image", e.getMessage(), e);
        }

        return Option.none();
    }
}
