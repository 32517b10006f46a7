// Stand-in for the Branch SDK's content object: builds the link locally instead of asking Branch's servers.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchUniversalObject {

    /**
     * Only the control parameters reach the link, and the listener always gets a null error.
     */
    public void generateShortUrl(Context context, LinkProperties properties, final Branch.BranchLinkCreateListener listener) {
        Uri.Builder link = new Uri.Builder().scheme("com.jalrario").authority("open");
        for (Map.Entry<String, String> param : properties.getControlParams().entrySet()) {
            link.appendQueryParameter(param.getKey(), param.getValue());
        }
        final String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLinkCreate(url, null);
            }
        });
    }
}
