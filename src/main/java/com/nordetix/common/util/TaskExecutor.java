package com.nordetix.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs small background jobs (such as the click log) off the UI thread. */
public class TaskExecutor {
	private static TaskExecutor mInstance;
	/**
	 * A single worker thread, so jobs run one at a time in the order submitted.
	 */
	private ExecutorService mPool = Executors.newSingleThreadExecutor();

	private TaskExecutor() {
	}

	/**
	 * Synchronised so two threads cannot create two pools.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (mInstance == null) {
			mInstance = new TaskExecutor();
		}
		return mInstance;
	}

	public void execute(Runnable task) {
		mPool.execute(task);
	}
}
