/*
 * Lazily created singleton wrapping a fixed pool of five threads. Task.startTask submits here, and
 * tasks beyond five wait in the pool's queue.
 */
package com.mellerio.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool  {

	private ExecutorService threadPool;
	
	private TaskPool() {
		synchronized(ExecutorService.class) {
			if(threadPool == null) {
				threadPool = Executors.newFixedThreadPool(5);
			}
		}
	}
	
	private static TaskPool taskPool;

	
	public static TaskPool getTaskPool() {
		if(taskPool == null) {
			taskPool = new TaskPool();
		}
		return taskPool;
	}
	
	
	public void executeTask(Task task){
		threadPool.execute(task);
	}
	

	
	
	
}
