// Stand-in for Facebook's client library (com.facebook.share.model.SharePhotoContent): pictures to share.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {

    public static final class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
