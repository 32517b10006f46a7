// Stand-in for the AdMost configuration (not served): the activity and app id given to init.
package admost.sdk.base;

import android.app.Activity;

public class AdMostConfiguration {

    final String appId;

    private AdMostConfiguration(Builder builder) {
        this.appId = builder.appId;
    }

    public static class Builder {
        private final String appId;

        public Builder(Activity activity, String appId) {
            this.appId = appId;
        }

        public AdMostConfiguration build() {
            return new AdMostConfiguration(this);
        }
    }
}
