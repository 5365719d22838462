// Stand-in for the server API: an event. Every event here can be cancelled; handlers called after
// a cancel, and the caller, see it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
