// Stand-in for the server API: a task of the region scheduler.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
    void cancel();
}
