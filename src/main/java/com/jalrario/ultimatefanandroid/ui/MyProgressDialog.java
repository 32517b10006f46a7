/*
 * Shows a modal spinner dialog in the app's NewDialog style. Each shorter show overload fills in
 * defaults: not cancelable and no cancel listener. It then hands on to the six-argument version,
 * which builds, configures and displays the dialog. That version returns the dialog so the caller
 * can dismiss it later.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.jalrario.ultimatefanandroid.R;

public class MyProgressDialog extends Dialog {

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
            boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    public static MyProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        MyProgressDialog dlg = new MyProgressDialog(context);
        // A null or empty title removes the title bar instead. The feature has to be requested
        // before addContentView, because Android rejects window feature requests once content has
        // been added.
        if (TextUtils.isEmpty(title)) {
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dlg.setTitle(title);
        }
        dlg.setCancelable(cancelable);
        dlg.setOnCancelListener(cancelListener);
        /* The next line will add the ProgressBar to the dialog. */
        dlg.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog is already showing when it is returned, so callers only need to dismiss it.
        dlg.show();

        return dlg;
    }

    public MyProgressDialog(Context context) {
        super(context, R.style.NewDialog);

    }
}
