/*
 * Builds send intents aimed at one named sharing app and checks whether a package is installed.
 * Both share methods pass a fixed package name to appShare, which adds an image file as a stream
 * when one is given.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.File;

public class ShareUtils {

    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means it is present.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent twitterAppShare(Context context, String text, @Nullable File image) {
        return appShare(TWITTER_PACKAGE, text, image);
    }

    public static Intent whatsAppShare(Context context, String text, @Nullable File image) {
        return appShare(WHATSAPP_PACKAGE, text, image);
    }

    /**
     * A send intent aimed at one app. With an image the text goes along as its caption; without
     * one only the text is sent.
     */
    private static Intent appShare(String packageName, String text, @Nullable File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the intent to that single app, so no app chooser is shown.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            // Uri.fromFile gives a file URI, so the receiving app must be able to read the file at
            // that path.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
