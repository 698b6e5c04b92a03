// Stand-in for Vault's permission service: each player's groups kept in memory, every player starting in "default".
package net.milkbowl.vault.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Groups live in memory; Vault's Permission is abstract, served by a permissions plugin.
 */
public class Permission {
	private final Map<String, List<String>> groups = new HashMap<>();

	private List<String> groups(Player player) {
		return groups.computeIfAbsent(player.getName().toLowerCase(), name -> new ArrayList<>(List.of("default")));
	}

	public String getPrimaryGroup(Player player) {
		List<String> playerGroups = groups(player);
		return playerGroups.isEmpty() ? "default" : playerGroups.get(0);
	}

	public boolean playerAddGroup(Player player, String group) {
		return groups(player).add(group);
	}

	public boolean playerRemoveGroup(Player player, String group) {
		return groups(player).remove(group);
	}
}
