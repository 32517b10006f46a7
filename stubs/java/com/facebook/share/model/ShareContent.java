// Stand-in for the base of Facebook share contents (share service, not served).
package com.facebook.share.model;

public abstract class ShareContent {

    final ShareHashtag shareHashtag;

    ShareContent(ShareHashtag shareHashtag) {
        this.shareHashtag = shareHashtag;
    }
}
