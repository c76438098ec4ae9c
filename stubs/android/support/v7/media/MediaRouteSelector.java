// Stand-in for mediarouter-v7's MediaRouteSelector (com.android.support:mediarouter-v7 is served at no
// version): hands on to androidx.mediarouter's selector, which the cast framework on the class path uses.
package android.support.v7.media;

public final class MediaRouteSelector {
    private final androidx.mediarouter.media.MediaRouteSelector selector;

    private MediaRouteSelector(androidx.mediarouter.media.MediaRouteSelector selector) {
        this.selector = selector;
    }

    /** The androidx.mediarouter selector this one stands for. */
    public androidx.mediarouter.media.MediaRouteSelector getAndroidxSelector() {
        return selector;
    }

    public static final class Builder {
        private final androidx.mediarouter.media.MediaRouteSelector.Builder builder =
                new androidx.mediarouter.media.MediaRouteSelector.Builder();

        public Builder addControlCategory(String category) {
            builder.addControlCategory(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(builder.build());
        }
    }
}
