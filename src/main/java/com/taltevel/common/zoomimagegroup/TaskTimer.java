package com.taltevel.common.zoomimagegroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer for delayed tasks: schedule returns an id that cancel takes.
 */
public class TaskTimer {
	private static TaskTimer instance;

	/**
	 * Daemon thread, so a pending task never keeps the process alive; all tasks run one after
	 * another on this one thread.
	 */
	private final Timer timer = new Timer("TaskTimer", true);
	private final Map<String, TimerTask> tasks = new HashMap<String, TimerTask>();
	private long nextId = 0;

	public static synchronized TaskTimer getInstance() {
		if (instance == null) {
			instance = new TaskTimer();
		}
		return instance;
	}

	public synchronized String schedule(TimerTask task, long delay) {
		// Ids start at "1" and never repeat in the process; the id of a task that has run stays in
		// the map until cancel is called with it.
		String id = String.valueOf(++nextId);
		tasks.put(id, task);
		timer.schedule(task, delay);
		return id;
	}

	/**
	 * An unknown id, or a task that has run, is ignored.
	 */
	public synchronized void cancel(String id) {
		TimerTask task = tasks.remove(id);
		if (task != null) {
			task.cancel();
		}
	}
}
