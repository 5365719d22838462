/*
 * Answers per-player questions of the form "is effect X in its slot" by reading InfuseManager:
 * each primary check compares the first slot's name, and each secondary check the second slot's
 * name, with one fixed lower-case string. A null slot gives false, and no state is held beyond the
 * two references set in the constructor.
 */
package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import org.bukkit.entity.Player;

public class EffectRegisters {
	
	private final Infuse plugin;
    private final InfuseManager infuse;
    
    public EffectRegisters(Infuse plugin, InfuseManager infuse) {
		this.plugin = plugin;
		this.infuse = infuse;
	}
	
	
	/**
	 * The null check comes first so an empty slot returns false instead of calling equals on null;
	 * the match is exact, so a stored "Ender" would not count.
	 */
	public boolean hasEnderEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("ender");
	}
	
	public boolean hasFeatherEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("feather");
	}
	
	public boolean hasFrostEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("frost");
	}
	
	public boolean hasHasteEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("haste");
	}
	
	public boolean hasHeartEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("heart");
	}
	
	public boolean hasInvisEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("invis");
	}
	
	public boolean hasRegenEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("regen");
	}
	
	public boolean hasStrengthEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("strength");
	}
	
	public boolean hasThunderEquipped(Player player) {
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("thunder");
	}
	
	//SECONDARIES------------------------------------------------------------------------------------------------------
	
	public boolean hasEmeraldEquipped(Player player) {
		
        // From here on the checks read the second slot, so a name stored in the first slot never
        // satisfies them; for example "speed" held as primary makes hasSpeedEquipped return false.
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("emerald");
	}
	
	public boolean hasFireEquipped(Player player) {
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("fire");
	}
	
	public boolean hasOceanEquipped(Player player) {
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("ocean");
	}
	
	public boolean hasSpeedEquipped(Player player) {
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals("speed");
	}
	

}
