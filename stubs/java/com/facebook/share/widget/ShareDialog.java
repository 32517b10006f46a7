// Stand-in for the Facebook share dialog (share service, not served): showing content counts as
// shared at once, and the registered callback gets onSuccess (with no post id).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import timber.log.Timber;

public class ShareDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * The result arrives on the next turn of the main looper.
     */
    public void show(final ShareContent content) {
        Timber.d("Facebook share: %s", content);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result(null));
                }
            }
        });
    }
}
