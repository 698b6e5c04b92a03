package com.quasalio.Listener_base;

import com.quasalio.explevel.ExpLevel;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;

/**
 * Re-evaluates the player's group whenever their experience changes through normal gameplay.
 */
public class Listener_Exp implements Listener {
	ExpLevel plugin;
	public Listener_Exp(ExpLevel plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void PlayerExpChanged(PlayerExpChangeEvent event) {
		// Unlike the command, this check has no op bypass, so ops without the node are never
		// promoted automatically.
		if(!event.getPlayer().hasPermission("explevel.player")) return;
		
		Player player = event.getPlayer();
		// The server adds the amount after this event, so the check runs on the next tick.
		plugin.getServer().getScheduler().runTask(plugin, () -> plugin.checkLevel.Levelup(player));
		
	}
}
