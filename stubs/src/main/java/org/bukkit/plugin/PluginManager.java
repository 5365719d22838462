// Stand-in for the server API: loads, enables and disables plug-ins, and calls event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Plugin> enabled = new ArrayList<>();

    private record Handler(Listener listener, Method method, boolean ignoreCancelled) {
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin loadPlugin(File jar) throws IOException {
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /**
     * Reads plugin.yml from the class loader, creates the main class with the data folder
     * plugins/&lt;name&gt; and declares its commands.
     */
    public Plugin loadPlugin(ClassLoader loader) throws IOException {
        InputStream in = loader.getResourceAsStream("plugin.yml");
        if (in == null) {
            throw new IOException("plugin.yml not found");
        }
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        String name = description.getString("name");
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot create " + description.getString("main"), e);
        }
        plugin.init(server, description, new File(server.getPluginsFolder(), name), loader);
        ConfigurationSection commands = description.getConfigurationSection("commands");
        for (String command : commands == null ? List.<String>of() : commands.getKeys(false)) {
            server.registerCommand(new PluginCommand(command, plugin, commands.getString(command + ".usage")));
        }
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        plugin.onEnable();
        enabled.add(plugin);
    }

    /**
     * Plug-ins are disabled in the order they were enabled, and their handlers stay registered,
     * unlike Bukkit, which disables in reverse order and also unregisters each plug-in's listeners
     * and cancels its tasks.
     */
    public void disablePlugins() {
        enabled.forEach(Plugin::onDisable);
        enabled.clear();
    }

    /** Each public method marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found and the plugin argument is ignored, unlike Bukkit, which
        // also finds the listener's own private handlers and throws if the plug-in is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, method.getAnnotation(EventHandler.class).ignoreCancelled()));
            }
        }
    }

    /**
     * Every handler whose event type the event is an instance of, in registration order, except
     * those that ignore cancelled events once it is cancelled.
     */
    public void callEvent(Event event) {
        // Handler priority plays no part here, unlike Bukkit, which calls handlers in
        // EventPriority order.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)
                    && !(event.isCancelled() && handler.ignoreCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass "
                            + event.getClass().getSimpleName() + " to " + handler.listener().getClass().getName(), cause);
                }
            }
        }
    }
}
