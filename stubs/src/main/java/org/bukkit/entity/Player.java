// Stand-in for the server API: a logged-in player. What the player is sent is recorded, for a
// console to print or a test to read.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
    private final String name;
    private final boolean playedBefore;
    private final List<String> messages = new ArrayList<>();
    private final List<BaseComponent> components = new ArrayList<>();
    private String actionBar = "";
    private boolean sneaking;

    public Player(String name, UUID uuid, boolean playedBefore, Location location) {
        super(EntityType.PLAYER, uuid, location);
        this.name = name;
        this.playedBefore = playedBefore;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayerExact(name) == this;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Chat lines received, components as their legacy text, oldest first. */
    @Override
    public List<String> getMessages() {
        return messages;
    }

    /** Chat components received, clickable ones among them. */
    public List<BaseComponent> getComponents() {
        return components;
    }

    public String getActionBar() {
        return actionBar;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    /**
     * Plays nothing in this stub, unlike Bukkit, which plays the sound to this player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * Plays nothing here either, unlike Bukkit.
     */
    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent... message) {
            sendMessage(ChatMessageType.CHAT, message);
        }

        public void sendMessage(ChatMessageType position, BaseComponent... message) {
            String text = BaseComponent.toLegacyText(message);
            if (position == ChatMessageType.ACTION_BAR) {
                actionBar = text;
            } else {
                messages.add(text);
                components.addAll(List.of(message));
            }
        }
    }
}
