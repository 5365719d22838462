package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import org.bukkit.entity.Player;

/**
 * Each check reads one slot only. The first nine compare against the primary slot and the last
 * four against the secondary slot. A name in the other slot is never detected.
 */
public class EffectRegisters {
	
	private final Infuse plugin;
    private final InfuseManager infuse;
    
    public EffectRegisters(Infuse plugin, InfuseManager infuse) {
		this.plugin = plugin;
		this.infuse = infuse;
	}
	
	
	/**
	 * Reads the primary slot from InfuseManager.
	 */
	public boolean hasEnderEquipped(Player player) {
		
		String effectname = "ender";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        // An empty slot (null) gives false rather than throwing.
        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasFeatherEquipped(Player player) {
		
		String effectname = "feather";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasFrostEquipped(Player player) {
		
		String effectname = "frost";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasHasteEquipped(Player player) {
		
		String effectname = "haste";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasHeartEquipped(Player player) {
		
		String effectname = "heart";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasInvisEquipped(Player player) {
		
		String effectname = "invis";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasRegenEquipped(Player player) {
		
		String effectname = "regen";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasStrengthEquipped(Player player) {
		
		String effectname = "strength";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasThunderEquipped(Player player) {
		
		String effectname = "thunder";
		
        String currenteffect = infuse.getInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	//SECONDARIES------------------------------------------------------------------------------------------------------
	
	public boolean hasEmeraldEquipped(Player player) {
		
		// Secondary checks read getSecondInfuse, so they match only what EffectEquip put in the
		// second slot.
		String effectname = "emerald";
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        // An empty slot (null) gives false rather than throwing.
        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasFireEquipped(Player player) {
		
		String effectname = "fire";
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasOceanEquipped(Player player) {
		
		String effectname = "ocean";
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	
	public boolean hasSpeedEquipped(Player player) {
		
		String effectname = "speed";
		
        String currenteffect = infuse.getSecondInfuse(player.getUniqueId());

        return currenteffect != null && currenteffect.equals(effectname);
	}
	

}
