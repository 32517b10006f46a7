// Stand-in for a Facebook photo share (share service, not served): one or more photos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        super(builder.shareHashtag);
        this.photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    /**
     * The real class has no such text form; this one lists each photo's width x height, or "no
     * bitmap", for the dialog's log line.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (SharePhoto photo : photos) {
            text.append(photo.bitmap == null ? "no bitmap" : photo.bitmap.getWidth() + "x" + photo.bitmap.getHeight()).append(' ');
        }
        return "photos " + text + "hashtag " + shareHashtag;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private ShareHashtag shareHashtag;

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
