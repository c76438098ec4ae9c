/*
 * Task that turns its JSON payload into a string on the executor thread. Then, on the main thread,
 * it passes that string and its timestamp to d().a of every session whose c() value is in its id
 * set.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.smartcliptv.walking.async.a_2 {


	public e(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject json, long timestamp) {
		super(dataSource, sessionIds, json, timestamp);
	}

	private void b(String updatedAdViewsJSON) {
		com.iab.omid.library.smartcliptv.internal.c sessionManager = com.iab.omid.library.smartcliptv.internal.c.c();
		// With no instance from c(), the payload is dropped, but the queue still advances through
		// super.onPostExecute.
		if (sessionManager != null) {
			for (com.iab.omid.library.smartcliptv.adsession.a_2 session : sessionManager.b()) {
				if (c_3.contains(session.c())) {
					session.d().a(updatedAdViewsJSON, e);
				}
			}
		}
	}

	@Override
	protected String doInBackground(Object... obj) {
		return d.toString();
	}

	/**
	 * Dispatch runs before super.onPostExecute, so the queue starts the next task only after this
	 * one's sessions have been handed the payload.
	 */
	@Override
	protected void onPostExecute(String result) {
		b(result);
		super.onPostExecute(result);
	}
}
