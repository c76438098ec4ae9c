/*
 * A channel link that puts its URL into the bundle a second time under CHANNEL_URL, so a receiving
 * screen can read it back with getChannelUrl.
 */
package it.evrinex.playrai.model.link;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ItemImage;

public class LinkToChannel extends ServiceLink.Link {

	public LinkToChannel(String id, String title, String subtitle, final String url,
	                     ItemImage image, String hasLive, String pathIdWithoutBaseUrl, String weblink, String hidden) {
		super(id, title, subtitle, url, image, null, null, hasLive, pathIdWithoutBaseUrl, weblink, hidden);
	}

	@Override
	@NonNull
	public Bundle getBundle() {
		// The base bundle already holds TITLE, LINK and ID. CHANNEL_URL gets the same value as
		// LINK.
		Bundle bundle = super.getBundle();
		bundle.putString("CHANNEL_URL", getUrl());
		return bundle;
	}

	@Nullable
	public static String getChannelUrl(Bundle bundle) {
		// Returns null when the bundle was not built by a LinkToChannel, because the key is then
		// absent.
		return bundle.getString("CHANNEL_URL");
	}
}
