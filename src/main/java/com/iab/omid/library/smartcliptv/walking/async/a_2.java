/*
 * Abstract base for queued tasks that carry a set of session ids, a JSON payload and a timestamp.
 * The id set is copied into a new HashSet, so later changes by the caller do not affect the task,
 * while the JSON object is kept by reference.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b {

	protected final HashSet<String> c_3;
	protected final JSONObject d;
	protected final long e;

	public a_2(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject json, long timestamp) {
		super(dataSource);
		this.c_3 = new HashSet<>(sessionIds);
		this.d = json;
		this.e = timestamp;
	}
}
