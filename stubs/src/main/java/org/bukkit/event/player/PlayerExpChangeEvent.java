// Stand-in for the Bukkit API: called when a player picks up exp in play, before the amount is added.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerExpChangeEvent {
	private final Player player;
	/**
	 * No setAmount here, unlike Bukkit.
	 */
	private final int amount;

	public PlayerExpChangeEvent(Player player, int amount) {
		this.player = player;
		this.amount = amount;
	}

	public Player getPlayer() {
		return player;
	}

	public int getAmount() {
		return amount;
	}
}
