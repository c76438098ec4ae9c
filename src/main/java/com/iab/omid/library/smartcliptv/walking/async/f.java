/*
 * Works like e, but on the executor thread it first passes its payload and the data source's
 * current JSON to utils c.h. When that returns true it produces nothing. Otherwise it stores the
 * payload through b.a(d) and dispatches the string through d().b of each matching session.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A changes-checking task.
 * This checks for real data change before dispatching an event.
 */
public class f extends com.iab.omid.library.smartcliptv.walking.async.a_2 {


	public f(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject json, long timestamp) {
		super(dataSource, sessionIds, json, timestamp);
	}

	private void b(String updatedAdViewsJSON) {
		com.iab.omid.library.smartcliptv.internal.c sessionManager = com.iab.omid.library.smartcliptv.internal.c.c();
		if (sessionManager != null) {
			for (com.iab.omid.library.smartcliptv.adsession.a_2 session : sessionManager.b()) {
				if (c_3.contains(session.c())) {
					session.d().b(updatedAdViewsJSON, e);
				}
			}
		}

	}

	@Override
	protected String doInBackground(Object... obj) {
		if (com.iab.omid.library.smartcliptv.utils.c.h(d, b.a())) {
			// Returning null makes onPostExecute skip dispatch, and the data source keeps its
			// previous JSON.
			return null;
		}
		b.a(d);
		return d.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		// TextUtils.isEmpty treats null as empty, so a skipped run dispatches nothing.
		// super.onPostExecute still runs, so the queue moves on either way.
		if (!TextUtils.isEmpty(result)) {
			b(result);
		}
		super.onPostExecute(result);
	}
}
