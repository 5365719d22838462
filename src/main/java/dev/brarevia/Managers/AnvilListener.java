package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registers itself on construction, so each new instance adds another set of handlers.
 */
public class AnvilListener implements Listener {
	
	public AnvilListener(Infuse plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onAnvil(PrepareAnvilEvent event) {
		ItemStack result = event.getResult();
		if (result == null) { return; } //nullcheck
		
		if (Effects.isEffect(result)) {
			// Clearing the result leaves the output slot empty. isEffect matches on the exact
			// display name, and a renamed potion would no longer count as an effect.
			event.setResult(null); //if the result is an effect, don't let it actually happen
		}
	}
	
	@EventHandler
	public void onPickup(PlayerPickupItemEvent event) {
	    ItemStack item = event.getItem().getItemStack();

	    if (Effects.isEffect(item)) {
	        // Picked-up effects get the current model data from lore.yml, matched by display
	        // name.
	        ItemStack converted = Effects.convertToNew(item); //only alters model data to the correct value when appearance is correct
	        event.getItem().setItemStack(converted);
	    }
	}

}
