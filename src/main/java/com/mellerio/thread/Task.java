/*
 * Runs a unit of work on the shared TaskPool and reports through a listener according to a state
 * field. startTask sets START and submits the task. run then waits one second and acts on whatever
 * state is current at that point. So a call to pauseTask, finishTask or delectTask during that
 * second changes which callback fires. Each submission runs once, and continuing after a pause
 * needs another startTask.
 */
package com.mellerio.thread;

public abstract class Task implements Runnable {

	private int progress;
	private TaskState state = TaskState.INIT;
	private TaskStateListener taskStateListener;


	public void setTaskStateListener(TaskStateListener taskStateListener) {
		this.taskStateListener = taskStateListener;
	}
	
	public TaskStateListener getTaskStateListener() {
		return taskStateListener;
	}
	
	public TaskState getState() {
		return state;
	}

	public void setState(TaskState state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			// An interruption is only printed; run then carries on with the state check.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (state == TaskState.START) {
			executeTask();

			if (taskStateListener != null) {
				taskStateListener.progress(getProgress());
			}
			// Only exactly 100 moves the state to FINISH, so 99 or 101 leave it at START; isStart
			// is still reported afterwards in both cases.
			if (getProgress() == 100) {
				setState(TaskState.FINISH);
			}
			if (taskStateListener != null) {
				taskStateListener.isStart();
			}

		} else if (state == TaskState.PAUSE) {
			if (taskStateListener != null) {
				taskStateListener.isPause(getProgress());
			}

		} else if (state == TaskState.FINISH) {
			if (taskStateListener != null) {
				taskStateListener.isFinsih();
			}

		} else if (state == TaskState.DELECT) {
			if (taskStateListener != null) {
				taskStateListener.isDelect();
			}
		}

	}

	public void startTask() {
		setState(TaskState.START);
		TaskPool.getTaskPool().executeTask(this);

	}

	public void pauseTask() {
		setState(TaskState.PAUSE);

	}

	public void finishTask() {
		setState(TaskState.FINISH);
	}

	public void delectTask() {
		setState(TaskState.DELECT);
	}

	public abstract void executeTask();

	public interface TaskStateListener {
		public void progress(int newProress);

		public void isPause(int currentProress);

		public void isStart();

		public void isFinsih();

		public void isDelect();

	}

	public enum TaskState {
		INIT, START, PAUSE, FINISH, DELECT
	}


}
