// Stand-in for the server API: a task of an entity's scheduler.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
    void cancel();
}
