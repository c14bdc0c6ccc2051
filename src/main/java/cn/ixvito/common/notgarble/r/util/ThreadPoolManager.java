package cn.ixvito.common.notgarble.r.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's worker threads: tasks added run in the background, in order of adding. */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	/**
	 * One thread runs the tasks one at a time in the order added, so a long task delays every task
	 * after it.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private ThreadPoolManager() {
	}

	/**
	 * Synchronized so that two threads asking first both get the same instance.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
