// Stand-in for the server API: the one tick clock. Each tick runs the tasks that are due, in the
// order they were scheduled; a task scheduled during a tick waits for a later one.
package org.bukkit.scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public static final class Task implements BukkitTask, ScheduledTask {
        private final Consumer<Task> body;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Consumer<Task> body, long due, long period) {
            this.body = body;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    public long getCurrentTick() {
        return currentTick;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(t -> task.run(), delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(t -> task.run(), delay, Math.max(1, period));
    }

    /** A delay of 0 or 1 runs on the next tick; a period of 0 runs once. */
    public Task schedule(Consumer<Task> body, long delay, long period) {
        Task task = new Task(body, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.due > currentTick) {
                continue;
            }
            try {
                task.body.accept(task);
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "A task threw an exception", e);
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
