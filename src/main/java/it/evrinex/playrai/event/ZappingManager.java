/*
 * Rewrites video advert URLs by removing the configured zappingAdv substring, using a policy
 * picked from the remote advertising configuration. The manager starts in Disabled, which returns
 * URLs unchanged until onResponse replaces the shared state field with SessionMode, AlwaysMode or
 * GraceMode. The public methods only delegate to the current state, so calls made before the
 * configuration arrives see no rewriting.
 */
package it.evrinex.playrai.event;

import android.os.SystemClock;

import it.evrinex.ApplicationLifecycle;
import it.evrinex.advertising.Preroll;
import it.evrinex.events.TrackingEvent;
import it.evrinex.events.TrackingEventGroup;
import it.evrinex.events.TrackingEventType;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.util.ListenerAdapter;

public final class ZappingManager {

	private interface State {
		String checkVideoAdUrl(String url);

		void wrap(Playlist playlist);
	}

	private State state = new Disabled();

	/**
	 * The cast holds because state is still the initial Disabled instance here.
	 */
	public ZappingManager() {
		Application.getConnectivityManager().getConfiguration((Disabled) state);
	}

	private class AlwaysMode implements State {
		private final String zappingAdv;

		private AlwaysMode(Configuration.AdvertisingConfiguration advertisingConfiguration) {
			this.zappingAdv = advertisingConfiguration.getZappingAdv();
		}

		@Override
		public String checkVideoAdUrl(String url) {
			// Removes every occurrence of zappingAdv from any non-null URL.
			return url == null ? null : url.replace(zappingAdv, "");
		}

		@Override
		public void wrap(Playlist playlist) { }
	}

	private final class SessionMode extends ApplicationLifecycle.ListenerAdapter implements State {
		private final String zappingAdv;
		/**
		 * Set once a URL containing zappingAdv has been seen since the last application stop.
		 */
		private boolean isZapping;

		private SessionMode(Configuration.AdvertisingConfiguration advertisingConfiguration) {
			Application.getApplicationLifecycle().addListener(this);
			this.zappingAdv = advertisingConfiguration.getZappingAdv();
		}

		@Override
		public String checkVideoAdUrl(String url) {
			String result = url;
			// Only the first matching URL in a session is stripped; later ones keep zappingAdv
			// until onApplicationStop clears the flag.
			if (url != null && url.contains(zappingAdv)) {
				if (!isZapping)
					result = result.replace(zappingAdv, "");
				isZapping = true;
			}
			return result;
		}

		@Override
		public void onApplicationStop() {
			isZapping = false;
		}

		@Override
		public void wrap(Playlist playlist) { }
	}

	private final class GraceMode implements State, TrackingEvent {
		private final String zappingAdv;
		private final long gracePeriod;
		/**
		 * Time of the last preroll skip or completion, in elapsedRealtime milliseconds; it starts
		 * at 0, so the first check measures time since boot.
		 */
		private long lastAdActivity;

		private GraceMode(Configuration.AdvertisingConfiguration advertisingConfiguration) {
			this.zappingAdv = advertisingConfiguration.getZappingAdv();
			long period = (long) advertisingConfiguration.getLiveAdvGraceTimeInSeconds();
			// Converts seconds to milliseconds, e.g. 30 becomes 30000.
			this.gracePeriod = period * 1000l;
		}

		@Override
		public String checkVideoAdUrl(String url) {
			// Strips only when more than gracePeriod has passed since the last ad activity; inside
			// that window the URL is returned unchanged.
			if (url != null && SystemClock.elapsedRealtime() - lastAdActivity > gracePeriod) {
				return url.replace(zappingAdv, "");
			}
			return url;
		}

		@Override
		public void wrap(Playlist playlist) {
			// Attaches this object to SKIP and COMPLETE on each Preroll item, so track() refreshes
			// lastAdActivity when an ad ends either way.
			for (int i = 0; i < playlist.size(); i++) {
				PlaylistItem playlistItem = playlist.get(i);
				if (playlistItem instanceof Preroll) {
					playlistItem.addTrackingEvent(TrackingEventType.SKIP, this);
					playlistItem.addTrackingEvent(TrackingEventType.COMPLETE, this);
				}
			}
		}

		@Override
		public void update(long position, long duration) { }

		@Override
		public void track() {
			lastAdActivity = SystemClock.elapsedRealtime();
		}

		public TrackingEvent join(TrackingEvent other) {
			return new TrackingEventGroup(this, other);
		}
	}

	private final class Disabled extends ListenerAdapter<Configuration> implements State {
		@Override
		public String checkVideoAdUrl(String url) {
			return url;
		}

		@Override
		public void wrap(Playlist playlist) { }

		private Disabled() {
			super(ZappingManager.class);
			Application.getConnectivityManager().getConfiguration(this);
		}

		@Override
		public void onResponse(Configuration configuration) {
			Configuration.AdvertisingConfiguration advertisingConfiguration = configuration.getAdvertisingConfiguration();
			// -1 selects per-session stripping and 0 selects always stripping; any other value is
			// a grace period in seconds, e.g. 30 gives a 30-second window.
			switch (advertisingConfiguration.getLiveAdvGraceTimeInSeconds()) {
				case -1:
					state = new SessionMode(advertisingConfiguration);
					break;
				case 0:
					state = new AlwaysMode(advertisingConfiguration);
					break;
				default:
					state = new GraceMode(advertisingConfiguration);
			}
		}
	}

	public String checkVideoAdUrl(String url) {
		return state.checkVideoAdUrl(url);
	}

	public void wrap(Playlist playlist) {
		state.wrap(playlist);
	}
}
