/*
 * Moves a player into the group whose threshold is the highest one their total experience has
 * reached. It relies on the level table being sorted by ascending amount, so scanning from the top
 * finds that group first. With amounts 0, 100 and 500 and a total of 120, the scan skips 500 and
 * picks the 100 group. An empty table leaves the player unchanged.
 */
package com.quasalio.explevel;

import org.bukkit.entity.Player;

public class CheckLevel {

	ExpLevel plugin;
	
	public CheckLevel(ExpLevel plugin) {
		this.plugin = plugin;
	}
	
	public void Levelup(Player player) {
		
		// Current group of the player
		String pCurrentGroup = plugin.vaultMgr.perms.getPrimaryGroup(player);
		
		// Get the highest group that the player has obtained
		for(int i = plugin.Levels.Size-1; i >= 0; i--) {
			if(player.getTotalExperience() >= plugin.Levels.getAmount(i)) {

				if (!plugin.Levels.getGroup(i).equalsIgnoreCase(pCurrentGroup) ) {

					String pNewGroup = plugin.Levels.getGroup(i);
					
					plugin.vaultMgr.perms.playerRemoveGroup(player, pCurrentGroup);
					plugin.vaultMgr.perms.playerAddGroup(player, pNewGroup);
					
					// Display message
					if(plugin.getConfig().getBoolean("DisplayMsg")){
						player.sendMessage(plugin.getConfig().getString("LevelUpMsg").replace("%OldGroup%", pCurrentGroup).replace("%NewGroup%", pNewGroup));
					}
					
				}
				
				// Stops at the first reached threshold whether or not the group changed, so lower
				// groups are never considered.
				break;
			}
		}
	}
}
