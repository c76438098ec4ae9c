/*
 * Runs b tasks one at a time. b(task) queues a task and starts it only if none is current. Each
 * task's completion callback a(task) clears the current slot and starts the next one from the
 * deque.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class c implements b.a_2 {

	private final ArrayDeque<b> c = new ArrayDeque<>();
	private b d = null;
	private final BlockingQueue<Runnable> a;
	private final ThreadPoolExecutor b;

	public c() {
		super();
		a = new LinkedBlockingQueue<>();
		// With core and maximum size both 1, the executor keeps one worker thread, and the
		// one-second keep-alive does not apply to a core thread.
		b = new ThreadPoolExecutor(
				1,  // corePoolSize (1 thread)
				1,  // maximumPoolSize
				1,  // keepAliveTime
				TimeUnit.SECONDS,
				a);
	}

	// Starts the next pending task, if any
	private void a() {
		d = c.poll();
		if (d != null) {
			d.a(b);
		}
	}

	@Override
	public void a(b task) {
		d = null;
		a();
	}

	/**
	 * The listener is set before queuing, so the task's completion always advances the queue.
	 */
	public void b(b task) {
		task.a(this);
		c.add(task);
		if (d == null) {
			a();
		}
	}
}
