// Stand-in for the UserVoice SDK (not served): the support screen is the configured site opened in
// the device's browser.
package com.uservoice.uservoicesdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

public final class UserVoice {

    private static Config config;

    private UserVoice() {
    }

    public static void init(Config config, Context context) {
        UserVoice.config = config;
        Timber.d("UserVoice site %s forum %d user %s", config.site, config.forumId, config.userId);
    }

    /**
     * Opens https://{site}/forums/{forumId} in a browser. Without init or a browser it only logs.
     */
    public static void launchUserVoice(Context context) {
        if (config == null) {
            Timber.w("UserVoice launched before init");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://" + config.site + "/forums/" + config.forumId));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "UserVoice: no browser for %s", intent.getData());
        }
    }
}
