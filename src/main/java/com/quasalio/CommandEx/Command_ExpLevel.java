/*
 * Handles the explevel command: anyone with the player permission or operator status can read the
 * help text, and admins can set, add to or subtract from another player's total experience. Each
 * change is clamped to the range 0 to the largest int and written with setTotalExperience. The
 * plugin's CheckLevel.Levelup then re-evaluates the player's group against the level table. Bad
 * arguments or an unknown player get a gold usage or error message, and the method still returns
 * true.
 */
package com.quasalio.CommandEx;

import com.quasalio.explevel.ExpLevel;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_ExpLevel implements CommandExecutor {
	/**
	 * Shared plugin instance, used for the description text, the server's player lookup and the
	 * level checker.
	 */
	private ExpLevel plugin;
	
	public Command_ExpLevel(ExpLevel plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// This check covers every subcommand, including help; the admin subcommands below check
		// for admin rights separately.
		if (!sender.hasPermission("explevel.player") && !sender.isOp()) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
			return true;
		}
		
		if(args.length > 0) {
			if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")){
				sender.sendMessage(ChatColor.YELLOW + " " + ChatColor.BOLD + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion());
				sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " ? or help - displays this info");
				// Only admins or operators see the three admin usage lines; other senders see just
				// the help and expstats lines.
				if((sender.hasPermission("explevel.admin") || sender.isOp())) {
					sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " setexp <PLAYER> <NEWVALUE>");
				}
				if((sender.hasPermission("explevel.admin") || sender.isOp())) {
					sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " addexp <PLAYER> <AMOUNT>");
				}
				if((sender.hasPermission("explevel.admin") || sender.isOp())) {
					sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " subexp <PLAYER> <AMOUNT>");
				}
				sender.sendMessage(ChatColor.GOLD + "/expstats - Display experience and level statistics.");
				return true;
			}
			
			
			if(args[0].equalsIgnoreCase("setexp")) {
				if (!sender.hasPermission("explevel.admin") && !sender.isOp()) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
				} else if(args.length == 3){
					// A null result means no online player matched the name, and the not-found
					// message is sent instead.
					Player player = plugin.getServer().getPlayer(args[1]);
					if (player != null){
						try {
							// Text that is not a valid int, such as "1.5" or a number past the int
							// range, throws and is reported as not an integer.
							int newvalue = Integer.parseInt(args[2]);
							// A negative value becomes zero, so "setexp Steve -20" leaves Steve
							// with 0 total experience.
							if(newvalue < 0) newvalue = 0;
							player.setTotalExperience(newvalue);
							sender.sendMessage(ChatColor.GOLD + "Exp set.");
							// Runs after the new total is stored, so the group matches the new
							// amount; this can also demote the player if the total dropped.
							plugin.checkLevel.Levelup(player);
						} catch(NumberFormatException e) {
							sender.sendMessage(ChatColor.GOLD + "<NEWVALUE> must be an integer number.");
						}
					} else {
						sender.sendMessage(ChatColor.GOLD + "Player " + args[1] + " not found.");
					}
				} else {
					sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " setexp <PLAYER> <NEWVALUE>");
				}
				return true;
			}

			if(args[0].equalsIgnoreCase("addexp")) {
				if (!sender.hasPermission("explevel.admin") && !sender.isOp()) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
				} else if(args.length == 3){
					Player player = plugin.getServer().getPlayer(args[1]);
					if (player != null){
						try {
							// The sum is taken as a long and capped at the largest int; a negative
							// result is then clamped to zero by the next line.
							int newvalue = (int) Math.min(Integer.MAX_VALUE, (long) player.getTotalExperience() + Integer.parseInt(args[2]));
							// For example, a total of 100 with an amount of -250 sums to -150 and
							// is stored as 0.
							if(newvalue < 0) newvalue = 0;
							player.setTotalExperience(newvalue);
							sender.sendMessage(ChatColor.GOLD + "Exp added.");
							plugin.checkLevel.Levelup(player);
						} catch(NumberFormatException e) {
							sender.sendMessage(ChatColor.GOLD + "<AMOUNT> must be an integer number.");
						}
					} else {
						sender.sendMessage(ChatColor.GOLD + "Player " + args[1] + " not found.");
					}
				} else {
					sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " addexp <PLAYER> <AMOUNT>");
				}
				return true;
			}
			
			if(args[0].equalsIgnoreCase("subexp")) {
				if (!sender.hasPermission("explevel.admin") && !sender.isOp()) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
				} else if(args.length == 3){
					Player player = plugin.getServer().getPlayer(args[1]);
					if (player != null){
						try {
							// Because the amount can be negative, the difference can also go past
							// the largest int, so it is capped the same way as in addexp.
							int newvalue = (int) Math.min(Integer.MAX_VALUE, (long) player.getTotalExperience() - Integer.parseInt(args[2]));
							// For example, a total of 100 minus 250 gives -150, which is clamped
							// to 0.
							if(newvalue < 0) newvalue = 0;

							player.setTotalExperience(newvalue);
							sender.sendMessage(ChatColor.GOLD + "Exp subtracted.");
							
							plugin.checkLevel.Levelup(player);
						} catch(NumberFormatException e) {
							sender.sendMessage(ChatColor.GOLD + "<AMOUNT> must be an integer number.");
						}
					} else {
						sender.sendMessage(ChatColor.GOLD + "Player " + args[1] + " not found.");
					}
				} else {
					sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " subexp <PLAYER> <AMOUNT>");
				}
				return true;
			}
		}
		// Reached when there are no arguments or an unknown subcommand; returning false makes
		// Bukkit show the command's usage text.
		return false;
	}
}
