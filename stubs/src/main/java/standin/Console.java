// Stand-in for the server's console: loads the plug-in jar into the server stand-in, joins the
// named players, ticks 20 times a second and runs the lines typed on standard input, each as
// "<player> /command args" or "console /command args", on the server's thread. It prints what
// each player and the console are sent (the action bar only when it changes) and stops,
// disabling the plug-in, at the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

public final class Console {
    private static final Pattern GLYPH = Pattern.compile("[\\uE000-\\uF8FF]");

    private final Server server = new Server(new File("."));
    private final Map<Player, String> shownBars = new HashMap<>();
    private final Map<Player, InventoryView> shownWindows = new HashMap<>();

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar server-standin-1.0.jar <plugin.jar> [player ...]");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        System.setErr(System.out); // log lines and what players are sent, in one ordered stream
        new Console().run(args);
    }

    private void run(String[] args) throws Exception {
        Bukkit.setServer(server);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.submit(() -> {
            Plugin plugin = server.getPluginManager().loadPlugin(new File(args[0]));
            server.getPluginManager().enablePlugin(plugin);
            for (String name : List.of(args).subList(1, args.length)) {
                server.join(name);
            }
            printSent();
            return null;
        }).get();
        thread.scheduleAtFixedRate(() -> {
            server.tick();
            printSent();
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String typed = line.trim();
            if (!typed.isEmpty()) {
                try {
                    thread.submit(() -> type(typed)).get();
                } catch (ExecutionException e) {
                    e.getCause().printStackTrace();
                }
            }
        }
        thread.submit(() -> {
            server.getPluginManager().disablePlugins();
            printSent();
        }).get();
        thread.shutdownNow();
    }

    private void type(String line) {
        String[] parts = line.split(" ", 2);
        CommandSender sender = parts[0].equalsIgnoreCase("console") ? server.getConsoleSender()
                : server.getPlayerExact(parts[0]);
        if (sender == null || parts.length < 2) {
            System.out.println("? " + line + "  (type: <player>|console /command args)");
            return;
        }
        System.out.println("> " + sender.getName() + " " + parts[1]);
        server.dispatchCommand(sender, parts[1]);
        printSent();
    }

    private void printSent() {
        print(server.getConsoleSender());
        for (Player player : server.getOnlinePlayers()) {
            print(player);
            String bar = player.getActionBar();
            if (!bar.equals(shownBars.getOrDefault(player, ""))) {
                shownBars.put(player, bar);
                System.out.println("[" + player.getName() + " action bar] " + readable(bar));
            }
            InventoryView window = player.getOpenInventory();
            if (window != shownWindows.get(player)) {
                shownWindows.put(player, window);
                System.out.println("[" + player.getName() + " window] "
                        + (window == null ? "closed" : readable(window.getTitle())));
            }
        }
    }

    private void print(CommandSender sender) {
        for (String message : sender.getMessages()) {
            System.out.println("[" + sender.getName() + "] " + readable(message));
        }
        sender.getMessages().clear();
    }

    /** Without colour codes, and a resource pack's glyphs (private use characters) as <E002>. */
    private static String readable(String text) {
        return GLYPH.matcher(ChatColor.stripColor(text)).replaceAll(m -> String.format("<%04X>", (int) m.group().charAt(0)));
    }
}
