// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.scheduler;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the server's ticks, 20 to a second; the ticks pass only when the console waits.
 */
public class BukkitScheduler {

	static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	final PrintStream log;
	final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	int lastId;
	long tick;

	public BukkitScheduler(PrintStream log) {
		this.log = log;
	}

	/**
	 * A delay of 0 runs the task on the next tick.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(task, tick + Math.max(delay, 1), Math.max(period, 1)));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/**
	 * Runs that many ticks; in each, every due task in the order it was scheduled.
	 */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			for (int id : new ArrayList<Integer>(tasks.keySet())) {
				Task task = tasks.get(id);
				if (task == null || task.next > tick) {
					continue;
				}
				task.next += task.period;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace(log);
				}
			}
		}
	}
}
