/*
 * Handles expstats, showing a player their current group as their level, their total experience,
 * the next group in the level table and how much experience it still needs. Only an in-game player
 * with the player permission gets the output. The console or a player without that permission gets
 * false, so Bukkit shows the usage text. For example, with amounts 0, 100 and 500 and a total of
 * 150, the next group is the 500 one and 350 more is needed.
 */
package com.quasalio.CommandEx;

import com.quasalio.explevel.ExpLevel;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_Stats implements CommandExecutor {
	
	private ExpLevel plugin;

	public Command_Stats(ExpLevel plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		if ((sender instanceof Player)) {
			if (sender.hasPermission("explevel.player") ) {
				Player player = (Player) sender;

				player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "*** LEVEL STATISTICS ***");	
				// The level shown is the player's primary permission group from Vault, not a
				// number.
				player.sendMessage(ChatColor.GOLD + "Current Level: " + ChatColor.WHITE + plugin.vaultMgr.perms.getPrimaryGroup(player));
				player.sendMessage(ChatColor.GOLD + "Current Experience: " + ChatColor.WHITE + player.getTotalExperience());
				player.sendMessage(ChatColor.GOLD + "Next Level: " + ChatColor.BLUE + plugin.Levels.getNextGroup(player.getTotalExperience()));
				player.sendMessage(ChatColor.GOLD + "Exp needed for next Level: " + ChatColor.BLUE + plugin.Levels.getNextLevel(player.getTotalExperience()));

				return true;
			}
		}
		return false;
	}
}
