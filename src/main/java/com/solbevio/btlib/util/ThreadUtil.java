/*
 * Shares one static fixed pool of ten threads. executeThread runs a task with no handle, while
 * submitThread returns a Future that can be awaited or cancelled.
 */
package com.solbevio.btlib.util;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadUtil {
	
	private static final int DEFAULT_THREAD_POOL_SIZE = 10;
	
	public static ThreadPoolExecutor executor =
			(ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
	
	private static ThreadUtil instance;
	
	public synchronized static void executeThread(Runnable runnable) {
		executor.execute(runnable);
	}
	
	public static Future<?> submitThread(Runnable runnable){
		return executor.submit(runnable);
	}
	
	public ThreadUtil(Context context) {
	}
	
	/**
	 * Builds a fresh instance on each call and replaces the stored one; the context is not kept.
	 */
	public static ThreadUtil getInstance(Context context){
		instance = new ThreadUtil(context);
		return instance;
	}
	
}
