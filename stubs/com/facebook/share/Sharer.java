/*
 * Stand-in for the Facebook SDK's sharer (see com.facebook.share.widget.ShareButton).
 */
package com.facebook.share;

public interface Sharer {

    /** The outcome of a share: the id of the post, when one was made. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
