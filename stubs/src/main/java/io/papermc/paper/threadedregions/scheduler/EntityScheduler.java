// Stand-in for the server API: with one world on one thread, an entity's scheduler runs on the same
// tick clock as every other task. No entity leaves the world here, so the retired callback never runs.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class EntityScheduler {
    private final BukkitScheduler scheduler;

    public EntityScheduler(BukkitScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired,
            long initialDelayTicks, long periodTicks) {
        return scheduler.schedule(task::accept, initialDelayTicks, Math.max(1, periodTicks));
    }
}
