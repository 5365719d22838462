// Stand-in for the server API: whoever types a command, a player or the console.
package org.bukkit.command;

import java.util.List;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    /** What this sender was sent, oldest first. */
    List<String> getMessages();
}
