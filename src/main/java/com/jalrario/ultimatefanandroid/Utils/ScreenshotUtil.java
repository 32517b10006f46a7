package com.jalrario.ultimatefanandroid.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures the screen to a file that other apps can read, so it can be attached to a share.
 */
public class ScreenshotUtil {

    private static final String SCREENSHOT_FILE_NAME = "screenshot.png";

    /**
     * Draws the activity's whole window into a new bitmap. Null when the window has not been laid
     * out yet.
     */
    @Nullable
    public static Bitmap takeScreenshot(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to the app's external cache, replacing the previous screenshot. The
     * file is shared by file path, so it must be on external storage.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            throw new IOException("External storage is not available");
        }
        File file = new File(dir, SCREENSHOT_FILE_NAME);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not encode the screenshot");
            }
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    @Nullable
    public static Bitmap getBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }
}
