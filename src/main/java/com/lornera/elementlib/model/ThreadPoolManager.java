/*
 * Lazily creates one shared manager whose fixed pool of four threads runs submitted tasks; tasks
 * beyond four wait in the pool's queue.
 */
package com.lornera.elementlib.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private ExecutorService pool = Executors.newFixedThreadPool(4);

	/**
	 * synchronized so that two first callers cannot create two managers, and so two pools.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	/**
	 * 添加任务，在后台线程中执行
	 */
	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
