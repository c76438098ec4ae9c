/*
 * Base AsyncTask for the serial queue. It holds the b_2 data source for subclasses and, when a run
 * completes, notifies its single registered a_2 listener so the next task can start.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask<Object, Void, String> {

	public interface b_2 {

		void a(JSONObject json);

		JSONObject a();
	}

	public interface a_2 {

		void a(b task);
	}

	protected final b_2 b;
	private a_2 a;

	public b(b_2 dataSource) {
		this.b = dataSource;
	}

	public void a(a_2 listener) {
		this.a = listener;
	}

	/**
	 * With no listener set, completion is silent and nothing advances a queue waiting on this
	 * task.
	 */
	@Override
	protected void onPostExecute(String s) {
		if (a != null) {
			a.a(this);
		}
	}

	public void a(ThreadPoolExecutor executor) {
		executeOnExecutor(executor);
	}
}
