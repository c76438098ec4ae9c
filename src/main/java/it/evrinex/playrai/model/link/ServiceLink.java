/*
 * Models a list of links received from the server. ServiceLink holds an ordered, growable list of
 * one Link subtype, and the nested Link class is the common base of every link kind. Each Link
 * keeps display data, a type and subtype, a label, optional timing values and path data. It turns
 * itself into a Bundle whose keys the static readers decode. Subclasses extend getBundle with
 * their own keys.
 */
package it.evrinex.playrai.model.link;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.util.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lista de Links que obtenemos desde el servidor.
 */
public abstract class ServiceLink<T extends ServiceLink.Link> {

	public abstract static class Link implements it.evrinex.playrai.flow.Link,
            Serializable
    {

        /**
         * Every field except type, totalTime, durationMinutes and seek is final. type can be
         * changed later through setTypeLink.
         */
        private final String id;
		private final String url;
		private final ItemImage image;
		private final String title;
		private final String subtitle;
		private String type;
		private final String subtype;
		private Long totalTime;
		private Integer durationMinutes;
		private Long seek;
		private final String label;

        private final String pathIdWithoutBaseUrl;
        private final String weblink;
        private final String hidden;

		/**
		 * This form leaves totalTime, durationMinutes and seek null. A null image is replaced by
		 * ItemImage.NULL, so getImage returns that instead of null. The hasLive argument is stored
		 * as label.
		 */
		public Link(String id, String title, String subtitle, String url,
                    ItemImage image, String type, String subtype, String hasLive,
                    final String pathIdWithoutBaseUrl, final String weblink, String hidden) {
			this.id = id;
			this.title = title;
			this.subtitle = subtitle;
			if (image == null)
				image = ItemImage.NULL;
			this.url = url;
			this.image = image;
			this.type = type;
			this.subtype = subtype;
			this.label = hasLive;
            this.pathIdWithoutBaseUrl = pathIdWithoutBaseUrl;
            this.weblink = weblink;
            this.hidden = hidden;
		}

		/**
		 * Adds the durationMinutes, totalTime and seek values used by LinkToEpisode's longer
		 * constructor. The image and label are handled the same way as in the shorter constructor.
		 */
		public Link(String id, String title, String subtitle, final String url,
                    final ItemImage image, final String type, final String subtype, final String hasLive,
                    final Integer durationMinutes, final Long totalTime, final Long seek,
                    final String pathIdWithoutBaseUrl, final String weblink, String hidden)
        {
			this.id = id;
			this.title = title;
			this.subtitle = subtitle;
			this.url = url;
			this.image = image == null ? ItemImage.NULL : image;
			this.type = type;
			this.subtype = subtype;
			this.label = hasLive;
			this.totalTime = totalTime;
			this.durationMinutes = durationMinutes;
			this.seek = seek;
            this.pathIdWithoutBaseUrl = pathIdWithoutBaseUrl;
            this.weblink = weblink;
            this.hidden = hidden;
        }

        // Link
        // ---------------------------------------------------------------------------------------------------------- >

		public final String getId() {
			return id;
		}

        @NonNull
		public final String getUrl() {
			return url;
		}

        @NonNull
		public final ItemImage getImage() {
			return image;
		}

        @NonNull
		public final String getTitle() {
			// Only the getter unescapes the title. getBundle stores the raw title, so a reader of
			// TITLE gets the unescaped text only if it unescapes it itself.
			return ParseUtils.unescapeHtml(title);
		}

        @Nullable
		public final String getSubtitle() {
			return ParseUtils.unescapeHtml(subtitle);
		}

		@NonNull
		public Bundle getBundle() {
			// TITLE, LINK and ID must match the keys read by the static getUrl(Bundle) and
			// getId(Bundle). Subclasses call super and then add keys, so any new key must not
			// reuse these names.
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", title);
			bundle.putString("LINK", url);
			bundle.putString("ID", id);
			return bundle;
		}

        @Nullable
		public static String getUrl(@NonNull Bundle bundle) {
			return bundle.getString("LINK");
		}

        @Nullable
		public static String getId(@NonNull Bundle bundle) {
			return bundle.getString("ID");
		}

		@Override
		public final boolean isValid() {
			// TextUtils.isEmpty is true for both null and "". The NULL placeholders and any link
			// whose url is "" are therefore invalid.
			return !TextUtils.isEmpty(url);
		}

		public String getTypeLink() {
			return type;
		}

		public void setTypeLink(final String type) {
			this.type = type;
		}

		public String getSubtype() {
			return subtype;
		}

        public String getLabel() {
            return label;
        }

        public Integer getDurationMinutes() {
            return durationMinutes;
        }

        public Long getTotalTime() {
            return totalTime;
        }

        public Long getSeek() {
            return seek;
        }

        public String getPathIdWithoutBaseUrl() {
            return pathIdWithoutBaseUrl;
        }

        public String getWeblink() {
            return weblink;
        }

        public String getHidden() {
            return hidden;
        }
    }

	// Campos y metodos de ServiceLink
	// ---------------------------------------------------------------------------------------------------------- >

	private ArrayList<T> children = new ArrayList<>();

	/**
	 * Returns the backing list itself, so changes made through it alter this collection.
	 */
	public final List<T> getChildren() {
		return children;
	}

	public final void add(T link) {
		children.add(link);
	}

	/**
	 * The index may range from zero to size(), and items from that index onward shift up by one.
	 */
	public final void add(int index, T link) {
		children.add(index, link);
	}

	/**
	 * None of the link classes here override equals, so this matches only the same instance.
	 */
	public boolean contains(T link) {
		return children.contains(link);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position below zero or at or past size().
	 */
	public final T get(int position) {
		return children.get(position);
	}

	public final int size() {
		return children.size();
	}

	/**
	 * Shrinks the backing capacity to the current size and leaves the contents unchanged.
	 */
	public void trimToSize() {
		children.trimToSize();
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

}
