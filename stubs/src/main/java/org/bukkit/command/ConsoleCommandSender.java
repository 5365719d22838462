// Stand-in for the server API: the server console as a command sender.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }
}
