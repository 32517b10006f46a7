// Stand-in for the Facebook share result types (share service, not served).
package com.facebook.share;

public interface Sharer {

    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /**
         * The id of the new post; null when it is not known.
         */
        public String getPostId() {
            return postId;
        }
    }
}
