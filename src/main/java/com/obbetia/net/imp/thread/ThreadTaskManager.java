/*
 * One lazily created, shared cached thread pool runs every submitted task. It starts a new thread
 * when none is idle and reuses idle threads when it can.
 */
package com.obbetia.net.imp.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The worker threads that run the HTTP requests.
 */
public class ThreadTaskManager {
	private static ThreadTaskManager instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized ThreadTaskManager getInstance() {
		if (instance == null) {
			instance = new ThreadTaskManager();
		}
		return instance;
	}

	public Future<?> submit(Runnable task) {
		// The returned Future lets the caller cancel the task or wait for it to finish.
		return executor.submit(task);
	}
}
